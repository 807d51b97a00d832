package com.velrorio.pay;

import android.widget.TextView;

import org.junit.Test;

import stubs.server.StandInServer;
import zct.hsgd.apphost.AppHost;
import zct.hsgd.apphost.AppTestBase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The card payment module: nothing in the app starts it, so a caller starts the card-number
 * screen with its parameters (as the README's example does); its payment server, a billing
 * service, answers every payment unpaid.
 */
public class CardPayTest extends AppTestBase {
    private static final String PHONE = "13800000001";
    private static final String BANK_PHONE = "13900000009";

    private AppHost openSmsStep(String type, String cardType, String... more) {
        AppHost host = signIn(PHONE);
        String[] pairs = {"setPayPwdType=" + type, "crdTyp=" + cardType, "mobileNo=" + PHONE, "bnkPhone=" + BANK_PHONE,
                "userNo=U1", "mercUserNo=U1", "merchantId=M1", "token=t", "totalAmount=10.00", "bnkNo=ICBC",
                "capCrdName=ZhangSan", "idNo=110101199001011234", "cvn2=123", "crdExpDate=1230"};
        String[] all = java.util.Arrays.copyOf(pairs, pairs.length + more.length);
        System.arraycopy(more, 0, all, pairs.length, more.length);
        host.startActivity("com.velrorio.pay.ui.activity.cardPay.InputCardNoActivity", all);
        host.type("et_cardno", "6222020000001234");
        host.click("btn_next");
        host.settle();
        return host;
    }

    private static String screen(AppHost host) {
        return host.activity().getClass().getSimpleName();
    }

    private static String text(AppHost host, String id) {
        return ((TextView) host.view(id)).getText().toString();
    }

    /** Next is enabled only while the card number field has text. */
    @Test
    public void cardNumberEnablesNext() {
        AppHost host = signIn(PHONE);
        host.startActivity("com.velrorio.pay.ui.activity.cardPay.InputCardNoActivity", "setPayPwdType=bind");
        assertFalse(host.view("btn_next").isEnabled());
        host.type("et_cardno", "6222");
        assertTrue(host.view("btn_next").isEnabled());
        host.type("et_cardno", "");
        assertFalse(host.view("btn_next").isEnabled());
    }

    /** Debit card bind: code to the bank phone, countdown, bind, then the unpaid payment's failure page. */
    @Test
    public void debitBindRunsToFailurePage() {
        AppHost host = openSmsStep("bind", "0");
        assertEquals("InputMessageCodeActivity", screen(host));
        assertEquals("短信验证码已下发至139****0009的手机", text(host, "tv_phoneNum"));
        assertEquals("60s后可重新发送", text(host, "btn_getcode"));
        assertFalse(host.view("btn_getcode").isEnabled());
        host.type("et_msgcode", StandInServer.state().smsCode(BANK_PHONE));
        host.click("btn_sure");
        host.settle();
        assertEquals("FailureActivity", screen(host));
        assertEquals("支付未完成", text(host, "tv_errmsg"));
    }

    /** Rules: set with existTyp 3 binds, then sets the pay password (result 7 closes the step). */
    @Test
    public void debitSetOpensPayPasswordThenCloses() {
        AppHost host = openSmsStep("set", "0", "existTyp=3");
        host.type("et_msgcode", StandInServer.state().smsCode(BANK_PHONE));
        host.click("btn_sure");
        host.settle();
        assertEquals("SetPayPwdActivity", screen(host));
        host.type("et_paypwd", "123456");
        host.type("et_paypwd_again", "654321");
        host.click("btn_sure");
        assertEquals("两次输入的支付密码不一致", host.newToast());
        host.type("et_paypwd_again", "123456");
        host.click("btn_sure");
        host.settle();
        assertEquals("InputCardNoActivity", screen(host));
        assertNotNull(StandInServer.state().data().getAsJsonObject("payPasswords").get("U1"));
    }

    /** Rules: set with existTyp 1 queries the bind order, then pays by the new agreement; a wrong or empty code stays. */
    @Test
    public void debitSetQueriesOrderAndWrongCodeStays() {
        AppHost host = openSmsStep("set", "0", "existTyp=1");
        host.click("btn_sure");
        assertEquals("验证码不能为空", host.newToast());
        host.type("et_msgcode", "000000".equals(StandInServer.state().smsCode(BANK_PHONE)) ? "111111" : "000000");
        host.click("btn_sure");
        host.settle();
        assertEquals("短信验证码错误", host.newToast());
        assertTrue(host.view("btn_sure").isEnabled());
        host.type("et_msgcode", StandInServer.state().smsCode(BANK_PHONE));
        host.click("btn_sure");
        host.settle();
        assertEquals("FailureActivity", screen(host));
        assertEquals("支付未完成", text(host, "tv_errmsg"));
    }

    /** Credit card: code to mobileNo; PWM11119 keeps the screen, a new code then runs to the failure page. */
    @Test
    public void creditBindWrongCodeStaysThenFails() {
        AppHost host = openSmsStep("bind", "1");
        String code = StandInServer.state().smsCode(PHONE);
        assertNotNull(code);
        host.type("et_msgcode", "000000".equals(code) ? "111111" : "000000");
        host.click("btn_sure");
        host.settle();
        assertEquals("InputMessageCodeActivity", screen(host));
        assertEquals("短信验证码错误", host.newToast());
        assertFalse(host.view("btn_sure").isEnabled());
        assertEquals("获取短信验证码", text(host, "btn_getcode"));
        host.click("btn_getcode");
        host.settle();
        assertTrue(host.view("btn_sure").isEnabled());
        host.type("et_msgcode", StandInServer.state().smsCode(PHONE));
        host.click("btn_sure");
        host.settle();
        assertEquals("FailureActivity", screen(host));
    }

    /** Rules: set with existTyp 2 keeps the code in params, queries the bind order, then bind-pays. */
    @Test
    public void creditSetQueriesOrderThenBindPays() {
        AppHost host = openSmsStep("set", "1", "existTyp=2");
        host.type("et_msgcode", StandInServer.state().smsCode(PHONE));
        host.click("btn_sure");
        host.settle();
        assertEquals("FailureActivity", screen(host));
        assertEquals("支付未完成", text(host, "tv_errmsg"));
    }

    /** Reset the pay password: code type 3 to mobileNo, then SetPayPwdActivity; its result 7 closes the step. */
    @Test
    public void resetPayPasswordPassesResultUp() {
        AppHost host = openSmsStep("reSet", "0");
        assertNotNull(StandInServer.state().smsCode(PHONE));
        assertEquals("60s后可重新发送", text(host, "btn_getcode"));
        host.type("et_msgcode", StandInServer.state().smsCode(PHONE));
        host.click("btn_sure");
        host.settle();
        assertEquals("SetPayPwdActivity", screen(host));
        host.type("et_paypwd", "123456");
        host.type("et_paypwd_again", "123456");
        host.click("btn_sure");
        host.settle();
        assertEquals("InputCardNoActivity", screen(host));
    }
}
