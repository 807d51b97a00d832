/*
 * Shows the logged-in store owner's profile and its account actions. The profile data comes from
 * protocol 1005, which is requested from both initFragment and onResume; the shared UserInfoCall
 * callback fills the photo, names, masked mobile and title bar. Clicks lead to the store settings
 * page, the feedback tree code, the service agreement H5 page, or a confirm dialog for logout.
 * Logout runs through MyInfoPresenter, whose outcome comes back through the IMyInfoImpl methods
 * showSuccess and showErrorMessage. On success a logout broadcast is sent and the app restarts at
 * the start activity.
 */
package ixlaza.zct.hsgd.wincrm.frame.login;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import ixlaza.zct.hsgd.wincrm.R;
import ixlaza.zct.hsgd.wincrm.frame.store.StoreManageHomeFragment;
import ixlaza.zct.hsgd.wincrm.frame.utils.ImageOptionsFactory;

import zct.hsgd.component.common.WinResBaseFragment;
import zct.hsgd.component.libadapter.winjsbridge.WinJSBridgeHelper;
import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.component.naviengine.NaviTreecodeJump;
import zct.hsgd.component.protocol.winretailrb.IRBProtocolCallback;
import zct.hsgd.component.protocol.winretailrb.p10xx.WinProtocol1005;
import zct.hsgd.component.protocol.winretailrb.p10xx.model.M1005Response;
import zct.hsgd.component.resmgr.object.ResourceObjTitle;
import zct.hsgd.widget.WinToast;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.libadapter.rbnetwork.RBResponseData;
import zct.hsgd.winbase.libadapter.winimageloader.ImageManager;
import zct.hsgd.winbase.libadapter.winimageloader.ImageOptions;
import zct.hsgd.winbase.parser.BaseUrlType;
import zct.hsgd.winbase.parser.NaviHelper;
import zct.hsgd.wincrm.frame.main.StartFragmentActivity;
import zct.hsgd.wingui.winactivity.WinFragmentActivityManager;
import zct.hsgd.wingui.windialog.WinDialogParam;

public class RetailRbMyInformationFragment extends WinResBaseFragment implements View.OnClickListener, IMyInfoImpl {

    private ImageView mStoreImg;
    private TextView mStoreName;
    private TextView mUserName;
    private TextView mUserMobile;
    private TextView mStoreSetting;
    private TextView mLoginOut;
    /**
     * A single callback instance serves every 1005 request. It writes into the view fields
     * assigned in onCreateView, so a request must only start after onCreateView has run.
     */
    private UserInfoCall mCall;
    private MyInfoPresenter mPresenter;
    /**
     * This is a relative path because it does not start with http, so toUrl puts the ADDRESS3 base
     * URL in front of it.
     */
    private static final String SERVICE_AGREEMENT = "/app-h5/#/agreement";
    private ImageManager mImageManager;
    private ImageOptions mImageOptions;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        setContentView(R.layout.ixlaza_frgt_my_information);
        mStoreImg = (ImageView) findViewById(R.id.store_img);
        mStoreName = (TextView) findViewById(R.id.store_name);
        mUserName = (TextView) findViewById(R.id.user_name);
        mUserMobile = (TextView) findViewById(R.id.user_mobile);
        mStoreSetting = (TextView) findViewById(R.id.tv_store_setting);
        mLoginOut = (TextView) findViewById(R.id.login_out);
        mStoreSetting.setOnClickListener(this);
        mLoginOut.setOnClickListener(this);
        mCall = new UserInfoCall();
        mPresenter = new MyInfoPresenter(this);
        mImageManager = ImageManager.getInstance();
        // These options are built once with the default store drawable and reused for every load
        // of the owner photo.
        mImageOptions = ImageOptionsFactory.generateOptions(R.drawable.ixlaza_icon_default_store_iv);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // The presenter is released and nulled before the base class tears down the fragment.
        mPresenter.onDestroy();
        mPresenter = null;
        super.onDestroy();
    }

    @Override
    public void onInitTitleBar() {
        super.onInitTitleBar();
    }

    @Override
    public void onInitTitleBar(ResourceObjTitle titleBarView) {
        super.onInitTitleBar(titleBarView);
    }

    @Override
    protected void initFragment() {
        super.initFragment();
        setPageInfo("page_b_myinfo", mTreeCode, mPTreeCode,
                getString(R.string.PAGE_B_MYINFO));
        // onResume sends the same request, so the profile is fetched again every time the page
        // comes back into view.
        getUserInfo();
        findViewById(R.id.feedback).setOnClickListener(this);
        findViewById(R.id.service_manager).setOnClickListener(this);
    }

    private void getUserInfo() {
        // The progress dialog opened here is closed by UserInfoCall in either onSuccessful or
        // onFailure.
        showProgressDialog();
        WinProtocol1005 protocol = new WinProtocol1005();
        protocol.setCallback(getWRP(mCall));
        protocol.sendRequest();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_store_setting) {
            addClickEvent(mActivity, "click_b_myinfo_storesetup", "",
                    "", getString(R.string.CLICK_B_MYINFO_STORESETUP));
            Intent intent = new Intent(mActivity, RetailRbStoreBusinessSettingFragment.class);
            intent.putExtra("store_setting", 1);
            NaviEngine.doJumpForward(mActivity, intent);
        } else if (id == R.id.login_out) {
            doLoginOut();
        } else if (id == R.id.feedback) {
            new NaviTreecodeJump(mActivity).doJump("feedbacks");
        } else if (id == R.id.service_manager) {
            String dir = getString(R.string.yxd_server_agreement_title);
            toUrl(SERVICE_AGREEMENT, dir);
        }
    }

    private void doLoginOut() {
        String message = getString(R.string.login_out_dialog_title);
        // Nothing is sent until the user confirms the dialog. The OK runnable shows progress and
        // starts the presenter's logout, and the dialog is closed again in showSuccess or
        // showErrorMessage.
        WinDialogParam param = new WinDialogParam(21).setMsgTxt(message).setmMsgViewGravity(Gravity.CENTER)
                .setOnOK(new Runnable() {
                    @Override
                    public void run() {
                        showProgressDialog();
                        mPresenter.loginOut();
                    }
                });
        mActivity.createDialog(param).show();
    }

    private void toUrl(String url, String dir) {
        // Any URL starting with http, which includes https, is used as given. Other URLs get the
        // base URL prepended, for example /app-h5/#/agreement becomes the ADDRESS3 base followed
        // by /app-h5/#/agreement.
        if (!url.startsWith("http")) {
            NaviHelper ins = NaviHelper.getInstance(WinBase.getApplication());
            url = ins.getBaseUrl(BaseUrlType.ADDRESS3) + url;
        }
        Class<?> cls = WinJSBridgeHelper.getBridgeContentFragment();
        // When no bridge content fragment class is available, the click does nothing and shows no
        // message.
        if (cls == null) {
            return;
        }
        Intent intent = new Intent(mActivity, cls);
        intent.putExtra("contentdir", url);
        intent.putExtra("contenttitle", dir);
        NaviEngine.doJumpForward(mActivity, intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        getUserInfo();
    }

    @Override
    public void showSuccess() {
        // The steps run in a fixed order: reset the wallet jump flag, close the dialog, send the
        // local MSG_LOGOUT broadcast, call exitAPP, and only then jump to StartFragmentActivity.
        StoreManageHomeFragment.hasJumpQianbao = false;
        hideProgressDialog();
        Intent intent = new Intent("MSG_LOGOUT");
        LocalBroadcastManager.getInstance(mActivity).sendBroadcast(intent);
        WinFragmentActivityManager.exitAPP();
        Intent intentCodes = new Intent(mActivity, StartFragmentActivity.class);
        // FLAG_ACTIVITY_CLEAR_TOP combined with the finishing jump means this activity is not left
        // behind the start screen.
        intentCodes.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        NaviEngine.doJumpForwardFinish(mActivity, intentCodes);
    }

    @Override
    public void showErrorMessage(String msg) {
        hideProgressDialog();
        WinToast.show(mActivity, msg);
    }

    private class UserInfoCall implements IRBProtocolCallback<M1005Response> {

        @Override
        public void onSuccessful(RBResponseData<M1005Response> resdata) {
            hideProgressDialog();
            M1005Response response = resdata.getData();
            // The image is loaded only when a URL is present; otherwise the view keeps its current
            // image.
            if (!TextUtils.isEmpty(response.getShopOwnerImg())) {
                mImageManager.displayImage(response.getShopOwnerImg(), mStoreImg, mImageOptions, 360);
            }
            mStoreName.setText(response.getStoreShortName());
            mUserName.setText(response.getShopkeeper());
            String phone = response.getContactMobile();
            if (!TextUtils.isEmpty(phone)) {
                // The mobile number is masked by keeping its first three characters and everything
                // from index 7 onward. For example, 13812345678 becomes 138****5678. An empty
                // number leaves the previous text in place.
                StringBuilder mobile = new StringBuilder();
                mobile.append(phone.substring(0, 3));
                mobile.append("****");
                mobile.append(phone.substring(7, phone.length()));
                mUserMobile.setText(mobile.toString());
            }
            // The title bar shows the same short store name as the store name field.
            mTitleBarView.setTitle(response.getStoreShortName());
        }

        @Override
        public void onFailure(RBResponseData resdata) {
            hideProgressDialog();
            // On failure only the server message is shown, and the profile views keep their
            // earlier values.
            WinToast.show(mActivity, resdata.getMessage());
        }

        @Override
        public void onDone() {
            removeStrongReference(this);
        }
    }
}
