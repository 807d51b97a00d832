/*
 * Launches the app with no one signed in and checks that the phone-number login screen comes up
 * with its title, phone and password fields, and a login button that starts disabled. It runs
 * under the plain Robolectric runner and calls AppHost.launch directly, without AppTestBase's
 * signIn.
 */
package zct.hsgd.wincrm.frame.main;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ixlaza.zct.hsgd.wincrm.frame.login.RetailRbPhoneNumLoginFragment;
import zct.hsgd.apphost.AppHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartFragmentActivityTest {

    @Test
    public void signedOutStartShowsTheLoginScreen() {
        AppHost host = AppHost.launch();

        assertTrue(host.fragment() instanceof RetailRbPhoneNumLoginFragment);
        assertEquals("Login", ((TextView) host.view("title_bar_title")).getText().toString());
        assertNotNull(host.view("et_input_phone"));
        assertNotNull(host.view("et_pwd"));
        // The login button stays disabled while both fields are still empty.
        assertFalse(host.view("btn_login").isEnabled());
    }
}
