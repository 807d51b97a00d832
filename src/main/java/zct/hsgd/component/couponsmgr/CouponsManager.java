package zct.hsgd.component.couponsmgr;

import android.app.Activity;
import android.content.Context;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

import zct.hsgd.component.protocol.p11xx.model.M1101Response;
import zct.hsgd.component.protocol.winretailrb.IRBProtocolCallback;
import zct.hsgd.component.protocol.winretailrb.WinProtocolRBBase;
import zct.hsgd.winbase.libadapter.rbnetwork.RBResponseData;
import zct.hsgd.winbase.protocol.datemodel.ErrorInfoConstants;
import zct.hsgd.winbase.winif.IMallCallback;

/**
 * Coupons in chat: the ones the store may send, sending some as a red package, and claiming a red
 * package someone sent. A failure's server message is kept for ErrorInfoConstants.getErrMsg.
 */
public class CouponsManager {
    /** The store has no coupons it may send. */
    public static final int CODE_NO_COUPONS = 110102;

    public CouponsManager(Context context) {
    }

    private static <T> void post(final String url, final JsonObject body, final Type type, final IMallCallback<T> callback) {
        WinProtocolRBBase<T> protocol = new WinProtocolRBBase<T>() {
            @Override
            protected String getUrl() {
                return url;
            }

            @Override
            protected byte getProtocolType() {
                return TYPE_POST;
            }

            @Override
            protected HashMap<String, String> getParameter() {
                return new HashMap<>();
            }

            @Override
            protected JsonObject getPostBody() {
                return body;
            }

            @Override
            protected Type getPojoType() {
                return type;
            }
        };
        protocol.setCallback(new IRBProtocolCallback<T>() {
            @Override
            public void onSuccessful(RBResponseData<T> response) {
                callback.onSucc(response.getData(), null);
            }

            @Override
            public void onFailure(RBResponseData response) {
                ErrorInfoConstants.putErrMsg(response.getCode(), response.getMessage());
                callback.onFail(response.getCode(), response.getMessage(), null);
            }

            @Override
            public void onDone() {
            }
        });
        protocol.sendRequest();
    }

    /**
     * The coupons the user's store may send; fails with CODE_NO_COUPONS when there are none.
     */
    public void getCouponsList(Activity activity, String userId, IMallCallback<List<M1101Response>> callback) {
        JsonObject body = new JsonObject();
        body.addProperty("userId", userId);
        post("api-customer/api/coupon/1101/v1/findSendCouponList", body,
                new TypeToken<RBResponseData<List<M1101Response>>>() {
                }.getType(), callback);
    }

    /**
     * Sends num of the coupon to the chat account as a red package; answers its id.
     */
    public void sendCoupon(Activity activity, String couponId, int num, String toAccount, IMallCallback<String> callback) {
        JsonObject body = new JsonObject();
        body.addProperty("couponId", couponId);
        body.addProperty("num", num);
        body.addProperty("to", toAccount);
        post("api-customer/api/coupon/1103/v1/sendCoupon", body,
                new TypeToken<RBResponseData<String>>() {
                }.getType(), callback);
    }

    /**
     * Claims one coupon of the red package for the user; answers the text to show in the chat.
     */
    public void receiveCoupon(Activity activity, String redPackageId, String userId, IMallCallback<String> callback) {
        JsonObject body = new JsonObject();
        body.addProperty("redPackageId", redPackageId);
        body.addProperty("userId", userId);
        post("api-customer/api/coupon/1102/v1/receiveCoupon", body,
                new TypeToken<RBResponseData<String>>() {
                }.getType(), callback);
    }
}
