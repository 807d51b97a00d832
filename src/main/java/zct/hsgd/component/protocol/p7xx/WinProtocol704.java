/*
 * Wraps an M704Request. addArgs first lets the request write its own fields and then adds isSaler,
 * so isSaler overwrites any key of the same name that the request wrote.
 */
package zct.hsgd.component.protocol.p7xx;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import zct.hsgd.component.protocol.p7xx.model.M704Request;
import zct.hsgd.winbase.protocol.WinProtocolBase;

/**
 * Changes the store's cart (704); the answer is an M704Response. isSaler "1" when the store orders
 * for itself.
 */
public class WinProtocol704 extends WinProtocolBase {
    private final M704Request mRequest;
    private final String mIsSaler;

    public WinProtocol704(Context context, M704Request request, String isSaler) {
        super(context);
        PID = 704;
        mRequest = request;
        mIsSaler = isSaler;
    }

    @Override
    protected void addArgs(JSONObject content) throws JSONException {
        mRequest.addArgs(content);
        content.put("isSaler", mIsSaler);
    }

    /**
     * Only forwards the flag to sendRequest and adds nothing else.
     */
    public void sendPostRequest(boolean flag) {
        sendRequest(flag);
    }
}
