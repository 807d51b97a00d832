/*
 * Holds one video log request: the constructor fixes the log type, the setters fill the optional
 * fields, and addArgs writes them into the request JSON. A setter has effect only if it is called
 * before the request is sent.
 */
package zct.hsgd.component.protocol.p4xx;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import zct.hsgd.winbase.protocol.WinProtocolBase;

/**
 * Logs a video event of a type (e.g. "VIDEO_SHARE_LOG", "VIDEO_PLAY_LOG"); a play log answers
 * its "playRecordId".
 */
public class Winprotocol499 extends WinProtocolBase {
    /**
     * Final and always sent; for example, RequestOfVideoManager passes "VIDEO_PLAY_LOG".
     */
    private final String mLogType;
    private String mVideoId;
    private String mVideoType;
    private String mRemoteIp;
    private String mCustomerId;

    public Winprotocol499(Context context, String logType) {
        super(context);
        PID = 499;
        mLogType = logType;
    }

    public void setmVideoId(String videoId) {
        mVideoId = videoId;
    }

    /**
     * "1" a short video, "" another.
     */
    public void setmVideoType(String videoType) {
        mVideoType = videoType;
    }

    public void setmRemoteIp(String remoteIp) {
        mRemoteIp = remoteIp;
    }

    public void setmCustomerId(String customerId) {
        mCustomerId = customerId;
    }

    @Override
    protected void addArgs(JSONObject content) throws JSONException {
        content.put("logType", mLogType);
        // putOpt omits any field whose setter was never called or was given null; an empty string
        // is still sent.
        content.putOpt("videoId", mVideoId);
        content.putOpt("videoType", mVideoType);
        content.putOpt("remoteIp", mRemoteIp);
        content.putOpt("customerId", mCustomerId);
    }
}
