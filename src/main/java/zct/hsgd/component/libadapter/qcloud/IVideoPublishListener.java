package zct.hsgd.component.libadapter.qcloud;

/**
 * Told how the upload of each published video goes: status 2 queued, 1 started, 0 done, -1
 * failed, 3 refused by the server (sub-code 699999); and the bytes uploaded.
 */
public interface IVideoPublishListener {
    void onPublishStatus(WinVideoInfo info, int status);

    void onPublishProgress(WinVideoInfo info, long uploadBytes, long totalBytes);
}
