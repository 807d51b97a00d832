/*
 * Tests chat messaging end to end against the StandInServer. After signIn, messages the server
 * holds or delivers through ChatRoutes become notifications, which are read from Robolectric's
 * NotificationManager shadow. Taps are replayed by handing a notification's saved intent, or a
 * built one, to DispatchLanchIntentReceiver and reading the next started activity.
 * awaitNotifications polls with real sleeps and host settles because deliveries arrive
 * asynchronously. ChatScreensTest uses the ME constant and the app, notifications and
 * awaitNotifications helpers too. ParseExtMsg is checked directly on NimMessage objects built
 * around an ext map.
 */
package zct.hsgd.nimsdk;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.netease.nim.uikit.session.activity.MessageActivity;
import com.netease.nimlib.NimMessage;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubs.server.ChatRoutes;
import stubs.server.StandInServer;
import zct.hsgd.apphost.AppHost;
import zct.hsgd.apphost.AppTestBase;
import zct.hsgd.component.libadapter.nimhelper.WinNimHelper;
import zct.hsgd.component.libadapter.winim.ImChatInfo;
import zct.hsgd.component.libadapter.winim.WinChatParserHelper;
import zct.hsgd.nimsdk.activity.WinMsgDialogActivity;
import zct.hsgd.nimsdk.receiver.DispatchLanchIntentReceiver;
import zct.hsgd.winbase.WinBase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Chat: signing in to chat after the app's sign-in, the notifications of messages the
 * stand-in sends to the signed-in account, and where tapping them leads.
 */
public class ChatMessageTest extends AppTestBase {
    /**
     * The chat account that signIn("13800000001") logs in as: it is checked against the saved
     * imUserName and used as sender and receiver in delivered messages.
     */
    static final String ME = "rb13800000001";

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static List<Notification> notifications() {
        NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        // Returns every notification posted so far through the shadow, so counts include those
        // from earlier steps of the same test.
        return shadowOf(manager).getAllNotifications();
    }

    /** Waits (up to 5 s) until count notifications are up. */
    static List<Notification> awaitNotifications(AppHost host, int count) {
        // Uses a 5-second wall-clock deadline; each round sleeps 100 ms and then settles the host.
        // At the deadline it returns whatever is up without failing, so the caller's size
        // assertion reports any shortfall.
        long end = System.currentTimeMillis() + 5000;
        while (notifications().size() < count && System.currentTimeMillis() < end) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                // Rethrows as an unchecked exception so callers need no throws clause.
                throw new IllegalStateException(e);
            }
            host.settle();
        }
        return notifications();
    }

    private static String text(Notification n) {
        // String.valueOf turns a missing text extra into "null" instead of throwing, so the equals
        // comparisons never throw.
        return String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT));
    }

    private static String title(Notification n) {
        return String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE));
    }

    /**
     * Builds a Team text message from the given sender to the team id. The message is delivered
     * while holding the server state's monitor, so it does not interleave with other code locking
     * that object.
     */
    private static void teamMessage(String from, String teamId, String text) {
        JsonObject message = new JsonObject();
        message.addProperty("from", from);
        message.addProperty("to", teamId);
        message.addProperty("sessionType", "Team");
        message.addProperty("msgType", "text");
        message.addProperty("content", text);
        synchronized (StandInServer.state()) {
            ChatRoutes.deliver(StandInServer.state(), message);
        }
    }

    /**
     * Builds the remote-extension JSON of an admin message. Its extJsonMsg holds pagetype, page
     * and a fixed msgId, the same fields ParseExtMsg reads.
     */
    private static JsonObject adminExt(String pageType, String page) {
        JsonObject ext = new JsonObject();
        ext.addProperty("pagetype", pageType);
        ext.addProperty("page", page);
        ext.addProperty("msgId", "m1");
        JsonObject remote = new JsonObject();
        remote.add("extJsonMsg", ext);
        return remote;
    }

    /**
     * Uses the same ext shape as adminExt, but as nested maps on a NimMessage, so it can go
     * straight to DispatchLanchIntentReceiver without passing through the server.
     */
    private static NimMessage adminMessage(String pageType, String page) {
        Map<String, Object> inner = new HashMap<>();
        inner.put("pagetype", pageType);
        inner.put("page", page);
        Map<String, Object> ext = new HashMap<>();
        ext.put("extJsonMsg", inner);
        return new NimMessage("admin", "admin", SessionTypeEnum.P2P, MsgTypeEnum.text, "t", null, ext);
    }

    /** Sign-in signs in to chat, the waiting message notifies, and a text goes out. */
    @Test
    public void signInReceivesAndSends() {
        AppHost host = signIn("13800000001");
        // The one notification at this point is the message the server holds for this account at
        // sign-in, titled with the sender's account.
        List<Notification> shown = awaitNotifications(host, 1);
        assertEquals(1, shown.size());
        assertEquals("您好，新品已到货，欢迎订货", text(shown.get(0)));
        assertEquals("rbf001", title(shown.get(0)));
        assertEquals(ME, app().getSharedPreferences("imLoginInfo", Context.MODE_PRIVATE).getString("imUserName", null));

        // Sends a text to rbf001. After settling, the server has it at index 0 of imInbox.rbf001
        // with ME as sender.
        WinNimHelper.sendChatMsg("rbf001", "订单已收到");
        host.settle();
        JsonObject sent = StandInServer.state().data().getAsJsonObject("imInbox").getAsJsonArray("rbf001")
                .get(0).getAsJsonObject();
        assertEquals(ME, sent.get("from").getAsString());
        assertEquals("订单已收到", sent.get("content").getAsString());
    }

    /** Muted teams, the chat in front and own messages stay silent; other teams notify. */
    @Test
    public void notifierSkipsMutedTeamAndOpenChat() {
        AppHost host = signIn("13800000001");
        awaitNotifications(host, 1);

        // Opens the chat with rbf002 so it is the chat in front when the next messages arrive.
        ImChatInfo info = new ImChatInfo();
        info.setUserHxId("rbf002");
        info.setActivity(host.activity());
        WinChatParserHelper.getWinChatLibHelper().jumpChatActivity(info);
        host.settle();
        assertTrue(host.activity() instanceof MessageActivity);

        // Four deliveries follow: muted team t1001, a P2P from rbf002 whose chat is open, one from
        // ME to itself, and team t1002. Only the last should notify, which takes the count from 1
        // to 2.
        teamMessage("rbf002", "t1001", "静音群消息");
        ChatRoutes.sendText(StandInServer.state(), "rbf002", ME, "正在聊天", null);
        ChatRoutes.sendText(StandInServer.state(), ME, ME, "自己发的", null);
        teamMessage("rbf003", "t1002", "到货通知");
        List<Notification> shown = awaitNotifications(host, 2);
        assertEquals(2, shown.size());
        // Does not rely on notification order: whichever one is not titled rbf001 is the team
        // notice, titled with the team's name rather than the sender.
        Notification team = title(shown.get(0)).equals("rbf001") ? shown.get(1) : shown.get(0);
        assertEquals("订货通知群", title(team));
        assertEquals("到货通知", text(team));
    }

    /** Tapping a chat notification while the app runs opens that chat, also when another
     * chat notified later. */
    @Test
    public void tapChatNotificationOpensChat() {
        AppHost host = signIn("13800000001");
        awaitNotifications(host, 1);
        // A second sender notifies later. The loop taps both notifications, and each must open
        // MessageActivity for its own title's account.
        ChatRoutes.sendText(StandInServer.state(), "rbf002", ME, "稍后再聊", null);
        for (Notification n : awaitNotifications(host, 2)) {
            Intent tapped = shadowOf(n.contentIntent).getSavedIntent();
            // Empties the started-activity queue before each tap so getNextStartedActivity returns
            // what that tap started.
            shadowOf(app()).clearNextStartedActivities();
            new DispatchLanchIntentReceiver().onReceive(app(), tapped);
            Intent started = shadowOf(app()).getNextStartedActivity();
            assertEquals(MessageActivity.class.getName(), started.getComponent().getClassName());
            assertEquals(title(n), started.getStringExtra(MessageActivity.EXTRA_ACCOUNT));
        }
    }

    /** An admin notice (page type 9) opens the notice dialog; confirm clears the notification. */
    @Test
    public void adminNoticeShowsDialog() {
        AppHost host = signIn("13800000001");
        awaitNotifications(host, 1);
        // Cleared before the admin message so the notice dialog is the next started activity; with
        // page type 9 it starts when the message arrives, without a tap.
        shadowOf(app()).clearNextStartedActivities();
        ChatRoutes.sendText(StandInServer.state(), "admin", ME, "门店活动通知", adminExt("9", "rb_message"));
        awaitNotifications(host, 2);
        Intent started = shadowOf(app()).getNextStartedActivity();
        assertEquals(WinMsgDialogActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(9, started.getIntExtra("key_page_type", 0));

        // Builds the dialog activity from the started intent and runs it through setup, so its
        // views show the message.
        ActivityController<WinMsgDialogActivity> dialog = Robolectric.buildActivity(WinMsgDialogActivity.class, started).setup();
        assertEquals("门店活动通知", ((TextView) dialog.get().findViewById(R.id.tv_msg_content)).getText().toString());
        int before = notifications().size();
        dialog.get().findViewById(R.id.btn_msg_confirm).performClick();
        // Runs the pending main-looper tasks before counting notifications again.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before - 1, notifications().size());
        assertTrue(dialog.get().isFinishing());
    }

    /** Page-type routing: a web notice opens the web screen in the running app; a tree-code notice
     * launches the app with the tree code when it is not running. */
    @Test
    public void adminNoticeRouting() {
        start();
        // not running: no main tab screen is up (one left by an earlier test in this JVM is not)
        WinBase.setMainTabActivity(null);
        // A tap intent carrying a NimMessage under "message", as a notification tap would; the
        // same intent is reused with a new message for the second case.
        Intent tap = new Intent(WinNimConstant.NOTIFICATION_ACTION);
        tap.putExtra("message", adminMessage("1", "rb_wallet"));
        shadowOf(app()).clearNextStartedActivities();
        new DispatchLanchIntentReceiver().onReceive(app(), tap);
        Intent started = shadowOf(app()).getNextStartedActivity();
        // With no main tab screen, the receiver launches the app and passes page type 1, with the
        // page as key_treecode.
        assertEquals(1, started.getIntExtra("key_page_type", 0));
        assertEquals("rb_wallet", started.getStringExtra("key_treecode"));

        // After signIn the app counts as running, so page type 0 opens the page URL as contentdir
        // with WinJSBridgeContentFragment named as the hosted fragment.
        AppHost host = signIn("13800000001");
        tap.putExtra("message", adminMessage("0", "http://127.0.0.1/notice.html"));
        shadowOf(app()).clearNextStartedActivities();
        new DispatchLanchIntentReceiver().onReceive(app(), tap);
        started = shadowOf(app()).getNextStartedActivity();
        assertEquals("http://127.0.0.1/notice.html", started.getStringExtra("contentdir"));
        assertEquals("zct.hsgd.winjsbridge.WinJSBridgeContentFragment", started.getStringExtra(zct.hsgd.component.common.WinResFragmentActivity.EXTRA_FRAGMENT));
    }

    /** ParseExtMsg reads the fields of extJsonMsg; a page type that is not a number, or no
     * extJsonMsg, leaves -1. */
    @Test
    public void parseExtMsg() {
        Map<String, Object> inner = new HashMap<>();
        inner.put("pagetype", "15");
        inner.put("page", "SO1001");
        inner.put("transferaudio", "1");
        Map<String, Object> ext = new HashMap<>();
        ext.put("extJsonMsg", inner);
        // pagetype "15" is parsed to the int 15, while page and transferaudio come back as
        // strings; audiourl is absent and reads null.
        ParseExtMsg parsed = new ParseExtMsg(new NimMessage("admin", "admin", SessionTypeEnum.P2P, MsgTypeEnum.text, "t", null, ext));
        assertEquals(15, parsed.getPageType());
        assertEquals("SO1001", parsed.getPage());
        assertEquals("1", parsed.getTransferaudio());
        assertNull(parsed.getAudiourl());

        // Changes inner in place, which ext still holds. Each case below yields -1: a non-numeric
        // pagetype, a null ext map, and an ext map with extJsonMsg removed and only an unrelated
        // key left.
        inner.put("pagetype", "x");
        assertEquals(-1, new ParseExtMsg(new NimMessage("admin", "admin", SessionTypeEnum.P2P, MsgTypeEnum.text, "t", null, ext)).getPageType());
        assertEquals(-1, new ParseExtMsg(new NimMessage("admin", "admin", SessionTypeEnum.P2P, MsgTypeEnum.text, "t", null, null)).getPageType());
        ext.remove("extJsonMsg");
        ext.put("from", "app");
        assertEquals(-1, new ParseExtMsg(new NimMessage("admin", "admin", SessionTypeEnum.P2P, MsgTypeEnum.text, "t", null, ext)).getPageType());
    }
}
