/*
 * Drives the signed-in main tab screen through AppHost and checks the tabs and what each node of
 * the Tools tab does when tapped: logout, the sign-out screen, the contact dialog, the update
 * check, repair and cache clearing, nodes with no screen, the gallery and the order header. Each
 * test signs in with the same phone number, and most start from tools(), which opens the Tools tab
 * so the node icons can then be found by their image tags. Results are read from the host's
 * current fragment, Robolectric's latest alert dialog, the network header store, the file system,
 * shared preferences or the recorded outgoing intents.
 */
package zct.hsgd.wincrm.frame.main;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

import ixlaza.zct.hsgd.wincrm.frame.login.RetailRbPhoneNumLoginFragment;
import zct.hsgd.apphost.AppHost;
import zct.hsgd.apphost.AppTestBase;
import zct.hsgd.component.naviengine.NaviTreecodeJump;
import zct.hsgd.component.resmgr.object.ResourceObject;
import zct.hsgd.component.xmlparser.FcFvXMLManager;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.libadapter.rbnetwork.RBNetworkHeaderUtils;
import zct.hsgd.winbase.utils.UtilsDir;
import zct.hsgd.wincrm.frame.common.FV_5200_GalleryFragment;
import zct.hsgd.wincrm.frame.common.FV_MixFragment;
import zct.hsgd.wincrm.frame.common.fragment.OrderTitleFragment;
import zct.hsgd.wincrm.frame.membermgr.sign.FC2240LogoutFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainTabActivityTest extends AppTestBase {

    /**
     * Signs in and switches to the Tools tab, where the node icons that the tests below tap by tag
     * are shown.
     */
    private AppHost tools() {
        AppHost host = signIn("13800000001");
        host.clickText("Tools");
        return host;
    }

    @Test
    public void theMainTabScreenShowsOneTabPerTopNodeAndSwitchesTabs() {
        AppHost host = signIn("13800000001");

        for (String tab : new String[] {"Store", "Orders", "Messages", "Tools", "My information"}) {
            assertNotNull(tab, host.viewWithText(tab));
        }
        host.clickText("Tools");
        // On this tab host.fragment() is null, so the tab's content is looked up in the activity's
        // own fragment manager under main_tab_content instead.
        assertTrue(host.fragment() == null);
        assertTrue(((MainTabActivity) host.activity()).getSupportFragmentManager().findFragmentById(
                selratec.zct.hsgd.wincrm.R.id.main_tab_content) instanceof FV_MixFragment);
        // Finding the logout icon by its tag shows the Tools tab's nodes were drawn inside that
        // mixed fragment.
        assertNotNull(host.viewWithTag("rb_fc_logout.png"));
    }

    @Test
    public void theMainTabScreenStartsTheLocationServiceAndTheBrandSync() {
        AppHost host = signIn("13800000001");

        assertNotNull(host.service(zct.hsgd.component.location.BdLocationService.class));
        // A non-empty "timenew" in the "save_time" preferences is the sign checked here that the
        // brand sync ran after sign-in.
        assertFalse(WinBase.getApplicationContext().getSharedPreferences("save_time", Context.MODE_PRIVATE)
                .getString("timenew", "").isEmpty());
    }

    @Test
    public void logoutConfirmSignsOutToTheLoginScreen() {
        AppHost host = tools();
        host.clickTag("rb_fc_logout.png");
        // The dialog's right button confirms the logout.
        host.click("win_dialog_right_btn");

        assertTrue(host.fragment() instanceof RetailRbPhoneNumLoginFragment);
        // The token header is read with an empty default, so an empty result means no token is
        // left in the headers.
        assertTrue(RBNetworkHeaderUtils.getHeaderParamsValue("token", "").isEmpty());

        // with no token stored, the logout hook leaves the screen as it is
        selratec.zct.hsgd.config.WinConfig.handleLogout(host.activity());
        // settle lets any work posted by handleLogout run before the screen is checked.
        host.settle();
        assertTrue(host.fragment() instanceof RetailRbPhoneNumLoginFragment);
        assertFalse(host.activity().isFinishing());
    }

    @Test
    public void theSignOutNodeOpensTheSignOutScreen() {
        AppHost host = tools();
        host.clickTag("rb_fc_2240.png");
        assertTrue(host.fragment() instanceof FC2240LogoutFragment);

        host.click("fc2240_logout_btn");
        assertTrue(host.fragment() instanceof RetailRbPhoneNumLoginFragment);
    }

    @Test
    public void contactOffersToDialOrTextTheNodesNumber() {
        AppHost host = tools();
        host.clickTag("rb_fc_contact.png");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The contact node's number appears in the dialog title.
        assertEquals("Contact: 4008001234", shadowOf(dialog).getTitle().toString());

        // Item 1 is the texting choice; the recorded outgoing intent string is cut at "#Intent" so
        // only its smsto: URI is compared.
        shadowOf(dialog).clickOnItem(1);
        host.settle();
        assertEquals("smsto:4008001234", host.outside().get(0).replaceAll("#Intent.*", ""));
    }

    @Test
    public void theUpdateCheckOffersTheServersNewerVersion() {
        AppHost host = tools();
        host.clickTag("rb_fc_update.png");
        // Granting the permission request lets the check reach the server, whose newer version
        // name then fills the alert title.
        host.answerPermissions(true);

        assertEquals("New version 1.1", ((TextView) host.view("dlg_cmmn_alert_title")).getText().toString());
    }

    @Test
    public void repairReloadsTheMenuAndClearCacheDeletesTheAppsFiles() throws Exception {
        AppHost host = tools();
        host.clickTag("rb_fc_repair.png");
        // Confirming repair reloads the menu; the rb_tab_tools resource being present afterwards
        // shows the reload put it back.
        host.click("win_dialog_right_btn");
        assertNotNull(ResourceObject.get("rb_tab_tools"));

        File file = new File(UtilsDir.getImgPath(), "old.png");
        // createNewFile must return true, so the file did not exist before; the clear cache node
        // must then have deleted it.
        assertTrue(file.createNewFile());
        host.clickTag("rb_fc_clear_cache.png");
        assertFalse(file.exists());
    }

    @Test
    public void nodesWithoutAScreenOpenNothing() {
        AppHost host = tools();
        // Both nodes are tapped one after the other; neither may open a dialog or leave the main
        // tab activity.
        host.clickTag("rb_fc_9000.png");
        host.clickTag("rb_fc_2180.png");
        assertNull(host.shownDialog());
        assertTrue(host.activity() instanceof MainTabActivity);

        // An unknown tree code must not navigate away from the main tab activity.
        NaviTreecodeJump.jumpByTreecode(host.activity(), "no_such_tree_code");
        host.settle();
        assertTrue(host.activity() instanceof MainTabActivity);
        // getClassName gives null for an unknown code and the mapped class name for a known one.
        assertNull(FcFvXMLManager.getClassName("FV_NO_SUCH_CODE"));
        assertEquals("zct.hsgd.wincrm.frame.localfc.FC_2170", FcFvXMLManager.getClassName("FC_2170"));
    }

    @Test
    public void theGalleryShowsTheSelectedNodesChildrenAndOpensOne() {
        AppHost host = tools();
        host.clickTag("rb_gallery.png");
        assertTrue(host.fragment() instanceof FV_5200_GalleryFragment);

        // awaitTag waits for the gallery's children, which appear after the fragment opens, before
        // one is tapped.
        assertNotNull(host.awaitTag("rb_gallery_tea.png"));
        assertNotNull(host.awaitTag("rb_gallery_juice.png"));
        host.clickTag("rb_gallery_tea.png");
        // The fragment opened for a child carries that child's tree code in its intent.
        assertEquals("rb_gallery_tea", ((zct.hsgd.component.common.WinResBaseFragment) host.fragment())
                .getIntent().getStringExtra("treecode"));
    }

    @Test
    public void theOrderHeaderShowsOneIconPerChildThatRunsItsAction() {
        AppHost host = tools();
        host.clickTag("rb_order_title.png");
        assertTrue(host.fragment() instanceof OrderTitleFragment);

        // The header's icons appear after the fragment opens, so the test waits for the contact
        // icon first.
        assertNotNull(host.awaitTag("rb_title_contact"));
        host.clickTag("rb_title_contact");
        // The header's contact icon runs the same contact action as the Tools node, so the same
        // dialog title appears.
        assertEquals("Contact: 4008001234", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }
}
