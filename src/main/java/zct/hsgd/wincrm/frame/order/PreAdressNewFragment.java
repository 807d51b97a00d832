/*
 * Screen for creating or editing a delivery address. An AddressBook passed in the activity intent
 * turns it into edit mode and pre-fills the fields. Tapping the region row loads the province list
 * and opens a picker screen, whose result sets the region text and code. The save button cleans
 * and validates the input, then sends an M152Request with the device coordinates through
 * MallManager, and on success returns RESULT_OK and navigates back. Location starts in
 * onCreateView, and saving does nothing until the callback has stored coordinates that
 * UtilsLocation accepts.
 */
package zct.hsgd.wincrm.frame.order;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.io.Serializable;
import java.util.List;

import zct.hsgd.component.common.WinResBaseFragment;
import zct.hsgd.component.libadapter.baidulocation.LocationUtils;
import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.component.protocol.datamodle.AddressBook;
import zct.hsgd.component.protocol.datamodle.M152Request;
import zct.hsgd.widget.WinToast;
import zct.hsgd.winbase.parser.Response;
import zct.hsgd.winbase.protocol.IOnResultCallback;
import zct.hsgd.winbase.protocol.datemodel.ErrorInfoConstants;
import zct.hsgd.winbase.utils.UtilsLocation;
import zct.hsgd.winbase.utils.UtilsUserAccountMatcher;
import zct.hsgd.wincrm.frame.RetailConstants;
import zct.hsgd.wincrm.frame.mall.manager.MallManager;
import zct.hsgd.wingui.windialog.WinDialog;
import zct.hsgd.wingui.windialog.WinDialogParam;
import zct.hsgd.winlocatearea.IAreaPickerListener;
import zct.hsgd.winlocatearea.areadatadb.AreaDataEntity;
import zct.hsgd.winlocatearea.areadatadb.WinAreaManager;

public class PreAdressNewFragment extends WinResBaseFragment {

    /**
     * Address being edited, read from the intent. When it is null the screen creates a new
     * address, and both the title and the address id sent on save depend on this.
     */
    private AddressBook mAb;
    private static final String ADDRESS = "address";
    private EditText mNameEt;
    private EditText mMobileEt;
    private EditText mPhoneEt;
    private TextView mAddressTv;
    private EditText mDetailAddressEt;
    private EditText mPostCodeEt;
    private static final String REGIONCODE = "regionCode";
    private String mAddress;
    /**
     * Region code sent with the request. It is seeded from the edited address or set by the picker
     * result, and checkInfo requires it to be non-empty.
     */
    private String mRegionCode;
    private List<AreaDataEntity> mProviceList;
    private static final int ADD_ADDRESS_ERROR = 1;
    private ProgressDialog mLoadingDialog;
    private String mLat;
    private String mLon;
    private LocationUtils mLocationUtils;
    private LocationUtils.IOnLocCallback mLocCallBack;
    private WinAreaManager mManager;
    /**
     * Stays false while an area request is pending, so repeated taps start no second request. The
     * callbacks set it again when the request finishes.
     */
    private boolean mReClick = true;
    /**
     * Holds the same list as mProviceList, and both are passed to the picker under separate extra
     * keys.
     */
    private List<AreaDataEntity> mProviceLists;

    /**
     * Registers the callback that stores coordinates as strings. A null Double would become the
     * text "null". Must run before initLocation, which starts the service that feeds it.
     */
    private void initLoc() {
        mLocationUtils = new LocationUtils(mActivity);
        mLocCallBack = new LocationUtils.IOnLocCallback() {
            @Override
            public void onLoCallback(final Double lat, final Double lon) {
                mLat = lat + "";
                mLon = lon + "";
            }
        };
        mLocationUtils.setLatCallBack(mLocCallBack);
    }

    private void initLocation() {
        mLocationUtils.startLocationService();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        // The layout must be set before any findViewById call below.
        setContentView(R.layout.preorder_frgt_new_address_layout, null);
        mAddressTv = (TextView) findViewById(R.id.address_tv);
        mDetailAddressEt = (EditText) findViewById(R.id.detail_address_et);
        mNameEt = (EditText) findViewById(R.id.name_et);
        mMobileEt = (EditText) findViewById(R.id.mobile_et);
        mPhoneEt = (EditText) findViewById(R.id.phone_et);
        mPostCodeEt = (EditText) findViewById(R.id.post_code_et);
        (findViewById(R.id.address_layout)).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The base-class progress dialog is shown on every tap, but only the request
                // branch hides it again.
                showProgressDialog();
                if(mReClick) {
                    // An empty city asks WinAreaManager for the whole province list. The listener
                    // is wrapped by getWRP and released with removeStrongReference once a result
                    // arrives.
                    mManager.getAreas("", getWRP(new IAreaPickerListener() { // city 为空德到所有省列表
                        @Override
                        public void onIAreaPicker(List<AreaDataEntity> countries, boolean re) {
                            removeStrongReference(this);
                            mReClick = true;
                            // The flag follows the value reported by the area manager rather than
                            // staying true.
                            mReClick = re;
                            mProviceList = countries;
                            mProviceLists = countries;
                            hideProgressDialog();
                            Intent intent = new Intent(mActivity, PreAddressPickerFragment.class);
                            intent.putExtra(RetailConstants.ADDRESS_TAG, "newAddress");
                            intent.putExtra(RetailConstants.ADDRESS_ISCOMPARISON, false);
                            intent.putExtra(RetailConstants.ADDRESS_PROVICE, (Serializable) (mProviceList));
                            intent.putExtra(RetailConstants.ADDRESS_PROVICES, (Serializable) (mProviceLists));
                            // Request code 0 is used here. onActivityResult does not check it and
                            // reads the chosen address and region code from any OK result.
                            NaviEngine.doJumpForwardWithResult(mActivity, intent, 0);
                        }

                        @Override
                        public void onGetFailed(String error) {

                            removeStrongReference(this);
                            mReClick = true;
                            hideProgressDialog();
                            WinToast.show(mActivity, error);
                        }
                    }));
                    // This runs right after getAreas is issued, so a callback that fires
                    // synchronously would have its value overwritten here.
                    mReClick = false;
                }
            }
        });
        //编辑
        if (getIntent().getExtras() != null) {
            // The extras are checked on getIntent() but read from mActivity's intent, so both must
            // carry the same bundle.
            mAb = mActivity.getIntent().getExtras().getParcelable(ADDRESS);
            if (mAb != null) {
                mNameEt.setText(mAb.getFirstName());
                mMobileEt.setText(mAb.getMobile());
                mPhoneEt.setText(mAb.getPhone());
                mDetailAddressEt.setText(mAb.getAddress1());
                mPostCodeEt.setText(mAb.getZipCode());
                mAddressTv.setText(mAb.getAddress2());
                // Keeping the stored region code lets an edited address pass validation without
                // picking the region again.
                mRegionCode = mAb.getRegionCode();
            }
        }
        if (null == mAb) {
            setPageInfo("FC_CREAT_ADDRESS", null, null, getString(R.string.address_new));
        } else {
            setPageInfo("FC_EDIT_ADDRESS", null, null, getString(R.string.address_edit));
        }
        // The manager is assigned after the click listener is set. This is fine because it is only
        // used when the user taps, after onCreateView returns.
        mManager = WinAreaManager.getInstance();
        initLoc();
        initLocation();

        return super.onCreateView(layoutInflater, viewGroup, savedInstanceState);
    }

    @Override
    public void onInitTitleBar() {
        if (null == mAb) {
            mTitleBarView.setTitle(getString(R.string.address_new));
        } else {
            mTitleBarView.setTitle(getString(R.string.address_edit));
        }
        mTitleBarView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                NaviEngine.doJumpBack(mActivity);
            }
        });
        mTitleBarView.setRightBtnVisiable(View.VISIBLE);
        mTitleBarView.setRightBtnTitle("\u4fdd\u5b58");
        mTitleBarView.getRightButton().getDefaultView().setTextSize(15.0f);
        mTitleBarView.setRightColor(getResources().getColor(R.color.C16));
        mTitleBarView.setRightBtnListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                addClickEvent(mActivity, "RETAIL_ADDRESS_SAVE_CLICK", "", "", getString(R.string.RETAIL_ADDRESS_SAVE_CLICK));
                if (null == mAb) {
                    // Op type 1 is the save operation. A new address is sent with id "0", and an
                    // edit sends the existing id.
                    operateAddress(1, "0");
                } else {
                    operateAddress(1, mAb.getAddressId());
                }
            }
        });
    }

    /**
     * Confirms deletion by sending op type 2 for mAb, so it requires edit mode. A null mAb would
     * fail inside the OK handler.
     */
    public void showDelProdDialog(int resId) {
        TextView view = new TextView(mActivity);
        view.setText(resId);
        view.setTextSize(20f);
        view.setTextColor(Color.BLACK);
        view.setPadding(10, 10, 10, 10);
        createDialog(new WinDialogParam(21)
                .setmMainView(view)
                .setOkBtnTxt(mActivity.getString(R.string.ok))

                .setOkOnClick(new WinDialog.IWinDialogOnClick() {
                    @Override
                    public void onClick(WinDialog dialog) {
                        operateAddress(2, mAb.getAddressId());
                        dialog.dismiss();
                    }
                })).show();
    }

    @Override
    public void onDestroy() {

        if (mLocationUtils != null) {
            // Detaches the location callback before the reference is dropped, so no further
            // location results reach this fragment.
            mLocationUtils.removeCallback();
        }
        mLocationUtils = null;
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && data != null) {
            mAddress = data.getStringExtra(ADDRESS);
            mRegionCode = data.getStringExtra(REGIONCODE);
            mAddressTv.setText(mAddress);
            // Makes the detail field editable and focused so the user can continue typing right
            // after choosing a region.
            mDetailAddressEt.setFocusable(true);
            mDetailAddressEt.setFocusableInTouchMode(true);
            mDetailAddressEt.requestFocus();
            mDetailAddressEt.requestFocusFromTouch();
        }
    }

    private void operateAddress(int type, String addressId) {
        // With no usable coordinates the method returns silently. Neither a request nor a message
        // is produced.
        if (!UtilsLocation.isLocationed(mLat, mLon)) {
            return;
        }
        M152Request request = new M152Request();
        if (mUserInfo != null) {
            request.setUserId(mUserInfo.getId());
        }

        String name = formatStr(mNameEt.getText().toString());
        String mobile = formatStr(mMobileEt.getText().toString());
        String address = formatStr(mDetailAddressEt.getText().toString());
        String zipCode = formatStr(mPostCodeEt.getText().toString());
        String phone = formatStr(mPhoneEt.getText().toString());
        // Deletion (type 2) skips validation, since only the id matters for it. All other types
        // must pass checkInfo first.
        if (!(type == 2) && !checkInfo(name, mobile, address, zipCode, phone)) {
            return;
        }
        request.setOpType(type + "");
        request.setAddressId(addressId + "");
        request.setRegionCode(mRegionCode);
        request.setPhone(phone);
        request.setName(name);
        request.setMobile(mobile);
        request.setAddress(address);
        request.setZipCode(zipCode);
        request.setmLat(mLat);
        request.setmLon(mLon);
        showLoadingProgress();
        MallManager.managerAddress(mActivity, request, getWRP(new IOnResultCallback() {
            @Override
            public void onProtocolResult(int i, Response response, String s) {
                removeStrongReference(this);
                hideLoadingProgress();
                // Error 0 and error 15200 both count as success. Any other code shows its mapped
                // message, or the generic request error when no mapping exists.
                if (response.mError == 0 || response.mError == 15200) {
                    setResult(Activity.RESULT_OK);
                    NaviEngine.doJumpBack(mActivity);
                } else {
                    String msg = ErrorInfoConstants.getErrMsg(String.valueOf(response.mError));
                    if (!TextUtils.isEmpty(msg))
                        WinToast.show(mActivity, msg);
                    else
                        WinToast.show(mActivity, R.string.mall_request_error);
                }
            }
        }));

    }

    /**
     * Removes CR and LF, collapses whitespace runs to one space and trims. For example, "  a\n b
     * c " becomes "  a b  c ", then " a b c ", then "a b c". Empty input is returned unchanged.
     */
    private String formatStr(String str) {
        if (!TextUtils.isEmpty(str)) {
            str = str.replaceAll("\r|\n", "");//去掉回车换行
            str = str.replaceAll("\\s{1,}", " ").trim();
        }
        return str;
    }

    /**
     * Checks are made in order and the first failure shows its toast and returns false. The name
     * is valid only if stringFilter leaves it unchanged and it is 2 to 10 characters long. The
     * mobile number must be non-empty and pass isPhoneNum, and a region must be chosen. The
     * address must have no emoji in the raw field text and be at least 8 characters after
     * cleaning. The zip code must be at least 6 characters.
     */
    private boolean checkInfo(String name, String mobile, String address, String post, String phone) {
        String nameNew = UtilsUserAccountMatcher.stringFilter(name);
        if (nameNew.length() < 2 || nameNew.length() > 10 || TextUtils.isEmpty(nameNew) || !name.equals(nameNew)) {
            WinToast.show(mActivity, R.string.register_input_nameprompt);
            return  false;
        }
        if (TextUtils.isEmpty(mobile)) {
            WinToast.show(mActivity, R.string.please_input_receiver_phone);
            return false;
        }
        if (!UtilsUserAccountMatcher.isPhoneNum(mobile)) {
            WinToast.show(mActivity, R.string.register_mobile_num_err);
            return false;
        }
        if (TextUtils.isEmpty(mRegionCode)) {
            WinToast.show(mActivity, R.string.register_select_area);
            return false;
        }
        // Reads the raw field text rather than the cleaned address parameter.
        if (UtilsUserAccountMatcher.containsEmoji(mDetailAddressEt.getText().toString())) {
            WinToast.show(mActivity, R.string.retail_address_have_emoji);
            return false;
        }
        if (TextUtils.isEmpty(address) || TextUtils.isEmpty(mRegionCode) || address.length() < 8) {
            WinToast.show(mActivity, R.string.retail_pls_input_no_address);
            return false;
        }
        if (TextUtils.isEmpty(post) || post.length() < 6) {
            WinToast.show(mActivity, R.string.please_input_receiver_zipcode);
            return false;
        }
        return true;
    }

    private void showLoadingProgress() {
        if (null == mLoadingDialog) {
            // Shows an indeterminate dialog that the user cannot cancel. Later calls reuse the
            // same instance and only re-show it when it is hidden.
            mLoadingDialog = ProgressDialog.show(mActivity, null,
                    getString(R.string.start_activity_waiting), true, false);
        } else {
            if (!mLoadingDialog.isShowing()) {
                mLoadingDialog.show();
            }
        }
    }

    private void hideLoadingProgress() {
        if (mLoadingDialog != null) {
            // Uses cancel rather than dismiss. The instance is kept so it can be shown again on
            // the next save.
            mLoadingDialog.cancel();
        }
    }

}
