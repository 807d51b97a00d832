/*
 * Tests sharing, WeChat sign-in and binding, build-channel lookups and the device-id check on a
 * signed-in app host where no WeChat app is installed. Share results reach mResults through
 * mListener, so assertions compare the order and text of callbacks. Other tests register local
 * broadcast receivers before the action under test, then call settle so posted work and broadcasts
 * run before anything is asserted. Each test starts with signIn and drives the helpers either
 * directly or through the Tools screen.
 */
package zct.hsgd.sharedsdk;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import zct.hsgd.apphost.AppHost;
import zct.hsgd.apphost.AppTestBase;
import zct.hsgd.component.libadapter.smhelper.IShuMengListener;
import zct.hsgd.component.libadapter.winshare.WinShareSDKHelper;
import zct.hsgd.component.libadapter.winumengsdk.WinUMengHelper;
import zct.hsgd.shumen.CheckPhoneStatusHelper;
import zct.hsgd.walle.WallHelper;
import zct.hsgd.wincrm.wechat.WeChatSDKHelper;
import zct.hsgd.winbase.libadapter.winsharesdk.ShareParam;
import zct.hsgd.winbase.libadapter.winsharesdk.ShareResultListenerType;
import zct.hsgd.winbase.libadapter.winsharesdk.WinShareResultListener;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class ShareAndDeviceTest extends AppTestBase {

    /**
     * Holds one "platform type" string per callback to mListener, in arrival order. JUnit builds a
     * new test instance for each test method, so the list starts empty every time.
     */
    private final List<String> mResults = new ArrayList<>();
    /**
     * One listener is reused across several shares, so the test can tell which later shares still
     * report to it.
     */
    private final WinShareResultListener mListener = new WinShareResultListener() {
        @Override
        public void onResults(String platform, ShareResultListenerType type) {
            // A successful SMS share appends "ShortMessage SHARE_SUCCESS", which is the form the
            // assertions compare against the list's toString.
            mResults.add(platform + " " + type);
        }
    };

    @Test
    public void theToolsShareTileSharesTheNodeTextBySmsAndWechatNeedsItsApp() {
        AppHost host = signIn("13800000001");
        host.clickText("Tools");
        host.clickTag("rb_fc_share.png");
        assertNotNull(host.viewWithText("WechatMoments"));
        host.clickText("ShortMessage");

        // host.outside() records intents that leave the app. The SMS choice yields exactly one: an
        // smsto: URI whose body is the share text, percent-encoded.
        assertEquals(1, host.outside().size());
        assertTrue(host.outside().get(0), host.outside().get(0).startsWith("smsto:"));
        assertTrue(host.outside().get(0), host.outside().get(0).contains("Try%20the%20retail%20store%20app"));
        assertNull(host.newToast());

        host.clickTag("rb_fc_share.png");
        host.clickText("Wechat");
        // The count stays at one and no toast appears, so the WeChat choice sends nothing out of
        // the app when WeChat is not installed.
        assertEquals(1, host.outside().size());
        assertNull(host.newToast());
    }

    @Test
    public void sharingStraightToAPlatformUsesItsRulesAndAnEarlierListenerStopsHearing() {
        AppHost host = signIn("13800000001");
        Activity act = host.activity();
        ShareParam param = new ShareParam();
        param.setShareText("Our store");
        param.setUrl("http://store.example/1");
        WinShareSDKHelper.startShare(act, "ShortMessage", param, mListener);
        host.settle();
        assertEquals("[ShortMessage SHARE_SUCCESS]", mResults.toString());
        assertTrue(host.outside().get(0), host.outside().get(0).contains("Our%20store%20http%3A%2F%2Fstore.example%2F1"));

        // With no WeChat app installed, the Moments share reports WECHAT_UNINSTALL to mListener.
        WinShareSDKHelper.startShare(act, "WechatMoments", new ShareParam(), mListener);
        WinShareSDKHelper.startShare(act, "Weibo", new ShareParam(), new WinShareResultListener() {
            @Override
            public void onResults(String platform, ShareResultListenerType type) {
                mResults.add("other " + type);
            }
        });
        Share.startShare(act, "Wechat", new ShareParam(), null);
        // Only two results arrive. The Weibo share's own listener adds nothing, and mListener
        // hears nothing after the Moments share.
        assertEquals("[ShortMessage SHARE_SUCCESS, WechatMoments WECHAT_UNINSTALL]", mResults.toString());
        assertEquals("WechatMoments", WinShareSDKHelper.getPlatform(act, "WechatMoments"));
        // A known name comes back unchanged, while an empty name gives null.
        assertNull(WinShareSDKHelper.getPlatform(act, ""));
    }

    @Test
    public void wechatBindingWithoutWechatToastsAndBroadcastsTheFailure() {
        AppHost host = signIn("13800000001");
        Activity act = host.activity();
        final List<String> actions = new ArrayList<>();
        // The receiver is registered first because the failure is broadcast with the enum's name
        // as the action.
        LocalBroadcastManager.getInstance(act).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                actions.add(intent.getAction());
            }
        }, new IntentFilter(String.valueOf(ShareResultListenerType.BINDING_CANCLE_FAILED)));

        WechatBinding binding = new WechatBinding();
        // initSDK runs before initRegisterWeChat. Without the app, the register step toasts once
        // and broadcasts the failure once.
        binding.initSDK(act);
        binding.initRegisterWeChat(act);
        host.settle();
        assertEquals("WeChat is not installed", host.newToast());
        assertEquals("[BINDING_CANCLE_FAILED]", actions.toString());
        binding.cancleAuth();
    }

    @Test
    public void theWechatSdkSignInWithoutWechatOnlyToasts() {
        AppHost host = signIn("13800000001");
        new WeChatSDKHelper().initRegisterWeChat(host.activity());
        host.settle();
        assertEquals("WeChat is not installed", host.newToast());
    }

    @Test
    public void aWechatCodeBecomesTheUsersInfoBroadcastAndABadCodeToastsWechatsMessage() {
        AppHost host = signIn("13800000001");
        final List<String> data = new ArrayList<>();
        LocalBroadcastManager.getInstance(host.activity()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                data.add(intent.getStringExtra("wechat_data"));
            }
        }, new IntentFilter("wechat_get_userInfo"));

        // The code "10001" yields user info whose openid embeds the code, "wx-openid-10001", sent
        // under the "wechat_data" extra.
        new WeChatSDKHelper().getAccessToken(host.activity(), "10001");
        host.settle();
        assertEquals(1, data.size());
        assertTrue(data.get(0), data.get(0).contains("\"openid\":\"wx-openid-10001\""));

        // An empty code makes the error text "invalid code" show as a toast, and no second
        // broadcast is sent, so the size stays at 1.
        new WeChatSDKHelper().getAccessToken(host.activity(), "");
        host.settle();
        assertEquals("invalid code", host.newToast());
        assertEquals(1, data.size());
    }

    @Test
    public void anUnsignedBuildHasNoChannelAndNoUmengModule() {
        signIn("13800000001");
        // With no channel written into the build, getChannel gives null, and no analytics instance
        // exists.
        assertNull(new WallHelper().getChannel());
        assertNull(WinUMengHelper.getWinAnalyticsInstance());
    }

    @Test
    public void theDeviceCheckAnswersOneIdPerDevice() {
        AppHost host = signIn("13800000001");
        Activity act = host.activity();
        final List<String> answers = new ArrayList<>();
        IShuMengListener listener = new IShuMengListener() {
            @Override
            public void handler(String s) {
                answers.add(s);
            }
        };
        CheckPhoneStatusHelper helper = new CheckPhoneStatusHelper();
        // The helper is initialised before any query.
        helper.initShuMeng(act);
        helper.getQueryId(act, "c1", "13800000001", listener);
        // Empty channel and null phone still get an answer, and it is the same 32-hex id, because
        // the id follows the device, not the arguments.
        helper.getQueryId(act, "", null, listener);
        host.settle();
        assertEquals(2, answers.size());
        assertTrue(answers.get(0), answers.get(0).matches("[0-9a-f]{32}"));
        assertEquals(answers.get(0), answers.get(1));
    }
}
