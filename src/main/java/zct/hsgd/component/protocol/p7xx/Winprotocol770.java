/*
 * Wraps an M770Request, which writes every argument of the 770 request itself; the protocol adds
 * only its number.
 */
package zct.hsgd.component.protocol.p7xx;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import zct.hsgd.component.protocol.p7xx.model.M770Request;
import zct.hsgd.winbase.protocol.WinProtocolBase;

/**
 * The dealer contract query (770).
 */
public class Winprotocol770 extends WinProtocolBase {
    private final M770Request mRequest;

    public Winprotocol770(Context context, M770Request request) {
        super(context);
        PID = 770;
        mRequest = request;
    }

    @Override
    protected void addArgs(JSONObject content) throws JSONException {
        // All request keys come from M770Request.addArgs.
        mRequest.addArgs(content);
    }
}
