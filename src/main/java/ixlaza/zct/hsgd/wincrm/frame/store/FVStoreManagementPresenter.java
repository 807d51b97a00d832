/*
 * Presenter that turns two StoreManagementModel requests into updates on the view. Each request
 * wraps its callback with getWRP and shows the progress dialog right after the call is issued. On
 * success it passes the response data to the view; on failure it shows a code and message toast.
 * onDone hides the dialog and calls removeStrongReference(this). onDestroy clears the view
 * reference before the base cleanup runs.
 */
package ixlaza.zct.hsgd.wincrm.frame.store;

import zct.hsgd.component.protocol.winretailrb.IRBProtocolCallback;
import zct.hsgd.component.protocol.winretailrb.modle.GetStoreMessageDataPojo;
import zct.hsgd.component.protocol.winretailrb.p10xx.model.M1007Response;
import zct.hsgd.winbase.libadapter.rbnetwork.RBResponseData;
import zct.hsgd.wingui.winactivity.WRPBasePresenter;

public class FVStoreManagementPresenter extends WRPBasePresenter implements FVStoreManagementContract.Presenter {

    private FVStoreManagementContract.View mView;
    private StoreManagementModel mModel;

    public FVStoreManagementPresenter(FVStoreManagementContract.View view) {
        super(view);
        this.mView = view;
        // The model is created per presenter, and both request methods use it.
        mModel = new StoreManagementModel();
    }

    @Override
    public void onDestroy() {
        // The view reference is dropped before the base class's onDestroy runs.
        mView = null;
        super.onDestroy();
    }

    @Override
    public void getStoreMessage() {
        mModel.getStoreMessage(getWRP(new IRBProtocolCallback<GetStoreMessageDataPojo>() {
            @Override
            public void onSuccessful(RBResponseData<GetStoreMessageDataPojo> taskResult) {
                mView.refreshUI(taskResult.getData());
            }

            @Override
            public void onFailure(RBResponseData taskResult) {
                // The toast text is the code, a colon, then the message. For example, code 500
                // with message "fail" shows "500:fail".
                mView.showToast(taskResult.getCode() + ":" + taskResult.getMessage());
            }

            @Override
            public void onDone() {
                mView.hideProgressDialog();
                // Once the request finishes, the callback is released through
                // removeStrongReference, the counterpart of the getWRP wrap above.
                removeStrongReference(this);
            }
        }));
        // The dialog is shown after the request call returns, and onDone in the callback hides it.
        mView.showProgressDialog();
    }

    @Override
    public void getStoreHomeData(String longitude, String latitude) {
        // The two strings are passed to the model in the same order, as longitude then latitude.
        mModel.getStoreHomeData(longitude, latitude,getWRP(new IRBProtocolCallback<M1007Response>() {
            @Override
            public void onSuccessful(RBResponseData<M1007Response> taskResult) {
                mView.refreshHomeUI(taskResult.getData());
            }

            @Override
            public void onFailure(RBResponseData taskResult) {
                mView.showToast(taskResult.getCode() + ":" + taskResult.getMessage());
            }

            @Override
            public void onDone() {
                mView.hideProgressDialog();
                removeStrongReference(this);
            }
        }));
        mView.showProgressDialog();
    }
}
