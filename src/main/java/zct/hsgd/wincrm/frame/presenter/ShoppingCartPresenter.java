/*
 * Holds the cart as dealer groups that getProdList fills. The check state lives on each ProdInfo,
 * and the totals, the checked list, the minimum-amount check and the 106 cart lines are all
 * derived from it on demand. Every cart change (delete, clear, choose or drop a recommended line)
 * goes through changeCart, which sends a 704 request and reloads the whole cart whatever the
 * outcome. So after any change the list is replaced and every line is checked again. The saler,
 * driver, pre-order and task given at construction go into each request, and onDestory nulls the
 * view so late replies are dropped.
 */
package zct.hsgd.wincrm.frame.presenter;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import zct.hsgd.component.common.MallLocalizeUtil;
import zct.hsgd.component.libadapter.baidulocation.WinLocation;
import zct.hsgd.component.protocol.datamodle.DealerInfo;
import zct.hsgd.component.protocol.datamodle.ProdClass;
import zct.hsgd.component.protocol.datamodle.ProdInfo;
import zct.hsgd.component.protocol.p1xx.model.g133.M106Request;
import zct.hsgd.component.protocol.p7xx.model.M704Request;
import zct.hsgd.widget.WinToast;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.parser.Response;
import zct.hsgd.winbase.protocol.IOnResultCallback;
import zct.hsgd.winbase.protocol.datemodel.ErrorInfoConstants;
import zct.hsgd.winbase.utils.UtilsGson;
import zct.hsgd.wincrm.R;
import zct.hsgd.wincrm.frame.impl.IShoppingCartImpl;
import zct.hsgd.wincrm.frame.manager.MallRetailSalerManager;

/**
 * The cart screen's data: the store's cart grouped by dealer, which lines are checked, the totals
 * of the checked lines, deleting lines (704) and turning the checked lines into a pre-order (106).
 */
public class ShoppingCartPresenter {
    /**
     * Same pre-order id that OlderOrderCommitPresent uses.
     */
    private static final int PID_PRE_ORDER = 106;

    private IShoppingCartImpl mView;
    private final String mSalerId;
    private final String mDriverId;
    private final String mDealerId;
    private final String mPreOrderNo;
    private final String mTaskId;
    private final List<ProdClass> mProdClasses = new ArrayList<>();
    /**
     * Lets initAdapter run on the first successful load only; later loads just refresh the same
     * list object.
     */
    private boolean mAdapterReady;
    /**
     * Set on the first successful load, even for an empty cart, and never cleared.
     */
    private boolean mGetDistribution;
    /**
     * Optional; when set, its latitude and longitude go into every 704 request.
     */
    private WinLocation mLocation;

    public ShoppingCartPresenter(IShoppingCartImpl view, String salerId, String driverId, String dealerId,
                                 String preOrderNo, String taskId) {
        mView = view;
        mSalerId = salerId;
        mDriverId = driverId;
        mDealerId = dealerId;
        mPreOrderNo = preOrderNo;
        mTaskId = taskId;
    }

    /**
     * Loads the cart; every line starts checked.
     */
    public void getProdList() {
        JSONObject body = new JSONObject();
        WareHousePresenter.put(body, "salerId", mSalerId);
        WareHousePresenter.put(body, "driverCustomerId", mDriverId);
        WareHousePresenter.put(body, "preOrderNo", mPreOrderNo);
        WareHousePresenter.put(body, "taskId", mTaskId);
        // Sent with id 0 and the named cart path instead of a protocol number.
        WareHousePresenter.send(0, WareHousePresenter.PATH_CART, body, new IOnResultCallback() {
            @Override
            public void onProtocolResult(int type, Response response, String message) {
                if (mView == null) {
                    return;
                }
                // On error the old groups and both flags stay as they were.
                if (response.mError != 0) {
                    mView.getProdListError(ErrorInfoConstants.getErrMsg(response.mError));
                    return;
                }
                Cart cart = UtilsGson.parseJsonWithGson(response.mContent, Cart.class);
                // Cleared before the null check, so a reply that parses to nothing, or has no
                // dealers, shows an empty cart.
                mProdClasses.clear();
                if (cart != null && cart.mDealers != null) {
                    for (DealerGroup group : cart.mDealers) {
                        ProdClass prodClass = new ProdClass();
                        prodClass.setDealerInfo(group.mDealerInfo);
                        // Every load checks every dealer and line again, so a change made through
                        // changeCart also resets whatever the user had unchecked.
                        prodClass.getDealerInfo().setIsCheck(true);
                        for (ProdInfo info : group.mProdInfos) {
                            info.setCheckLocakState(true);
                        }
                        prodClass.setProdInfos(group.mProdInfos);
                        mProdClasses.add(prodClass);
                    }
                    // The cart badge count is only updated when the reply parsed.
                    MallLocalizeUtil.setShopCartCount(cart.mProdCatNum);
                }
                mGetDistribution = true;
                if (!mAdapterReady) {
                    mAdapterReady = true;
                    mView.initAdapter(mProdClasses);
                }
                // Emptiness, list, totals, then the title button; the last two read mProdClasses,
                // which is already replaced above.
                mView.getProdListIsEmpty(mProdClasses.isEmpty());
                mView.getProdListSuccess(mProdClasses);
                setBottomValues();
                judgeRightBtnEnable();
            }
        });
    }

    public List<ProdClass> getAllProdInfos() {
        return mProdClasses;
    }

    /**
     * The dealer groups by dealer id.
     */
    public Map<String, ProdClass> getHashProd() {
        // A new map is built on each call; if two groups share a dealer id, the later one wins.
        Map<String, ProdClass> map = new HashMap<>();
        for (ProdClass prodClass : mProdClasses) {
            map.put(prodClass.getDealerInfo().getDealerid(), prodClass);
        }
        return map;
    }

    /**
     * The checked lines.
     */
    public List<ProdInfo> getAllNeedDelProdList() {
        // Collects the lines whose check state is set, across groups in order; the totals, the
        // all-checked box and the 106 cart lines all come from this list.
        List<ProdInfo> checked = new ArrayList<>();
        for (ProdClass prodClass : mProdClasses) {
            for (ProdInfo info : prodClass.getProdInfos()) {
                if (info.isCheckLocakState()) {
                    checked.add(info);
                }
            }
        }
        return checked;
    }

    /**
     * Shows the number of checked lines, their pieces and their total, and checks "all" when every
     * line is checked.
     */
    public void setBottomValues() {
        int itemCount = 0;
        // Pieces add up prodNum and the sum adds memberPrice × prodNum, skipping the money of
        // lines with no price: checked lines ("2.5", 4) and ("", 3) give 2 lines, 7 pieces and
        // 10.0.
        double sum = 0;
        List<ProdInfo> checked = getAllNeedDelProdList();
        for (ProdInfo info : checked) {
            itemCount += info.getProdNum();
            if (!TextUtils.isEmpty(info.getMemberPrice())) {
                sum += Double.parseDouble(info.getMemberPrice()) * info.getProdNum();
            }
        }
        int all = 0;
        for (ProdClass prodClass : mProdClasses) {
            all += prodClass.getProdInfos().size();
        }
        mView.setBottomViewText(checked.size(), itemCount, sum);
        // all > 0 keeps an empty cart from showing the all box checked.
        mView.refreshCheckBox(all > 0 && all == checked.size());
    }

    public void refreshList() {
        mView.refreshList(mProdClasses);
    }

    public void judgeRightBtnEnable() {
        // Depends only on there being a group, not on any line being checked.
        mView.setTitleRightEnable(!mProdClasses.isEmpty());
    }

    /**
     * The checked lines as sent for the statistics and the pre-order.
     */
    public JSONArray getNeedPostJsonArray() {
        return OlderOrderCommitPresent.getCartListJsonArray(getAllNeedDelProdList());
    }

    /**
     * Whether every dealer with checked lines reaches its minimum order amount.
     */
    public boolean checkedProdList() {
        for (ProdClass prodClass : mProdClasses) {
            boolean anyChecked = false;
            for (ProdInfo info : prodClass.getProdInfos()) {
                // True if any line of this dealer is checked.
                anyChecked |= info.isCheckLocakState();
            }
            String diff = prodClass.getDealerInfo().getDistributionDiff();
            // Empty, "-1" and "0" pass, and any other diff fails only when the dealer has a
            // checked line: diff "12.5" with one checked line gives false, while with none checked
            // the dealer is skipped.
            if (anyChecked && !TextUtils.isEmpty(diff) && !"-1".equals(diff) && !"0".equals(diff)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Whether the cart (with its dealers' minimum amounts) has come in.
     */
    public boolean isGetDistribution() {
        return mGetDistribution;
    }

    public void setLocation(WinLocation location) {
        mLocation = location;
    }

    /**
     * Deletes the lines from the cart, then reloads it.
     */
    public void delProdListFromList(List<ProdInfo> infos) {
        // Op type 2 is the one addProdToCart uses to drop lines.
        changeCart(2, infos);
    }

    public void clearShoppingCart() {
        // Every line goes, checked or not.
        List<ProdInfo> all = new ArrayList<>();
        for (ProdClass prodClass : mProdClasses) {
            all.addAll(prodClass.getProdInfos());
        }
        changeCart(2, all);
    }

    /**
     * A recommended line chosen (selectState 1: into the cart) or dropped (2: out of it).
     */
    public void addProdToCart(String dealerId, int selectState, List<ProdInfo> infos, boolean reload) {
        for (ProdInfo info : infos) {
            // A chosen line with a count below 1 goes in with 1; dropped lines keep their counts,
            // and any selectState other than 1 is sent as a drop.
            if (selectState == 1 && info.getProdNum() < 1) {
                info.setProdNum(1);
            }
        }
        changeCart(selectState == 1 ? 1 : 2, infos);
    }

    private void changeCart(int opType, List<ProdInfo> infos) {
        M704Request request = MallRetailSalerManager.initM704Request(WinBase.getApplicationContext(), opType,
                infos, "1");
        // Set after the manager builds the request, so these context values are what goes out.
        request.setProxiedStoreCustomerId(mSalerId);
        request.setPreOrderNo(mPreOrderNo);
        request.setTaskId(mTaskId);
        request.setDriverCustomerId(mDriverId);
        if (mLocation != null) {
            request.setmLat(String.valueOf(mLocation.getLatitude()));
            request.setmLon(String.valueOf(mLocation.getLongitude()));
        }
        MallRetailSalerManager.prod2ShoppingCart(WinBase.getApplicationContext(), request, new IOnResultCallback() {
            @Override
            public void onProtocolResult(int type, Response response, String message) {
                if (mView == null) {
                    return;
                }
                // A failure only toasts; the cart is reloaded either way so the screen shows the
                // server's state.
                if (response.mError != 0) {
                    WinToast.show(WinBase.getApplicationContext(), ErrorInfoConstants.getErrMsg(response.mError));
                }
                getProdList();
            }
        });
    }

    /**
     * Turns the checked lines into a pre-order; the screen goes on with its JSON.
     */
    public void submitCheckedProdList(M106Request request) {
        JSONArray lines = getNeedPostJsonArray();
        // No checked line: a toast and no request.
        if (lines.length() == 0) {
            WinToast.show(WinBase.getApplicationContext(), R.string.cart_select_prod);
            return;
        }
        JSONObject body = new JSONObject();
        // Only returnNo is read from the request; the lines and pre-order number come from this
        // presenter.
        WareHousePresenter.put(body, "returnNo", request.getReturnNo());
        WareHousePresenter.put(body, "cartList", lines);
        WareHousePresenter.put(body, "preOrderNo", mPreOrderNo);
        WareHousePresenter.send(PID_PRE_ORDER, null, body, new IOnResultCallback() {
            @Override
            public void onProtocolResult(int type, Response response, String message) {
                if (mView == null) {
                    return;
                }
                if (response.mError != 0) {
                    WinToast.show(WinBase.getApplicationContext(), ErrorInfoConstants.getErrMsg(response.mError));
                    return;
                }
                // The raw content goes to the view without parsing.
                mView.goIntent(response.mContent);
            }
        });
    }

    public void onDestory() {
        mView = null;
    }

    /**
     * Gson model of the cart reply: prodcatnum feeds the cart badge, and dealers the groups.
     */
    private static class Cart {
        @SerializedName("prodcatnum")
        int mProdCatNum;
        @SerializedName("dealers")
        List<DealerGroup> mDealers;
    }

    /**
     * One dealer's info with its lines.
     */
    private static class DealerGroup {
        @SerializedName("dealerInfo")
        DealerInfo mDealerInfo;
        @SerializedName("prodInfos")
        List<ProdInfo> mProdInfos;
    }
}
