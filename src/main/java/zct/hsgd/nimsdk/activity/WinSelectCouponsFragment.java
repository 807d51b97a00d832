/*
 * Lists the coupons the current user can send and hands the chosen one to the coupon-settings
 * screen. initFragment sets up the title bar and RecyclerView, shows progress and requests the
 * list for the user's id. On success the list is posted to the UI thread through a weakly
 * referenced runnable and shown, or replaced by an empty message. Error 110102 shows a no-coupon
 * message ending in a tappable service number, and any other error is toasted. Picking an item
 * forwards the fragment's extras plus the coupon with request code 9, and a RESULT_OK reply is
 * passed back to this screen's caller before it closes.
 */
package zct.hsgd.nimsdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.List;

import zct.hsgd.component.common.WinResBaseFragment;
import zct.hsgd.component.couponsmgr.CouponsManager;
import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.component.protocol.p11xx.model.M1101Response;
import zct.hsgd.nimsdk.R;
import zct.hsgd.nimsdk.adapter.WinSelectCouponsAdapter;
import zct.hsgd.nimsdk.utils.UtilsCallPhoneDialog;
import zct.hsgd.widget.WinToast;
import zct.hsgd.winbase.protocol.datemodel.ErrorInfoConstants;
import zct.hsgd.winbase.winif.IMallCallback;

public class WinSelectCouponsFragment extends WinResBaseFragment implements WinSelectCouponsAdapter.IOnItemClickListener {
    private RecyclerView mRecyclerView;
    private WinSelectCouponsAdapter mAdapter;
    /**
     * Set only by a non-empty successful load; onItemClick indexes it by adapter position.
     */
    private List<M1101Response> mDatas;
    private LinearLayout mNoCouponView;
    private TextView mNoCouponTv;
    /**
     * Filled by setSpannableStr and read when the span is tapped, so the dialog dials the same
     * number that is displayed.
     */
    private String mServiceMoblileStr;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentView(R.layout.nim_frgt_select_coupons);
        mRecyclerView = (RecyclerView) this.findViewById(R.id.rcy_counpons);
        mNoCouponView = (LinearLayout) this.findViewById(R.id.ll_no_coupon);
        mNoCouponTv = (TextView) this.findViewById(R.id.tv_no_coupon);
        setPageInfo("WCIM_COUPON_TEMPLATE_PAGE",null,null,getString(R.string.add_coupons));
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initFragment() {
        mTitleBarView.setTitle(getString(R.string.select_coupons));
        // The right button gets a title and an empty listener but stays hidden.
        mTitleBarView.setRightBtnVisiable(View.GONE);
        mTitleBarView.setRightBtnTitle(getString(R.string.coupons_directions));
        mTitleBarView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NaviEngine.doJumpBack(mActivity);
            }
        });
        mTitleBarView.setRightBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mAdapter = new WinSelectCouponsAdapter(mActivity);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);

        // The progress dialog is hidden in both callbacks, so it never outlives the request.
        showProgressDialog();
        CouponsManager couponsManager = new CouponsManager(null);
        couponsManager.getCouponsList(mActivity, mUserInfo.getId(), new IMallCallback<List<M1101Response>>() {
            @Override
            public void onFail(int errorCode, String errorMsg, String extra) {
                // The failure path touches views directly, while the success path posts through
                // updateView.
                hideProgressDialog();
                // no coupons available to send
                if (errorCode == 110102) {
                    setSpannableStr();
                } else {
                    WinToast.show(mActivity, ErrorInfoConstants.getErrMsg(errorCode));
                }
            }

            @Override
            public void onSucc(List<M1101Response> m1101Response, String extra) {
                hideProgressDialog();
                updateView(m1101Response);
            }
        });
    }

    /**
     * Switches to the empty view and appends the service number to the message. The clickable span
     * covers exactly the trailing number: a 12-character message plus an 11-character number gives
     * a length of 23 and a span from 12 to 23.
     */
    private void setSpannableStr() {
        mRecyclerView.setVisibility(View.GONE);
        mNoCouponView.setVisibility(View.VISIBLE);
        String noCoupon = getResources().getString(R.string.nim_no_send_coupons);
        mServiceMoblileStr = getResources().getString(R.string.zct_customer_service_phone);
        String noCouponStr = noCoupon + mServiceMoblileStr;
        SpannableString ss = new SpannableString(noCouponStr);
        int noCouponStrLength = ss.length();
        int serviceMoblileLength = mServiceMoblileStr.length();
        int startClickPot = noCouponStrLength - serviceMoblileLength;
        int endClickPot = noCouponStrLength;
        TextClickSpan textClickSpan = new TextClickSpan();
        ss.setSpan(textClickSpan, startClickPot, endClickPot, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the TextView does not pass taps on to the ClickableSpan.
        mNoCouponTv.setMovementMethod(LinkMovementMethod.getInstance());
        mNoCouponTv.setText(ss);
    }

    /**
     * The runnable holds the fragment only weakly, so a pending post does not keep a destroyed
     * fragment alive. In that case run drops the result.
     */
    private void updateView(List<M1101Response> m1101Response) {
        SetDataRunnable setDataRunnable = new SetDataRunnable(this, m1101Response);
        runOnUiThread(setDataRunnable);
    }

    private static class SetDataRunnable implements Runnable {
        private WeakReference<WinSelectCouponsFragment> mWrf = null;
        private List<M1101Response> mResult;

        public SetDataRunnable(WinSelectCouponsFragment fragment, List<M1101Response> result) {
            super();
            mWrf = new WeakReference<WinSelectCouponsFragment>(fragment);
            mResult = result;
        }

        @Override
        public void run() {
            WinSelectCouponsFragment fragment = mWrf.get();
            if (fragment == null) {
                return;
            }
            fragment.setData(mResult);
        }
    }

    /**
     * A null or empty list shows the no-coupons-to-use message and leaves mDatas as it was.
     */
    private void setData(List<M1101Response> m1101Response) {
        if (m1101Response != null && m1101Response.size() > 0) {
            mDatas = m1101Response;
            mAdapter.setData(mDatas);
            mRecyclerView.setVisibility(View.VISIBLE);
            mNoCouponView.setVisibility(View.GONE);
        } else {
            mRecyclerView.setVisibility(View.GONE);
            mNoCouponView.setVisibility(View.VISIBLE);
            String noCoupon = getResources().getString(R.string.nim_no_coupons_use);
            mNoCouponTv.setText(noCoupon);
        }
    }

    @Override
    public void onItemClick(int position) {
        Intent intent = new Intent();
        Bundle bundle = this.getIntent().getExtras();
        intent.setClass(mActivity,WinCouponsSettingFragment.class);
        if (bundle != null) {
            bundle.putParcelable("couponInfo", mDatas.get(position));
            intent.putExtras(bundle);
            NaviEngine.doJumpForwardWithResult(mActivity, intent, 9);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // 9 matches the request code used in onItemClick, and the result intent is forwarded to
        // this screen's caller unchanged.
        if(requestCode == 9 && resultCode == Activity.RESULT_OK){
            setResult(Activity.RESULT_OK,intent);
            NaviEngine.doJumpBack(mActivity);
        }
    }


    /**
     * Draws the service number in colour C0 without an underline, and a tap opens the call-phone
     * dialog for that number.
     */
    private class TextClickSpan extends ClickableSpan {
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(getResources().getColor(R.color.C0));
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(View widget) {
            UtilsCallPhoneDialog utilsCallPhoneDialog = new UtilsCallPhoneDialog(mActivity);
            utilsCallPhoneDialog.show(mActivity, mServiceMoblileStr);

        }
    }
}
