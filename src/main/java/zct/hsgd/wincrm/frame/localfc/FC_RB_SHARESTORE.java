/*
 * Local function executor that fetches share content and shows it. execute stores the activity,
 * creates a presenter with itself as the view, shows a progress dialog and requests the content.
 * The callback hides the dialog and then either hands the data to the presenter or toasts the
 * error message.
 */
package zct.hsgd.wincrm.frame.localfc;

import android.app.Activity;
import android.support.annotation.Keep;

import ixlaza.zct.hsgd.wincrm.frame.message.domain.ShareContentVo;
import ixlaza.zct.hsgd.wincrm.frame.message.share.IShareDao;
import ixlaza.zct.hsgd.wincrm.frame.message.share.SharePresenter;

import zct.hsgd.component.libadapter.winlocalfc.WinLocalFCHelper;
import zct.hsgd.component.protocol.winretailrb.IRBProtocolCallback;
import zct.hsgd.component.resmgr.object.ResourceObject;
import zct.hsgd.widget.WinToast;
import zct.hsgd.winbase.libadapter.rbnetwork.RBResponseData;
import zct.hsgd.wingui.winactivity.WinProgressDialogBaseActivity;

/**
 * 查看分享
 */
@Keep
public class FC_RB_SHARESTORE implements WinLocalFCHelper.ILocalFCExecutor, IShareDao {

    private SharePresenter mSharePresenter;
    /**
     * Set on each execute call and read by the callback and the dialog methods. The activity must
     * be a WinProgressDialogBaseActivity for those casts to work.
     */
    private Activity mActivity;

    @Override
    public boolean execute(Activity acvt, ResourceObject resource) {
        this.mActivity = acvt;
        mSharePresenter = new SharePresenter(this);
        showProgressDialog();
        mSharePresenter.getShareContent(new IRBProtocolCallback<ShareContentVo>() {
            @Override
            public void onSuccessful(RBResponseData<ShareContentVo> data) {
                // The dialog is hidden before the presenter shows the content, so the two do not
                // overlap.
                hideProgressDialog();
                mSharePresenter.showShareContent(mActivity, data, false);
            }

            @Override
            public void onFailure(RBResponseData data) {
                hideProgressDialog();
                // The toast text comes straight from the response message.
                WinToast.show(mActivity, data.getMessage());
            }

            @Override
            public void onDone() {}
        });
        return true;
    }

    @Override
    public void showProgressDialog() {
        ((WinProgressDialogBaseActivity) mActivity).showProgressDialog();
    }

    @Override
    public void hideProgressDialog() {
        ((WinProgressDialogBaseActivity) mActivity).hideProgressDialog();
    }

    @Override
    public void onReqMessageFailed(int code) {
    }
}
