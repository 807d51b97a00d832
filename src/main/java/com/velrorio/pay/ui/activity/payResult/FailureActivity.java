/*
 * Shows why a payment failed. The error text comes from params, the copy of the extras that
 * CommonBaseActivity makes in onCreate, and is set in initData after initViews has found the
 * views. Back just finishes, so the screen below shows again with no result code set.
 */
package com.velrorio.pay.ui.activity.payResult;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.mr.http.error.MR_VolleyError;
import com.velrorio.pay.R;
import com.velrorio.pay.ui.base.CommonBaseActivity;

import org.json.JSONObject;

/**
 * The payment failed: shows the server's message (params "errMsg"); back returns to the step
 * before.
 */
public class FailureActivity extends CommonBaseActivity {
    private TextView mErrorText;
    private View mBackButton;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_pay_failure);
        mErrorText = (TextView) findView(R.id.tv_errmsg);
        mBackButton = findView(R.id.btn_back);
    }

    @Override
    protected void setListeners() {
        mBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        // If the extras lack errMsg, getString returns null and the text view shows nothing.
        mErrorText.setText(params.getString("errMsg"));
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
        setTitleText("支付失败");
        initTitleBar();
    }
}
