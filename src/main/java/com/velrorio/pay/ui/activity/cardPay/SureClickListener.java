/*
 * Submits the SMS code typed on InputMessageCodeActivity. An empty code only shows a toast.
 * Otherwise it grays the sure button and then picks the next step from payPwdType and cardType:
 * binding the quick card, the credit bind payment, a bind-order query, or opening
 * SetPayPwdActivity.
 */
package com.velrorio.pay.ui.activity.cardPay;

import android.text.TextUtils;
import android.view.View;

import com.velrorio.pay.R;
import com.velrorio.pay.ui.activity.register.SetPayPwdActivity;
import com.velrorio.pay.utils.ui.PageNavigator;
import com.mr.http.util.ToastUtils;

class SureClickListener implements View.OnClickListener {
    final InputMessageCodeActivity activity;

    SureClickListener(InputMessageCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Stored on the activity because bindQuickCard and sendCreditBindPay read smsCode from
        // there, not from the field.
        activity.smsCode = activity.msgCodeEdit.getText().toString();
        if (TextUtils.isEmpty(activity.smsCode)) {
            ToastUtils.show(activity.context, "验证码不能为空");
        } else {
            activity.sureButton.setEnabled(false);
            activity.sureButton.setBackgroundResource(R.drawable.bg_corner_btn_gray_more);
            if (TextUtils.equals("set", activity.payPwdType)) {
                if (TextUtils.equals("0", activity.cardType)) { // 借记卡
                    // 绑定快捷卡
                    activity.bindQuickCard();
                } else if (TextUtils.equals("1", activity.cardType)) { // 信用卡
                    // In the set flow a credit card sends no request here; the code travels in
                    // params to the next screen instead.
                    activity.params.putString("smsCode", activity.smsCode);
                    String existType = activity.params.getString("existTyp");
                    // existTyp 3 opens SetPayPwdActivity, and 1 or 2 queries bind orders. Any
                    // other value does nothing more and leaves the button gray.
                    if (TextUtils.equals("3", existType)) {
                        PageNavigator.startActivity(activity.context, SetPayPwdActivity.class, "", activity.params);
                        activity.sureButton.setEnabled(true);
                        activity.sureButton.setBackgroundResource(R.drawable.bg_corner_lkl_blue);
                    } else if (TextUtils.equals("1", existType) || TextUtils.equals("2", existType)) {
                        activity.queryBindOrder();
                    }
                }
            } else if (TextUtils.equals("bind", activity.payPwdType)) { // 绑卡支付
                if (TextUtils.equals("0", activity.cardType)) { // 借记卡
                    // 绑定快捷卡
                    activity.bindQuickCard();
                } else if (TextUtils.equals("1", activity.cardType)) { // 信用卡
                    activity.sendCreditBindPay();
                }
            } else if (TextUtils.equals("reSet", activity.payPwdType)) { // 忘记支付密码
                // 设置支付密码
                PageNavigator.startActivity(activity.context, SetPayPwdActivity.class, "", activity.params);
                // No request is pending in the reSet flow, so the button is restored right after
                // the next screen opens.
                activity.sureButton.setEnabled(true);
                activity.sureButton.setBackgroundResource(R.drawable.bg_corner_lkl_blue);
            }
        }
    }
}
