package zct.hsgd.component.protocol.huitv.model;

/**
 * What the app reports to the server after a video upload: the author, the video's name, cover,
 * cloud id and address, length (seconds), the upload's result, and the music and topic chosen.
 */
public class UploadVideoRequestPojo {
    public String mAuthorCode;
    public String mVideoName;
    public String mVideoDesc;
    public String mVideoImg;
    public String mDemandID;
    public String mVideoUrl;
    public String mVideoDuration;
    public String mRetCode;
    public String mDescMsg;
    public String mMusicId;
    public String mTopicId;
}
