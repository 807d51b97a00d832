/*
 * Tests the message centre: its today and history pages, marking messages read one by one or all
 * at once, where a tapped message leads, and the push red dot. Message text and read state live in
 * StandInServer's messages array for the owner, which readStatus reads back. What the screen shows
 * is read from the adapter of the list on the visible page. The last test skips the screens,
 * drives the push database and click-trace manager directly, then idles the main looper so queued
 * broadcasts are delivered.
 */
package ixlaza.zct.hsgd.wincrm.frame.message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ixlaza.zct.hsgd.wincrm.R;
import ixlaza.zct.hsgd.wincrm.frame.message.db.PushMsgClickTraceManager;
import ixlaza.zct.hsgd.wincrm.frame.message.db.RbPushMsgDBOperation;
import ixlaza.zct.hsgd.wincrm.frame.message.domain.Item7011PushMsg;
import ixlaza.zct.hsgd.wincrm.frame.order.OMOrderDetailFragment;
import ixlaza.zct.hsgd.wincrm.frame.order.OrderManagementFragment;
import stubs.server.StandInServer;
import zct.hsgd.apphost.AppHost;
import zct.hsgd.apphost.AppTestBase;
import zct.hsgd.component.naviengine.NaviTreecodeJump;
import zct.hsgd.winbase.WinBase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class MessagesTest extends AppTestBase {
    private static final String OWNER = "13800000001";

    /** Signs in and opens the message centre from the store home's menu: by its tree code. */
    private AppHost openMessages() {
        AppHost host = signIn(OWNER);
        NaviTreecodeJump.jumpByTreecode(host.activity(), "rb_message");
        host.settle();
        assertTrue(host.fragment() instanceof RbMessageMainFragment);
        return host;
    }

    /** The message list on the selected page. */
    private static ListView list(AppHost host) {
        for (Fragment page : ((FragmentActivity) host.activity()).getSupportFragmentManager().getFragments()) {
            // More than one history fragment can be alive at once, so the shown one is picked by
            // its user-visible hint.
            if (page instanceof RbMessageHistoryFragment && page.getUserVisibleHint()) {
                return (ListView) page.getView().findViewById(R.id.acvt_fc1130_msgs_listview);
            }
        }
        // Fails the test when no history page is visible.
        throw new AssertionError("no message list shown");
    }

    /** The texts of the messages shown, newest first. */
    private static List<String> messages(AppHost host) {
        ListView list = list(host);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            // Only Item7011PushMsg entries count; any other adapter item is skipped.
            if (item instanceof Item7011PushMsg) {
                texts.add(((Item7011PushMsg) item).getMessage());
            }
        }
        return texts;
    }

    /** The number of messages the shown list marks unread. */
    private static int unreadShown(AppHost host) {
        ListView list = list(host);
        int unread = 0;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            // isReaded gives 0 for an unread message.
            if (item instanceof Item7011PushMsg && ((Item7011PushMsg) item).isReaded() == 0) {
                unread++;
            }
        }
        return unread;
    }

    private static int readStatus(String msgId) {
        // Searches the owner's messages on the server by msgId; an unknown id fails the test with
        // that id as the message.
        for (JsonElement element : StandInServer.state().data().getAsJsonObject("messages").getAsJsonArray(OWNER)) {
            JsonObject msg = element.getAsJsonObject();
            if (msg.get("msgId").getAsString().equals(msgId)) {
                return msg.get("readStatus").getAsInt();
            }
        }
        throw new AssertionError(msgId);
    }

    @Test
    public void theMessageCentreListsTodaysAndEarlierMessagesAndMarksThemAllRead() {
        AppHost host = openMessages();
        assertEquals(3, messages(host).size());
        assertEquals("您有一笔新订单 RB202612170002，请及时处理", messages(host).get(0));

        host.clickText("历史消息");
        assertEquals(4, messages(host).size());
        assertEquals(2, unreadShown(host));
        // The title bar's right button marks every message on the current page read. History's
        // 9004 becomes 1, while today's 9001 stays 0 until the today page is marked too.
        host.click("title_bar_right");
        assertEquals(1, readStatus("9004"));
        assertEquals(0, readStatus("9001"));
        assertEquals(0, unreadShown(host));

        host.clickText("今日消息");
        host.click("title_bar_right");
        assertEquals(1, readStatus("9001"));
        assertEquals(1, readStatus("9002"));
        assertEquals(0, unreadShown(host));
    }

    @Test
    public void tappingAnUnreadOrderMessageMarksItReadAndOpensTheOrder() {
        AppHost host = openMessages();
        ListView list = list(host);

        // The click goes through row 1's laid-out view and its adapter id, as a tap would. This
        // row is the unread message for order RB202612170002.
        list.performItemClick(list.getChildAt(1), 1, list.getAdapter().getItemId(1));
        host.settle();

        assertEquals(1, readStatus("9001"));
        assertTrue(host.fragment() instanceof OMOrderDetailFragment);
        assertEquals("RB202612170002", host.activity().getIntent().getStringExtra("key_orderno"));
        assertEquals("待接单", ((TextView) host.view("id_om_orderdetailinfo_status")).getText().toString());
        host.back();
        // Back on the list, only one message is still unread.
        assertEquals(1, unreadShown(host));
    }

    @Test
    public void aMessageWithoutAPageShowsItsTextInADialog() {
        AppHost host = openMessages();
        ListView list = list(host);

        // Row 3 points to no page, so its text opens in a dialog.
        list.performItemClick(list.getChildAt(3), 3, list.getAdapter().getItemId(3));
        host.settle();

        assertTrue(host.shownDialog() != null);
        assertTrue(host.viewWithText("您的提现申请已到账，金额 200.00 元") != null);
    }

    @Test
    public void anEarlierMessageOpensTheWebPageOrTheScreenItPointsTo() {
        AppHost host = openMessages();
        host.clickText("历史消息");
        ListView list = list(host);
        assertEquals("门店经营小贴士已更新，点击查看", ((Item7011PushMsg) list.getAdapter().getItem(1)).getMessage());

        list.performItemClick(list.getChildAt(1), 1, list.getAdapter().getItemId(1));
        host.settle();
        // The tips message opens a web page whose address ends in files/notice.html. The next row,
        // message 9007, is marked read and opens order management.
        assertTrue(host.activity().getIntent().getStringExtra("contentdir").endsWith("files/notice.html"));

        host.back();
        list = list(host);
        list.performItemClick(list.getChildAt(2), 2, list.getAdapter().getItemId(2));
        host.settle();
        assertEquals(1, readStatus("9007"));
        assertTrue(host.fragment() instanceof OrderManagementFragment);
    }

    @Test
    public void thePushRedDotIsSetByANewMessageAndClearedWhenTheListIsOpened() {
        signIn(OWNER);
        final List<String> broadcasts = new ArrayList<>();
        IntentFilter filter = new IntentFilter("NEW_MSG_COMMING");
        filter.addAction("MSG_ACTIVITY_OPENED");
        LocalBroadcastManager.getInstance(WinBase.getApplicationContext()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts.add(intent.getAction());
            }
        }, filter);
        // Builds one message from JSON with readStatus 0 and replaces the database's messages with
        // it, so exactly one unread is counted.
        Item7011PushMsg msg = new Item7011PushMsg("{\"message\":\"新订单\",\"alertTime\":\"2026-12-17 10:00:00\",\"readStatus\":0}");
        RbPushMsgDBOperation db = RbPushMsgDBOperation.getInstance();
        db.clearMsgs();
        db.savePushMsgs(Collections.singletonList(msg));
        assertEquals(1, db.getUnreadMsgCount());
        assertTrue(db.hasUnviewedMsg());

        // Registers rb_message as a tree code the red dot tracks; newMsgComming then lights it.
        PushMsgClickTraceManager.addtreeCode("rb_message");
        PushMsgClickTraceManager.newMsgComming();
        assertTrue(PushMsgClickTraceManager.isShowRedDot("rb_message"));

        PushMsgClickTraceManager.msgListActivityOpened();
        // Opening the list clears both the dot and the unviewed flag.
        assertFalse(PushMsgClickTraceManager.isShowRedDot("rb_message"));
        assertFalse(db.hasUnviewedMsg());
        // Local broadcasts are delivered through the main looper, so they are counted only after
        // idling it: NEW_MSG_COMMING first, then MSG_ACTIVITY_OPENED.
        shadowIdle();
        assertEquals(2, broadcasts.size());
        assertEquals("MSG_ACTIVITY_OPENED", broadcasts.get(1));
    }

    /**
     * Runs every task waiting on Robolectric's main looper.
     */
    private static void shadowIdle() {
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
