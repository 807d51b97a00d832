/*
 * Builds and sends the store's cart requests. initM704Request fills an M704Request with the op
 * type as text, the show flag, cart type "2", the signed-in user's id and the current coordinates.
 * prod2ShoppingCart sends it as a POST, either with a raw callback or with one that reads the new
 * cart count and stores it. send769Request packs the user, dealer and type into a JSON body under
 * id 769.
 */
package zct.hsgd.wincrm.frame.manager;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

import zct.hsgd.component.common.MallLocalizeUtil;
import zct.hsgd.component.libadapter.baidulocation.BaiduMapHelper;
import zct.hsgd.component.protocol.datamodle.ProdInfo;
import zct.hsgd.component.protocol.p7xx.WinProtocol704;
import zct.hsgd.component.protocol.p7xx.WinProtocolJson;
import zct.hsgd.component.protocol.p7xx.model.M704Request;
import zct.hsgd.component.protocol.p7xx.model.M769Request;
import zct.hsgd.component.usermgr.IWinUserInfo;
import zct.hsgd.component.usermgr.WinUserManagerHelper;
import zct.hsgd.winbase.Project;
import zct.hsgd.winbase.parser.Response;
import zct.hsgd.winbase.protocol.IOnResultCallback;
import zct.hsgd.winbase.winif.IMallCallback;
import zct.hsgd.winbase.winlog.WinLog;

/**
 * The store's cart requests to its dealers: cart changes (704) and asking a dealer to open online
 * payment (769).
 */
public class MallRetailSalerManager {
    private static final int PID_OPEN_ONLINE_PAY = 769;

    /**
     * A cart change of the signed-in store for the products: opType "1" sets their counts, "2"
     * removes them; located with the latest fix.
     */
    public static M704Request initM704Request(Context context, int opType, List<ProdInfo> prodInfos, String isShow) {
        M704Request request = new M704Request(prodInfos);
        request.setOpType(String.valueOf(opType));
        request.setIsShow(isShow);
        request.setCarType("2");
        IWinUserInfo userInfo = WinUserManagerHelper.getUserManager(context).getUserInfo();
        // With no signed-in user the customer id stays unset, and the request is built without it.
        if (userInfo != null) {
            request.setCustId(userInfo.getId());
        }
        // The helper's coordinates are turned into text exactly as they are returned.
        request.setmLat(String.valueOf(BaiduMapHelper.getLatitude()));
        request.setmLon(String.valueOf(BaiduMapHelper.getLongitude()));
        return request;
    }

    /**
     * Sends the cart change; on success the cart's product count is kept for the badges and the
     * callback gets it with the answer's JSON.
     */
    public static void prod2ShoppingCart(Context context, M704Request request, final IMallCallback<Integer> callback) {
        prod2ShoppingCart(context, request, new IOnResultCallback() {
            @Override
            public void onProtocolResult(int type, Response response, String message) {
                // A non-zero mError means failure: the callback gets the code, message and raw
                // content, and the stored count is left unchanged.
                if (response.mError != 0) {
                    callback.onFail(response.mError, message, response.mContent);
                    return;
                }
                int count = 0;
                try {
                    // optInt gives 0 when "prodcatnum" is missing or not a number. Content that is
                    // not JSON at all is logged and also counts as 0, which then replaces the
                    // stored count. For example, {"prodcatnum":5} stores 5 and passes 5 on.
                    count = new JSONObject(response.mContent).optInt("prodcatnum");
                } catch (JSONException e) {
                    WinLog.e(e);
                }
                MallLocalizeUtil.setShopCartCount(count);
                callback.onSucc(count, response.mContent);
            }
        });
    }

    public static void prod2ShoppingCart(Context context, M704Request request, IOnResultCallback callback) {
        // The third argument is "1" when Project.isWinretailsaler() is true, and empty otherwise.
        WinProtocol704 protocol = new WinProtocol704(context, request, Project.isWinretailsaler() ? "1" : "");
        protocol.setCallback(callback);
        protocol.sendPostRequest(true);
    }

    public static void send769Request(Context context, M769Request request, IOnResultCallback callback) {
        JSONObject body = new JSONObject();
        try {
            body.put("userId", request.getUserId());
            body.put("dealerId", request.getDealerId());
            body.put("type", request.getType());
        } catch (JSONException e) {
            // A failed put is only logged, and the request is still sent with the fields added
            // before it.
            WinLog.e(e);
        }
        WinProtocolJson protocol = new WinProtocolJson(context, PID_OPEN_ONLINE_PAY, body);
        protocol.setCallback(callback);
        protocol.sendRequest(true);
    }
}
