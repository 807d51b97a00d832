/*
 * Tests QVodNewPlayerWithBarrageFragment opened from the push message box. During play it checks
 * the counts and topic, the barrage, the red packet and the coupon window. It then checks that the
 * like, the red packet and a comment reach the server, and that downloading saves the file to the
 * video folder and MediaStore. Other tests add a recommended product to the store's cart and
 * refuse a video whose address is no playable video. The text, video and play helpers are
 * package-visible and used by the other player tests. play advances the looper clock in step with
 * the real-time gap between the player's progress events.
 */
package zct.hsgd.qcloudsdk;

import android.database.Cursor;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubs.server.StandInServer;
import zct.hsgd.apphost.AppHost;
import zct.hsgd.apphost.AppTestBase;
import zct.hsgd.component.libadapter.qcloud.WinQCloudHelper;
import zct.hsgd.component.naviengine.NaviTreecodeJump;
import zct.hsgd.qcloudsdk.activity.QVodNewPlayerWithBarrageFragment;
import zct.hsgd.winbase.utils.UtilsDir;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A video opens from its push message with its details, plays with its barrage, and the user's
 * like, red packet, comment and cart reach the server; it downloads into the gallery.
 */
public class VideoPlayerTest extends AppTestBase {

    /**
     * Casts to TextView, so an id naming any other view type throws.
     */
    static String text(AppHost host, String id) {
        return ((TextView) host.view(id)).getText().toString();
    }

    /**
     * Finds the server video whose "id" equals the given id, or null. The returned object is the
     * live server entry, so changing it changes what the server later serves.
     */
    static JsonObject video(String id) {
        for (JsonElement video : StandInServer.state().data().getAsJsonArray("videos")) {
            if (video.getAsJsonObject().get("id").getAsString().equals(id)) {
                return video.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * Waits until the player has begun (the screen takes touches), then plays the seconds and
     * notes what the screen shows meanwhile: the texts added to the group and the views shown.
     * The player screen passes on one progress event per 500 ms of the wall clock, so each second
     * waits that long.
     */
    static List<String> play(final AppHost host, String beganView, int seconds, int group, final int... watched)
            throws InterruptedException {
        // Up to 250 tries of 20 ms until beganView is enabled.
        for (int i = 0; i < 250 && !host.view(beganView).isEnabled(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("the player began", host.view(beganView).isEnabled());
        final List<String> seen = new ArrayList<>();
        ((ViewGroup) host.activity().findViewById(group)).setOnHierarchyChangeListener(
                new ViewGroup.OnHierarchyChangeListener() {
                    @Override
                    public void onChildViewAdded(View parent, View child) {
                        // Every child added to the group is cast to TextView, so the group must
                        // hold only text views.
                        seen.add(((TextView) child).getText().toString());
                    }

                    @Override
                    public void onChildViewRemoved(View parent, View child) {
                    }
                });
        // On each layout pass, records every watched view that is visible, once each, by its
        // resource entry name. A view shown and hidden again during play still counts.
        host.view(beganView).getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                for (int id : watched) {
                    String name = host.activity().getResources().getResourceEntryName(id);
                    if (host.activity().findViewById(id).getVisibility() == View.VISIBLE && !seen.contains(name)) {
                        seen.add(name);
                    }
                }
            }
        });
        for (int i = 0; i < seconds; i++) {
            // 510 ms of real time, just over the 500 ms gap between progress events, then 1000 ms
            // of looper time. For example, 6 seconds of play take about 3 s of real time.
            Thread.sleep(510);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        }
        return seen;
    }

    /** Signs in and opens the video from its message in the push message box. */
    private AppHost openFromItsPushMessage(String message) {
        AppHost host = signIn("13800000001");
        // Jumps to the push message box by its treecode, and the message is then clicked by its
        // text.
        NaviTreecodeJump.jumpByTreecode(host.activity(), "rb_push_msg");
        host.settle();
        host.clickText(message);
        return host;
    }

    @Test
    public void aVideoPlaysWithItsBarrageAndTheUsersLikeRedPacketAndCommentReachTheServer() throws Exception {
        AppHost host = openFromItsPushMessage("新视频 清风原木纸巾开箱");

        assertTrue(host.fragment() instanceof QVodNewPlayerWithBarrageFragment);
        assertEquals("12", text(host, "tv_video_like_num"));
        assertEquals("5", text(host, "tv_collect_num"));
        assertEquals("好物开箱", text(host, "topic"));

        List<String> seen = play(host, "root_view", 6, R.id.fl_barrageview_container, R.id.img_reward, R.id.coupuseIV);
        assertTrue("the comment of second 5 runs as barrage: " + seen, seen.contains("王五 : 秒杀价划算"));
        assertTrue("the red packet shows", seen.contains("img_reward"));
        assertTrue("the coupon window opens", seen.contains("coupuseIV"));

        host.click("btn_video_like");
        assertEquals("13", text(host, "tv_video_like_num"));
        assertEquals(13, video("1").get("likeNum").getAsInt());
        // The like opens an alert whose message is 0.10. The left button closes it before the red
        // packet is clicked.
        assertEquals("0.10", text(host, "dlg_cmmn_alert_msg"));
        host.click("win_dialog_left_btn");

        host.click("img_reward");
        assertEquals("0.88", text(host, "dlg_cmmn_alert_msg"));
        // Claiming the red packet lowers the server's remaining count to 9.
        assertEquals(9, video("1").getAsJsonObject("redPacket").get("remaining").getAsInt());
        host.click("win_dialog_left_btn");

        host.type("et_commentary", "好看");
        host.click("btn_send_commentary");
        JsonObject comment = StandInServer.state().data().getAsJsonObject("videoComments")
                .getAsJsonArray("1").get(2).getAsJsonObject();
        assertEquals("好看", comment.get("content").getAsString());
        // stamped with the play second it was sent at (-1 right at a replay)
        Integer.parseInt(comment.get("displayTime").getAsString());

        host.click("btn_video_down");
        File saved = new File(UtilsDir.getVideoPath(), "清风原木纸巾开箱.mp4");
        // Polls up to 250 times at 20 ms for the file, then waits 100 ms more and settles so the
        // gallery row and toast can follow.
        for (int i = 0; i < 250 && !saved.exists(); i++) {
            Thread.sleep(20);
        }
        Thread.sleep(100);
        host.settle();
        assertTrue("the video is saved in the video folder", saved.exists());
        try (Cursor gallery = host.activity().getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[] {MediaStore.MediaColumns.DATA}, null, null, null)) {
            assertTrue(gallery.moveToFirst());
            // The first gallery row must be the saved file, since this test inserts no other
            // video.
            assertEquals(saved.getAbsolutePath(), gallery.getString(0));
        }
        assertEquals("清风原木纸巾开箱已保存到相册", host.newToast());
    }

    @Test
    public void aRecommendedProductGoesIntoTheStoresCart() {
        AppHost host = openFromItsPushMessage("新视频 清风原木纸巾开箱");
        host.click("recommend_lin");
        assertEquals("杭州百货批发", text(host, "dealer_name"));
        host.click("car_img");

        assertEquals("加入购物车成功", host.newToast());
        // The cart is read under key "10001", and its first line must hold product P1003 with
        // quantity 3.
        JsonObject line = StandInServer.state().data().getAsJsonObject("carts").getAsJsonArray("10001")
                .get(0).getAsJsonObject();
        assertEquals("P1003", line.get("prodId").getAsString());
        assertEquals(3, line.get("prodNum").getAsInt());
    }

    @Test
    public void aVideoWhoseAddressIsNoPlayableVideoIsRefusedAndTheScreenCloses() {
        AppHost host = signIn("13800000001");
        // Changes the stored video "2" so its play address ends in .avi before the player is asked
        // to open it.
        video("2").addProperty("videoPlayUrl", "${server}files/clip.avi");
        WinQCloudHelper.toPlayerActivity("2", host.activity(), false);
        host.settle();

        assertEquals("视频地址不合法", host.newToast());
        // The screen must not stay open after the refusal toast.
        assertTrue(!(host.fragment() instanceof QVodNewPlayerWithBarrageFragment));
    }
}
