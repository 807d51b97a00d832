/*
 * Runs the store-management screen: it logs the user into the store backend, reads the store's
 * status and shows the matching child fragment in one container. A login makes sure a token header
 * exists, requesting one through protocol 1008 from the saved mobile and password if needed, then
 * reads status through protocol 1000; handlem1000 chooses the page from the region, store and
 * completeness statuses together with logintype, which records which entry point started the
 * attempt. The cached response and logintype are shared by all async callbacks. Page switches run
 * on the UI thread, are gated by mInitFragmentCalled, isAdded and mShow, and set mPageStatus so
 * updatetitlebar can restyle the title bar.
 */
package ixlaza.zct.hsgd.wincrm.frame.store;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.security.MessageDigest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ixlaza.zct.hsgd.wincrm.R;
import ixlaza.zct.hsgd.wincrm.frame.login.RetailRbCheckAreaFragment;
import ixlaza.zct.hsgd.wincrm.frame.login.RetailRbCreateShopFragment;

import zct.hsgd.component.common.WinResBaseFragment;
import zct.hsgd.component.libadapter.winjsbridge.WinJSBridgeHelper;
import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.component.protocol.winretailrb.IRBProtocolCallback;
import zct.hsgd.component.protocol.winretailrb.modle.GetStoreMessageDataPojo;
import zct.hsgd.component.protocol.winretailrb.p10xx.WinProtocol1000;
import zct.hsgd.component.protocol.winretailrb.p10xx.WinProtocol1008;
import zct.hsgd.component.protocol.winretailrb.p10xx.model.M1000Response;
import zct.hsgd.component.protocol.winretailrb.p10xx.model.M1007Response;
import zct.hsgd.component.protocol.winretailrb.p10xx.model.M1008Request;
import zct.hsgd.component.protocol.winretailrb.p10xx.model.M1008Response;
import zct.hsgd.component.resmgr.object.ResourceObjTitle;
import zct.hsgd.component.usermgr.IWinUserInfo;
import zct.hsgd.component.usermgr.WinUserManagerHelper;
import zct.hsgd.widget.WinToast;
import zct.hsgd.widget.WinToastParam;
import zct.hsgd.winbase.TempData;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.libadapter.rbnetwork.RBNetworkHeaderUtils;
import zct.hsgd.winbase.libadapter.rbnetwork.RBResponseData;
import zct.hsgd.winbase.parser.BaseUrlType;
import zct.hsgd.winbase.parser.NaviHelper;
import zct.hsgd.winbase.utils.UtilsGson;
import zct.hsgd.winbase.utils.UtilsPassword;
import zct.hsgd.winbase.utils.UtilsScreen;
import zct.hsgd.winbase.utils.UtilsSharedPreferencesCommonSetting;
import zct.hsgd.winbase.winlog.WinLog;

/**
 * Parent that owns the child pages: the error/invalid-account page, the register page and the
 * store home page get this as parent in initFragment and are swapped in by showOrderListFragment.
 */
public class YxdStoreManageRootFragment extends WinResBaseFragment {
    /**
     * Length of an MD5 digest written as hex (16 bytes, two characters each); gettoken treats a
     * password of this length as already hashed.
     */
    private static final int MD5_LENGTH = 32;
    /**
     * Both flag constants are "2", so the equality test in gettoken always picks the password
     * branch over the verification-code branch.
     */
    private static final String LOGINFLAG_ACCOUNT = "2";
    private static final String LOGINPASSWORDFLAG_PWD = "2";//密码
    /**
     * Last status read by getaccountstatus; null until the first successful protocol 1000 call,
     * and initFragment uses it to choose between a fresh login and replaying handlem1000.
     */
    private M1000Response response;
    /**
     * Login-type codes stored in logintype; handlem1000 and the 1008/1000 callbacks read them to
     * decide whether to navigate, stay silent or only refresh the main page.
     */
    private static final int LoginType_TOKENERRORRELOGIN = 1;
    private static final int LoginType_INITLOGIN = 2;
    private static final int LoginType_ONCREATEETRYLOGIN = 3;
    private static final int LoginType_NETERRORBUTTONCLICKLOGIN = 4;
    private static final int LoginType_REGISTERCLICKLOGIN = 5;
    /**
     * Request codes for pages started for a result; onActivityResult matches them to continue the
     * flow.
     */
    private static final int H5_OPENSHOPNOTICE_REQUEST_CODE = 100;
    /**
     * Child fragment currently shown, used to hide it on the next switch and to forward activity
     * results.
     */
    private WinResBaseFragment mCurrentFragment;
    private RelativeLayout mFragmentContainer;
    private static final int REGION_CODE = 101;
    private static final int CREATESHOP = 102;
    private TextView mBackMessageTv;
    /**
     * Child pages are created once with the parent, so switching back to a page reuses the same
     * instance and its state.
     */
    private YxdStoreNetErrorFragment yxdStoreNetErrorFragment = new YxdStoreNetErrorFragment();
    private StoreRegistYxdFragment storeRegistYxdFragment = new StoreRegistYxdFragment();
    private StoreManageHomeFragment storeManageHomeFragment = new StoreManageHomeFragment();
    private RetailRbCreateShopFragment retailRbCreateShopFragment = new RetailRbCreateShopFragment();
    /**
     * Title colours parsed from the title resource; 0 means not set or not parseable, and
     * updatetitlebar then keeps the bar's own colour.
     */
    private int backgroundColor;
    private int titleTextColor;
    /**
     * Local receiver for the "toinvalidaccount" action; registered in onCreateView and
     * unregistered in onDestroy, it switches to the invalid-account page.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            if (TextUtils.isEmpty(action)) {
                return;

            }
            if (TextUtils.equals(action, "toinvalidaccount")) {
                toinvalidaccountpage();
            }
        }
    };

    /**
     * No shown code sets this to true, so the token re-login branch in onResume only runs if it is
     * set elsewhere.
     */
    private boolean mNeedTokenLogin = false;
    /**
     * Set once initFragment has run; until then the page-switch helpers do nothing and gettoken
     * reads user data through the user manager instead of mUserInfo.
     */
    private boolean mInitFragmentCalled = false;
    /**
     * Entry point of the current login attempt, one of the LoginType codes; 0 before any attempt.
     * A later attempt overwrites it while an earlier request may still be in flight.
     */
    private int logintype = 0;
    /**
     * Which page the title bar is styled for, one of the PAGE constants; 0 matches no case in
     * updatetitlebar.
     */
    private int mPageStatus = 0;
    /**
     * True between onResume and onPause; error toasts, error pages and all fragment switches are
     * suppressed while it is false.
     */
    private boolean mShow = false;
    private static final int PAGE_LOGIN = 1;
    private static final int PAGE_CREATESHOP = 2;
    private static final int PAGE_RIGISTER = 3;
    private static final int PAGE_MAINPAGE = 4;

    /**
     * Returns the lowercase hex MD5 of the string's bytes, or "" for null or empty input or if
     * hashing throws.
     */
    private String md5(final String inStr) {
        String s = "";
        if (TextUtils.isEmpty(inStr)) {
            return s;
        }
        MessageDigest md;
        try {
            md = MessageDigest.getInstance("MD5");
            // Uses the platform default charset, so the digest depends on how non-ASCII characters
            // encode there.
            byte[] byteArray = inStr.getBytes();
            byte[] md5Bytes = md.digest(byteArray);
            StringBuilder hexValue = new StringBuilder();
            // Each byte is masked to 0..255 and written as two hex digits: byte 0x0A gives val 10,
            // which is below 16 and becomes "0a", and byte -1 gives 255, which becomes "ff".
            // Sixteen bytes give 32 characters, equal to MD5_LENGTH.
            for (byte md5Byte : md5Bytes) {
                int val = (md5Byte) & 0xff;
                if (val < 16) {
                    hexValue.append("0");
                }
                hexValue.append(Integer.toHexString(val));
            }
            s = hexValue.toString();
        } catch (Exception e) {
            WinLog.e(e);
        }
        return s;
    }

    /**
     * Re-login after a token failure: gettoken's success branch only saves the new token and, if
     * the main page was showing, refreshes it; it does not re-read the account status.
     */
    private void tokenerrorlogin() {
        WinLog.t("------------------");
        logintype = LoginType_TOKENERRORRELOGIN;
        gettoken();
    }

    /**
     * Besides forwarding the flag, starts an INITLOGIN attempt on a new thread. That attempt only
     * caches the status and shows nothing, because the fragment may not be set up yet.
     */
    @Override
    public WinResBaseFragment setEnableTitle(boolean enableTitle) {
        Observable.just(1).observeOn(Schedulers.newThread()).subscribe(new Observer<Integer>() {
            @Override public void onSubscribe(Disposable disposable) {

            }

            @Override public void onNext(Integer integer) {
                WinLog.t();
                initDoLogin();
            }

            @Override public void onError(Throwable throwable) {

            }

            @Override public void onComplete() {

            }
        });
        return super.setEnableTitle(enableTitle);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentView(R.layout.ixlaza_store_container);
        mFragmentContainer = (RelativeLayout) findViewById(R.id.yxd_store_fragment_container);
        // Resets the flag that a token re-login checks before returning to the main page; this
        // class only ever writes "0" to it.
        TempData.put("storemainpage", "0");
        IntentFilter filter = new IntentFilter();
        filter.addAction("toinvalidaccount");
        // The receiver is registered with mActivity here and unregistered in onDestroy, which
        // keeps the two calls paired.
        LocalBroadcastManager.getInstance(mActivity).registerReceiver(mReceiver, filter);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Wires the child pages to this parent, then either starts a full login or, if an earlier
     * INITLOGIN already cached a status, replays handlem1000 as an on-create login so navigation
     * happens now.
     */
    @Override protected void initFragment() {
        super.initFragment();
        yxdStoreNetErrorFragment.setParent(this);
        storeRegistYxdFragment.setParent(this);
        storeManageHomeFragment.setParent(this);
        mInitFragmentCalled = true;
        WinLog.t("------------------");
        if (response == null) {
            oncreaterbDoLogin();
        } else {
            // The cached response came from a silent INITLOGIN; switching the type makes
            // handlem1000 navigate instead of doing nothing.
            logintype = LoginType_ONCREATEETRYLOGIN;
            handlem1000();
        }
    }

    /**
     * Reads the background and title colours from the title resource into fields, then restyles
     * the bar for the current page.
     */
    @Override public void onInitTitleBar(ResourceObjTitle titleObj) {
        super.onInitTitleBar(titleObj);

        if (!TextUtils.isEmpty(titleObj.getBg())) {
            try {
                String bg = titleObj.getBg();
                // A background that starts with "http" is skipped rather than parsed as a colour,
                // leaving backgroundColor at 0.
                if (!bg.startsWith("http")) {
                    backgroundColor = Color.parseColor(bg);
                }
            } catch (Exception e) {
                WinLog.e(e);
            }
        }
        // Title colour comes from mResObj rather than titleObj; a parse failure is logged and
        // leaves titleTextColor as before.
        String titleColor = mResObj.getResData().getTitleColor();
        if (!TextUtils.isEmpty(titleColor)) {
            try {
                titleTextColor = Color.parseColor(titleColor);
            } catch (Exception e) {
                WinLog.e(e);
            }
        }
        updatetitlebar();
    }

    /**
     * Styles the title bar for mPageStatus. The login, create-shop and register pages hide and
     * disable both buttons, and only the main page shows them; an unknown status changes nothing.
     */
    public void updatetitlebar() {
        switch (mPageStatus) {
            case PAGE_LOGIN:
                // The resource colours are applied only when set, so a missing or bad colour
                // leaves the bar's default.
                if (backgroundColor != 0) {
                    mTitleBarView.setBackground(backgroundColor);
                }
                if (titleTextColor != 0) {
                    mTitleBarView.setTitleColor(titleTextColor);
                }
                // Fixed title text given as a Unicode-escaped string.
                mTitleBarView.setTitle("\u4e91\u5c0f\u5e97");
                mTitleBarView.setRightBtnVisiable(View.INVISIBLE);
                mTitleBarView.setBackBtnVisiable(View.INVISIBLE);
                mTitleBarView.getBackButton().setClickable(false);
                mTitleBarView.getRightButton().setClickable(false);
                break;
            case PAGE_CREATESHOP:
                if (backgroundColor != 0) {
                    mTitleBarView.setBackground(backgroundColor);
                }
                if (titleTextColor != 0) {
                    mTitleBarView.setTitleColor(titleTextColor);
                }
                mTitleBarView.setTitle(getString(R.string.title_create_shop));
                mTitleBarView.setRightBtnVisiable(View.INVISIBLE);
                mTitleBarView.setBackBtnVisiable(View.INVISIBLE);
                mTitleBarView.getBackButton().setClickable(false);
                mTitleBarView.getRightButton().setClickable(false);
                break;

            // The register page always uses fixed resource colours and ignores the parsed title
            // colours.
            case PAGE_RIGISTER:
                mTitleBarView.setBackground(getResources().getColor(R.color.C214));
                mTitleBarView.setTitleColor(getResources().getColor(R.color.C14));
                mTitleBarView.setTitle("\u4e91\u5c0f\u5e97");
                mTitleBarView.setRightBtnVisiable(View.INVISIBLE);
                mTitleBarView.setBackBtnVisiable(View.INVISIBLE);
                mTitleBarView.getBackButton().setClickable(false);
                mTitleBarView.getRightButton().setClickable(false);
                break;
            // The main page uses a drawable background and an empty title; refreshUI later fills
            // the title with the store name.
            case PAGE_MAINPAGE:
                mTitleBarView.setBackground(getResources().getDrawable(
                    R.drawable.ixlaza_shape_store_titlebar_bg));
                mTitleBarView.setTitleColor(getResources().getColor(R.color.C14));
                mTitleBarView.setTitle("");

                // Keeps the back badge view so refreshUI can show the unread count on it.
                mBackMessageTv = mTitleBarView.getBackBadge();
                RelativeLayout.LayoutParams layoutParams =
                    (RelativeLayout.LayoutParams) mBackMessageTv.getLayoutParams();
                // Shifts the badge 20dp left so it overlaps the back button.
                layoutParams.leftMargin = -UtilsScreen.dp2px(mActivity, 20f);
                mBackMessageTv.setLayoutParams(layoutParams);
                mTitleBarView.setRightBtnVisiable(View.VISIBLE);
                mTitleBarView.setBackBtnVisiable(View.VISIBLE);
                mTitleBarView.getBackButton().setClickable(true);
                mTitleBarView.getRightButton().setClickable(true);
                break;
        }
    }

    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(mActivity).unregisterReceiver(mReceiver);
        super.onDestroy();
    }

    /**
     * Retry from the error page: reuses an existing token and goes straight to the status query,
     * otherwise logs in first. The NETERRORBUTTONCLICKLOGIN type makes a region or store-setup
     * status lead to the register page.
     */
    protected void btnrbDoLogin() {
        logintype = LoginType_NETERRORBUTTONCLICKLOGIN;
        if (istokenok()) {
            getaccountstatus();
        } else {
            gettoken();
        }
    }

    /**
     * Login started from the register page; in handlem1000 this type opens region checking, shop
     * creation or the H5 page instead of returning to the register page.
     */
    protected void registbtnrbDoLogin() {
        logintype = LoginType_REGISTERCLICKLOGIN;
        if (istokenok()) {
            getaccountstatus();
        } else {
            gettoken();
        }
    }

    /**
     * Login started when the fragment is set up; a missing token leads to gettoken, which then
     * chains into getaccountstatus.
     */
    protected void oncreaterbDoLogin() {
        WinLog.t("------------------");
        logintype = LoginType_ONCREATEETRYLOGIN;
        if (istokenok()) {
            getaccountstatus();
        } else {
            gettoken();
        }
    }

    /**
     * Silent login started by setEnableTitle; the status callbacks store the result and return
     * without toasts or navigation for this type.
     */
    protected void initDoLogin() {
        WinLog.t("------------------");
        logintype = LoginType_INITLOGIN;
        if (istokenok()) {
            WinLog.t("------------------");
            getaccountstatus();
        } else {
            WinLog.t("------------------");
            gettoken();
        }
    }

    /**
     * A token counts as present when the saved token header is non-empty; its validity is not
     * checked here.
     */
    private boolean istokenok() {
        String token = RBNetworkHeaderUtils.getHeaderParamsValue("token", "");
        if (!TextUtils.isEmpty(token)) {
            return true;
        }
        return false;
    }

    /**
     * Requests a token with protocol 1008 from the stored mobile and password, saves the token
     * header and user details, then continues according to logintype.
     */
    private void gettoken() {
        String mobilesrc = "";
        String tokensrc = "";
        String tokenformd5 = "";
        String mobile = "";
        // Before initFragment, or when detached, mUserInfo is not used and the user info comes
        // from the user manager of mContainerActivity.
        if (mInitFragmentCalled && isAdded()) {
            tokenformd5 = mUserInfo.getString("password");
            mobile = mUserInfo.getString("mobile");
        } else {
            IWinUserInfo userInfo = WinUserManagerHelper.getUserManager(mContainerActivity).getUserInfo();
            tokenformd5 = userInfo.getString("password");
            mobile = userInfo.getString("mobile");
        }
        // A null password leaves tokensrc as "", and md5 then returns "", so an empty password is
        // sent.
        if (tokenformd5 != null) {
            tokensrc = tokenformd5.trim();
            // A stored password that is not 32 characters long goes through
            // UtilsPassword.hashString first.
            if (tokensrc.length() != MD5_LENGTH) {
                tokensrc = UtilsPassword.hashString(tokensrc);
            }
        }
        // The mobile is passed on as read, without trimming or a null check.
        mobilesrc = mobile;
        M1008Request mM1008Request = new M1008Request();
        mM1008Request.setLoginFlag(LOGINFLAG_ACCOUNT);//账号登陆
        mM1008Request.setStoreMobile(mobilesrc);
        mM1008Request.setLoginPasswordFlag(LOGINPASSWORDFLAG_PWD);//验证码或者密码
        // With both flags equal to "2" this branch is always taken. A 32-character value is sent
        // as is; anything else is MD5-hashed here, so a value such as "abc" is sent as its
        // 32-character hex digest.
        if (TextUtils.equals(LOGINFLAG_ACCOUNT, LOGINPASSWORDFLAG_PWD)) {
            if (tokensrc.length() != MD5_LENGTH) {
                String md5str = md5(tokensrc);
                mM1008Request.setStorePassword(md5str);
            } else {
                mM1008Request.setStorePassword(tokensrc);
            }
        } else {
            mM1008Request.setVerificationCode(tokensrc);
        }

        WinProtocol1008 mWinProtocol1008 = new WinProtocol1008(mM1008Request);
        mWinProtocol1008.setCallback(new IRBProtocolCallback<M1008Response>() {
            // A response with data saves the token and user details, then re-reads the account
            // status, or for a token re-login only returns to the main page; a response without
            // data shows a toast and the error page.
            @Override public void onSuccessful(RBResponseData<M1008Response> response) {
                WinLog.t("------------------");
                if (response.getData() != null) {
                    WinLog.t("------------------");
                    // Saves through mActivity once the fragment is set up and attached, otherwise
                    // through the container activity, matching where the credentials were read.
                    if (mInitFragmentCalled && isAdded()) {
                        WinLog.t("------------------");
                        RBNetworkHeaderUtils.saveHeaderParams(mActivity, "token",
                            response.getData().getToken());
                        saveuserInfo(mActivity, response.getData());
                    } else {
                        WinLog.t("------------------");
                        RBNetworkHeaderUtils.saveHeaderParams(mContainerActivity, "token",
                            response.getData().getToken());
                        saveuserInfo(mContainerActivity, response.getData());
                    }
                    // Only a token re-login skips the status query; it returns to the main page
                    // with a data refresh when the flag reads "1".
                    if (logintype == LoginType_TOKENERRORRELOGIN) {
                        String storemainpage = TempData.getString("storemainpage", "0");
                        if (TextUtils.equals(storemainpage, "1")) {
                            tomainpage(true);
                        }
                    } else {
                        getaccountstatus();
                    }
                } else {
                    // Toast and error page appear only when the fragment has been set up and is
                    // visible, so a background attempt fails silently.
                    if (mInitFragmentCalled && mShow) {
                        WinLog.t("------------------");
                        WinToast.appendF(
                            new WinToastParam().setMsg("\u83b7\u53d6\u7528\u6237\u4fe1\u606f\u5f02\u5e38,\u7a7a\u767d\u6570\u636e"));
                        toerrorpage();
                    }
                }
            }

            @Override public void onFailure(RBResponseData response) {
                // Same visibility gate as the empty-data case; error code 100823 leads to the
                // invalid-account page, any other code to the generic error page.
                if (mInitFragmentCalled && mShow) {
                    WinLog.t("------------------");
                    WinToast.appendF(new WinToastParam().setMsg(
                        "\u83b7\u53d6\u7528\u6237\u4fe1\u606f\u5f02\u5e38" + response
                            .getMessage()));
                    //账号失效，显示无效账号页面
                    if (response.getCode() == 100823) {
                        toinvalidaccountpage();
                    } else {
                        toerrorpage();
                    }
                }
            }

            // Releases the callback's strong reference once the request finishes, whatever the
            // outcome.
            public void onDone() {
                removeStrongReference(this);
            }
        });
        mWinProtocol1008.sendRequest();
    }

    /**
     * Copies the IDs and tokens from the 1008 response into the stored user info and saves it.
     * With no existing user info it saves a new one-element JSON array holding only these fields.
     */
    private void saveuserInfo(Context context, M1008Response response) {
        IWinUserInfo userInfo = WinUserManagerHelper.getUserManager(context).getUserInfo();
        if (userInfo != null) {
            // Prefixing "" turns the user ID into a string before it is stored.
            userInfo.put("rbcustomerId", "" + response.getUserId());
            userInfo.put("rbimpwd", response.getNeteaseToken());
            userInfo.put("rbimuser", response.getNeteaseAccid());
            userInfo.put("rbmobile", response.getStoreMobile());
            userInfo.put("personRole", response.getPersonRole());
            // The whole user info is written back as JSON, not just the five changed keys.
            WinUserManagerHelper.getUserManager(context).save(context, userInfo.toJSON().toString());
        } else {
            // On a JSON error the user info is not saved, and only a stack trace is printed.
            JSONObject json = new JSONObject();
            try {
                json.put("rbcustomerId", response.getUserId());
                json.put("rbimuser", response.getNeteaseAccid());
                json.put("rbimpwd", response.getNeteaseToken());
                json.put("rbmobile", response.getStoreMobile());
                json.put("personRole", response.getPersonRole());
                JSONArray jsonArray = new JSONArray();
                jsonArray.put(json);
                WinUserManagerHelper.getUserManager(context).save(context, jsonArray.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads the store status with protocol 1000, caches it in response and the balance status in
     * TempData, then calls handlem1000 unless this is an INITLOGIN.
     */
    private void getaccountstatus() {
        WinLog.t("------------------");
        WinProtocol1000 mWinProtocol1000 = new WinProtocol1000();
        mWinProtocol1000.setCallback(new IRBProtocolCallback() {
            @Override public void onSuccessful(RBResponseData response) {
                WinLog.t("------------------");
                if (response.getData() != null) {
                    WinLog.t("------------------");
                    // The raw data is turned into its string form and parsed into M1000Response,
                    // replacing any earlier cached status.
                    YxdStoreManageRootFragment.this.response =
                        new M1000Response(response.getData().toString());
                    TempData.put("balancestatus", YxdStoreManageRootFragment.this.response.getmBalanceStatus());
                    // For INITLOGIN the status is only cached; initFragment later replays it
                    // through handlem1000.
                    if (logintype == LoginType_INITLOGIN) {
                        WinLog.t("------------------");
                        return;
                    } else {
                        handlem1000();
                    }
                } else {
                    // INITLOGIN never shows errors, so a failed silent attempt leaves response
                    // null and initFragment then starts a full login.
                    if (logintype == LoginType_INITLOGIN) {
                        WinLog.t("------------------");
                        return;
                    }
                    if (mInitFragmentCalled && mShow) {
                        WinLog.t("------------------");
                        WinToast.appendF(
                            new WinToastParam().setMsg("\u83b7\u53d6\u4e91\u5c0f\u5e97\u72b6\u6001\u4fe1\u606f\u5f02\u5e38, \u7a7a\u767d\u6570\u636e"));
                        toerrorpage();
                    }
                }
            }

            // Failure follows the same rules as empty data: silent for INITLOGIN, otherwise a
            // toast and error page while visible.
            @Override public void onFailure(RBResponseData response) {
                if (logintype == LoginType_INITLOGIN) {
                    WinLog.t("------------------");
                    return;
                }
                if (mInitFragmentCalled && mShow) {
                    WinLog.t("------------------");
                    WinToast.appendF(new WinToastParam().setMsg(
                        "\u83b7\u53d6\u4e91\u5c0f\u5e97\u72b6\u6001\u4fe1\u606f\u5f02\u5e38, " + response
                            .getMessage()));
                    toerrorpage();
                }
            }

            public void onDone() {
                removeStrongReference(this);
            }
        });
        mWinProtocol1000.sendRequest();
        WinLog.t("------------------");
    }

    /**
     * Opens the H5 web page in the bridge content fragment for a result; its return goes to the
     * register page through onActivityResult.
     */
    public void dumpH5(Activity activity) {
        WinLog.t("------------------");
        // The page address is the ADDRESS3 base URL joined with the fixed H5 entry path.
        String baseurl =
            NaviHelper.getInstance(WinBase.getApplicationContext()).getBaseUrl(BaseUrlType.ADDRESS3);
        try {
            Class<?> bridgeClz = WinJSBridgeHelper.getBridgeContentFragment();
            // If no bridge fragment class is available, nothing opens and the flow stops here.
            if (bridgeClz != null) {
                Intent intent = new Intent(activity, bridgeClz);
                intent.putExtra("contentdir", baseurl + "app-h5/index.html#/");
                NaviEngine.doJumpForwardWithResult(activity, intent, H5_OPENSHOPNOTICE_REQUEST_CODE);
            }
        } catch (Exception e) {
            WinLog.e(e);
        }
    }

    /**
     * Chooses the next page from the cached status and logintype. Region status 0 means region
     * checking, store status 0 means the shop still needs setting up (split by completeness
     * status), and any other store status loads the home data and shows the main page.
     */
    private void handlem1000() {
        // A detached fragment has no activity to navigate from, so nothing happens.
        if (null == mActivity) {
            return;
        }
        // Writes the balance status again, because initFragment can reach this point with a cached
        // response.
        TempData.put("balancestatus", response.getmBalanceStatus());
        WinLog.t("------------------");
        if (response.getRegionStatus() == 0) {
            WinLog.t("------------------");
            //区域验证
            Intent intent = new Intent(mActivity, RetailRbCheckAreaFragment.class);
            // Region not yet checked: on-create and retry logins show the register page, a
            // register-page login opens region checking, and silent or other types do nothing.
            switch (logintype) {
                case LoginType_INITLOGIN:

                    break;
                case LoginType_ONCREATEETRYLOGIN:
                case LoginType_NETERRORBUTTONCLICKLOGIN:
                    toregistshoppage();
                    WinLog.t("------------------");
                    break;
                case LoginType_REGISTERCLICKLOGIN:
                    WinLog.t("------------------");
                    NaviEngine.doJumpForwardWithResult(mActivity, intent, REGION_CODE);
                    break;
                default:
                    break;
            }
        } else {
            WinLog.t("------------------");
            //门店状态 0：待创建店铺
            if (response.getStoreStatus() == 0) {
                WinLog.t("------------------");
                //门店完善状态判断
                if (response.getStorePerfectStatus() == 1) {
                    WinLog.t("------------------");
                    switch (logintype) {
                        case LoginType_TOKENERRORRELOGIN:
                        case LoginType_INITLOGIN:
                            break;
                        case LoginType_ONCREATEETRYLOGIN:
                        case LoginType_NETERRORBUTTONCLICKLOGIN:
                            toregistshoppage();
                            WinLog.t("------------------");
                            break;
                        default:
                            WinLog.t("------------------");
                            tocreateshoppage();
                            break;
                    }
                } else {
                    WinLog.t("------------------");
                    switch (logintype) {
                        case LoginType_TOKENERRORRELOGIN:
                        case LoginType_INITLOGIN:
                            break;
                        case LoginType_ONCREATEETRYLOGIN:
                        case LoginType_NETERRORBUTTONCLICKLOGIN:
                            toregistshoppage();
                            WinLog.t("------------------");
                            break;
                        default:
                            WinLog.t("------------------");
                            dumpH5(mActivity);
                            break;
                    }
                }
            } else {
                WinLog.t("------------------");
                // Loads the permission map for the home page; on success it is saved as JSON under
                // "maplist" and the main page is shown without a refresh.
                new StoreManagementModel().getStoreHomeData(null, null,
                    new IRBProtocolCallback() {
                        @Override public void onSuccessful(RBResponseData response) {
                            WinLog.t("------------------");
                            if (null != response.getData()) {
                                WinLog.t("------------------");
                                // Serialising with nulls keeps every field name in the stored JSON
                                // even when its value is null.
                                String maplist = UtilsGson.toJsonWithSerializeNulls((M1007Response) response.getData());
                                UtilsSharedPreferencesCommonSetting.setStringValue("maplist",
                                    maplist);
                                // Unlike the 1008 and 1000 callbacks, the toasts in this callback
                                // are not gated by mShow, although the page switch still is.
                                tomainpage(false);
                            } else {
                                WinLog.t("------------------");
                                WinToast.appendF(new WinToastParam().setMsg(
                                    "\u83b7\u53d6\u6743\u9650\u4fe1\u606f\u5f02\u5e38, \u7a7a\u767d\u6570\u636e"));
                                toerrorpage();
                            }
                        }

                        @Override public void onFailure(RBResponseData response) {
                            WinLog.t("------------------");
                            WinToast.appendF(new WinToastParam().setMsg(
                                "\u83b7\u53d6\u6743\u9650\u4fe1\u606f\u5f02\u5e38,"
                                    + response.getMessage()));
                            toerrorpage();
                        }

                        public void onDone() {
                            removeStrongReference(this);
                        }
                    });
            }
        }
    }

    /**
     * Shows one child page and hides the current one. Synchronized because callbacks can call it
     * from several threads.
     */
    private synchronized void showOrderListFragment(WinResBaseFragment fragment) {
        // While paused no transaction is made, so a page requested in the background is not shown.
        if (!mShow) {
            return;
        }

        // Re-showing the current page is skipped, so repeated navigation to the same page costs
        // nothing.
        if (mCurrentFragment == fragment) {
            return;
        }
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();

        // Each child is added to the container once; the child's own added flag together with
        // isAdded prevents a second add if the first has not applied yet.
        if ((!fragment.ismAdded()) && (!fragment.isAdded())) {
            fragmentTransaction.add(R.id.yxd_store_fragment_container, fragment);
            fragment.setAdded(true);
        }

        if (mCurrentFragment != null) {
            fragmentTransaction.hide(mCurrentFragment);
        }

        // Allowing state loss keeps the commit from throwing after the activity has saved its
        // state.
        fragmentTransaction.show(fragment).commitAllowingStateLoss();
        // Applies the transaction now, so mCurrentFragment matches what is on screen when this
        // returns.
        getChildFragmentManager().executePendingTransactions();
        mCurrentFragment = fragment;
    }

    /**
     * Shows the error page in invalid-account mode; it can be called from the broadcast receiver
     * or a network callback, so the switch is posted to the UI thread.
     */
    public void toinvalidaccountpage() {
        if (null == mActivity) {
            return;
        }
        WinLog.t("------------------");
        runOnUiThread(new Runnable() {
            @Override public void run() {
                if (mInitFragmentCalled && isAdded()) {
                    mPageStatus = PAGE_LOGIN;
                    updatetitlebar();
                    // The shared error-page instance is reused, so this flag must be set before
                    // every show; toerrorpage clears it.
                    yxdStoreNetErrorFragment.setinvalidaccount(true);
                    showOrderListFragment(yxdStoreNetErrorFragment);
                }
            }
        });
    }

    /**
     * Shows the same error page in plain network-error mode, with the login title style.
     */
    public void toerrorpage() {
        if (null == mActivity) {
            return;
        }
        WinLog.t("------------------");
        runOnUiThread(new Runnable() {
            @Override public void run() {
                if (mInitFragmentCalled && isAdded()) {
                    mPageStatus = PAGE_LOGIN;
                    updatetitlebar();
                    yxdStoreNetErrorFragment.setinvalidaccount(false);
                    showOrderListFragment(yxdStoreNetErrorFragment);
                }
            }
        });
    }

    /**
     * Shows the register page with its fixed title colours.
     */
    public void toregistshoppage() {
        if (null == mActivity) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override public void run() {
                if (mInitFragmentCalled && isAdded()) {
                    mPageStatus = PAGE_RIGISTER;
                    updatetitlebar();
                    showOrderListFragment(storeRegistYxdFragment);
                }
            }
        });
    }

    /**
     * Used after a shop is created: loads the permission map, shows the main page and then opens
     * ShowGifFragment on top of it.
     */
    public void getPermiList() {
        // The callback is wrapped through getWRP before it is passed to the model.
        new StoreManagementModel().getStoreHomeData(null, null, getWRP(new IRBProtocolCallback() {
            @Override public void onSuccessful(RBResponseData response) {
                if (null != response.getData()) {
                    String maplist = UtilsGson.toJsonWithSerializeNulls((M1007Response) response.getData());
                    UtilsSharedPreferencesCommonSetting.setStringValue("maplist", maplist);
                    tomainpage(false);
                    // Opens even if the main-page switch was skipped for being paused, because
                    // this jump is not gated by mShow.
                    NaviEngine.doJumpForward(mActivity, new Intent(mActivity, ShowGifFragment.class));
                } else {
                    WinLog.t("------------------");
                    WinToast.appendF(new WinToastParam().setMsg(
                        "\u83b7\u53d6\u6743\u9650\u4fe1\u606f\u5f02\u5e38, \u7a7a\u767d\u6570\u636e"));
                    toerrorpage();
                }
            }

            @Override public void onFailure(RBResponseData response) {
                WinLog.t("------------------");
                WinToast.appendF(new WinToastParam().setMsg(
                    "\u83b7\u53d6\u6743\u9650\u4fe1\u606f\u5f02\u5e38,"
                        + response.getMessage()));
                toerrorpage();
            }

            public void onDone() {
                removeStrongReference(this);
            }
        }));
    }

    /**
     * Shows the store home page; with tokenerror true it also asks the home page to reload its
     * data after a re-login.
     */
    public void tomainpage(final boolean tokenerror) {
        if (null == mActivity) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override public void run() {
                if (mInitFragmentCalled && isAdded()) {
                    mPageStatus = PAGE_MAINPAGE;
                    updatetitlebar();
                    showOrderListFragment(storeManageHomeFragment);
                    // Refresh runs after the switch, so the home page is attached when it reloads.
                    if (tokenerror) {
                        storeManageHomeFragment.refreshData();
                    }
                }
            }
        });
    }

    /**
     * Opens shop creation for a result; a RESULT_OK return leads to getPermiList.
     */
    public void tocreateshoppage() {
        if (null == mActivity) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override public void run() {
                if (mInitFragmentCalled && isAdded()) {
                    Intent intent = new Intent(mActivity, RetailRbCreateShopFragment.class);
                    NaviEngine.doJumpForwardWithResult(mActivity, intent, CREATESHOP);
                }
            }
        });
    }

    /**
     * Shows the store name in white on the title bar and the unread message count on the back
     * badge, only while attached.
     */
    public void refreshUI(GetStoreMessageDataPojo entity) {
        if (isAdded() && null != mActivity) {
            // The badge view is stored when the main-page title style is applied, so this expects
            // the main page's styling to have run first.
            mTitleBarView.setTitle(entity.getStoreShortName());
            mTitleBarView.getTitleView().setTextColor(getResources().getColor(R.color.white));
            setBackBadge(mBackMessageTv, entity.getUnReadNeteaseMsgNum());
        }
    }

    /**
     * Count shown on the badge: 150 becomes "99+", 5 becomes "5", and 0 or a negative count hides
     * the badge.
     */
    private void setBackBadge(TextView hideview, int num) {
        if (num > 0) {
            if (num > 99) {
                hideview.setText("99+");
            } else {
                hideview.setText(num + "");
            }
            hideview.setVisibility(View.VISIBLE);
            hideview.setBackgroundResource(R.drawable.ixlaza_shape_badge_background);
        } else {
            hideview.setVisibility(View.GONE);
        }
    }

    /**
     * Forwards every result to the current child first, then continues the store flow for the
     * request codes this class started.
     */
    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mCurrentFragment != null) {
            mCurrentFragment.onActivityResult(requestCode, resultCode, data);
        }
        // Region checking and the H5 page both return to the register page whatever their result
        // code.
        if (requestCode == REGION_CODE) {
            toregistshoppage();
        }
        if (requestCode == H5_OPENSHOPNOTICE_REQUEST_CODE) {
            toregistshoppage();
        }
        // Shop creation continues only on RESULT_OK; a cancelled creation leaves the current page
        // unchanged.
        if (requestCode == CREATESHOP && resultCode == Activity.RESULT_OK) {
            getPermiList();
        }
    }

    /**
     * Marks the page visible so toasts and fragment switches are allowed again.
     */
    @Override public void onResume() {
        super.onResume();
        mShow = true;
        // Clears the flag after starting the re-login, so one request produces one attempt.
        if (mNeedTokenLogin) {
            tokenerrorlogin();
            mNeedTokenLogin = false;
        }
    }

    /**
     * Once paused, toasts, error pages and page switches from pending callbacks are suppressed.
     */
    @Override public void onPause() {
        super.onPause();
        mShow = false;
    }
}
