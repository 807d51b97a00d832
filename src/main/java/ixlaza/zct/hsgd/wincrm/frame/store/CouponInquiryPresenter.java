/*
 * Loads pages of coupons for the view through StoreManagementModel. It shows a progress dialog
 * when a request starts and, in onDone, always hides it and stops the list's loading indicators.
 */
package ixlaza.zct.hsgd.wincrm.frame.store;

import zct.hsgd.component.protocol.winretailrb.IRBProtocolCallback;
import zct.hsgd.component.protocol.winretailrb.WinGetMyCouponListProtocol;
import zct.hsgd.winbase.libadapter.rbnetwork.RBResponseData;
import zct.hsgd.wingui.winactivity.WRPBasePresenter;

public class CouponInquiryPresenter extends WRPBasePresenter implements CouponInquiryContract.Presenter {

    private CouponInquiryContract.View mView;
    private StoreManagementModel mModel;


    public CouponInquiryPresenter(CouponInquiryContract.View view) {
        super(view);
        this.mView = view;
        mModel = new StoreManagementModel();
    }

    @Override
    public void onDestroy() {
        this.mView = null;
        super.onDestroy();
    }


    @Override
    public void getMyCommondityList(int pageno) {
        mView.showProgressDialog();
        // Every request asks for 20 rows. The callback is wrapped by getWRP and releases that
        // strong reference in onDone.
        mModel.getMyCommondityList(pageno, 20, getWRP(new IRBProtocolCallback<WinGetMyCouponListProtocol.GetMyCouponPojo>() {
            @Override
            public void onSuccessful(RBResponseData<WinGetMyCouponListProtocol.GetMyCouponPojo> responseData) {
                WinGetMyCouponListProtocol.GetMyCouponPojo pojo = responseData.getData();
                mView.refreshUI(pojo);
            }

            @Override
            public void onFailure(RBResponseData responseData) {
                // A failure shows the code and the message joined by a colon, for example code 3
                // with message X gives "3:X".
                mView.showToast(responseData.getCode() + ":" + responseData.getMessage());
            }

            @Override
            public void onDone() {
                mView.hideProgressDialog();
                mView.hideLoadAndRefresh();
                removeStrongReference(this);
            }
        }));
    }
}
