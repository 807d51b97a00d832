/*
 * Collects an SMS verification code and drives the bind-card, pay and reset-password flows that
 * need it. initData reads the phone, flow type and card type from params and sends the first code
 * request at once; GetCodeClickListener resends it and SureClickListener submits the typed code.
 * Each request goes out through sendRequest under a tag, and onResponse switches on that tag to
 * start the next step, ending on SuccessActivity, FailureActivity or SetPayPwdActivity. params is
 * the shared store: every request is built from it, and agrNo, cardNum and errMsg are written back
 * before it is passed on.
 */
package com.velrorio.pay.ui.activity.cardPay;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.velrorio.pay.R;
import com.velrorio.pay.app.config.SdkConfig;
import com.velrorio.pay.model.ModelBindOrder;
import com.velrorio.pay.model.ModelBindQuickCrd;
import com.velrorio.pay.model.ModelCardPay;
import com.velrorio.pay.model.ModelCreaditBindPay;
import com.velrorio.pay.model.ModelCreaditSendMsg;
import com.velrorio.pay.model.ModelSendSmsCode;
import com.velrorio.pay.ui.activity.payResult.FailureActivity;
import com.velrorio.pay.ui.activity.payResult.SuccessActivity;
import com.velrorio.pay.ui.activity.register.SetPayPwdActivity;
import com.velrorio.pay.ui.base.CommonBaseActivity;
import com.velrorio.pay.utils.ui.CountDownButton;
import com.velrorio.pay.utils.ui.PageNavigator;
import com.mr.http.error.MR_VolleyError;
import com.mr.http.init.MR_ApplicationController;
import com.mr.http.util.StringUtils;
import com.mr.http.util.ToastUtils;

import org.json.JSONObject;

public class InputMessageCodeActivity extends CommonBaseActivity {
    /**
     * Disabled while an SMS request is in flight; onResponse re-enables it for SendSmsCode and
     * CreditMsgCode, and onErrorResponse re-enables it on any failed request.
     */
    private Button getCodeButton;
    Button sureButton;
    EditText msgCodeEdit;
    private TextView phoneNumText;
    /**
     * Started only after a successful code send, so a failed send leaves the button free to retry
     * at once.
     */
    private CountDownButton countDownButton;

    /**
     * sendSmsCodeModel and bindQuickCrdModel are built once in initData and reused, so each call
     * overwrites their request fields; the other models are created fresh on every call.
     */
    private ModelSendSmsCode sendSmsCodeModel;
    private ModelBindQuickCrd bindQuickCrdModel;
    private ModelCreaditBindPay creditBindPayModel;

    String payPwdType;  // 设置支付密码 set，绑卡 bind 忘记支付密码 reSet
    String cardType;  // 银行卡类型

    /**
     * Filled from msgCodeEdit by SureClickListener before bindQuickCard or sendCreditBindPay reads
     * it.
     */
    String smsCode;

    private String bankPhone;
    private ModelBindOrder bindOrderModel;
    private ModelCardPay cardPayModel;
    private ModelCreaditSendMsg creditSendMsgModel;
    private String cardNoSuffix;  // 卡号后四位


    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_input_message_code);

        getCodeButton = (Button) findView(R.id.btn_getcode);
        sureButton = (Button) findView(R.id.btn_sure);
        msgCodeEdit = (EditText) findView(R.id.et_msgcode);
        phoneNumText = (TextView) findView(R.id.tv_phoneNum);
    }

    @Override
    protected void setListeners() {
        getCodeButton.setOnClickListener(new GetCodeClickListener(this));
        sureButton.setOnClickListener(new SureClickListener(this));
    }

    @Override
    protected void initData() {
        // Counts down 60000 ms in 1000 ms ticks, which is 60 one-second steps, showing the
        // seconds-left suffix while running and the get-code label when idle.
        countDownButton = new CountDownButton(60000L, 1000L, getCodeButton, R.color.white,
                R.color.white, "s后可重新发送", "获取短信验证码");
        sendSmsCodeModel = new ModelSendSmsCode();
        bindQuickCrdModel = new ModelBindQuickCrd();

        bankPhone = params.getString("bnkPhone");
        // Falls back to mobileNo when bnkPhone is missing or empty, so the masked number shown and
        // the phone sent by payByQuickCard come from the same source.
        if (TextUtils.isEmpty(bankPhone)) bankPhone = params.getString("mobileNo");
        String mobile = StringUtils.getHidePhoneNum(bankPhone);
        phoneNumText.setText("短信验证码已下发至" + mobile + "的手机");
        payPwdType = params.getString("setPayPwdType");
        cardType = params.getString("crdTyp");
        if (TextUtils.equals("set", payPwdType) || TextUtils.equals("bind", payPwdType)) { // 设置支付密码或绑卡  直接发送验证码  卡号后四位存于params中
            String cardNo = params.getString("crdNo");
            // Needs crdNo to hold at least four characters. For example, a 16-character number
            // gives substring(12, 16), its last four characters.
            cardNoSuffix = cardNo.substring(cardNo.length() - 4, cardNo.length());
            // Stored as cardNum so the screens opened later with params can show the card ending.
            params.putString("cardNum", cardNoSuffix);
            // The code request for the set and bind flows goes out as soon as the screen opens; a
            // card type other than 0 or 1 sends nothing until the user taps get-code.
            if (TextUtils.equals("0", cardType)) {
                sendSmsCode("4");
            } else if (TextUtils.equals("1", cardType)){
                sendCreditSmsCode();
            }
        } else if (TextUtils.equals("reSet", payPwdType)) { // 忘记支付密码
            sendSmsCode("3");
        }
    }

    /**
     * 发送信用卡短信验证码
     */
    final void sendCreditSmsCode() {
        // Blocks repeat taps until the CreditMsgCode reply or an error re-enables the button.
        getCodeButton.setEnabled(false);
        creditSendMsgModel = new ModelCreaditSendMsg();
        ((ModelCreaditSendMsg.Request) creditSendMsgModel.request).userNo = params.getString("userNo");
        ((ModelCreaditSendMsg.Request) creditSendMsgModel.request).totAmt = params.getString("totalAmount");
        ((ModelCreaditSendMsg.Request) creditSendMsgModel.request).bnkNo = params.getString("bnkNo");
        ((ModelCreaditSendMsg.Request) creditSendMsgModel.request).crdNo = params.getString("crdNo");
        ((ModelCreaditSendMsg.Request) creditSendMsgModel.request).merchantId = params.getString("merchantId");
        ((ModelCreaditSendMsg.Request) creditSendMsgModel.request).mercUserNo = params.getString("mercUserNo");
        ((ModelCreaditSendMsg.Request) creditSendMsgModel.request).cvn2 = params.getString("cvn2");
        ((ModelCreaditSendMsg.Request) creditSendMsgModel.request).crdExpDate = params.getString("crdExpDate");
        ((ModelCreaditSendMsg.Request) creditSendMsgModel.request).bnkPhone = params.getString("mobileNo");
        ((ModelCreaditSendMsg.Request) creditSendMsgModel.request).crdTyp = "1";
        ((ModelCreaditSendMsg.Request) creditSendMsgModel.request).capCrdName = params.getString("capCrdName");
        ((ModelCreaditSendMsg.Request) creditSendMsgModel.request).idTyp = "00";
        ((ModelCreaditSendMsg.Request) creditSendMsgModel.request).idNo = params.getString("idNo");
        ((ModelCreaditSendMsg.Request) creditSendMsgModel.request).token = params.getString("token");

        // The reply arrives in onResponse under CreditMsgCode. crdTyp is fixed at 1 and idTyp at
        // 00, and bnkPhone takes params' mobileNo.
        sendRequest("CreditMsgCode", ((ModelCreaditSendMsg.Request) creditSendMsgModel.request).toMap());
    }

    /**
     * 信用卡绑定付款接口
     */
    final void sendCreditBindPay() {
        // A fresh model on each call, so no field from an earlier attempt carries over.
        creditBindPayModel = new ModelCreaditBindPay();
        ((ModelCreaditBindPay.Request) creditBindPayModel.request).userNo = params.getString("userNo");
        ((ModelCreaditBindPay.Request) creditBindPayModel.request).token = params.getString("token");
        ((ModelCreaditBindPay.Request) creditBindPayModel.request).totAmt = params.getString("totalAmount");
        ((ModelCreaditBindPay.Request) creditBindPayModel.request).accAmt = "0";
        ((ModelCreaditBindPay.Request) creditBindPayModel.request).bnkNo = params.getString("bnkNo");
        ((ModelCreaditBindPay.Request) creditBindPayModel.request).crdNo = params.getString("crdNo");
        ((ModelCreaditBindPay.Request) creditBindPayModel.request).merchantId = params.getString("merchantId");
        ((ModelCreaditBindPay.Request) creditBindPayModel.request).mercUserNo = params.getString("mercUserNo");
        ((ModelCreaditBindPay.Request) creditBindPayModel.request).cvn2 = params.getString("cvn2");
        ((ModelCreaditBindPay.Request) creditBindPayModel.request).crdExpDate = params.getString("crdExpDate");
        ((ModelCreaditBindPay.Request) creditBindPayModel.request).bnkPhone = params.getString("mobileNo");
        ((ModelCreaditBindPay.Request) creditBindPayModel.request).crdTyp = "1";
        ((ModelCreaditBindPay.Request) creditBindPayModel.request).smsCode = smsCode;
        ((ModelCreaditBindPay.Request) creditBindPayModel.request).capCrdName = params.getString("capCrdName");
        ((ModelCreaditBindPay.Request) creditBindPayModel.request).idTyp = "00";
        ((ModelCreaditBindPay.Request) creditBindPayModel.request).idNo = params.getString("idNo");

        // Sends the typed smsCode with the card data, with accAmt fixed at 0. The reply is handled
        // under CreditBindPay, which restores the sure button before anything else.
        sendRequest("CreditBindPay", ((ModelCreaditBindPay.Request) creditBindPayModel.request).toMap());
    }

    /**
     * 获取短信验证码  绑卡（4） 找回支付密码（3）
     */
    void sendSmsCode(String codeType) {
        // Disabled until the SendSmsCode reply or an error re-enables it. codeType must be
        // non-null, because equals is called on it.
        getCodeButton.setEnabled(false);
        // Code type 4 prefers bnkPhone and falls back to mobileNo, which is the same rule initData
        // applies to bankPhone; every other code type uses mobileNo only.
        if (codeType.equals("4")) {
            ((ModelSendSmsCode.Request) sendSmsCodeModel.request).mobilelNo = params.getString("bnkPhone");
            if (TextUtils.isEmpty(((ModelSendSmsCode.Request) sendSmsCodeModel.request).mobilelNo)) {
                ((ModelSendSmsCode.Request) sendSmsCodeModel.request).mobilelNo = params.getString("mobileNo");
            }
        } else {
            ((ModelSendSmsCode.Request) sendSmsCodeModel.request).mobilelNo = params.getString("mobileNo");
        }
        ((ModelSendSmsCode.Request) sendSmsCodeModel.request).codeType = codeType;
        ((ModelSendSmsCode.Request) sendSmsCodeModel.request).merchantId = params.getString("merchantId");
        ((ModelSendSmsCode.Request) sendSmsCodeModel.request).mercUserNo = params.getString("mercUserNo");

        // All four request fields are set on every call, so reusing the model leaves no stale
        // values.
        sendRequest("SendSmsCode", ((ModelSendSmsCode.Request) sendSmsCodeModel.request).toMap());
    }

    /**
     * 绑定快捷银行卡
     */
    final void bindQuickCard() {
        // Grayed out so the code can't be submitted twice; onResponse or onErrorResponse restores
        // it.
        sureButton.setEnabled(false);
        sureButton.setBackgroundResource(R.drawable.bg_corner_btn_gray_more);

        ((ModelBindQuickCrd.Request) bindQuickCrdModel.request).merchantId = params.getString("merchantId");
        ((ModelBindQuickCrd.Request) bindQuickCrdModel.request).mercUserNo = params.getString("mercUserNo");
        ((ModelBindQuickCrd.Request) bindQuickCrdModel.request).bnkNo = params.getString("bnkNo");
        ((ModelBindQuickCrd.Request) bindQuickCrdModel.request).crdNo = params.getString("crdNo");
        // params' crdTyp must be non-null here. Type 0 sends empty cvn2 and expiry, and any other
        // type sends the values from params.
        if (params.getString("crdTyp").equals("0")) {
            ((ModelBindQuickCrd.Request) bindQuickCrdModel.request).cvn2 = "";
            ((ModelBindQuickCrd.Request) bindQuickCrdModel.request).crdExpDate = "";
        } else {
            ((ModelBindQuickCrd.Request) bindQuickCrdModel.request).cvn2 = params.getString("cvn2");
            ((ModelBindQuickCrd.Request) bindQuickCrdModel.request).crdExpDate = params.getString("crdExpDate");
        }
        ((ModelBindQuickCrd.Request) bindQuickCrdModel.request).bnkPhone = params.getString("bnkPhone");
        ((ModelBindQuickCrd.Request) bindQuickCrdModel.request).crdTyp = params.getString("crdTyp");
        ((ModelBindQuickCrd.Request) bindQuickCrdModel.request).smsCode = smsCode;
        ((ModelBindQuickCrd.Request) bindQuickCrdModel.request).capCrdName = params.getString("capCrdName");
        ((ModelBindQuickCrd.Request) bindQuickCrdModel.request).idTyp = "00";
        ((ModelBindQuickCrd.Request) bindQuickCrdModel.request).idNo = params.getString("idNo");
        ((ModelBindQuickCrd.Request) bindQuickCrdModel.request).sdkVersion = SdkConfig.SDK_VERSION;

        // The reply is handled under BindQuickCrdBySdk, which stores the returned agrNo that
        // payByQuickCard later sends.
        sendRequest("BindQuickCrdBySdk", ((ModelBindQuickCrd.Request) bindQuickCrdModel.request).toMap());
    }

    /**
     * 查询绑定订单
     */
    final void queryBindOrder() {
        bindOrderModel = new ModelBindOrder();
        ((ModelBindOrder.Request) bindOrderModel.request).userNo = params.getString("userNo");
        ((ModelBindOrder.Request) bindOrderModel.request).token = params.getString("token");

        // Only userNo and token are sent. The AccBindOrders reply then picks the debit quick-card
        // payment or the credit bind payment by cardType.
        sendRequest("AccBindOrders", ((ModelBindOrder.Request) bindOrderModel.request).toMap());
    }

    /**
     * 快捷卡支付
     */
    private void payByQuickCard() {
        // Pays with the agreement number saved in params by the BindQuickCrdBySdk reply, sending
        // an empty payPwd, payFlg 1 and accAmt 0.
        cardPayModel = new ModelCardPay();

        ((ModelCardPay.Request) cardPayModel.request).userNo = params.getString("userNo");
        ((ModelCardPay.Request) cardPayModel.request).token = params.getString("token");
        ((ModelCardPay.Request) cardPayModel.request).totAmt = params.getString("totalAmount");
        ((ModelCardPay.Request) cardPayModel.request).agrNo = params.getString("agrNo");
        ((ModelCardPay.Request) cardPayModel.request).payPwd = "";
        ((ModelCardPay.Request) cardPayModel.request).accAmt = "0";
        ((ModelCardPay.Request) cardPayModel.request).payFlg = "1";
        ((ModelCardPay.Request) cardPayModel.request).merchantId = params.getString("merchantId");
        ((ModelCardPay.Request) cardPayModel.request).mercUserNo = params.getString("mercUserNo");
        ((ModelCardPay.Request) cardPayModel.request).bnkPhone = bankPhone;

        // The phone is the bankPhone chosen in initData. The reply is handled under QuickCrdPay,
        // which restores the sure button on either outcome.
        sendRequest("QuickCrdPay", ((ModelCardPay.Request) cardPayModel.request).toMap());
    }


    @Override
    protected void handleMessage(Message msg) {

    }

    @Override
    public void onResponse(String TAG, JSONObject response, String msg) {
        // Every case checks the return code held in MR_ApplicationController.responseCommon and
        // takes its success path only on MCA00000. A tag not listed here does nothing.
        switch (TAG) {
            // 获取短信验证码
            case "SendSmsCode":
                // Re-enabled whatever the outcome, so a failed send can be retried straight away.
                getCodeButton.setEnabled(true);
                if ("MCA00000".equals(MR_ApplicationController.responseCommon.getReturnCode())) {
                    countDownButton.start();
                    ToastUtils.show(context, R.string.SEND_CODE_SUCCESS);
                } else {
                    ToastUtils.show(context, MR_ApplicationController.responseCommon.getMessage());
                }
                break;

            case "BindQuickCrdBySdk": // 绑定快捷银行卡
                if("MCA00000".equals(MR_ApplicationController.responseCommon.getReturnCode())){
                    // The response is parsed only on success, to read the new agrNo for the
                    // payment and for later screens.
                    bindQuickCrdModel.response.parseResponseParams(response);
                    String agrNo= ((ModelBindQuickCrd.Response)bindQuickCrdModel.response).responseBindQuickCrd.getAgrNo();
                    params.putString("agrNo", agrNo);
                    // In the set flow, existTyp 3 opens SetPayPwdActivity with the button
                    // restored, and 1 or 2 goes on to queryBindOrder; any other value starts no
                    // further step.
                    if (TextUtils.equals("set", payPwdType)) {
                        // 绑卡设置支付密码
                        String existType = params.getString("existTyp");
                        if (TextUtils.equals("3", existType)) {
                            sureButton.setEnabled(true);
                            sureButton.setBackgroundResource(R.drawable.bg_corner_lkl_blue);
                            PageNavigator.startActivity(context, SetPayPwdActivity.class, "", params);
                        } else if (TextUtils.equals("1", existType) || TextUtils.equals("2", existType)) {
                            queryBindOrder();
                        }

                    } else if (TextUtils.equals("bind", payPwdType)){
                        // The bind flow pays at once with the newly bound card.
                        payByQuickCard();
                    }
                } else {
                    // Shows the server message and restores the button so the user can try the
                    // code again.
                    ToastUtils.show(context, MR_ApplicationController.responseCommon.getMessage());
                    sureButton.setEnabled(true);
                    sureButton.setBackgroundResource(R.drawable.bg_corner_lkl_blue);
                }
                break;
            case "AccBindOrders": // 绑卡支付 查询绑定订单
                if ("MCA00000".equals(MR_ApplicationController.responseCommon.getReturnCode())) {
                    // The sure button stays gray while the chained payment request runs; its own
                    // reply restores it.
                    if (TextUtils.equals("0", cardType)) {
                        payByQuickCard();
                    } else if (TextUtils.equals("1", cardType)) {
                        sendCreditBindPay();
                    }
                } else {
                    String msg1 = MR_ApplicationController.responseCommon.getMessage();
                    // Saved as errMsg so FailureActivity, opened with params, can show it.
                    params.putString("errMsg", msg1);
                    PageNavigator.startActivity(context, FailureActivity.class, "", params);
                    sureButton.setEnabled(true);
                    sureButton.setBackgroundResource(R.drawable.bg_corner_lkl_blue);
                }
                break;

            case "QuickCrdPay":
                if ("MCA00000".equals(MR_ApplicationController.responseCommon.getReturnCode())) {
                    // Either outcome opens a result screen, and the sure button is restored after
                    // both.
                    cardPayModel.response.parseResponseParams(response);
                    PageNavigator.startActivity(context, SuccessActivity.class, "", params);
                } else {
                    String msg1 = MR_ApplicationController.responseCommon.getMessage();
                    params.putString("errMsg", msg1);
                    PageNavigator.startActivity(context, FailureActivity.class, "", params);
                }
                sureButton.setEnabled(true);
                sureButton.setBackgroundResource(R.drawable.bg_corner_lkl_blue);
                break;

            case "CreditMsgCode":
                getCodeButton.setEnabled(true);
                // A credit-card code has been sent, so the sure button is enabled for submitting
                // it.
                if ("MCA00000".equals(MR_ApplicationController.responseCommon.getReturnCode())) {
                    // 成功按钮置为可点击状态
                    sureButton.setEnabled(true);
                    sureButton.setBackgroundResource(R.drawable.bg_corner_lkl_blue);
                    countDownButton.start();
                    ToastUtils.show(context, R.string.SEND_CODE_SUCCESS);
                } else {
                    ToastUtils.show(context, MR_ApplicationController.responseCommon.getMessage());
                }
                break;

            case "CreditBindPay":
                // Restored first; the PWM11119 branch below grays it again.
                sureButton.setEnabled(true);
                sureButton.setBackgroundResource(R.drawable.bg_corner_lkl_blue);
                if ("MCA00000".equals(MR_ApplicationController.responseCommon.getReturnCode())) {
                    creditBindPayModel.response.parseResponseParams(response);
                    PageNavigator.startActivity(context, SuccessActivity.class, "", params);
                } else {
                    String msg1 = MR_ApplicationController.responseCommon.getMessage();
                    // For PWM11119 the user stays on this screen and no failure screen opens: the
                    // message is shown, the sure button is grayed, and onFinish is called directly
                    // after cancel, so the countdown's end actions run now.
                    if (TextUtils.equals("PWM11119", MR_ApplicationController.responseCommon.getReturnCode())) {
                        ToastUtils.show(context, msg1);
                        sureButton.setEnabled(false);
                        sureButton.setBackgroundResource(R.drawable.bg_corner_btn_gray_more);
                        countDownButton.cancel();
                        countDownButton.onFinish();

                    } else {
                        params.putString("errMsg", msg1);
                        // Every other failure goes to FailureActivity with the server message in
                        // errMsg.
                        PageNavigator.startActivity(context, FailureActivity.class, "", params);
                    }
                }
                break;
        }

    }

    @Override
    public void onErrorResponse(String TAG, MR_VolleyError error,
                                String msg) {
        // Any failed request, whatever its tag, re-enables both buttons and restores the blue
        // background. The countdown is not started.
        getCodeButton.setEnabled(true);
        sureButton.setEnabled(true);
        sureButton.setBackgroundResource(R.drawable.bg_corner_lkl_blue);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result of 7 or 8 returned to this screen is passed on to its caller, with the intent
        // data for 8, and this screen closes; any other result keeps it open.
        if (resultCode == 7) {
            setResult(7);
            finish();
        } else if (resultCode == 8) {
            setResult(8, data);
            finish();
        }
    }

    @Override
    protected void initTitle() {
        setTitleText("短信验证码");
        initTitleBar();
    }

}
