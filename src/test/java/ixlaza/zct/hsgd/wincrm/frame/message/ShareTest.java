/*
 * Drives the store's share tiles on the Tools tab through AppHost after signing in as OWNER. It
 * checks both what the screens show and what each share attempt leaves behind. The poster test
 * types text, which switches the edit button between its enable and disable drawables, then shares
 * to the friend and moments targets. The friend target is observed through the WeChat SDK's error
 * log, and the moments target through the PNG file under UtilsDir's image path. The store-code
 * test changes the server's store record to reach a refusal toast, and the last test calls
 * SharePresenter directly with an IShareDao that ignores progress and failures.
 */
package ixlaza.zct.hsgd.wincrm.frame.message;

import android.widget.TextView;

import com.tencent.mm.opensdk.utils.ILog;
import com.tencent.mm.opensdk.utils.Log;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import ixlaza.zct.hsgd.wincrm.R;
import ixlaza.zct.hsgd.wincrm.frame.message.domain.ShareContentVo;
import ixlaza.zct.hsgd.wincrm.frame.message.share.IShareDao;
import ixlaza.zct.hsgd.wincrm.frame.message.share.SharePresenter;
import stubs.server.StandInServer;
import zct.hsgd.apphost.AppHost;
import zct.hsgd.apphost.AppTestBase;
import zct.hsgd.component.protocol.winretailrb.IRBProtocolCallback;
import zct.hsgd.winbase.libadapter.rbnetwork.RBResponseData;
import zct.hsgd.winbase.utils.UtilsDir;
import zct.hsgd.wincrm.frame.localfc.FC_RB_9008;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The store's share tiles on the Tools tab: the poster with the owner's text and the
 * store code dialog. Native graphics: the posters are pictures of the views drawn.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareTest extends AppTestBase {
    private static final String OWNER = "13800000001";

    /**
     * Each test starts here: signIn returns a host already signed in as OWNER, and the Tools tab
     * is opened by its visible label.
     */
    private AppHost tools() {
        AppHost host = signIn(OWNER);
        host.clickText("Tools");
        return host;
    }

    private static String text(AppHost host, String id) {
        return ((TextView) host.view(id)).getText().toString();
    }

    private static int background(AppHost host, String id) {
        // Reads the resource id the background drawable was created from, via the Robolectric
        // shadow, so a button state change shows as a different drawable id instead of a pixel
        // difference.
        return shadowOf(host.view(id).getBackground()).getCreatedFromResId();
    }

    /**
     * The image the share flows write. Tests only check that its length is above zero, so a file
     * that was never written (length 0) fails them.
     */
    private static File poster() {
        return new File(UtilsDir.getImgPath(), "win_rb_share_img.png");
    }

    @Test
    public void thePosterTileSharesThePosterWithTheTypedTextToAFriendOrMoments() {
        AppHost host = tools();
        host.clickTag("rb_fc_poster.png");
        assertTrue(host.fragment() instanceof FC_RB_9008.YxdEditShareStoreInfoFragment);
        // With no text typed yet, tapping the button opens no share panel, as the missing friend
        // target shows.
        host.click("id_yxd_sharestore_editinfo_btn");
        assertNull(host.view("id_wechatrl"));

        host.type("id_yxd_sharestore_editinfo", "新品上架");
        assertEquals(R.drawable.ixlaza_shape_share_btn_enable, background(host, "id_yxd_sharestore_editinfo_btn"));
        host.click("id_yxd_sharestore_editinfo_btn");
        assertEquals("新品上架", text(host, "id_sharemystore_text"));
        assertEquals("西湖店", text(host, "id_sharemystore_name"));

        // no WeChat app on this phone: the WeChat SDK refuses the mini-program card
        final List<String> wechat = new ArrayList<>();
        // Routes the SDK's log into this test. Only error-level messages are kept and the other
        // levels are dropped, so the refusal of the send request can be read back after the click.
        Log.setLogImpl(new ILog() {
            public void v(String tag, String msg) { }
            public void d(String tag, String msg) { }
            public void i(String tag, String msg) { }
            public void w(String tag, String msg) { }
            public void e(String tag, String msg) {
                wechat.add(msg);
            }
        });
        host.click("id_wechatrl");
        // Clears the hook right after the click so later calls don't keep writing into this test's
        // list.
        Log.setLogImpl(null);
        // The list is the assertion message, so a failure prints every error the SDK logged. The
        // panel is closed after the attempt either way.
        assertTrue(wechat.toString(), wechat.contains("sendReq failed for wechat app signature check failed"));
        assertNull(host.view("id_wechatrl"));

        // The panel closed after the friend attempt, so the button is tapped again to reopen it
        // before choosing moments.
        host.click("id_yxd_sharestore_editinfo_btn");
        host.click("id_wechatmomentsrl");
        assertTrue(poster().length() > 0);
        assertNull(host.view("id_wechatmomentsrl"));

        // Emptying the text turns the button back to the disable drawable.
        host.type("id_yxd_sharestore_editinfo", "");
        assertEquals(R.drawable.ixlaza_shape_share_btn_disable, background(host, "id_yxd_sharestore_editinfo_btn"));
    }

    @Test
    public void theShareStoreTileShowsTheStoreCodeAndAClosedStoreGetsTheServersMessage() {
        AppHost host = tools();
        host.clickTag("rb_fc_sharestore.png");
        assertEquals("西湖店", text(host, "id_sharemystore_text"));
        // Opened from this tile, the store code dialog has no share button; the share-mode dialog
        // in the last test does.
        assertNull(host.view("dlg_share_btn"));
        host.back();
        assertNull(host.shownDialog());

        // Sets open to 0 on the owner's store record before the second tap, so the next request
        // returns the server's message as a toast and no dialog is shown.
        StandInServer.state().user(OWNER).getAsJsonObject("store").addProperty("open", 0);
        host.clickTag("rb_fc_sharestore.png");
        assertEquals("店铺未开通，暂无店铺码", host.newToast());
        assertNull(host.shownDialog());
    }

    @Test
    public void inShareModeTheStoreCodeDialogSharesThePosterToMoments() {
        AppHost host = tools();
        // The view side the presenter reports to; its calls are ignored because only the content
        // answer matters here.
        IShareDao dao = new IShareDao() {
            public void showProgressDialog() { }
            public void hideProgressDialog() { }
            public void onReqMessageFailed(int errorCode) { }
        };
        final List<RBResponseData<ShareContentVo>> answers = new ArrayList<>();
        SharePresenter presenter = new SharePresenter(dao);
        presenter.getShareContent(new IRBProtocolCallback<ShareContentVo>() {
            public void onSuccessful(RBResponseData<ShareContentVo> data) {
                answers.add(data);
            }
            public void onFailure(RBResponseData data) { }
            public void onDone() { }
        });
        // settle lets the request finish and its callback run. answers.get(0) below throws an
        // index error if no successful answer arrived.
        host.settle();
        // Passing true opens the dialog in share mode, which carries dlg_share_btn; tapping it
        // writes the poster and closes the dialog.
        presenter.showShareContent(host.activity(), answers.get(0), true);
        host.settle();

        host.click("dlg_share_btn");
        assertTrue(poster().length() > 0);
        assertNull(host.shownDialog());
    }
}
