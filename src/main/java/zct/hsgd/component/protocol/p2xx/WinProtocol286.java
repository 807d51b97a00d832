package zct.hsgd.component.protocol.p2xx;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import zct.hsgd.winbase.protocol.WinProtocolBase;

/**
 * The short videos that follow this one (a list of M286Response), the first to play next.
 */
public class WinProtocol286 extends WinProtocolBase {
    private final String mUserId;
    private final String mVideoId;

    public WinProtocol286(Context context, String userId, String videoId) {
        super(context);
        PID = 286;
        mUserId = userId;
        mVideoId = videoId;
    }

    @Override
    protected void addArgs(JSONObject content) throws JSONException {
        content.put("userId", mUserId);
        content.put("videoId", mVideoId);
    }
}
