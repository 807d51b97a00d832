/*
 * Loads and edits a store's submitted product list for a view. Each of the three requests shows
 * the view's progress dialog, builds its parameters, and sends them through StoreManagementModel
 * or a protocol object. The result comes back through a callback wrapped by getWRP. Every
 * callback's onDone hides the progress dialog, so the dialog closes on success and on failure
 * alike. All callbacks share the view reference, which onDestroy clears.
 */
package ixlaza.zct.hsgd.wincrm.frame.store;

import zct.hsgd.component.protocol.winretailrb.DeleteOneselfProduct;
import zct.hsgd.component.protocol.winretailrb.FindStoreSubmitProductList;
import zct.hsgd.component.protocol.winretailrb.IRBProtocolCallback;
import zct.hsgd.component.protocol.winretailrb.shelf.StoreProdOperate;
import zct.hsgd.widget.WinToast;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.libadapter.rbnetwork.RBResponseData;
import zct.hsgd.wingui.winactivity.WRPBasePresenter;

public class FVSubmissionPresenter extends WRPBasePresenter implements FVSubmissionContract.Presenter {
    private FVSubmissionContract.View mView;
    private StoreManagementModel mModel;

    public FVSubmissionPresenter(FVSubmissionContract.View view) {
        super(view);
        mView = view;
        mModel=new StoreManagementModel();
    }

    @Override
    public void onDestroy() {
        mView=null;
        super.onDestroy();
    }


    @Override
    public void getList(int pageNo) {
        mView.showProgressDialog();
        FindStoreSubmitProductList.RequestParams params=new FindStoreSubmitProductList.RequestParams();
        params.pageNo=pageNo;
        params.pageSize=20;
        params.findOneFlag="0";
        mModel.getSubmissionList(params, getWRP(new IRBProtocolCallback<FindStoreSubmitProductList.CommondityListPojo>(){

            @Override
            public void onSuccessful(RBResponseData<FindStoreSubmitProductList.CommondityListPojo> data) {
                // The first argument is passed as null, and the whole response goes to the view.
                mView.refreshUI(null,data);

            }

            @Override
            public void onFailure(RBResponseData data) {
                mView.showToast(data.getCode()+":"+data.getMessage());
            }

            @Override
            public void onDone() {
                mView.hideProgressDialog();
                // Beyond the dialog, this stops the list's load and refresh indicators after
                // either outcome, then drops the strong reference to this callback.
                mView.hideLoadAndRefresh();
                removeStrongReference(this);
            }
        }));
    }

    @Override
    public void operateShelfProd(final StoreProdOperate.RequestPara para) {
        if (mView!=null)
            mView.showProgressDialog();
        StoreProdOperate mOperate =new StoreProdOperate(para);
        mOperate.setCallback(getWRP(new IRBProtocolCallback(){

            @Override
            public void onSuccessful(RBResponseData data) {
                mView.prodOperateSuccess(para);

            }

            @Override
            public void onFailure(RBResponseData data) {
                WinToast.show(WinBase.getApplicationContext(),data.getMessage());

            }

            @Override
            public void onDone() {
                mView.hideProgressDialog();
                removeStrongReference(this);
            }
        }));
        mOperate.sendRequest();

    }

    @Override
    public void deleteOneselfProd(final String prodId) {
        DeleteOneselfProduct.RequestParams params=new DeleteOneselfProduct.RequestParams();
        params.prodId=prodId;
        DeleteOneselfProduct p=new DeleteOneselfProduct(params);
        mView.showProgressDialog();
        p.setCallback(getWRP(new IRBProtocolCallback<Boolean>(){
            @Override
            public void onSuccessful(RBResponseData<Boolean> data) {
                if (data.getData()){
                    mView.deleteOneselfProdSuccess(prodId);
                }
            }

            @Override
            public void onFailure(RBResponseData data) {
                mView.showToast(data.getCode()+":"+data.getMessage());

            }

            @Override
            public void onDone() {
                mView.hideProgressDialog();
            }
        }));
        p.sendRequest();

    }
}
