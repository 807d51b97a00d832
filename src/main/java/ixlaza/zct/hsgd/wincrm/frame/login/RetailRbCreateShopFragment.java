/*
 * Shows the store owner's details fetched through CreateShopPresenter and leads on to the
 * franchise contract page. Loading starts in initFragment with a progress dialog, and the
 * presenter answers through the ICreateShop methods: showUserInfo fills the views, showSuccess
 * restarts at StartFragmentActivity, and showErrorMessage shows a toast. The result returned to
 * the caller depends on how the screen is left: the title-bar back sets RESULT_CANCELED, and
 * onResume sets RESULT_OK when a shared TempData flag reads "1".
 */
package ixlaza.zct.hsgd.wincrm.frame.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import ixlaza.zct.hsgd.wincrm.R;
import ixlaza.zct.hsgd.wincrm.frame.utils.ImageOptionsFactory;

import zct.hsgd.component.common.WinResBaseFragment;
import zct.hsgd.component.libadapter.winjsbridge.WinJSBridgeHelper;
import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.component.protocol.winretailrb.p10xx.model.M1002Response;
import zct.hsgd.widget.WinToast;
import zct.hsgd.winbase.TempData;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.libadapter.rbnetwork.RBNetworkHeaderUtils;
import zct.hsgd.winbase.libadapter.winimageloader.ImageManager;
import zct.hsgd.winbase.libadapter.winimageloader.ImageOptions;
import zct.hsgd.winbase.parser.BaseUrlType;
import zct.hsgd.winbase.parser.NaviHelper;
import zct.hsgd.winbase.utils.UtilsApk;
import zct.hsgd.wincrm.frame.main.StartFragmentActivity;
import zct.hsgd.wingui.windialog.WinDialogParam;

/**
 * Description: 创建店铺
 */
public class RetailRbCreateShopFragment extends WinResBaseFragment implements View.OnClickListener, ICreateShop{

    /**
     * The view fields are looked up once in onCreateView and are filled only when showUserInfo
     * receives a non-null response.
     */
    private ImageView mIvStoreAdvert;
    private TextView mStoreName;
    private ImageView mStoreUserAdvert;
    private TextView mUserName;
    private TextView mLocation;
    private Button mConfirm;
    //控制器
    private CreateShopPresenter mPresenter;
    private ImageManager mImageManager;
    private ImageOptions mImageOptions;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentView(R.layout.ixlaza_frgt_creat_shop, container, false);
        //初始化view
        mIvStoreAdvert = (ImageView) findViewById(R.id.iv_shop);
        mStoreName = (TextView) findViewById(R.id.tv_store_name);
        mStoreUserAdvert = (ImageView) findViewById(R.id.iv_store_advert);
        mUserName = (TextView) findViewById(R.id.tv_store_user_name);
        mLocation = (TextView) findViewById(R.id.tv_location);
        mConfirm = (Button) findViewById(R.id.confirm_btn);
        mConfirm.setOnClickListener(this);

        // The presenter is created here and released and set to null in onDestroy, so it exists
        // only between these two calls.
        mPresenter = new CreateShopPresenter(this);
        mImageManager = ImageManager.getInstance();
        // Image loads on this screen use ixlaza_icon_default_store_iv as their default picture.
        mImageOptions = ImageOptionsFactory.generateOptions(R.drawable.ixlaza_icon_default_store_iv);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initFragment() {
        super.initFragment();
        //请求用户信息
        showProgressDialog();
        mPresenter.getUserInfo();
    }

    @Override
    public void onDestroy() {
        mPresenter.onDestroy();
        mPresenter = null;
        super.onDestroy();
    }

    @Override
    public void onInitTitleBar() {
        super.onInitTitleBar();
        mTitleBarView.setTitle(getString(R.string.title_create_shop));
        mTitleBarView.setBackListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // The result is set before going back so the caller sees a cancel when the user
                // leaves by the title bar.
                setResult(Activity.RESULT_CANCELED);
                NaviEngine.doJumpBack(mActivity);
            }
        });
    }

    private void doLoginOut() {
        String title = getString(R.string.login_out_dialog_title);
        WinDialogParam dialogParam = new WinDialogParam(21).setMsgTxt(title)
                .setOnOK(new Runnable() {
                    @Override
                    public void run() {
                        showProgressDialog();
                    }
                });
        mActivity.createDialog(dialogParam).show();
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.confirm_btn) {
            doJumpContract();
        }
    }

    /**
     * The contract address is the ADDRESS3 base URL with "app-h5/index.html#/contract" added to
     * it, and it goes to the web page in the "contentdir" extra with the title in "contenttitle".
     * If the bridge has no fragment class, the tap does nothing.
     */
    private void doJumpContract() {
        // 跳转加盟协议
        String baseUrlH5 = NaviHelper.getInstance(WinBase.getApplicationContext()).getBaseUrl(BaseUrlType.ADDRESS3);
        String url = baseUrlH5 + "app-h5/index.html#/contract";
        Class shopInfoFragmentClass = WinJSBridgeHelper.getBridgeContentFragment();
        if (shopInfoFragmentClass != null) {
            Intent intent = new Intent(mActivity, shopInfoFragmentClass);
            intent.putExtra("contentdir", url);
            intent.putExtra("contenttitle", getString(R.string.title_contract));
            NaviEngine.doJumpForward(mActivity, intent);
        }
    }

    private void jumpSalerUserInfoFragment() {
        Intent intent = UtilsApk.determinePackage(mActivity, "winretailsaler.zct.hsgd.wincrm");
        intent.putExtra("key_page_type", 14);
        NaviEngine.doJumpForward(mActivity, intent);
    }

    @Override
    public void showUserInfo(M1002Response storeResponse) {
        hideProgressDialog();
        // A null response hides the dialog and returns early, leaving the confirm button untouched
        // and the views empty.
        if (null != storeResponse) {
            mConfirm.setEnabled(true);
        } else {
            return;
        }
        mImageManager.displayImage(storeResponse.getStoreImg(), mIvStoreAdvert, mImageOptions, 360);
        mStoreName.setText(storeResponse.getStoreName());
        mImageManager.displayImage(storeResponse.getShopOwnerImg(), mStoreUserAdvert, mImageOptions, 360);
        mUserName.setText(storeResponse.getShopkeeper());
        // Province, city and county are joined with no separator, so "A", "B" and "C" show as
        // "ABC".
        mLocation.setText(storeResponse.getProvince() + storeResponse.getCity() + storeResponse.getCounty());
    }

    @Override
    public void showSuccess() {
        hideProgressDialog();
        // The saved "token" header parameter is overwritten with an empty string before the
        // restart, and this activity is finished by the jump.
        RBNetworkHeaderUtils.saveHeaderParams(mActivity, "token", "");
        NaviEngine.doJumpForwardFinish(mActivity, new Intent(mActivity, StartFragmentActivity.class));
    }

    @Override
    public void showErrorMessage(String msg) {
        hideProgressDialog();
        WinToast.show(mActivity, msg);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is reset to "0" right after it is read, so a stored "1" closes the screen with
        // RESULT_OK on only one resume; a missing flag reads as "0" and does nothing.
        String createShopsuccess = TempData.getString("yxdcreateshopcuccess", "0");
        TempData.put("yxdcreateshopcuccess", "0");
        if (TextUtils.equals(createShopsuccess, "1")) {
            setResult(Activity.RESULT_OK);
            NaviEngine.doJumpBack(mActivity);
        }
    }

}
