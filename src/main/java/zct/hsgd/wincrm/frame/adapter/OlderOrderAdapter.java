/*
 * Drives the dealer rows of the order commit screen. getView makes sure the shared selected-coupon
 * map has a list for the row's dealer, then fills the row from a per-row construct made by
 * forProd. Row actions arrive at the single mJumpListener, which forwards some to the screen's
 * IViewListener, opens the detail screen, or opens the coupon chooser. Coupons must be registered
 * with addCoupons before jumpToCoup, or the chooser is not opened. resetSelectedCoupons rewrites a
 * dealer's selection in place, inside the map the construct shares with the screen.
 */
package zct.hsgd.wincrm.frame.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.component.protocol.datamodle.ProdClass;
import zct.hsgd.component.protocol.datamodle.ProdInfo;
import zct.hsgd.component.protocol.p7xx.model.M763Response;
import zct.hsgd.widget.WinToast;
import zct.hsgd.winbase.TempData;
import zct.hsgd.wincrm.R;
import zct.hsgd.wincrm.frame.domain.OrderConstruct;
import zct.hsgd.wincrm.frame.order.PreCouponsChooseFragment;
import zct.hsgd.wincrm.frame.order.PreOrderDetailFragment;
import zct.hsgd.wincrm.frame.view.PreOrderProductInfoViewOlder;
import zct.hsgd.wingui.winswitch.WinSwitch;

/**
 * The dealer rows of the order commit screen (PreOrderProductInfoViewOlder each): the dealer's
 * lines, pay mode, coupons, invite code and remark. The coupons of each dealer and the selected
 * ones (the construct's map, shared with the screen) are kept here; the coupon chooser returns
 * the selection in TempData "hand_coupon".
 */
public class OlderOrderAdapter extends BaseAdapter {
    /**
     * Request code passed with the coupon chooser jump; the activity receiving the result sees
     * this value.
     */
    private static final int COUPON_REQ_CODE = 1;

    private final Activity mActivity;
    private final OrderConstruct mOrderConstruct;
    /**
     * Each dealer's coupon list by dealer id, filled by addCoupons; jumpToCoup reads it and shows
     * a toast instead when the dealer has none.
     */
    private final HashMap<String, ArrayList<M763Response>> mCoupons = new HashMap<>();
    /**
     * The dealer groups shown, the same list object the construct holds; setDataSource updates
     * both together.
     */
    private List<ProdClass> mObjects;
    private IViewListener mViewListener;
    /**
     * The dealer group for which jumpToCoup or jump2ScanInviteCode was last called, read back
     * through getCurrentProdClass.
     */
    private ProdClass mCurrentProdClass;
    private String mPreOrderNo;

    public interface IViewListener {
        void refreshCoupon(ProdClass prodClass, ArrayList<M763Response> selectedCoupons);

        void dataList(ArrayList<String> dataHistory, int position, EditText view);

        void binding(String bindingFlag, WinSwitch view);

        void refreshProdList(ProdClass prodClass);
    }

    public OlderOrderAdapter(Activity activity, OrderConstruct orderConstruct) {
        mActivity = activity;
        mOrderConstruct = orderConstruct;
        mObjects = orderConstruct.getProdClass();
    }

    public void setListener(IViewListener listener) {
        mViewListener = listener;
    }

    public void setPreOrderNo(String preOrderNo) {
        mPreOrderNo = preOrderNo;
    }

    public void setDataSource(List<ProdClass> prodClasses) {
        mObjects = prodClasses;
        mOrderConstruct.setProdClass(prodClasses);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, but getItem and getView assume it is set.
        return mObjects == null ? 0 : mObjects.size();
    }

    @Override
    public Object getItem(int position) {
        return mObjects.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PreOrderProductInfoViewOlder row = convertView instanceof PreOrderProductInfoViewOlder
                ? (PreOrderProductInfoViewOlder) convertView : new PreOrderProductInfoViewOlder(mActivity);
        ProdClass prodClass = mObjects.get(position);
        String dealerId = prodClass.getDealerInfo().getDealerid();
        // Precondition: the construct's selected-coupon map must be set before the first row is
        // drawn. Every dealer shown gets an empty selection list here, so the chooser intent and
        // later readers of the map find a list instead of null.
        if (!mOrderConstruct.getSelectedCouponMap().containsKey(dealerId)) {
            mOrderConstruct.getSelectedCouponMap().put(dealerId, new ArrayList<M763Response>());
        }
        row.setPreOrderNo(mPreOrderNo);
        // One listener serves every row; the row names its dealer group by passing its ProdClass.
        row.lsetListner(mJumpListener);
        // The per-row construct shares the group list and the selected-coupon map but names only
        // this row's dealer group.
        row.fillData(mOrderConstruct.forProd(prodClass), position);
        return row;
    }

    /**
     * The dealer's coupons as they came (763) with their count.
     */
    public void addCoupons(String dealerId, ArrayList<M763Response> coupons, String totalCount) {
        // Replaces any list stored earlier for the same dealer; the given list itself is kept, not
        // copied.
        mCoupons.put(dealerId, coupons);
    }

    /**
     * A new list of the dealer's coupons (the same objects); empty before they came.
     */
    public ArrayList<M763Response> getAvailableCoupons(String dealerId) {
        // Callers can add to or remove from the copy without touching the stored list, but the
        // coupon objects are shared, so changing a coupon's selected flag changes it here too.
        ArrayList<M763Response> coupons = new ArrayList<>();
        if (mCoupons.get(dealerId) != null) {
            coupons.addAll(mCoupons.get(dealerId));
        }
        return coupons;
    }

    /**
     * The dealer's selection becomes the coupons of the list flagged selected (1).
     */
    public void resetSelectedCoupons(String dealerId, ArrayList<M763Response> coupons) {
        ArrayList<M763Response> selected = mOrderConstruct.getSelectedCouponMap().get(dealerId);
        if (selected == null) {
            selected = new ArrayList<>();
            mOrderConstruct.getSelectedCouponMap().put(dealerId, selected);
        }
        // When the caller passes the stored selection list itself, the clear below would also
        // empty the input before the loop reads it, so it is left as it is.
        if (selected == coupons) {
            return;
        }
        // Cleared and refilled in place, so anything already holding this list object sees the new
        // selection.
        selected.clear();
        if (coupons != null) {
            for (M763Response coupon : coupons) {
                // Example: three coupons flagged 1, 0 and 1 leave the first and third as the
                // dealer's selection.
                if (coupon.getIsSelected() == 1) {
                    selected.add(coupon);
                }
            }
        }
    }

    public ProdClass getCurrentProdClass() {
        return mCurrentProdClass;
    }

    private final PreOrderProductInfoViewOlder.IJumpListener mJumpListener = new PreOrderProductInfoViewOlder.IJumpListener() {
        @Override
        public void switchPayMode(ProdClass prodClass) {
            if (mViewListener != null) {
                mViewListener.refreshProdList(prodClass);
            }
        }

        @Override
        public void jumpToOrderDetail(ProdClass prodClass) {
            // The group's products are copied into an ArrayList, which putExtra takes as a
            // Serializable extra.
            Intent intent = new Intent(mActivity, PreOrderDetailFragment.class);
            intent.putExtra("extra_dealer_id", prodClass.getDealerInfo().getDealerid());
            intent.putExtra("extra_prod_list", new ArrayList<ProdInfo>(prodClass.getProdInfos()));
            NaviEngine.doJumpForward(mActivity, intent);
        }

        @Override
        public void jumpToCoup(ProdClass prodClass) {
            String dealerId = prodClass.getDealerInfo().getDealerid();
            // Set before the empty check, so a dealer without coupons still becomes the current
            // group.
            mCurrentProdClass = prodClass;
            ArrayList<M763Response> coupons = mCoupons.get(dealerId);
            if (coupons == null || coupons.isEmpty()) {
                WinToast.show(mActivity, R.string.retial_no_coupons);
                return;
            }
            // Sums member price times quantity over the group's lines; a line with no member price
            // adds nothing. Example: prices "2.5" and "4" with quantities 2 and 3 give 2.5*2 + 4*3
            // = 17.0. A member price that is not a number throws NumberFormatException.
            double total = 0;
            for (ProdInfo info : prodClass.getProdInfos()) {
                if (!TextUtils.isEmpty(info.getMemberPrice())) {
                    total += Double.parseDouble(info.getMemberPrice()) * info.getProdNum();
                }
            }
            // The dealer's coupons are handed over through TempData under "coupon" and not in the
            // intent. They go as a copy of the list, so changes to that list leave mCoupons as it
            // is.
            TempData.put("coupon", new ArrayList<>(coupons));
            Intent intent = new Intent(mActivity, PreCouponsChooseFragment.class);
            intent.putExtra("total_price", total);
            // The shared selection list from the map, which getView created for any dealer whose
            // row has been shown.
            intent.putParcelableArrayListExtra("current_owner_selected",
                    mOrderConstruct.getSelectedCouponMap().get(dealerId));
            // The selection comes back to the activity's result handling with COUPON_REQ_CODE;
            // this adapter only starts the jump.
            NaviEngine.doJumpForwardWithResult(mActivity, intent, COUPON_REQ_CODE);
        }

        @Override
        public void refreshProdList(ProdClass prodClass) {
            if (mViewListener != null) {
                mViewListener.refreshProdList(prodClass);
            }
        }

        @Override
        public void checkDealerMore(ProdClass prodClass) {
        }

        @Override
        public void binding(String inviterCode, int position, WinSwitch winSwitch) {
            if (mViewListener != null) {
                mViewListener.binding(inviterCode, winSwitch);
            }
        }

        @Override
        public void dataList(ArrayList<String> data, int position, EditText etCode) {
            if (mViewListener != null) {
                mViewListener.dataList(data, position, etCode);
            }
        }

        @Override
        public void jump2ScanInviteCode(ProdClass prodClass) {
            // Only records the dealer group for getCurrentProdClass; no screen is opened here.
            mCurrentProdClass = prodClass;
        }
    };
}
