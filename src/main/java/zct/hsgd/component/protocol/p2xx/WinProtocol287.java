/*
 * Builds protocol 287, whose JSON content carries the user id and the video id to fetch.
 */
package zct.hsgd.component.protocol.p2xx;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import zct.hsgd.winbase.protocol.WinProtocolBase;

/**
 * One video of the older players by its id (an M286Response).
 */
public class WinProtocol287 extends WinProtocolBase {
    private final String mUserId;
    private final String mVideoId;

    public WinProtocol287(Context context, String userId, String videoId) {
        super(context);
        PID = 287;
        mUserId = userId;
        mVideoId = videoId;
    }

    @Override
    protected void addArgs(JSONObject content) throws JSONException {
        // org.json's put with a null value removes the key, so a null id is left out of the
        // content.
        content.put("userId", mUserId);
        content.put("videoId", mVideoId);
    }
}
