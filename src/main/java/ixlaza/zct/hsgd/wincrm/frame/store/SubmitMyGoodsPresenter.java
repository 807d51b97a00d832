/*
 * Drives the goods-submission screen. Each request method shows the view's progress dialog and
 * sends one request, through StoreManagementModel or a GetProductCategory protocol, with its
 * callback wrapped by getWRP. Successful responses go to view methods such as uploadImageSuccess,
 * refreshUI, doJumpBack and getCategoryListSuccess, and failures become toasts. Every callback
 * passes itself to removeStrongReference as it completes. The user info read once in the
 * constructor backs getUserId.
 */
package ixlaza.zct.hsgd.wincrm.frame.store;

import java.util.HashMap;

import ixlaza.zct.hsgd.wincrm.R;

import zct.hsgd.component.protocol.winretailrb.FindStoreSubmitProductList;
import zct.hsgd.component.protocol.winretailrb.GetProductCategory;
import zct.hsgd.component.protocol.winretailrb.IRBProtocolCallback;
import zct.hsgd.component.protocol.winretailrb.WinSubmisstionCommondityProtocol;
import zct.hsgd.component.protocol.winretailrb.WinSubmisstionUploadCommondityImgsProtocol;
import zct.hsgd.component.usermgr.IWinUserInfo;
import zct.hsgd.component.usermgr.WinUserManagerHelper;
import zct.hsgd.widget.WinToast;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.libadapter.rbnetwork.RBResponseData;
import zct.hsgd.winbase.utils.UtilsCollections;
import zct.hsgd.wingui.winactivity.WRPBasePresenter;

public class SubmitMyGoodsPresenter extends WRPBasePresenter implements SubmitMyGoodsContract.Presenter {

    private SubmitMyGoodsContract.View mView;
    private StoreManagementModel mModel;
    /**
     * Read once at construction and never refreshed, so getUserId reflects whichever user was
     * logged in when the presenter was created.
     */
    protected IWinUserInfo mUserInfo;

    public SubmitMyGoodsPresenter(SubmitMyGoodsContract.View view) {
        super(view);
        mView = view;
        mModel = new StoreManagementModel();
        mUserInfo = WinUserManagerHelper.getUserManager(WinBase.getApplicationContext()).getUserInfo();
    }

    @Override
    public void uploadImage(HashMap<String, byte[]> map, String commondityId) {

        // The dialog is shown before the upload starts and is hidden only in onDone, not in the
        // success or failure branches.
        mView.showProgressDialog();
        mModel.uploadMyCommidityImgs(map, getWRP(new IRBProtocolCallback<WinSubmisstionUploadCommondityImgsProtocol.CommondityImgsListPojo>() {

            @Override
            public void onSuccessful(RBResponseData<WinSubmisstionUploadCommondityImgsProtocol.CommondityImgsListPojo> zctResponseData) {
                // A missing body or an empty list leaves the view untouched, apart from onDone
                // closing the dialog. Otherwise only the first entry is passed on, so a response
                // listing three images reports just the first.
                if (zctResponseData.getData() == null || UtilsCollections.isEmpty(zctResponseData.getData().getDataList())) {
                    return;
                }
                mView.uploadImageSuccess(zctResponseData.getData().getDataList().get(0));
            }

            @Override
            public void onFailure(RBResponseData zcrmResponseData) {
                mView.showToast(zcrmResponseData.getMessage());
            }

            @Override
            public void onDone() {

                mView.hideProgressDialog();
                // Inside the anonymous class, this refers to the callback, so the callback object
                // is what reaches removeStrongReference, not the presenter.
                removeStrongReference(this);
            }
        }));
    }

    @Override
    public void findByProdSku(final String commondityId, final String barcode, String findOneFlag) {

        mView.showProgressDialog();
        // Asks for the first page of at most 20 products matching the barcode, and forwards
        // findOneFlag unchanged.
        FindStoreSubmitProductList.RequestParams mRequestParams = new FindStoreSubmitProductList.RequestParams();
        mRequestParams.pageNo = 1;
        mRequestParams.pageSize = 20;
        mRequestParams.prodBarcode = barcode;
        mRequestParams.findOneFlag = findOneFlag;
        mModel.getSubmissionList(mRequestParams, getWRP(new IRBProtocolCallback<FindStoreSubmitProductList.CommondityListPojo>() {

            @Override
            public void onSuccessful(RBResponseData<FindStoreSubmitProductList.CommondityListPojo> zctResponseData) {
                // The view gets the searched barcode together with the unprocessed response; no
                // paging or emptiness check happens here.
                mView.refreshUI(barcode, zctResponseData);
            }

            @Override
            public void onFailure(RBResponseData zcrmResponseData) {
                // Unlike the other failure paths, this toast puts the response code first, giving
                // text in the form code:message.
                mView.showToast(zcrmResponseData.getCode() + ":" + zcrmResponseData.getMessage());
            }

            @Override
            public void onDone() {

                mView.hideProgressDialog();

                removeStrongReference(this);
            }
        }));
    }

    @Override
    public void submitCommondity(WinSubmisstionCommondityProtocol.RequestParam mRequestParam) {

        mView.showProgressDialog();
        mModel.submitMyCommondity(mRequestParam, getWRP(new IRBProtocolCallback<WinSubmisstionCommondityProtocol.SubmissionCommondityPojo>() {

            @Override
            public void onSuccessful(RBResponseData<WinSubmisstionCommondityProtocol.SubmissionCommondityPojo> zctResponseData) {

                // On success a fixed string resource is shown and the view is asked to go back.
                // The response body is not read.
                mView.showToast(WinBase.getApplication().getString(R.string.rb_prod_sumission_success));
                mView.doJumpBack();
            }

            @Override
            public void onFailure(RBResponseData zcrmResponseData) {
                mView.showToast(zcrmResponseData.getMessage());
            }

            @Override
            public void onDone() {

                mView.hideProgressDialog();
                removeStrongReference(this);
            }
        }));
    }
	

	@Override
    public void getDictInfo(String type, final String parentCategoryCode) {

        // Builds and sends the category request directly rather than through mModel. The type
        // argument is not sent; it only travels inside CategoryCallback to label the result.
        GetProductCategory.RequestParam mParam = new GetProductCategory.RequestParam();
        mParam.parentCategoryCode = parentCategoryCode;
        GetProductCategory protocol = new GetProductCategory(mParam);
        protocol.setCallback(getWRP(new CategoryCallback(type, parentCategoryCode)));
        protocol.sendRequest();
        // The dialog is shown after sendRequest returns, and CategoryCallback.onDone hides it.
        mView.showProgressDialog();
    }

    /**
     * Returns the id of the user captured at construction, or null if no user info was available
     * then.
     */
    public String getUserId() {
        if (mUserInfo != null) {
            return mUserInfo.getId();
        } else {
            return null;
        }
    }

    /**
     * Carries the caller's type through the asynchronous request, so getCategoryListSuccess
     * receives it alongside the category data.
     */
    private class CategoryCallback implements IRBProtocolCallback<GetProductCategory.Model> {
        private String mType;
        private String mParentCategoryCode;

        public CategoryCallback(String type, String parentCategoryCode) {
            mType = type;
            mParentCategoryCode = parentCategoryCode;
        }

        @Override
        public void onSuccessful(RBResponseData<GetProductCategory.Model> zctResponseData) {
            // This callback releases itself in onSuccessful and onFailure, while hiding the dialog
            // is left to onDone.
            removeStrongReference(this);
            if (mView != null) {
                mView.getCategoryListSuccess(mType, zctResponseData.getData());
            }
        }

        @Override
        public void onFailure(RBResponseData zcrmResponseData) {
            removeStrongReference(this);
            // Failures are shown with WinToast against the application context rather than through
            // the view.
            WinToast.show(WinBase.getApplication(), zcrmResponseData.getMessage());
        }

        @Override
        public void onDone() {
            mView.hideProgressDialog();
        }
    }

}
