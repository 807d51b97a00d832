/*
 * Handles taps on the get-code button by choosing which SMS request InputMessageCodeActivity
 * sends, using the same branches as its initData. For set and bind flows, a card type of 0 sends
 * code type 4 and a card type of 1 takes the credit-card SMS request; reSet sends code type 3. Any
 * other flow or card type sends nothing.
 */
package com.velrorio.pay.ui.activity.cardPay;

import android.text.TextUtils;
import android.view.View;

class GetCodeClickListener implements View.OnClickListener {
    final InputMessageCodeActivity activity;

    GetCodeClickListener(InputMessageCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (TextUtils.equals("set", activity.payPwdType) || TextUtils.equals("bind", activity.payPwdType)) { // 设置支付密码或绑卡
            if (TextUtils.equals("0", activity.cardType)) { // 借记卡
                // codeType ==4
                activity.sendSmsCode("4");
            } else if (TextUtils.equals("1", activity.cardType)) { // 信用卡
                activity.sendCreditSmsCode();
            }
        } else if (TextUtils.equals("reSet", activity.payPwdType)) { // 忘记支付密码
            activity.sendSmsCode("3");
        }
    }
}
