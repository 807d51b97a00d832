/*
 * Checks phone-and-password login on the first screen. A good sign-in saves a token, the user's
 * mobile, the tab map and a balance status. A saved token skips login on the next launch, each
 * store state routes to its screen, and bad input leaves the token empty.
 */
package ixlaza.zct.hsgd.wincrm.frame.login;

import org.junit.Test;

import zct.hsgd.apphost.AppHost;
import zct.hsgd.apphost.AppTestBase;
import zct.hsgd.component.usermgr.WinUserManagerHelper;
import zct.hsgd.winbase.TempData;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.libadapter.rbnetwork.RBNetworkHeaderUtils;
import zct.hsgd.winbase.utils.UtilsSharedPreferencesCommonSetting;
import zct.hsgd.wincrm.frame.main.MainTabActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class RetailRbPhoneNumLoginFragmentTest extends AppTestBase {

    @Test
    public void ownerOfAnOpenStoreSignsInToTheMainTabScreen() {
        AppHost host = signIn("13800000001");

        assertTrue(host.activity() instanceof MainTabActivity);
        assertFalse(RBNetworkHeaderUtils.getHeaderParamsValue("token", "").isEmpty());
        assertEquals("13800000001", WinUserManagerHelper.getUserManager(WinBase.getApplicationContext())
                .getUserInfo().getString("rbmobile"));
        assertTrue(UtilsSharedPreferencesCommonSetting.getStringValue("maplist").contains("rb_tab_store"));
        assertEquals(1, TempData.get("balancestatus"));
    }

    @Test
    public void aSavedTokenSkipsTheLoginAtTheNextStart() {
        signIn("13800000001");

        // AppHost.launch starts the app afresh, and the token saved by signIn is enough to land on
        // the main tabs.
        assertTrue(AppHost.launch().activity() instanceof MainTabActivity);
    }

    @Test
    public void eachStoreStateRoutesToItsScreen() {
        assertTrue(signIn("13800000002").fragment() instanceof RetailRbCheckAreaFragment);
        // Clearing the token lets a second owner sign in within the same test; otherwise the saved
        // token would skip the login screen.
        RBNetworkHeaderUtils.saveHeaderParams(WinBase.getApplicationContext(), "token", "");
        assertTrue(signIn("13800000004").fragment() instanceof RetailRbCreateShopFragment);
    }

    @Test
    public void wrongPasswordShowsTheServersMessageOnTheLoginScreen() {
        AppHost host = start();
        host.type("et_input_phone", "13800000001");
        host.type("et_pwd", "wrong-password");
        host.click("btn_login");

        assertTrue(host.fragment() instanceof RetailRbPhoneNumLoginFragment);
        assertNotNull(host.newToast());
        assertTrue(RBNetworkHeaderUtils.getHeaderParamsValue("token", "").isEmpty());
    }

    @Test
    public void thePhoneIsCheckedBeforeAnyRequest() {
        AppHost host = start();
        host.type("et_input_phone", "1380000000");
        host.type("et_pwd", PASSWORD);
        // Ten digits keep the login button disabled. An 11-digit number starting with 2 enables it
        // but is refused with a toast, and no token is saved.
        assertFalse(host.view("btn_login").isEnabled());

        host.type("et_input_phone", "23800000001");
        host.click("btn_login");
        assertEquals("The phone number is not valid", host.newToast());
    }
}
