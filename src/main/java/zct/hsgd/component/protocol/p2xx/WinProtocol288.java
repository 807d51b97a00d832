package zct.hsgd.component.protocol.p2xx;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import zct.hsgd.winbase.protocol.WinProtocolBase;

/**
 * What a finished play earns: a quiz chance ("result" "1" with its "treeCode") or a coupon
 * ("isSend" "1" with its "title").
 */
public class WinProtocol288 extends WinProtocolBase {
    private final String mUserId;
    private final String mVideoId;
    private final String mPlayRecordId;

    public WinProtocol288(Context context, String userId, String videoId, String playRecordId) {
        super(context);
        PID = 288;
        mUserId = userId;
        mVideoId = videoId;
        mPlayRecordId = playRecordId;
    }

    @Override
    protected void addArgs(JSONObject content) throws JSONException {
        content.put("userId", mUserId);
        content.put("videoId", mVideoId);
        content.putOpt("playRecordId", mPlayRecordId);
    }
}
