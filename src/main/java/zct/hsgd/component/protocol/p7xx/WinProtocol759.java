/*
 * Wraps an M759Request, which writes every argument of the 759 request itself; the protocol adds
 * only its number.
 */
package zct.hsgd.component.protocol.p7xx;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import zct.hsgd.component.protocol.p7xx.model.M759Request;
import zct.hsgd.winbase.protocol.WinProtocolBase;

/**
 * Puts the user's products on the shelf or takes them down (759).
 */
public class WinProtocol759 extends WinProtocolBase {
    private final M759Request mRequest;

    public WinProtocol759(Context context, M759Request request) {
        super(context);
        PID = 759;
        mRequest = request;
    }

    @Override
    protected void addArgs(JSONObject content) throws JSONException {
        // All request keys come from M759Request.addArgs.
        mRequest.addArgs(content);
    }
}
