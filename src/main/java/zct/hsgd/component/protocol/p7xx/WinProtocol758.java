/*
 * Wraps an M758Request, which writes every argument of the 758 request itself; the protocol adds
 * only its number.
 */
package zct.hsgd.component.protocol.p7xx;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import zct.hsgd.component.protocol.p7xx.model.M758Request;
import zct.hsgd.winbase.protocol.WinProtocolBase;

/**
 * The brands of the user's goods on the shelf or not (758).
 */
public class WinProtocol758 extends WinProtocolBase {
    private final M758Request mRequest;

    public WinProtocol758(Context context, M758Request request) {
        super(context);
        PID = 758;
        mRequest = request;
    }

    @Override
    protected void addArgs(JSONObject content) throws JSONException {
        // All request keys come from M758Request.addArgs; nothing else is added here.
        mRequest.addArgs(content);
    }
}
