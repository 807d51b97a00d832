/*
 * Walks the chat screens on a signed-in host and reaches them by tree code, NaviEngine or the chat
 * helper. It checks what each screen shows and, after the click that sends something, what the
 * StandInServer's data holds. List screens are measured with rows, which leaves out header views.
 * ME, app and awaitNotifications come from ChatMessageTest. The tests that click rbf001's sender
 * label first wait for the sign-in notification, so that chat holds a message from rbf001.
 */
package zct.hsgd.nimsdk;

import android.content.Context;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.netease.nim.uikit.cache.WinFriendUserInfoCache;
import com.netease.nim.uikit.session.activity.MessageActivity;

import org.junit.Test;

import ixlaza.zct.hsgd.wincrm.frame.order.OMOrderDetailFragment;
import stubs.server.ChatRoutes;
import stubs.server.StandInServer;
import zct.hsgd.apphost.AppHost;
import zct.hsgd.apphost.AppTestBase;
import zct.hsgd.component.libadapter.winim.ImChatInfo;
import zct.hsgd.component.libadapter.winim.WinChatParserHelper;
import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.component.naviengine.NaviTreecodeJump;
import zct.hsgd.nimsdk.activity.WinCheckSrInfoFragment;
import zct.hsgd.nimsdk.activity.WinContactListFragment;
import zct.hsgd.nimsdk.activity.WinCouponsSettingFragment;
import zct.hsgd.nimsdk.activity.WinSelectCouponsFragment;
import zct.hsgd.nimsdk.fragment.FC1120PushMsgListFragment;
import zct.hsgd.nimsdk.fragment.ImFriendStateFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static zct.hsgd.nimsdk.ChatMessageTest.ME;
import static zct.hsgd.nimsdk.ChatMessageTest.app;
import static zct.hsgd.nimsdk.ChatMessageTest.awaitNotifications;

/**
 * The chat screens: contacts, the contact card, sending and claiming coupons in a
 * chat, the push message box.
 */
public class ChatScreensTest extends AppTestBase {

    /**
     * Returns the adapter count minus the header count, so a list with one header view and 30
     * contacts gives 30.
     */
    private static int rows(ListView list) {
        return list.getAdapter().getCount() - list.getHeaderViewsCount();
    }

    /** The chat with the account, opened from the screen in front. */
    private static void openChat(AppHost host, String account) {
        ImChatInfo info = new ImChatInfo();
        info.setUserHxId(account);
        info.setActivity(host.activity());
        WinChatParserHelper.getWinChatLibHelper().jumpChatActivity(info);
        host.settle();
        // Each caller then starts from the open chat, since this asserts MessageActivity is in
        // front after settling.
        assertTrue(host.activity() instanceof MessageActivity);
    }

    private static JsonObject data() {
        return StandInServer.state().data();
    }

    /** The contacts sync into the local list, page by 30, search, dial and open a chat. */
    @Test
    public void contactsSyncPageAndSearch() throws InterruptedException {
        AppHost host = signIn("13800000001");
        NaviTreecodeJump.jumpByTreecode(host.activity(), "rb_im_contacts");
        host.settle();
        WinContactListFragment contacts = (WinContactListFragment) host.fragment();
        ListView list = (ListView) host.view("contact_list_view");
        // The first page holds 30 rows; onLoadMore adds 2 more, for 32.
        assertEquals(30, rows(list));
        contacts.onLoadMore();
        assertEquals(32, rows(list));

        long end = System.currentTimeMillis() + 3000;
        // The friend cache fills in the background, so the test sleeps in 50 ms steps for up to 3
        // seconds until rbf001's entry appears, then reads it once more.
        while (WinFriendUserInfoCache.getInstance().getUserInfo("rbf001") == null && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        assertEquals("赵经销商", WinFriendUserInfoCache.getInstance().getUserInfo("rbf001").getName());

        // Typing a phone number into the search box filters the list down to the one matching
        // contact.
        host.type("edt_search", "13900000002");
        assertEquals(1, rows(list));
        assertEquals("钱店主", ((TextView) host.view("tv_nickname")).getText().toString());
        host.click("call_phone");
        // The last entry of host.outside() must contain the tel: URI of the searched number.
        assertTrue(host.outside().get(host.outside().size() - 1).contains("tel:13900000002"));

        shadowOf(app()).clearNextStartedActivities();
        // Clicks position 1 of the filtered list; the chat it starts is for rbf002, the contact
        // the search left.
        list.performItemClick(null, 1, 0);
        Intent chat = shadowOf(app()).getNextStartedActivity();
        assertEquals("rbf002", chat.getStringExtra(MessageActivity.EXTRA_ACCOUNT));
    }

    /** Tapping the sender in a chat shows the contact card; it dials and messages. */
    @Test
    public void contactCard() {
        AppHost host = signIn("13800000001");
        awaitNotifications(host, 1);
        openChat(host, "rbf001");
        // The chat shows the sender as the text "rbf001: ", and tapping it opens
        // WinCheckSrInfoFragment.
        host.clickText("rbf001: ");
        assertTrue(host.fragment() instanceof WinCheckSrInfoFragment);
        assertEquals("赵经销商", ((TextView) host.view("tv_sr_name")).getText().toString());
        host.click("tv_sr_phone");
        assertTrue(host.outside().get(host.outside().size() - 1).contains("tel:13900000001"));
        host.click("tv_send_msg");
        assertTrue(host.activity() instanceof MessageActivity);
    }

    /** A coupon chosen in a chat is sent as a red package coupon message. */
    @Test
    public void sendCouponInChat() {
        AppHost host = signIn("13800000001");
        openChat(host, "rbf003");
        host.clickText("优惠券");
        assertTrue(host.fragment() instanceof WinSelectCouponsFragment);
        host.clickText("满100减10元");
        assertTrue(host.fragment() instanceof WinCouponsSettingFragment);
        // 21 is one above the limit of 20 and is refused with a toast. 99999999999 is too large
        // for an int, and the screen stays on WinCouponsSettingFragment. Then 2 is accepted.
        host.type("edt_coupon_num", "21");
        host.click("btn_send_coupon");
        assertEquals("张数须在1到20之间", host.newToast());
        host.type("edt_coupon_num", "99999999999");
        host.click("btn_send_coupon");
        assertTrue(host.fragment() instanceof WinCouponsSettingFragment);
        host.type("edt_coupon_num", "2");
        host.click("btn_send_coupon");

        // After sending, the chat is in front again and the stored coupon count reads 18. The
        // message in imInbox.rbf003 is a custom message whose attach has type 3 and redPackageId
        // rp2002.
        assertTrue(host.activity() instanceof MessageActivity);
        JsonObject coupon = data().getAsJsonObject("chatCoupons").getAsJsonArray("13800000001").get(0).getAsJsonObject();
        assertEquals(18, coupon.get("count").getAsInt());
        JsonObject sent = data().getAsJsonObject("imInbox").getAsJsonArray("rbf003").get(0).getAsJsonObject();
        assertEquals("custom", sent.get("msgType").getAsString());
        assertEquals("3", sent.getAsJsonObject("attach").get("type").getAsString());
        assertEquals("rp2002", sent.getAsJsonObject("attach").get("redPackageId").getAsString());
    }

    /** With no coupons to send the screen shows the service phone. */
    @Test
    public void noCouponsToSend() {
        // This account has no coupons to send, so the coupon screen shows its empty view ending in
        // the service phone.
        AppHost host = signIn("13800000005");
        openChat(host, "rbf003");
        host.clickText("优惠券");
        assertTrue(((TextView) host.view("tv_no_coupon")).getText().toString().endsWith("400-000-0000"));
    }

    /** A coupon message notifies; claiming it adds the server's tip to the chat, once. */
    @Test
    public void claimCouponFromChat() {
        AppHost host = signIn("13800000001");
        awaitNotifications(host, 1);
        // A custom P2P message whose attach has type 3 and a red package id is the coupon shape;
        // delivered from rbf001 to ME, it should raise a coupon notification.
        JsonObject attach = new JsonObject();
        attach.addProperty("type", "3");
        attach.addProperty("redPackageId", "rp1001");
        JsonObject message = new JsonObject();
        message.addProperty("from", "rbf001");
        message.addProperty("to", ME);
        message.addProperty("sessionType", "P2P");
        message.addProperty("msgType", "custom");
        message.addProperty("content", "满50减5元券");
        message.add("attach", attach);
        synchronized (StandInServer.state()) {
            ChatRoutes.deliver(StandInServer.state(), message);
        }
        boolean couponNotified = false;
        // Notification order is not fixed, so either of the two may carry the coupon text.
        for (android.app.Notification n : awaitNotifications(host, 2)) {
            couponNotified |= "你收到一张优惠券".equals(String.valueOf(n.extras.getCharSequence(android.app.Notification.EXTRA_TEXT)));
        }
        assertTrue(couponNotified);

        openChat(host, "rbf001");
        host.clickText("满50减5元券");
        // Claiming puts the server's tip into the chat and lowers the red package's left count to
        // 2.
        host.click("btn_get_it");
        assertNotNull(host.viewWithText("您已领取满50减5元券"));
        JsonObject red = data().getAsJsonArray("redPackages").get(0).getAsJsonObject();
        assertEquals(2, red.get("left").getAsInt());

        // A second claim of the same coupon is refused with a toast, and the left count stays at
        // 2.
        host.clickText("满50减5元券");
        host.click("btn_get_it");
        assertEquals("您已领取过该优惠券", host.newToast());
        assertEquals(2, red.get("left").getAsInt());
    }

    /**
     * The push box lists, a page at a time, and a tap marks the message read, lowers the
     * unread count and opens what the message points to (an order message: the order's detail).
     */
    @Test
    public void pushMessageBox() {
        AppHost host = signIn("13800000001");
        NaviTreecodeJump.jumpByTreecode(host.activity(), "rb_push_msg");
        host.settle();
        assertTrue(host.fragment() instanceof FC1120PushMsgListFragment);
        ListView list = (ListView) host.view("acvt_fc1130_msgs_listview");
        // The first page shows 10 messages, and the unread counter in common_setting holds 10;
        // onLoadMore then brings the list to 14 rows.
        assertEquals(10, rows(list));
        assertEquals("新视频 店主的一天", ((TextView) host.view("item_fc_1130_msg_content")).getText().toString());
        assertEquals(10, app().getSharedPreferences("common_setting", Context.MODE_PRIVATE).getInt("push_msg_unread", -1));
        ((FC1120PushMsgListFragment) host.fragment()).onLoadMore();
        host.settle();
        assertEquals(14, rows(list));

        // The tapped row matches the server message at index 11. That message gets readed 1, and
        // the unread counter drops from 10 to 9.
        list.performItemClick(null, 3, 3);
        host.settle();
        JsonArray msgs = data().getAsJsonObject("pushMsgs").getAsJsonArray("13800000001");
        JsonElement twelfth = msgs.get(11);
        assertEquals(1, twelfth.getAsJsonObject().get("readed").getAsInt());
        assertEquals(9, app().getSharedPreferences("common_setting", Context.MODE_PRIVATE).getInt("push_msg_unread", -1));
        // That message is an order message, so the tap opens OMOrderDetailFragment with the order
        // number in key_orderno and shows the order's status.
        assertTrue(host.fragment() instanceof OMOrderDetailFragment);
        assertEquals("RB202612110010", host.activity().getIntent().getStringExtra("key_orderno"));
        assertEquals("已取消", ((TextView) host.view("id_om_orderdetailinfo_status")).getText().toString());
    }

    /** The friend state screen shows. */
    @Test
    public void friendStateScreen() {
        AppHost host = signIn("13800000001");
        // Opened directly by an intent through NaviEngine; the test only checks that the fragment
        // comes up.
        NaviEngine.doJumpForward(host.activity(), new Intent(host.activity(), ImFriendStateFragment.class));
        host.settle();
        assertTrue(host.fragment() instanceof ImFriendStateFragment);
    }
}
