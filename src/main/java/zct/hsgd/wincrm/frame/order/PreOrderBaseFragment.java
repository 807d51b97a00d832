package zct.hsgd.wincrm.frame.order;

import android.os.Bundle;

import org.json.JSONArray;

import zct.hsgd.component.common.WinResBaseFragment;
import zct.hsgd.winbase.libadapter.winstat.WinStatHelper;

/**
 * Base of the ordering screens (warehouse, cart, order commit and its result). It reads the
 * ordering context that the screen before hands on in the intent's "bundledata" bundle: the
 * dealer (key_dealer), the salesman ordering for the store (salerId), the driver, the pre-order
 * being edited (pre_order_no), the customer's SAP id, the return order set against this one and
 * its amount, and whether the order is an offline or white-list order.
 */
public class PreOrderBaseFragment extends WinResBaseFragment {
    protected final String TAG = getClass().getSimpleName();
    protected String mSalerId;
    protected String mDriverId;
    protected String mDealerId;
    protected String mPreOrderNo;
    protected String mCustSapId;
    protected String mReturnNo;
    protected String mMortgageAmount;
    protected boolean mIsOfflineOrder;
    protected boolean mIsWhiteOrder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getActivity() == null ? null : getActivity().getIntent().getBundleExtra("bundledata");
        if (bundle != null) {
            mDealerId = bundle.getString("key_dealer");
            mSalerId = bundle.getString("salerId");
            mDriverId = bundle.getString("driverCustomerId");
            mPreOrderNo = bundle.getString("pre_order_no");
            mCustSapId = bundle.getString("CustSapid");
            mReturnNo = bundle.getString("returnNo");
            mMortgageAmount = bundle.getString("mortgageAmount");
            mIsOfflineOrder = bundle.getBoolean("isOfflineOrder", false);
            mIsWhiteOrder = bundle.getBoolean("isWhiteOrder", false);
        }
    }

    /**
     * Counts a click of this screen for the statistics.
     */
    public void addClickEvent(String eventId, String treeCode, String pTreeCode, String name) {
        addClickEvent(mActivity, eventId, treeCode, pTreeCode, name);
    }

    /**
     * Counts a click of this screen with the lines it concerns.
     */
    public void addClickEvent(String eventId, String treeCode, String pTreeCode, String name, JSONArray extra) {
        WinStatHelper.getInstance().addClickEvent(mActivity, eventId, treeCode, pTreeCode, name, extra);
    }
}
