package zct.hsgd.component.protocol.p8xx;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import zct.hsgd.winbase.protocol.WinProtocolBase;

/**
 * A comment at a second of a video, or (no content) a like; the answer gives the video's like
 * count ("pointTimes").
 */
public class WinProtocol884 extends WinProtocolBase {
    private final String mUserId;
    private final String mVideoId;
    private final String mShowTime;
    private final String mContent;

    public WinProtocol884(Context context, String userId, String videoId, String showTime, String content) {
        super(context);
        PID = 884;
        mUserId = userId;
        mVideoId = videoId;
        mShowTime = showTime;
        mContent = content;
    }

    @Override
    protected void addArgs(JSONObject content) throws JSONException {
        content.put("userId", mUserId);
        content.put("videoId", mVideoId);
        content.putOpt("showTime", mShowTime);
        content.putOpt("content", mContent);
    }

    /**
     * The answer, when it comes, is no longer handed on.
     */
    public void removeCallback() {
        setCallback(null);
    }
}
