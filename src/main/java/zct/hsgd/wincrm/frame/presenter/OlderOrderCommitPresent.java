/*
 * Keeps the pre-order answer parsed by setOrderDateToModel, with its dealer groups in one list
 * that the other methods read. Coupons are matched to groups by dealer id, the dealer and voucher
 * arrays are built from the groups, submitOrder refuses while the list is empty, and pay takes the
 * pay mode of the first group. So setOrderDateToModel has to run before getPreOrderCoupon, the
 * array builders and submitOrder. Requests go out through WareHousePresenter.send and answer
 * through callbacks that return early once onDestroy has set the view to null. A main-looper
 * handler carries the time-limit timer, which onDestroy cancels.
 */
package zct.hsgd.wincrm.frame.presenter;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import zct.hsgd.component.libadapter.alihelper.IPayResultCallback;
import zct.hsgd.component.libadapter.baidulocation.BaiduMapHelper;
import zct.hsgd.component.libadapter.baidulocation.WinLocation;
import zct.hsgd.component.protocol.datamodle.AddressBook;
import zct.hsgd.component.protocol.datamodle.M106Respone;
import zct.hsgd.component.protocol.datamodle.ProdClass;
import zct.hsgd.component.protocol.datamodle.ProdInfo;
import zct.hsgd.component.protocol.p1xx.WinProtocol111;
import zct.hsgd.component.protocol.p7xx.WinProtocolJson;
import zct.hsgd.component.protocol.p7xx.model.M709Request;
import zct.hsgd.component.protocol.p7xx.model.M709Response;
import zct.hsgd.component.protocol.p7xx.model.M763Response;
import zct.hsgd.widget.WinToast;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.parser.Response;
import zct.hsgd.winbase.protocol.IOnResultCallback;
import zct.hsgd.winbase.protocol.datemodel.ErrorInfoConstants;
import zct.hsgd.winbase.utils.UtilsGson;
import zct.hsgd.winbase.winlog.WinLog;
import zct.hsgd.wincrm.R;
import zct.hsgd.wincrm.frame.impl.IOlderOrderCommitImpl;

/**
 * The order commit screen's data: the pre-order (106) as one group per dealer, its coupons (763),
 * the store's default address (111), and submitting the order (709) followed by the payment of its
 * pay mode: cash on delivery and large amounts go to the success page, quick pay (10) and Alipay
 * (14) are paid online first.
 */
public class OlderOrderCommitPresent {
    private static final int PID_PRE_ORDER = 106;
    private static final int PID_SUBMIT = 709;
    private static final int PID_COUPONS = 763;
    /**
     * Pay mode codes compared in pay with the first dealer group's pay mode; any other value, null
     * included, takes the offline path.
     */
    private static final String PAY_QUICK = "10";
    private static final String PAY_ALIPAY = "14";

    private IOlderOrderCommitImpl mView;
    /**
     * Null until setOrderDateToModel runs, and again whenever M106Respone.instance gives null for
     * the JSON.
     */
    private M106Respone mRespone106;
    /**
     * Final and handed out as is by getProdClasses, so whatever callers set on these groups (pay
     * mode, remark, inviter, voucher) is what getDealerListJsonArray and getVoucherListJsonArray
     * later read.
     */
    private final List<ProdClass> mProdClasses = new ArrayList<>();
    /**
     * Bound to the main looper, so the time-out runnable runs on the UI thread, where it can show
     * a toast and move the screen.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Guards against a second submit while one is in flight: set before the 709 request goes out
     * and cleared first thing in its callback, on success and error alike.
     */
    private boolean mSubmitting;

    public OlderOrderCommitPresent(IOlderOrderCommitImpl view) {
        mView = view;
    }

    /**
     * Fills the model from the pre-order's JSON: one group per dealer with its pay modes.
     */
    public void setOrderDateToModel(String json) {
        mRespone106 = M106Respone.instance(json);
        // Cleared before the null check, so JSON that does not parse leaves an empty model:
        // getAllProdSize then gives 0 and submitOrder returns false.
        mProdClasses.clear();
        if (mRespone106 == null) {
            return;
        }
        // Groups keep the answer's dealer order; the first one decides the pay mode in pay.
        for (M106Respone.DealerGroup group : mRespone106.getDealers()) {
            ProdClass prodClass = new ProdClass();
            prodClass.setDealerInfo(group.getDealerInfo());
            prodClass.setProdInfos(group.getProdInfos());
            prodClass.setPayTypes(group.getPayTypes());
            prodClass.setPayDiscounts(group.getPayDiscounts());
            mProdClasses.add(prodClass);
        }
    }

    public M106Respone getRespone106() {
        return mRespone106;
    }

    public List<ProdClass> getProdClasses() {
        return mProdClasses;
    }

    /**
     * The number of product lines of the order.
     */
    public int getAllProdSize() {
        // Counts lines, not pieces: two dealers with 3 and 2 lines give 5, whatever each line's
        // prodNum is.
        int size = 0;
        for (ProdClass prodClass : mProdClasses) {
            size += prodClass.getProdInfos().size();
        }
        return size;
    }

    public boolean isShowVoucher() {
        return false;
    }

    /**
     * A row's voucher changed; the total is recomputed by the screen from the groups.
     */
    public void refreshProdListForVoucher(ProdClass prodClass) {
    }

    /**
     * Loads the pre-order again by its number (editing an existing pre-order).
     */
    public void submitCheckedProdList(String preOrderNo) {
        JSONObject body = new JSONObject();
        WareHousePresenter.put(body, "preOrderNo", preOrderNo);
        // The answer's content goes to the view unparsed; a non-zero error code is turned into a
        // message by ErrorInfoConstants.
        WareHousePresenter.send(PID_PRE_ORDER, null, body, new IOnResultCallback() {
            @Override
            public void onProtocolResult(int type, Response response, String message) {
                if (mView == null) {
                    return;
                }
                if (response.mError == 0) {
                    mView.onReq106Success(response.mContent);
                } else {
                    mView.onReq106Failer(ErrorInfoConstants.getErrMsg(response.mError));
                }
            }
        });
    }

    /**
     * The coupons of each dealer for the pre-order; each dealer's are handed on with their count.
     */
    public void getPreOrderCoupon(String preOrderNo) {
        JSONObject body = new JSONObject();
        // An empty number falls back to the loaded pre-order's own number, which needs a non-null
        // response from setOrderDateToModel.
        WareHousePresenter.put(body, "preOrderNo", TextUtils.isEmpty(preOrderNo)
                ? mRespone106.getPreOrderNo() : preOrderNo);
        WareHousePresenter.send(PID_COUPONS, null, body, new IOnResultCallback() {
            @Override
            public void onProtocolResult(int type, Response response, String message) {
                // Errors are dropped without a toast, so the screen gets no coupon callback at
                // all.
                if (mView == null || response.mError != 0) {
                    return;
                }
                try {
                    // The answer maps dealer ids to coupon arrays; a reply without a dealers
                    // object throws here and is only logged, so no group is notified.
                    JSONObject dealers = new JSONObject(response.mContent).getJSONObject("dealers");
                    for (ProdClass prodClass : mProdClasses) {
                        String dealerId = prodClass.getDealerInfo().getDealerid();
                        // Every group gets a callback: for a reply {A:[c1,c2]} with groups A and
                        // B, A gets two coupons with count "2" and B an empty list with "0".
                        ArrayList<M763Response> coupons = dealers.has(dealerId)
                                ? new Gson().<ArrayList<M763Response>>fromJson(dealers.getJSONArray(dealerId).toString(),
                                new TypeToken<ArrayList<M763Response>>() { }.getType())
                                : new ArrayList<M763Response>();
                        mView.getPreOrderCouponSuccess(prodClass, coupons, String.valueOf(coupons.size()));
                    }
                } catch (JSONException e) {
                    WinLog.e(e);
                }
            }
        });
    }

    /**
     * The store's default address (or its first one); none leaves the screen without one.
     */
    public void getPreOrderAddress() {
        WinProtocol111 protocol = new WinProtocol111(WinBase.getApplicationContext(), null);
        protocol.setCallback(new IOnResultCallback() {
            @Override
            public void onProtocolResult(int type, Response response, String message) {
                if (mView == null || response.mError != 0) {
                    return;
                }
                try {
                    JSONArray addresses = new JSONObject(response.mContent).getJSONArray("addresses");
                    AddressBook chosen = null;
                    for (int i = 0; i < addresses.length(); i++) {
                        AddressBook book = new AddressBook();
                        book.instance(addresses.getJSONObject(i).toString());
                        // The first address is taken, then replaced by each later checked one, so
                        // the last checked address wins: [a, b checked, c checked] gives c, none
                        // checked gives a, and an empty list sends nothing to the view.
                        if (chosen == null || book.isChecked()) {
                            chosen = book;
                        }
                    }
                    if (chosen != null) {
                        mView.setUserAddressToPreOrder(chosen);
                    }
                } catch (JSONException e) {
                    WinLog.e(e);
                }
            }
        });
        protocol.sendRequest(true);
    }

    public void startLocation() {
        BaiduMapHelper.startLocationService(WinBase.getApplicationContext());
    }

    public String getLocationAccuracy() {
        return String.valueOf(BaiduMapHelper.getWinLocation().getRadius());
    }

    public String getCoordinateType() {
        WinLocation location = BaiduMapHelper.getWinLocation();
        return location.getCoortype();
    }

    /**
     * The pre-order is held for a limited time: when it runs out the screen is left.
     */
    public void startLimitTime(int minutes, int unitMillis) {
        // The delay is minutes × 60 × unitMillis, so 15 and 1000 give 900000 ms; the cast makes
        // the product long so large values do not overflow int. Each call posts another runnable
        // without removing earlier ones, and onDestroy removes them all.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mView != null) {
                    WinToast.show(WinBase.getApplicationContext(), R.string.preorder_time_out);
                    mView.doJumpBack();
                }
            }
        }, (long) minutes * 60 * unitMillis);
    }

    /**
     * The order's lines: product, dealer and count.
     */
    public static JSONArray getCartListJsonArray(List<ProdInfo> prodInfos) {
        // Static so the cart screen builds its 106 cart list the same way; one object per line, in
        // list order, with no filtering by check state here.
        JSONArray array = new JSONArray();
        for (ProdInfo info : prodInfos) {
            JSONObject line = new JSONObject();
            WareHousePresenter.put(line, "prodId", info.getProdId());
            WareHousePresenter.put(line, "dealerId", info.getDealId());
            WareHousePresenter.put(line, "prodNum", info.getProdNum());
            array.put(line);
        }
        return array;
    }

    /**
     * Each dealer's pay mode, remark and invite code.
     */
    public JSONArray getDealerListJsonArray() {
        // One entry per dealer group in model order, with every group included even when its
        // remark or inviter is unset.
        JSONArray array = new JSONArray();
        for (ProdClass prodClass : mProdClasses) {
            JSONObject dealer = new JSONObject();
            WareHousePresenter.put(dealer, "dealerId", prodClass.getDealerInfo().getDealerid());
            WareHousePresenter.put(dealer, "payMode", prodClass.getPayMode());
            WareHousePresenter.put(dealer, "remark", prodClass.getRemark());
            WareHousePresenter.put(dealer, "inviter", prodClass.getInviter());
            array.put(dealer);
        }
        return array;
    }

    /**
     * Each dealer's voucher amount, where one is used.
     */
    public JSONArray getVoucherListJsonArray() {
        JSONArray array = new JSONArray();
        for (ProdClass prodClass : mProdClasses) {
            // Groups whose voucher is null or empty are left out, so the array can be empty.
            if (!TextUtils.isEmpty(prodClass.getVoucher())) {
                JSONObject voucher = new JSONObject();
                WareHousePresenter.put(voucher, "dealerId", prodClass.getDealerInfo().getDealerid());
                WareHousePresenter.put(voucher, "amount", prodClass.getVoucher());
                array.put(voucher);
            }
        }
        return array;
    }

    /**
     * Submits the order; false when there is nothing to submit or a submission is under way.
     */
    public boolean submitOrder(M709Request request) {
        // Refused without a request when the model is empty or a submit is still pending; the
        // caller learns this only from the false return.
        if (mProdClasses.isEmpty() || mSubmitting) {
            return false;
        }
        mSubmitting = true;
        JSONObject body = new JSONObject();
        try {
            request.addArgs(body);
        } catch (JSONException e) {
            WinLog.e(e);
        }
        WareHousePresenter.send(PID_SUBMIT, null, body, new IOnResultCallback() {
            @Override
            public void onProtocolResult(int type, Response response, String message) {
                // Cleared before the view check, so a reply after onDestroy still frees the guard.
                mSubmitting = false;
                if (mView == null) {
                    return;
                }
                // The content is parsed even on error so the server's own answer reaches
                // submitOrderError; with no content, a blank response carries the callback message
                // instead.
                M709Response answer = TextUtils.isEmpty(response.mContent) ? null
                        : UtilsGson.parseJsonWithGson(response.mContent, M709Response.class);
                if (response.mError != 0) {
                    if (answer == null) {
                        answer = new M709Response();
                        answer.setErrMsg(message);
                    }
                    mView.submitOrderError(response.mError, answer);
                    return;
                }
                // The view hears of the order first, then payment starts by pay mode.
                mView.submitOrderSuccess(answer);
                pay(answer);
            }
        });
        return true;
    }

    private void pay(final M709Response answer) {
        // The whole order is paid by the first group's pay mode; submitOrder's empty check is what
        // makes index 0 exist here.
        final String payMode = mProdClasses.get(0).getPayMode();
        IPayResultCallback listener = new IPayResultCallback() {
            @Override
            public void payResult(String result, boolean isSucc, boolean isError) {
                if (mView == null) {
                    return;
                }
                // isError is not read: any non-success, failed or abandoned, shows a toast and
                // opens the order list, since the order was already submitted.
                if (isSucc) {
                    mView.jumpToSubmitOrderSuccessByPay(answer, payMode);
                } else {
                    WinToast.show(WinBase.getApplicationContext(), R.string.preorder_pay_not_done);
                    mView.jumpToOrderList();
                }
            }
        };
        if (PAY_QUICK.equals(payMode)) {
            mView.startPayNow(answer, payMode, listener);
        } else if (PAY_ALIPAY.equals(payMode)) {
            mView.startPayAliPay(answer, payMode, listener);
        } else {
            mView.jumpToSubmitOrderSuccessOffline(answer);
        }
    }

    public void onDestroy() {
        // Drops the pending time-out and nulls the view so every callback still in flight returns
        // early.
        mHandler.removeCallbacksAndMessages(null);
        mView = null;
    }
}
