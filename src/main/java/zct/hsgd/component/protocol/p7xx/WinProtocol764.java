package zct.hsgd.component.protocol.p7xx;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import zct.hsgd.component.protocol.p7xx.model.M764Request;
import zct.hsgd.winbase.protocol.WinProtocolBase;

/**
 * The channel prices, dealer code, handpick flag and stock status of one product (764); the content is {record: {dealerProdCode, isSelected, pricetypeList}}.
 */
public class WinProtocol764 extends WinProtocolBase {
    private final M764Request mRequest;

    public WinProtocol764(Context context, M764Request request) {
        super(context);
        PID = 764;
        mRequest = request;
    }

    @Override
    protected void addArgs(JSONObject content) throws JSONException {
        mRequest.addArgs(content);
    }
}
