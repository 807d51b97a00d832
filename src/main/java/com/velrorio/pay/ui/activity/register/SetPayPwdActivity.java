/*
 * Checks the new pay password on the device, then posts it with the merchant's user ids through
 * sendRequest under the tag SetPayPwd. The sure button is disabled while the request is out and
 * enabled again by either callback, so one tap can't send it twice at once. Success is judged from
 * the common return code rather than the answer body.
 */
package com.velrorio.pay.ui.activity.register;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;

import com.mr.http.error.MR_VolleyError;
import com.mr.http.init.MR_ApplicationController;
import com.mr.http.util.ToastUtils;
import com.velrorio.pay.R;
import com.velrorio.pay.ui.base.CommonBaseActivity;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The user sets the six-digit pay password, typed twice. The payment server stores it for the
 * merchant's user; then the screen closes with result code 7.
 */
public class SetPayPwdActivity extends CommonBaseActivity {
    private EditText mPwdEdit;
    private EditText mPwdAgainEdit;
    private View mSureButton;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_set_pay_pwd);
        mPwdEdit = (EditText) findView(R.id.et_paypwd);
        mPwdAgainEdit = (EditText) findView(R.id.et_paypwd_again);
        mSureButton = findView(R.id.btn_sure);
    }

    @Override
    protected void setListeners() {
        mSureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String pwd = mPwdEdit.getText().toString();
                // matches tests the whole string, so exactly six digits pass: "123456" passes
                // while "12345", "1234567" and "12a456" fail.
                if (!pwd.matches("\\d{6}")) {
                    ToastUtils.show(context, R.string.pay_pwd_six_digits);
                } else if (!pwd.equals(mPwdAgainEdit.getText().toString())) {
                    ToastUtils.show(context, R.string.pay_pwd_not_same);
                } else {
                    mSureButton.setEnabled(false);
                    Map<String, String> request = new HashMap<>();
                    // Missing ids are sent as empty strings rather than null.
                    request.put("merchantId", params.getString("merchantId", ""));
                    request.put("mercUserNo", params.getString("mercUserNo", ""));
                    request.put("payPwd", pwd);
                    sendRequest("SetPayPwd", request);
                }
            }
        });
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void handleMessage(Message msg) {
    }

    @Override
    public void onResponse(String TAG, JSONObject response, String msg) {
        mSureButton.setEnabled(true);
        // responseCommon was filled by parseResponseCommon from this same answer just before
        // onResponse ran; MCA00000 is the code taken as success.
        if ("MCA00000".equals(MR_ApplicationController.responseCommon.getReturnCode())) {
            // Result 7 tells the caller the password is set; on any other code the server's
            // message is shown and the screen stays open for another try.
            setResult(7);
            finish();
        } else {
            ToastUtils.show(context, msg);
        }
    }

    @Override
    public void onErrorResponse(String TAG, MR_VolleyError error, String msg) {
        // No message is shown when the server can't be reached; only the button is released for a
        // retry.
        mSureButton.setEnabled(true);
    }

    @Override
    protected void initTitle() {
        setTitleText("设置支付密码");
        initTitleBar();
    }
}
