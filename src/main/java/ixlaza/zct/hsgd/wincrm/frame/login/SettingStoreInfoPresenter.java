/*
 * Presenter for the store settings form. It checks the form fields, loads store details with
 * protocol 1004 and sends updates with protocol 1025, passing results to the ISettingStore view.
 * Each callback is wrapped by getWRP and released with removeStrongReference in onDone, so pending
 * requests do not keep the presenter alive after they finish. A successful update also merges
 * returned IM credentials into the saved user record.
 */
package ixlaza.zct.hsgd.wincrm.frame.login;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import ixlaza.zct.hsgd.wincrm.R;

import zct.hsgd.component.protocol.winretailrb.IRBProtocolCallback;
import zct.hsgd.component.protocol.winretailrb.p10xx.WinProtocol1004;
import zct.hsgd.component.protocol.winretailrb.p10xx.WinProtocol1025;
import zct.hsgd.component.protocol.winretailrb.p10xx.model.M1025Request;
import zct.hsgd.component.protocol.winretailrb.p10xx.model.StoreBusinessInfo;
import zct.hsgd.component.usermgr.IWinUserInfo;
import zct.hsgd.component.usermgr.WinUserManagerHelper;
import zct.hsgd.widget.WinToast;
import zct.hsgd.winbase.libadapter.rbnetwork.RBResponseData;
import zct.hsgd.winbase.utils.UtilsUserAccountMatcher;
import zct.hsgd.wingui.winactivity.WRPBasePresenter;

public class SettingStoreInfoPresenter extends WRPBasePresenter {
    private ISettingStore mSetting;

    public SettingStoreInfoPresenter(ISettingStore setting) {
        super(setting);
        mSetting = setting;
    }

    @Override
    public void onDestroy() {
        // Drops the view reference so the presenter no longer holds the view after it is
        // destroyed.
        mSetting = null;
        super.onDestroy();
    }

    /**
     * Checks the fields in order and stops at the first failure, showing one toast. With an empty
     * name and a bad phone number, only the empty-name message appears.
     */
    public boolean checkUpdateUserInfo(Context mContext, String name,
                                       String contact, String phoneNum) {
        if (TextUtils.isEmpty(name)) {
            WinToast.show(mContext,
                    mContext.getString(R.string.set_store_name_empty));
            return false;
        }
        if (TextUtils.isEmpty(contact)) {
            WinToast.show(mContext,
                    mContext.getString(R.string.set_store_user_name_empty));
            return false;
        }
        if (TextUtils.isEmpty(phoneNum)) {
            WinToast.show(mContext,
                    mContext.getString(R.string.set_store_phone_empty));
            return false;
        }
        if (!UtilsUserAccountMatcher.isPhoneNum(phoneNum)) {
            WinToast.show(mContext,
                    mContext.getString(R.string.register_mobile_num_err));
            return false;
        }
        return true;
    }

    public void getStoreInfo() {
        WinProtocol1004 protocol1004 = new WinProtocol1004();
        protocol1004.setCallback(getWRP(new IRBProtocolCallback<StoreBusinessInfo>() {
            @Override
            public void onSuccessful(RBResponseData<StoreBusinessInfo> data) {
                // Sends the whole store object plus its pay and pickup types as separate
                // arguments.
                mSetting.showStoreInfo(data.getData(), data.getData().getPayType(),
                        data.getData().getPickupType());
            }

            @Override
            public void onFailure(RBResponseData data) {
                mSetting.showErrorMessage(data.getMessage());
            }

            @Override
            public void onDone() {
                removeStrongReference(this);
            }
        }));
        protocol1004.sendRequest();
    }

    public void setUpdateStoreInfo(final Context context, M1025Request request) {
        WinProtocol1025 req = new WinProtocol1025(request);
        req.setCallback(this.getWRP(new IRBProtocolCallback() {
            public void onSuccessful(RBResponseData rbResponseData) {
                // Credentials are saved only when the reply carries data, but upDataSuccess is
                // reported either way.
                if (rbResponseData.getData() != null) {
                    SettingStoreInfoPresenter.this.saveUserInfo(context,
                            rbResponseData.getData().toString());
                }
                SettingStoreInfoPresenter.this.mSetting.upDataSuccess();
            }

            public void onFailure(RBResponseData rbResponseData) {
                SettingStoreInfoPresenter.this.mSetting
                        .showErrorMessage(rbResponseData.getMessage());
            }

            @Override
            public void onDone() {
                removeStrongReference(this);
            }
        }));
        req.sendRequest();
    }

    /**
     * Rewrites the reply's neteaseAccid and neteaseToken into the user record as rbimuser and
     * rbimpwd. Missing keys leave the stored values unchanged, and a parse error saves nothing.
     */
    private void saveUserInfo(Context context, String data) {
        try {
            IWinUserInfo userInfo = WinUserManagerHelper.getUserManager(context).getUserInfo();
            JSONObject mData = new JSONObject(data);
            if (mData.has("neteaseAccid")) {
                userInfo.put("rbimuser", mData.getString("neteaseAccid"));
            }
            if (mData.has("neteaseToken")) {
                userInfo.put("rbimpwd", mData.getString("neteaseToken"));
            }
            WinUserManagerHelper.getUserManager(context).save(context, userInfo.toJSON().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
