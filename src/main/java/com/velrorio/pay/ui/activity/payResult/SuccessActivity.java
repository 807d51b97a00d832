/*
 * Confirms a finished payment and returns its parameters to the screen that opened it. initData
 * fills the message from params once initViews has found the text view; the done button hands the
 * whole params bundle back with result code 8 and closes.
 */
package com.velrorio.pay.ui.activity.payResult;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.mr.http.error.MR_VolleyError;
import com.velrorio.pay.R;
import com.velrorio.pay.ui.base.CommonBaseActivity;

import org.json.JSONObject;

/**
 * The payment went through: shows the amount and the card's last four digits; done closes it
 * with result code 8 and the params as data.
 */
public class SuccessActivity extends CommonBaseActivity {
    private TextView mResultText;
    private View mDoneButton;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_pay_success);
        mResultText = (TextView) findView(R.id.tv_pay_result);
        mDoneButton = findView(R.id.btn_done);
    }

    @Override
    protected void setListeners() {
        mDoneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The code and data reach the caller only if it started this screen for a result,
                // as PageNavigator does from an activity; the data holds every extra this screen
                // received.
                setResult(8, new Intent().putExtras(params));
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        // The string resource takes the amount and the card's last digits as format arguments, in
        // that order; a missing key passes null.
        mResultText.setText(getString(R.string.pay_success_text, params.getString("totalAmount"),
                params.getString("cardNum")));
    }

    @Override
    protected void handleMessage(Message msg) {
    }

    @Override
    public void onResponse(String TAG, JSONObject response, String msg) {
    }

    @Override
    public void onErrorResponse(String TAG, MR_VolleyError error, String msg) {
    }

    @Override
    protected void initTitle() {
        setTitleText("支付成功");
        initTitleBar();
    }
}
