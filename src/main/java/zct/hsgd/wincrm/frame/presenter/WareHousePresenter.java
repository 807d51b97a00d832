/*
 * Sends the warehouse screen's requests and hands each answer to the view held in mView. Most
 * calls build a JSON body with put and post it to one of the PATH constants through send. Binding
 * the dealer and looking up the chat account each use their own protocol or helper. Callbacks that
 * touch the view first check that mView is still set, so answers that arrive after onDestroy are
 * dropped. The preorder number given at construction is sent only with the cart request.
 */
package zct.hsgd.wincrm.frame.presenter;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import zct.hsgd.component.common.MallLocalizeUtil;
import zct.hsgd.component.libadapter.hxhelper.HxUserInfo;
import zct.hsgd.component.libadapter.hxhelper.HxUserUtils;
import zct.hsgd.component.libadapter.winim.ImChatInfo;
import zct.hsgd.component.protocol.newdatamodle.CouponList;
import zct.hsgd.component.protocol.newdatamodle.CouponModel;
import zct.hsgd.component.protocol.p7xx.WinProtocol714;
import zct.hsgd.component.protocol.p7xx.WinProtocolJson;
import zct.hsgd.component.protocol.p7xx.model.M704Response;
import zct.hsgd.component.protocol.p7xx.model.M714ResultItem;
import zct.hsgd.widget.WinToast;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.libadapter.winkeep.Dealer;
import zct.hsgd.winbase.parser.Response;
import zct.hsgd.winbase.protocol.IOnResultCallback;
import zct.hsgd.winbase.protocol.datemodel.ErrorInfoConstants;
import zct.hsgd.winbase.utils.UtilsGson;
import zct.hsgd.winbase.winlog.WinLog;
import zct.hsgd.wincrm.frame.impl.IWareHouseImpl;

/**
 * The warehouse screen's requests: the dealer (by dealer id or by brand), binding the store to it
 * (714, with the new-store coupons it brings), its activity page, the cart count, the coupon tip,
 * the coupons and receiving one, and the dealer's chat account (399).
 */
public class WareHousePresenter {
    /**
     * Paths relative to the server base, handed to WinProtocolJson by send; every call in this
     * class passes pid 0 with them.
     */
    static final String PATH_DEALER = "api-customer/api/dealer/1401/v1/findWarehouseDealer";
    static final String PATH_PROMOTION = "api-customer/api/dealer/1402/v1/hasPromotionActConf";
    static final String PATH_CART = "api-customer/api/cart/1403/v1/findShoppingCart";
    static final String PATH_COUPON_TIP = "api-customer/api/coupon/1404/v1/findDealerCouponTip";
    static final String PATH_COUPONS = "api-customer/api/coupon/1405/v1/findDealerCoupons";
    static final String PATH_RECEIVE_COUPON = "api-customer/api/coupon/1406/v1/receiveDealerCoupon";

    /**
     * Not final because onDestroy sets it to null to detach the screen.
     */
    private IWareHouseImpl mView;
    /**
     * Sent only by getShoopingCartNum as preOrderNo; when it is null, put leaves the key out of
     * the body.
     */
    private final String mPreOrderNo;

    public WareHousePresenter(IWareHouseImpl view, String preOrderNo) {
        mView = view;
        mPreOrderNo = preOrderNo;
    }

    /**
     * The dealer of the key (a dealer id when isDealerId, else a brand code). With none the store
     * is sent to pick one; an error closes the warehouse.
     */
    public void loadBrandDealerFromNet(final String key, String salerId, String taskId, String driverId,
                                       final boolean isDealerId) {
        JSONObject body = new JSONObject();
        // The same request finds the dealer either by id or by brand code, and only one of the two
        // keys is sent.
        put(body, isDealerId ? "dealerId" : "brandCode", key);
        put(body, "salerId", salerId);
        put(body, "taskId", taskId);
        put(body, "driverCustomerId", driverId);
        send(0, PATH_DEALER, body, new IOnResultCallback() {
            @Override
            public void onProtocolResult(int type, Response response, String message) {
                if (mView == null) {
                    return;
                }
                // Without a dealer the warehouse cannot be shown, so after the error toast the
                // screen is closed.
                if (response.mError != 0) {
                    WinToast.show(WinBase.getApplicationContext(), ErrorInfoConstants.getErrMsg(response.mError));
                    mView.finishActivity();
                    return;
                }
                DealerAnswer answer = UtilsGson.parseJsonWithGson(response.mContent, DealerAnswer.class);
                // No answer, no dealer, or a dealer with an empty id all count as none. The picker
                // gets the customer id only when an answer came back, and gets the key only when
                // it was a brand code.
                if (answer == null || answer.dealer == null || TextUtils.isEmpty(answer.dealer.dealerId)) {
                    mView.jumpToCheckDealer(answer == null ? null : answer.customerId,
                            isDealerId ? null : key);
                    return;
                }
                mView.setDefaultDealer(answer.dealer, answer.brandCode, false);
            }
        });
    }

    /**
     * Binds the store to the dealer; a new store of the dealer is shown the coupons it received.
     */
    public void setDefaultDealer(String brandCode, String salerId, String driverId, Dealer dealer,
                                 boolean isFromDealerPicker) {
        // dealer must be non-null because its id is read here, before any request is sent.
        WinProtocol714 protocol = new WinProtocol714(WinBase.getApplicationContext(), dealer.dealerId);
        protocol.setCallback(new IOnResultCallback() {
            @Override
            public void onProtocolResult(int type, Response response, String message) {
                // An empty answer means the binding brought no coupons, so nothing is shown and no
                // error is reported.
                if (mView == null || response.mError != 0 || TextUtils.isEmpty(response.mContent)) {
                    return;
                }
                // The content is a JSON array. A TypeToken is needed so Gson knows the list's
                // element type, which generics erase at run time.
                List<M714ResultItem> coupons = new Gson().fromJson(response.mContent,
                        new TypeToken<List<M714ResultItem>>() { }.getType());
                if (coupons != null && !coupons.isEmpty()) {
                    mView.showCoupon(coupons);
                }
            }
        });
        protocol.sendRequest(true);
    }

    /**
     * Whether the dealer runs an activity page near the store: the answer "1" or "0".
     */
    public void hasPromotionActConf(String dealerId, String lat, String lon) {
        JSONObject body = new JSONObject();
        put(body, "dealerId", dealerId);
        put(body, "lat", lat);
        put(body, "lon", lon);
        send(0, PATH_PROMOTION, body, new IOnResultCallback() {
            @Override
            public void onProtocolResult(int type, Response response, String message) {
                if (mView != null) {
                    // A failed request counts as no activity page, so the view always gets an
                    // answer, "0" on error.
                    mView.hasActivity(response.mError == 0 ? response.mContent : "0");
                }
            }
        });
    }

    /**
     * The store's cart with the dealer; the cart's product count is kept for the badges.
     */
    public void getShoopingCartNum(String salerId, String dealerId, String taskId, String driverId) {
        JSONObject body = new JSONObject();
        put(body, "dealerId", dealerId);
        put(body, "salerId", salerId);
        put(body, "taskId", taskId);
        put(body, "driverCustomerId", driverId);
        put(body, "preOrderNo", mPreOrderNo);
        send(0, PATH_CART, body, new IOnResultCallback() {
            @Override
            public void onProtocolResult(int type, Response response, String message) {
                // A failed cart request changes neither the stored count nor the view.
                if (mView == null || response.mError != 0) {
                    return;
                }
                // M704Response fills itself from the raw content through instance.
                M704Response cart = new M704Response();
                cart.instance(response.mContent);
                // The app-wide cart count is stored through MallLocalizeUtil before the view is
                // told, and only when the answer carries a product count.
                if (!TextUtils.isEmpty(cart.getProdCatNum())) {
                    MallLocalizeUtil.setShopCartCount(Integer.parseInt(cart.getProdCatNum()));
                }
                mView.showShoppingCart(cart);
            }
        });
    }

    /**
     * Opens the chat with the dealer's chat account.
     */
    public void request399ByDealerIdOrSalerId(String dealerId) {
        // The dealer id is looked up as a chat id. The helper is built on the main tab activity
        // rather than on this screen.
        new HxUserUtils(WinBase.getMainTabActivity()).request399ByHxId(dealerId, new HxUserUtils.IRequest399ByIdCallBack() {
            @Override
            public void onSucc(HxUserInfo userInfo) {
                if (mView != null) {
                    ImChatInfo info = new ImChatInfo();
                    info.setUserHxId(userInfo.getHxId());
                    info.setUserNick(userInfo.getNickName());
                    mView.jumpToChatActivity(info);
                }
            }

            @Override
            public void onFail(int errcode, String msgDes, String suggestion) {
                // The failure path needs no view, so its toast still shows after onDestroy.
                WinToast.show(WinBase.getApplicationContext(), msgDes);
            }
        });
    }

    /**
     * On success the raw answer text goes to the view unparsed; errors are dropped without a
     * toast.
     */
    public void getCouponTips(String storeId, String dealerId) {
        JSONObject body = new JSONObject();
        put(body, "storeId", storeId);
        put(body, "dealerId", dealerId);
        send(0, PATH_COUPON_TIP, body, new IOnResultCallback() {
            @Override
            public void onProtocolResult(int type, Response response, String message) {
                if (mView != null && response.mError == 0) {
                    mView.getCouponTipSuccess(response.mContent);
                }
            }
        });
    }

    /**
     * Unlike the coupon tip, an error here is shown as a toast. An answer that does not parse into
     * a CouponList is ignored.
     */
    public void getCouponList(String storeId, String dealerId) {
        JSONObject body = new JSONObject();
        put(body, "storeId", storeId);
        put(body, "dealerId", dealerId);
        send(0, PATH_COUPONS, body, new IOnResultCallback() {
            @Override
            public void onProtocolResult(int type, Response response, String message) {
                if (mView == null) {
                    return;
                }
                if (response.mError != 0) {
                    WinToast.show(WinBase.getApplicationContext(), ErrorInfoConstants.getErrMsg(response.mError));
                    return;
                }
                CouponList list = UtilsGson.parseJsonWithGson(response.mContent, CouponList.class);
                if (list != null) {
                    mView.getCouponListSuccess(list);
                }
            }
        });
    }

    /**
     * The store receives the coupon; the coupon comes back marked received.
     */
    public void receiveCoupon(CouponModel coupon) {
        // coupon must be non-null; only its coupon id and dealer id are sent.
        JSONObject body = new JSONObject();
        put(body, "couponId", coupon.getCouponId());
        put(body, "dealerId", coupon.getDealerId());
        send(0, PATH_RECEIVE_COUPON, body, new IOnResultCallback() {
            @Override
            public void onProtocolResult(int type, Response response, String message) {
                if (mView == null) {
                    return;
                }
                if (response.mError != 0) {
                    WinToast.show(WinBase.getApplicationContext(), ErrorInfoConstants.getErrMsg(response.mError));
                    return;
                }
                // The answer is parsed as a whole coupon and handed to the view; if nothing
                // parses, nothing happens.
                CouponModel received = UtilsGson.parseJsonWithGson(response.mContent, CouponModel.class);
                if (received != null) {
                    mView.recieveCouponSuccess(received);
                }
            }
        });
    }

    /**
     * Detaches the view. Requests already sent still complete, but their callbacks then return
     * early.
     */
    public void onDestroy() {
        mView = null;
    }

    /**
     * Wraps JSONObject.put so callers need no try block. A JSONException, such as one for a NaN or
     * infinite number, is logged and the key is left out. A null value removes the key, so missing
     * ids are simply not sent.
     */
    static void put(JSONObject body, String key, Object value) {
        try {
            body.put(key, value);
        } catch (JSONException e) {
            WinLog.e(e);
        }
    }

    /**
     * Builds the protocol on the application context, attaches the callback and sends the request
     * at once. The callback is the only way the answer comes back.
     */
    static void send(int pid, String path, JSONObject body, IOnResultCallback callback) {
        WinProtocolJson protocol = new WinProtocolJson(WinBase.getApplicationContext(), pid, path, body);
        protocol.setCallback(callback);
        protocol.sendRequest(true);
    }

    /**
     * Shape of the dealer lookup answer for Gson, which maps fields by name, so each field name
     * must match its JSON key.
     */
    private static class DealerAnswer {
        Dealer dealer;
        String brandCode;
        String customerId;
    }
}
