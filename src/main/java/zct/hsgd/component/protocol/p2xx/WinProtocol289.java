package zct.hsgd.component.protocol.p2xx;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import zct.hsgd.winbase.protocol.WinProtocolBase;

/**
 * The comments of a video (a list of M289Response; with a show time, only those of that second),
 * or, with a nick name, saves the name the user comments under.
 */
public class WinProtocol289 extends WinProtocolBase {
    private final String mUserId;
    private final String mVideoId;
    private final String mShowTime;
    private final String mNickName;

    public WinProtocol289(Context context, String userId, String videoId, String showTime, String nickName) {
        super(context);
        PID = 289;
        mUserId = userId;
        mVideoId = videoId;
        mShowTime = showTime;
        mNickName = nickName;
    }

    @Override
    protected void addArgs(JSONObject content) throws JSONException {
        content.put("userId", mUserId);
        content.put("videoId", mVideoId);
        content.putOpt("showTime", mShowTime);
        content.putOpt("nickName", mNickName);
    }

    /**
     * The answer, when it comes, is no longer handed on.
     */
    public void removeCallback() {
        setCallback(null);
    }
}
