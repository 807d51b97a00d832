/*
 * Shows a bottom popup that lets the logged-in user claim a coupon or red package attached to an
 * IM message. The constructor inflates the layout and binds the views. It then resolves the
 * sender's profile, from the friend cache or by a remote fetch, and setData fills in the name and
 * avatar. Tapping the get button calls CouponsManager.receiveCoupon with the package id and the
 * current user's id. Both callbacks hop to the UI thread to re-enable the button and hide
 * progress; on success a tip goes into the message's own session and the popup dismisses.
 */
package zct.hsgd.nimsdk.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.netease.nim.uikit.cache.WinFriendUserInfoCache;
import com.netease.nim.uikit.common.ui.imageview.HeadImageView;
import com.netease.nim.uikit.session.helper.MessageHelper;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import zct.hsgd.component.couponsmgr.CouponsManager;
import zct.hsgd.component.protocol.p11xx.model.WinNimUserInfo;
import zct.hsgd.component.usermgr.IWinUserInfo;
import zct.hsgd.component.usermgr.IWinUserManager;
import zct.hsgd.component.usermgr.WinUserManagerHelper;
import zct.hsgd.nimsdk.R;
import zct.hsgd.widget.WinToast;
import zct.hsgd.winbase.libadapter.winimageloader.FailReason;
import zct.hsgd.winbase.libadapter.winimageloader.IImageLoadingListener;
import zct.hsgd.winbase.libadapter.winimageloader.IWinImageLoader;
import zct.hsgd.winbase.libadapter.winimageloader.ImageSize;
import zct.hsgd.winbase.libadapter.winimageloader.WinImageLoaderHelper;
import zct.hsgd.winbase.libadapter.winstat.IWinStat;
import zct.hsgd.winbase.libadapter.winstat.WinStatHelper;
import zct.hsgd.winbase.protocol.datemodel.ErrorInfoConstants;
import zct.hsgd.winbase.winif.IMallCallback;
import zct.hsgd.wingui.winactivity.WinStatBaseActivity;

public class WinGetCouponPopupWindow extends PopupWindow implements View.OnClickListener {
    private WinStatBaseActivity mActivity;
    private View mContentView;
    private ImageButton mCloseBtn;
    private HeadImageView mHeadViewIv;
    private TextView mCouponSenderNameTv;
    private Button mGetIntBtn;
    /**
     * Package id handed to receiveCoupon unchanged; it is never read anywhere else.
     */
    private String mRedPakageId;

    private IWinImageLoader mWinImageLoader;
    /**
     * Supplies the sender account for the profile lookup and the session id and type for the
     * success tip. When it is null, no profile is loaded and no tip is posted.
     */
    private IMMessage mImMsg;
    private WinNimUserInfo mNimUserInfo;
    /**
     * Stays null when no user manager is available; in that case the get button records its click
     * event and does nothing else.
     */
    private IWinUserInfo mUserInfo;



    public WinGetCouponPopupWindow(WinStatBaseActivity activity, String redPackageId, IMMessage imMsg) {
        super(activity);
        this.mActivity = activity;
        this.mRedPakageId = redPackageId;
        this.mImMsg = imMsg;
        mContentView = LayoutInflater.from(mActivity).inflate(R.layout.nim_popup_get_coupon, null);
        setContentView(mContentView);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        // A non-null background together with setFocusable(true) lets the popup close on an
        // outside touch or the back key on platform versions that need a background for that.
        setBackgroundDrawable(new BitmapDrawable());
        setFocusable(true);
        setAnimationStyle(R.style.AnimBottom);

        IWinUserManager userManager = WinUserManagerHelper.getUserManager(mActivity);
        if (userManager != null) {
            mUserInfo = userManager.getUserInfo();
        }
        mWinImageLoader = WinImageLoaderHelper.getWinImageLoader();

        // Must run before any setData call, because setData writes into views bound here and the
        // cache-hit branch below calls it synchronously.
        this.findView();

        if (mImMsg != null) {
            WinFriendUserInfoCache winFriendUserInfoCache = WinFriendUserInfoCache.getInstance();
            String fromAccount = mImMsg.getFromAccount();
            mNimUserInfo = winFriendUserInfoCache.getUserInfo(fromAccount);
            if (mNimUserInfo == null) {
                // The remote lookup is asynchronous. Only RES_SUCCESS stores the result and
                // refreshes the views; on any other code the popup keeps the layout's default name
                // and avatar.
                winFriendUserInfoCache.getUserInfoFromRemote(fromAccount, new RequestCallbackWrapper<WinNimUserInfo>() {
                    @Override
                    public void onResult(int code, WinNimUserInfo result, Throwable exception) {
                        if (code == ResponseCode.RES_SUCCESS) {
                            mNimUserInfo = result;
                            setData();
                        }
                    }
                });
            } else {
                setData();
            }
        }
    }

    /**
     * Does nothing until mNimUserInfo is set. The name is always applied, while the avatar is
     * loaded only when its URL is non-empty and a loader exists. The bitmap is placed into
     * mHeadViewIv from the listener rather than by binding a view to the loader.
     */
    private void setData() {
        if (mNimUserInfo != null) {
            String avatar = mNimUserInfo.getAvatar();
            String senderName = mNimUserInfo.getName();
            mCouponSenderNameTv.setText(senderName);
            if (!TextUtils.isEmpty(avatar)) {
                if (mWinImageLoader != null) {
                    // Asks the loader for an 85 by 85 image. A failed load falls back to the
                    // default avatar drawable, and a cancelled load leaves the view as it is.
                    mWinImageLoader.loadImage(avatar, new ImageSize(85, 85), new IImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                            mHeadViewIv.setImageResource(R.drawable.nim_avatar_default);
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            mHeadViewIv.setImageBitmap(loadedImage);
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {
                        }
                    });
                }
            }
        }
    }


    /**
     * Both buttons share this popup as their listener, so onClick tells them apart by view id.
     */
    private void findView() {
        mCloseBtn = (ImageButton) mContentView.findViewById(R.id.btn_close);
        mHeadViewIv = (HeadImageView) mContentView.findViewById(R.id.iv_head_view);
        mCouponSenderNameTv = (TextView) mContentView.findViewById(R.id.tv_sender_name);
        mGetIntBtn = (Button) mContentView.findViewById(R.id.btn_get_it);
        mCloseBtn.setOnClickListener(this);
        mGetIntBtn.setOnClickListener(this);

    }


    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.btn_close) {
            this.dismiss();
        } else if (viewId == R.id.btn_get_it) {
            // The click is recorded before the user check, so it is counted even when no claim is
            // sent.
            IWinStat winStat = WinStatHelper.getInstance();
            winStat.addClickEvent(mActivity, "WCIM_GET_COUPON_CLICK", "", "", mActivity.getString(R.string.nim_get_coupon_click));

            CouponsManager couponsManager = new CouponsManager(null);
            if (mUserInfo != null) {
                mActivity.showProgressDialog();
                // Disabling the button blocks duplicate claims while the request is pending; both
                // callbacks turn it back on.
                mGetIntBtn.setEnabled(false);
                String userId = mUserInfo.getId();
                couponsManager.receiveCoupon(mActivity, mRedPakageId, userId, new IMallCallback<String>() {
                    @Override
                    public void onFail(final int errorCode, String errorMsg, String extra) {
                        // View work is posted with runOnUiThread, so whichever thread delivers the
                        // callback does not matter.
                        Runnable runnable = new Runnable() {
                            @Override
                            public void run() {
                                mGetIntBtn.setEnabled(true);
                                mActivity.hideProgressDialog();
                                // The toast text comes from mapping errorCode through
                                // ErrorInfoConstants; the server's errorMsg is not shown.
                                WinToast.show(mActivity, ErrorInfoConstants.getErrMsg(errorCode));
                            }
                        };
                        mActivity.runOnUiThread(runnable);
                    }

                    @Override
                    public void onSucc(final String msg, String extra) {
                        Runnable runnable = new Runnable() {
                            @Override
                            public void run() {
                                mGetIntBtn.setEnabled(true);
                                mActivity.hideProgressDialog();
                                // The tip is posted only when the server returns non-empty text.
                                // It goes to the same session the coupon message came from, so it
                                // appears in that conversation.
                                if (!TextUtils.isEmpty(msg) && mImMsg != null) {
                                    String sessionId = mImMsg.getSessionId();
                                    SessionTypeEnum sessionType = mImMsg.getSessionType();
                                    MessageHelper.getInstance().onTipMessage(sessionId, sessionType, msg);
                                }

                                // The popup dismisses after any success, whether or not a tip was
                                // posted.
                                WinGetCouponPopupWindow.this.dismiss();

                            }
                        };
                        mActivity.runOnUiThread(runnable);
                    }
                });
            }
        }
    }

}
