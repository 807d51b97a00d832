package zct.hsgd.hxdorder.wgt;

import android.app.Dialog;

import zct.hsgd.hxdorder.R;
import zct.hsgd.wingui.winactivity.WinStatBaseActivity;
import zct.hsgd.wingui.windialog.WinDialogParam;

/**
 * Tips for the dealer on the delivery photo screen: before the photos, which ones to take.
 */
public class WinDealerTipHelper {
    private final WinStatBaseActivity mActivity;
    private Dialog mDialog;

    public WinDealerTipHelper(WinStatBaseActivity activity) {
        mActivity = activity;
    }

    public void showBeforePhoto() {
        mDialog = mActivity.createDialog(new WinDialogParam(11)
                .setMsgTxt(mActivity.getString(R.string.dealer_order_photo_info)));
        mDialog.show();
    }

    /**
     * Closes a tip still shown (the screen goes away).
     */
    public void destroy() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }
}
