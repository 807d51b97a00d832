package zct.hsgd.qcloudsdk.videoupload;

/**
 * The types of a video upload: what to upload, its result and the listener told about it.
 */
public class TXUGCPublishTypeDef {

    public static class TXPublishParam {
        /** the upload signature the server issued */
        public String signature;
        public String videoPath;
        public String coverPath;
    }

    public static class TXPublishResult {
        /** 0 when the video was uploaded */
        public int retCode;
        public String descMsg;
        public String videoId;
        public String videoURL;
        public String coverURL;
    }

    public interface ITXVideoPublishListener {
        void onPublishProgress(long uploadBytes, long totalBytes);

        void onPublishComplete(TXPublishResult result);
    }
}
