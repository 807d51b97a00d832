/*
 * Exercises the login-side screens against StandInServer. These cover password reset, SMS-code
 * login, WeChat sign-in and binding, routing by region and store state, the my-information page,
 * store business settings, and silent token repair. Tests act through AppHost by view id or text.
 * They check results through the current fragment or activity, toasts, StandInServer's user
 * records, or the app's saved header and user-manager values. Toasts are awaited by polling, since
 * the app shows queued toasts one at a time. Broadcasts are caught by a local receiver registered
 * before the action that sends them.
 */
package ixlaza.zct.hsgd.wincrm.frame.login;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.os.SystemClock;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import stubs.server.StandInServer;
import zct.hsgd.apphost.AppHost;
import zct.hsgd.apphost.AppTestBase;
import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.component.naviengine.NaviTreecodeJump;
import zct.hsgd.component.usermgr.WinUserManagerHelper;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.libadapter.rbnetwork.RBNetworkHeaderUtils;
import zct.hsgd.wincrm.frame.main.MainTabActivity;
import zct.hsgd.wincrm.wechat.WeChatSDKHelper;
import zct.hsgd.winjsbridge.WinJSBridgeContentFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AccountScreensTest extends AppTestBase {
    private static final String OWNER = "13800000001";

    private static String text(AppHost host, String id) {
        return ((TextView) host.view(id)).getText().toString();
    }

    private static String h5Url(AppHost host) {
        assertTrue(host.fragment() instanceof WinJSBridgeContentFragment);
        // First asserts that the current screen is the JS bridge web fragment, then reads the last
        // URL its WebView loaded through Robolectric's shadow. Callers match that URL by suffix.
        return shadowOf((WebView) host.view("winjsbridge_webview")).getLastLoadedUrl();
    }

    /**
     * Waits for the toast with this text: the app queues its toasts and shows them one at a time.
     */
    private static void toast(AppHost host, String text) {
        String seen = null;
        // The deadline is wall-clock time, so real delays in the toast queue count against it.
        long deadline = System.currentTimeMillis() + 12000;
        while (!text.equals(seen) && System.currentTimeMillis() < deadline) {
            host.settle();
            String shown = host.newToast();
            // A null read keeps the text seen before. An older toast does not match, and a later
            // empty read cannot erase a match. If the wanted text never comes, the assert fails
            // showing the last toast seen.
            seen = shown != null ? shown : seen;
            SystemClock.sleep(50);
        }
        assertEquals(text, seen);
    }

    private static List<String> listen(String action) {
        final List<String> heard = new ArrayList<>();
        // The returned list fills as matching local broadcasts arrive, so it must be created
        // before the action whose broadcast is wanted.
        LocalBroadcastManager.getInstance(WinBase.getApplicationContext()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                heard.add(intent.getAction());
            }
        }, new IntentFilter(action));
        return heard;
    }

    private static String password(String phone) {
        // The stored password value is compared before and after a failed reset to show nothing
        // changed.
        return StandInServer.state().user(phone).get("passwordMd5").getAsString();
    }

    private AppHost forgotPassword(String phone) {
        // Starts without signing in; the forgot-password link is on the first screen shown.
        AppHost host = start();
        host.click("forget_pwd_tv");
        assertTrue(host.fragment() instanceof RetailRbForgetPwdFragment);
        host.type("et_phone_num", phone);
        return host;
    }

    @Test
    public void forgotPasswordSetsTheNewPasswordThatThenSignsIn() {
        AppHost host = forgotPassword(OWNER);
        host.click("get_identify_code");
        toast(host, "The verification code has been sent");
        // Once a code is sent, the button is disabled and shows a 60-second countdown.
        assertFalse(host.view("get_identify_code").isEnabled());
        assertEquals("60s to resend", text(host, "get_identify_code"));

        host.type("et_identify_code", StandInServer.state().smsCode(OWNER));
        host.type("et_set_pwd", "b7654321");
        host.click("btn_confirm");
        toast(host, "The password has been reset");
        assertTrue(host.fragment() instanceof RetailRbPhoneNumLoginFragment);

        host.type("et_input_phone", OWNER);
        host.type("et_pwd", "b7654321");
        host.click("btn_login");
        // Reaching the main tabs with the new password shows the reset was stored on the server.
        assertTrue(host.activity() instanceof MainTabActivity);
    }

    @Test
    public void resetRefusesAMalformedPhoneAWrongCodeAndAWeakPassword() {
        AppHost host = forgotPassword("");
        // With an empty phone the code button stays disabled. The 11-digit number starting with 2
        // is then refused by the app's phone check.
        assertFalse(host.view("get_identify_code").isEnabled());
        host.type("et_phone_num", "23800000001");
        host.click("get_identify_code");
        toast(host, "The phone number is not valid");

        host.type("et_phone_num", OWNER);
        host.click("get_identify_code");
        // The stored password is captured before the attempts so their failure can be shown to
        // change nothing.
        String before = password(OWNER);
        host.type("et_identify_code", "0");
        host.type("et_set_pwd", "abc");
        host.click("btn_confirm");
        // The password rule is reported first. Once the password passes, the wrong code "0" is
        // refused and the screen stays on reset.
        toast(host, "The password must be 7 to 20 letters or digits");

        host.type("et_set_pwd", "b7654321");
        host.click("btn_confirm");
        toast(host, "验证码错误");
        assertTrue(host.fragment() instanceof RetailRbForgetPwdFragment);
        assertEquals(before, password(OWNER));
    }

    // The store settings entered from the contract flow (entrance 0)
    @Test
    public void createShopShowsTheStoreAndClosesOnceTheContractFlowSavedTheSettings() {
        // This seeded owner is routed to the create-shop screen at sign-in, with the store's
        // details filled in.
        AppHost host = signIn("13800000004");
        assertTrue(host.fragment() instanceof RetailRbCreateShopFragment);
        assertEquals("滨江二店", text(host, "tv_store_name"));
        assertEquals("钱七", text(host, "tv_store_user_name"));
        assertEquals("浙江省杭州市西湖区", text(host, "tv_location"));

        host.click("confirm_btn");
        assertTrue(h5Url(host).endsWith("app-h5/index.html#/contract"));
        host.back();
        // The first confirm opens the contract web page. Back returns to create-shop, since
        // nothing was saved yet.
        assertTrue(host.fragment() instanceof RetailRbCreateShopFragment);

        host.click("confirm_btn");
        // The web side of the contract flow is not run, so the test jumps straight to the store
        // settings screen with an intent naming its class.
        NaviEngine.doJumpForward(host.activity(), new Intent(host.activity(), RetailRbStoreBusinessSettingFragment.class));
        host.settle();
        host.type("id_store_setting_minamount", "10");
        host.type("id_store_setting_distributionmoney", "3");
        host.click("ll_pick_way");
        host.click("setting_down_btn");
        assertTrue(host.fragment() instanceof WinJSBridgeContentFragment);
        host.back();
        // After saving and going back from the web page, create-shop no longer shows: it closed
        // once the settings were saved.
        assertFalse(host.fragment() instanceof RetailRbCreateShopFragment);
    }

    @Test
    public void regionNotOpenShowsItsNoticeAndGoesBack() {
        AppHost host = signIn("13800000002");
        assertTrue(host.fragment() instanceof RetailRbCheckAreaFragment);
        assertTrue(host.viewWithText("Your city is not open yet. We will let you know as soon as it is.").isShown());
        host.back();
        assertTrue(host.fragment() instanceof RetailRbPhoneNumLoginFragment);
    }

    @Test
    public void loginTestScreenSignsInWithAnSmsCode() {
        AppHost host = signIn(OWNER);
        // The login test screen is reached by its tree code from a signed-in session.
        new NaviTreecodeJump(host.activity()).doJump("rb_login_test");
        host.settle();
        assertTrue(host.fragment() instanceof RetailRbLoginTestFragment);

        host.click("phone_identify_login");
        host.type("et_input_phone", OWNER);
        host.click("get_identify_code");
        toast(host, "The verification code has been sent");
        // On this screen et_pwd takes the SMS code; the wrong code keeps the user here.
        host.type("et_pwd", "0");
        host.click("btn_login");
        toast(host, "验证码错误");

        host.type("et_pwd", StandInServer.state().smsCode(OWNER));
        host.click("btn_login");
        assertTrue(host.activity() instanceof MainTabActivity);
    }

    @Test
    public void myInformationShowsTheOwnerAndLogsOut() {
        AppHost host = signIn(OWNER);
        host.clickText("My information");
        assertEquals("西湖店", text(host, "store_name"));
        assertEquals("张三", text(host, "user_name"));
        // The mobile is shown masked, keeping the first three and last four digits.
        assertEquals("138****0001", text(host, "user_mobile"));

        host.click("service_manager");
        assertTrue(h5Url(host).endsWith("app-h5/#/agreement"));
        host.back();
        host.click("feedback");
        assertTrue(h5Url(host).endsWith("app-h5/index.html#/feedback"));
        host.back();

        // The listener is registered before logout so MSG_LOGOUT is caught. The main activity is
        // kept to check that it finishes while the login screen takes over.
        List<String> heard = listen("MSG_LOGOUT");
        Activity main = host.activity();
        host.click("login_out");
        // Logout asks for confirmation; the dialog's right button confirms it.
        host.click("win_dialog_right_btn");
        assertEquals("[MSG_LOGOUT]", heard.toString());
        assertTrue(main.isFinishing());
        assertTrue(host.fragment() instanceof RetailRbPhoneNumLoginFragment);
    }

    @Test
    public void storeSettingsSaveAndShowTheSavedValuesWhenOpenedAgain() {
        AppHost host = signIn(OWNER);
        host.clickText("My information");
        host.click("tv_store_setting");
        assertTrue(host.fragment() instanceof RetailRbStoreBusinessSettingFragment);
        assertEquals("西湖便利店", text(host, "tv_hxd_name"));
        assertEquals("20.00", text(host, "id_store_setting_minamount"));
        assertEquals("5.00", text(host, "id_store_setting_distributionmoney"));
        assertEquals(View.VISIBLE, host.view("delivery_icon").getVisibility());

        host.type("et_set_name", "西湖新店");
        host.type("id_store_setting_minamount", "30");
        host.type("id_store_setting_distributionmoney", "6.5");
        host.type("id_store_setting_storenotice", "今日满30元送货");
        // Clicking ll_delivery turns delivery off, so delivery_icon later leaves the tree while
        // selfpick_icon stays visible.
        host.click("ll_delivery");
        // The server's neteaseAccid is changed before saving. The later check shows that saving
        // stores the new value as rbimuser in the app's user manager.
        StandInServer.state().user(OWNER).addProperty("neteaseAccid", "rb-new-accid");
        host.click("setting_down_btn");
        assertEquals("西湖新店", text(host, "store_name"));
        assertEquals("rb-new-accid", WinUserManagerHelper.getUserManager(WinBase.getApplicationContext())
                .getUserInfo().getString("rbimuser"));

        host.click("tv_store_setting");
        assertEquals("30.00", text(host, "id_store_setting_minamount"));
        // Saved values are re-read with two decimals: 6.5 comes back as 6.50.
        assertEquals("6.50", text(host, "id_store_setting_distributionmoney"));
        assertEquals("今日满30元送货", text(host, "id_store_setting_storenotice"));
        assertNull(host.view("delivery_icon"));
        assertEquals(View.VISIBLE, host.view("selfpick_icon").getVisibility());
    }

    @Test
    public void storeSettingsRefuseABadFeeNoPickupTypeAndABadPhone() {
        AppHost host = signIn(OWNER);
        host.clickText("My information");
        host.click("tv_store_setting");

        host.type("id_store_setting_distributionmoney", "1000");
        host.click("setting_down_btn");
        // 1000 is above the 999.99 ceiling that the message states.
        toast(host, "请设置配送金额，最多可输入两位小数，最大为999.99");

        host.type("id_store_setting_distributionmoney", "5");
        host.click("ll_pick_way");
        host.click("ll_delivery");
        // These two clicks leave no pickup type chosen. Clicking ll_delivery again afterwards
        // restores one so the phone check can be reached.
        host.click("setting_down_btn");
        toast(host, "Please choose at least one pickup type");

        host.click("ll_delivery");
        host.click("tv_status_btn");
        host.type("et_user_phone", "12345");
        host.click("setting_down_btn");
        // 12345 fails the app's phone check, and the screen stays on settings.
        toast(host, "The phone number is not valid");
        assertTrue(host.fragment() instanceof RetailRbStoreBusinessSettingFragment);
    }

    @Test
    public void anExpiredTokenIsRepairedSilently() {
        AppHost host = signIn(OWNER);
        // Overwriting the saved token with one the server rejects makes the next request go
        // through token repair.
        RBNetworkHeaderUtils.saveHeaderParams(WinBase.getApplicationContext(), "token", "expired");
        host.clickText("My information");

        String token = RBNetworkHeaderUtils.getHeaderParamsValue("token", "");
        assertNotEquals("expired", token);
        assertFalse(token.isEmpty());
        // The repaired token replaces "expired" and is not empty, and the repair is reported with
        // a toast.
        toast(host, "登录凭证已修复");
    }

    @Test
    public void aDisabledAccountIsReportedWhenTheTokenIsRepaired() {
        AppHost host = signIn(OWNER);
        List<String> heard = listen("toinvalidaccount");
        // A disabled account makes the repair fail. The app broadcasts toinvalidaccount, keeps the
        // expired token and still holds the stored mobile.
        StandInServer.state().user(OWNER).addProperty("disabled", true);
        RBNetworkHeaderUtils.saveHeaderParams(WinBase.getApplicationContext(), "token", "expired");
        host.clickText("My information");

        assertTrue(heard.contains("toinvalidaccount"));
        assertEquals("expired", RBNetworkHeaderUtils.getHeaderParamsValue("token", ""));
        assertEquals(OWNER, WinUserManagerHelper.getUserManager(WinBase.getApplicationContext())
                .getUserInfo().getString("rbmobile"));
    }

    /** WeChat hands the app an authorization code (the stand-in's code C is account wx-openid-C). */
    private static void weChatAnswers(AppHost host, String code) {
        // Passes the code straight to the helper's getAccessToken, so no WeChat app is involved in
        // the test.
        new WeChatSDKHelper().getAccessToken(host.activity(), code);
    }

    private AppHost weChatLanding() {
        AppHost host = signIn(OWNER);
        // The WeChat landing screen is opened by the rb_login_wechat tree code from a signed-in
        // session.
        new NaviTreecodeJump(host.activity()).doJump("rb_login_wechat");
        host.settle();
        assertTrue(host.fragment() instanceof RetailRbLoginMainFragment);
        return host;
    }


    @Test
    public void aBoundWeChatAccountSignsInDirectly() {
        AppHost host = weChatLanding();
        host.click("iv_weChat_login");
        // Code 10001 gives wx-openid-10001, which is already bound, so sign-in goes straight to
        // the main tabs.
        weChatAnswers(host, "10001");
        host.settle();
        assertTrue(host.activity() instanceof MainTabActivity);
    }

    @Test
    public void weChatLandingOpensRegisterAndThePhoneLogin() {
        AppHost host = weChatLanding();
        host.click("tv_register");
        assertTrue(h5Url(host).endsWith("app-h5/index.html#/regist"));
        host.back();
        assertTrue(host.fragment() instanceof RetailRbLoginMainFragment);
        host.click("iv_mobile_login");
        assertTrue(host.fragment() instanceof RetailRbPhoneNumLoginFragment);
    }

    @Test
    public void anUnboundWeChatAccountIsBoundWithAnSmsCode() {
        AppHost host = weChatLanding();
        host.click("iv_weChat_login");
        // Code "new" gives wx-openid-new, which is bound to no user, so the bind screen opens.
        // Binding with the SMS code stores that openid on the owner's record.
        weChatAnswers(host, "new");
        host.settle();
        assertTrue(host.fragment() instanceof RetailRbWeChartBindFragment);

        host.type("et_input_phone", OWNER);
        host.click("get_identify_code");
        assertFalse(host.view("get_identify_code").isEnabled());
        assertEquals("60s to resend", text(host, "get_identify_code"));
        host.type("et_pwd", StandInServer.state().smsCode(OWNER));
        host.click("btn_bind");
        assertTrue(host.activity() instanceof MainTabActivity);
        assertEquals("wx-openid-new", StandInServer.state().user(OWNER).get("openid").getAsString());
    }
}
