/*
 * Store-side home fragment that checks how many products have no price once its resources are
 * downloaded, and offers to open the price-editing page. ShelfManager runs the check, and the
 * result comes back through CheckSellCallback. The callback holds the fragment only weakly and
 * does nothing once it is gone. Success opens the dialog, failure shows the server message as a
 * toast, and completion hides the progress dialog.
 */
package ixlaza.zct.hsgd.wincrm.frame.store;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;

import java.lang.ref.WeakReference;

import ixlaza.zct.hsgd.wincrm.R;
import ixlaza.zct.hsgd.wincrm.frame.shelf.RbShelfProdEditFragment;
import ixlaza.zct.hsgd.wincrm.frame.shelf.ShelfManager;

import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.component.protocol.winretailrb.IRBProtocolCallback;
import zct.hsgd.component.protocol.winretailrb.modle.CheckSellModel;
import zct.hsgd.widget.WinToast;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.libadapter.rbnetwork.RBResponseData;
import zct.hsgd.wincrm.frame.common.fragment.FV_CanvasSubViewFragment;
import zct.hsgd.wingui.windialog.WinDialogParam;

/**
 * @role: 门店端首页
 */
public class StoreManagerFragment extends FV_CanvasSubViewFragment {

    /**
     * Static with a weak reference, so a pending request does not keep a destroyed fragment alive.
     */
    private static class CheckSellCallback implements IRBProtocolCallback<CheckSellModel> {

        private WeakReference<StoreManagerFragment> mWr;

        public CheckSellCallback(StoreManagerFragment f) {
            mWr = new WeakReference<>(f);
        }

        @Override
        public void onSuccessful(RBResponseData<CheckSellModel> rbResponseData) {
            StoreManagerFragment f = mWr.get();
            if (f == null) {
                return;
            }

            // The count is handed on as-is; showSetPriceDialog ignores zero or less.
            f.showSetPriceDialog(rbResponseData.getData().getNoSetPriceCount());
        }

        @Override
        public void onFailure(RBResponseData rbResponseData) {
            StoreManagerFragment f = mWr.get();
            if(f == null) {
                return;
            }

            // Uses the application context, which stays valid even if the fragment's activity is
            // finishing.
            WinToast.show(WinBase.getApplicationContext(), rbResponseData.getMessage());
        }

        @Override
        public void onDone() {
            StoreManagerFragment f = mWr.get();
            if(f == null) {
                return;
            }

            f.hideProgressDialog();
        }
    }

    private ShelfManager mShelfManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must exist before onResourceDownloadSuccess starts the price check.
        mShelfManager = new ShelfManager();
    }

    @Override
    protected void onResourceDownloadSuccess() {
        super.onResourceDownloadSuccess();
        mShelfManager.loginCheckSellMoney(new CheckSellCallback(this));
    }

    private void showSetPriceDialog(final int noPiceProdCount) {
        // No dialog is shown when every product already has a price.
        if(noPiceProdCount <= 0) {
            return;
        }

        // The count is inserted as text; for example, 3 fills the resource string's placeholder
        // with "3".
        String msg = String.format(getString(R.string.rb_shelf_no_price_count), "" + noPiceProdCount);
        createDialog(new WinDialogParam(21)
                .setMsgTxt(msg)
                .setmMsgViewGravity(Gravity.CENTER)
                .setCancelBtnTxt(getString(R.string.rb_shelf_wait_to))
                .setOkBtnTxt(getString(R.string.rb_set_now))
                .setmOkBtnTextColor(ContextCompat.getColor(WinBase.getApplicationContext(), R.color.C0))
                .setOnOK(new Runnable() {
                    @Override
                    public void run() {
                        // Logs the click, then opens the edit page with the count in the
                        // "no_set_price" extra.
                        addClickEvent(mActivity, "click_b_home_setprice", "", "", getString(R.string.click_b_home_setprice));
                        Intent intent = new Intent(mActivity, RbShelfProdEditFragment.class);
                        intent.putExtra("no_set_price", noPiceProdCount);
                        NaviEngine.doJumpForward(mActivity, intent);
                    }
                })).show();
    }
}
