/*
 * Collects the card number between the screen that opens it and InputMessageCodeActivity.
 * CommonBaseActivity's onCreate calls initViews, initTitle, setListeners and initData in that
 * order, so the views exist before listeners are attached. The next tap adds the number to the
 * received parameters and passes them all on.
 */
package com.velrorio.pay.ui.activity.cardPay;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.mr.http.error.MR_VolleyError;
import com.velrorio.pay.R;
import com.velrorio.pay.ui.base.CommonBaseActivity;
import com.velrorio.pay.utils.ui.PageNavigator;

import org.json.JSONObject;

/**
 * The user types the bank card number; next hands it on in params ("crdNo") to the SMS-code
 * step, with the parameters this screen was opened with.
 */
public class InputCardNoActivity extends CommonBaseActivity {
    EditText cardNoEdit;
    Button nextButton;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_input_card_no);
        cardNoEdit = (EditText) findView(R.id.et_cardno);
        nextButton = (Button) findView(R.id.btn_next);
    }

    @Override
    protected void setListeners() {
        cardNoEdit.addTextChangedListener(new CardNoTextWatcher(this));
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Writes into the params copy of the received extras, so the card number travels
                // with everything this screen got; a second tap overwrites the same key.
                params.putString("crdNo", cardNoEdit.getText().toString());
                // An empty action sets no intent action; context is this activity, so
                // PageNavigator starts the next screen for a result and later result codes come
                // back here.
                PageNavigator.startActivity(context, InputMessageCodeActivity.class, "", params);
            }
        });
    }

    @Override
    protected void initData() {
        // Runs after setListeners, so the button is already watched when it is disabled and
        // grayed.
        nextButton.setEnabled(false);
        nextButton.setBackgroundResource(R.drawable.bg_corner_btn_gray_little);
    }

    @Override
    protected void handleMessage(Message msg) {
    }

    /**
     * This screen never calls sendRequest, so both network callbacks stay empty.
     */
    @Override
    public void onResponse(String TAG, JSONObject response, String msg) {
    }

    @Override
    public void onErrorResponse(String TAG, MR_VolleyError error, String msg) {
    }

    @Override
    protected void initTitle() {
        setTitleText("输入银行卡号");
        initTitleBar();
    }
}
