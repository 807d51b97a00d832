/*
 * Screen for sending a coupon in a chat as a red package. It reads the coupon from the couponInfo
 * extra, shows its title and remaining count, and checks the typed number before asking
 * CouponsManager to send that many to the account extra. On success it returns RESULT_OK with the
 * new redPackageId and the same coupon, then goes back. On failure it shows the error and stays.
 */
package zct.hsgd.nimsdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import zct.hsgd.component.common.WinResBaseFragment;
import zct.hsgd.component.couponsmgr.CouponsManager;
import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.component.protocol.p11xx.model.M1101Response;
import zct.hsgd.nimsdk.R;
import zct.hsgd.widget.WinToast;
import zct.hsgd.winbase.winif.IMallCallback;

/**
 * Sets how many of the chosen coupon (extra couponInfo) go to the chat account (extra account)
 * and sends them as a red package; answers RESULT_OK with redPackageId and couponInfo.
 */
public class WinCouponsSettingFragment extends WinResBaseFragment implements View.OnClickListener {
    public static final String EXTRA_RED_PACKAGE_ID = "redPackageId";
    private M1101Response mCoupon;
    private EditText mNumEdt;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The content view is set first so the findViewById calls below find this layout's views.
        setContentView(R.layout.nim_frgt_coupons_setting);
        mCoupon = getIntent().getParcelableExtra("couponInfo");
        ((TextView) findViewById(R.id.tv_setting_coupon_title)).setText(mCoupon.getCouponTitle());
        ((TextView) findViewById(R.id.tv_setting_coupon_left)).setText(getString(R.string.nim_coupon_left, mCoupon.getCount()));
        mNumEdt = findViewById(R.id.edt_coupon_num);
        findViewById(R.id.btn_send_coupon).setOnClickListener(this);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onInitTitleBar() {
        super.onInitTitleBar();
        mTitleBarView.setTitle(getString(R.string.add_coupons));
    }

    @Override
    public void onClick(View v) {
        // Empty or non-numeric input, including a number too big for an int, counts as 0 and so
        // fails the range check below.
        String text = mNumEdt.getText().toString().trim();
        int num;
        try {
            num = TextUtils.isEmpty(text) ? 0 : Integer.parseInt(text);
        } catch (NumberFormatException e) {
            num = 0;
        }
        // Only values from 1 to the remaining count are accepted: with 5 left, 3 is sent, while 7
        // or 0 shows the message naming 5.
        if (num < 1 || num > mCoupon.getCount()) {
            WinToast.show(mActivity, getString(R.string.nim_coupon_num_wrong, mCoupon.getCount()));
            return;
        }
        showProgressDialog();
        new CouponsManager(mActivity).sendCoupon(mActivity, mCoupon.getCouponId(), num,
                getIntent().getStringExtra("account"), new IMallCallback<String>() {
                    @Override
                    public void onSucc(String redPackageId, String json) {
                        // Both callbacks hide the progress dialog shown before the request.
                        hideProgressDialog();
                        Intent data = new Intent();
                        data.putExtra(EXTRA_RED_PACKAGE_ID, redPackageId);
                        // The coupon goes back with the id, so the caller learns which coupon the
                        // red package holds.
                        data.putExtra("couponInfo", mCoupon);
                        setResult(Activity.RESULT_OK, data);
                        NaviEngine.doJumpBack(mActivity);
                    }

                    @Override
                    public void onFail(int errorCode, String errorMsg, String json) {
                        hideProgressDialog();
                        WinToast.show(mActivity, errorMsg);
                    }
                });
    }
}
