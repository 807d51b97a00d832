package zct.hsgd.component.protocol.p1xx;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import zct.hsgd.winbase.protocol.WinProtocolBase;

/**
 * The store's delivery addresses (111): {"addresses": [...]}.
 */
public class WinProtocol111 extends WinProtocolBase {
    private final String mUserId;

    public WinProtocol111(Context context, String userId) {
        super(context);
        PID = 111;
        mUserId = userId;
    }

    @Override
    protected void addArgs(JSONObject content) throws JSONException {
        content.put("userId", mUserId);
    }

    /**
     * The answer, when it comes, is no longer handed on.
     */
    public void removeCallback() {
        setCallback(null);
    }
}
