/*
 * Fills a JSON body with the order number and the payment choices, and posts it to the charge path
 * through WinProtocolJson. When the protocol answers, the result goes to the mall callback. The
 * charge text is handed on unparsed for the caller to give to the payment SDK.
 */
package zct.hsgd.online.pay.mgr;

import org.json.JSONException;
import org.json.JSONObject;

import zct.hsgd.component.libadapter.alihelper.IPayResultCallback;
import zct.hsgd.component.protocol.p7xx.WinProtocolJson;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.parser.Response;
import zct.hsgd.winbase.protocol.IOnResultCallback;
import zct.hsgd.winbase.winif.IMallCallback;
import zct.hsgd.winbase.winlog.WinLog;

/**
 * The online pay module's server requests: the payment charge of an order.
 */
public class ProtocolMgr {
    /**
     * This relative path is passed as it is to WinProtocolJson.
     */
    private static final String PATH_CHARGE = "api-customer/api/pay/1408/v1/createCharge";

    /**
     * The charge (JSON text for the payment SDK) of the order in the pay mode.
     */
    public static void getPayResult(String orderId, String payMode, String payChannelType, String payType,
                                    String mealTypeId, final IMallCallback<String> callback,
                                    IPayResultCallback listener) {
        JSONObject body = new JSONObject();
        try {
            body.put("orderNo", orderId);
            body.put("payMode", payMode);
            body.put("payChannelType", payChannelType);
            body.put("payType", payType);
            body.put("mealTypeId", mealTypeId);
        } catch (JSONException e) {
            // A failed put is only logged, so the request still goes out with the fields added
            // before it.
            WinLog.e(e);
        }
        WinProtocolJson protocol = new WinProtocolJson(WinBase.getApplicationContext(), 0, PATH_CHARGE, body);
        protocol.setCallback(new IOnResultCallback() {
            @Override
            public void onProtocolResult(int type, Response response, String message) {
                // An mError of 0 is success, and mContent goes to onSucc. Any other code goes to
                // onFail with the code, the message and the content, so a caller can read server
                // details on failure.
                if (response.mError == 0) {
                    callback.onSucc(response.mContent, message);
                } else {
                    callback.onFail(response.mError, message, response.mContent);
                }
            }
        });
        protocol.sendRequest(true);
    }
}
