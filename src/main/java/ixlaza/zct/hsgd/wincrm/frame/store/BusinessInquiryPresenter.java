/*
 * Loads the store turnover overview through StoreManagementModel for a
 * BusinessInquiryContract.View. getStoreTurnoverInfo sends the request with a callback wrapped by
 * getWRP, then shows the progress dialog. On success the data goes to refreshUI; on failure a
 * toast shows the code and message. onDestroy nulls mView before the base class cleans up.
 */
package ixlaza.zct.hsgd.wincrm.frame.store;

import zct.hsgd.component.protocol.winretailrb.IRBProtocolCallback;
import zct.hsgd.component.protocol.winretailrb.WinStoreTurnoverInfoProtocol;
import zct.hsgd.winbase.libadapter.rbnetwork.RBResponseData;
import zct.hsgd.wingui.winactivity.WRPBasePresenter;

/**
 * 类描述：营业概况
 */
public class BusinessInquiryPresenter extends WRPBasePresenter implements BusinessInquiryContract.Presenter {

    private BusinessInquiryContract.View mView;

    private StoreManagementModel mModel;

    public BusinessInquiryPresenter(BusinessInquiryContract.View view) {

        super(view);

        mView = view;
        // Each presenter creates its own model, and every request goes through it.
        mModel = new StoreManagementModel();

    }

    @Override
    public void onDestroy() {

        mView = null;
        super.onDestroy();
    }


    @Override
    public void getStoreTurnoverInfo() {

        mModel.getStoreTurnoverInfo(getWRP(new IRBProtocolCallback<WinStoreTurnoverInfoProtocol.GetStoreTurnoverInfoMessageDataPojo>() {
            @Override
            public void onSuccessful(RBResponseData<WinStoreTurnoverInfoProtocol.GetStoreTurnoverInfoMessageDataPojo>
                                             data) {


                mView.refreshUI(data.getData());
            }

            @Override
            public void onFailure(RBResponseData data) {

                // For example, code 500 with message "timeout" shows the toast "500:timeout".
                mView.showToast(data.getCode() + ":" + data.getMessage());
            }

            @Override
            public void onDone() {

                // When the request reports it is done, this callback is passed to
                // removeStrongReference.
                removeStrongReference(this);
            }
        }));

        // The dialog is shown right after the request call returns, not inside the callback.
        mView.showProgressDialog();

    }
}
