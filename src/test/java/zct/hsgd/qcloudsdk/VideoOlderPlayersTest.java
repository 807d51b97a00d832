/*
 * Tests the older players. QVodPlayerFragment is opened with a "videoId" extra, and
 * QVodPlayerWithBarrageFragment with an M286Response fetched by id through RequestOfVideoManager.
 * The first player's checks cover its details, share and play logs, the coupon at the end of play,
 * and closing from fullscreen. The barrage player's checks cover barrage and comment rows, the
 * like, the nickname and a posted comment. Server data is read through StandInServer.state(), and
 * text and video come from VideoPlayerTest. Time-dependent checks start only after awaitPlaying
 * has seen the video's length.
 */
package zct.hsgd.qcloudsdk;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;

import stubs.server.StandInServer;
import zct.hsgd.apphost.AppHost;
import zct.hsgd.apphost.AppTestBase;
import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.component.protocol.p2xx.manager.RequestOfVideoManager;
import zct.hsgd.component.protocol.p2xx.modle.M286Response;
import zct.hsgd.component.usermgr.WinUserManagerHelper;
import zct.hsgd.qcloudsdk.qvodplayer.QVodPlayerFragment;
import zct.hsgd.qcloudsdk.qvodplayer.QVodPlayerWithBarrageFragment;
import zct.hsgd.winbase.libadapter.winsharesdk.ShareResultListenerType;
import zct.hsgd.winbase.libadapter.winsharesdk.WinShareResultListener;
import zct.hsgd.winbase.winif.IMallCallback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static zct.hsgd.qcloudsdk.VideoPlayerTest.text;
import static zct.hsgd.qcloudsdk.VideoPlayerTest.video;

/**
 * The older players, opened with the extras their callers give: a video id, or a video
 * fetched by id.
 */
public class VideoOlderPlayersTest extends AppTestBase {

    /**
     * Runs the main thread until the player's controls (shown or hidden) give the video's length,
     * its first progress.
     */
    private static void awaitPlaying(AppHost host, int lengthView, String length) throws InterruptedException {
        // Looked up by resource id from the activity, so the view is found whether the controls
        // are shown or hidden.
        TextView view = host.activity().findViewById(lengthView);
        // Up to 250 tries of 20 ms. contentEquals compares the CharSequence without first building
        // a String.
        for (int i = 0; i < 250 && !length.contentEquals(view.getText()); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(length, view.getText().toString());
    }

    /** The texts of the view and the views in it, in order. */
    private static String texts(View view) {
        // A TextView yields its text plus one trailing space. Joined texts therefore read like
        // "name content ", the shape that assertInOrder and endsWith below expect.
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString() + " ";
        }
        StringBuilder sb = new StringBuilder();
        // The instanceof test is in the loop condition, so a view that is neither text nor group
        // yields an empty string.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            sb.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return sb.toString();
    }

    private static void assertInOrder(String texts, String first, String second) {
        // first must occur, and before the first occurrence of second. If second is missing,
        // indexOf gives -1 and the check fails. The message shows the whole text.
        assertTrue(texts, texts.indexOf(first) >= 0 && texts.indexOf(first) < texts.indexOf(second));
    }

    private static JsonObject lastLog() {
        JsonArray logs = StandInServer.state().data().getAsJsonArray("videoEventLogs");
        // The last element is the newest log. An empty array makes get(-1) throw.
        return logs.get(logs.size() - 1).getAsJsonObject();
    }

    @Test
    public void aVideoOpensWithItsDetailsCountsThePlayLogsAShareAndGivesItsCouponAtTheEnd() throws Exception {
        AppHost host = signIn("13800000001");
        Intent intent = new Intent(host.activity(), QVodPlayerFragment.class);
        intent.putExtra("videoId", "2");
        NaviEngine.doJumpForward(host.activity(), intent);
        host.settle();

        assertTrue(host.fragment() instanceof QVodPlayerFragment);
        assertEquals("店主的一天", text(host, "video_desc_title"));
        assertEquals("00:08", text(host, "video_len_tv"));
        assertEquals("1次播放", text(host, "video_play_total_num"));

        host.click("video_share_btn");
        host.clickText("ShortMessage");
        // The SMS choice sends out an address starting with "smsto:".
        assertTrue(host.outside().get(0).startsWith("smsto:"));
        assertEquals("a share by SMS is not logged", "VIDEO_PLAY_LOG", lastLog().get("logType").getAsString());
        // WeChat can't share on this phone: the share SDK's report of a WeChat share is played
        Field field = QVodPlayerFragment.class.getDeclaredField("mShareResultListener");
        field.setAccessible(true);
        ((WinShareResultListener) field.get(host.fragment())).onResults("Wechat", ShareResultListenerType.SHARE_SUCCESS);
        host.settle();
        assertEquals("分享成功", host.newToast());
        assertEquals("VIDEO_SHARE_LOG", lastLog().get("logType").getAsString());
        assertEquals("2", lastLog().get("videoId").getAsString());
        assertEquals(WinUserManagerHelper.getUserManager(host.activity()).getUserInfo().getId(),
                lastLog().get("customerId").getAsString());
        assertEquals(1, video("2").get("shareNum").getAsInt());

        // The length reaching "00:08" marks that playback has begun.
        awaitPlaying(host, R.id.time, "00:08");
        // later(9) goes past the 8-second length, so the end-of-play coupon dialog is expected,
        // and the server's remaining coupon count reads 2.
        host.later(9);
        assertEquals("满30减3元券", text(host, "dialog_coupon_text"));
        assertEquals(2, video("2").getAsJsonObject("playEndCoupon").get("remaining").getAsInt());
    }

    @Test
    public void leavingWithinASecondOfFullscreenClosesTheScreen() throws Exception {
        AppHost host = signIn("13800000001");
        Intent intent = new Intent(host.activity(), QVodPlayerFragment.class);
        intent.putExtra("videoId", "2");
        NaviEngine.doJumpForward(host.activity(), intent);
        host.settle();
        awaitPlaying(host, R.id.time, "00:08");

        host.click("video_view");
        host.click("fullscreen");
        // Two backs and then one second: the test expects leaving within a second of fullscreen to
        // close the player.
        host.back();
        host.back();
        host.later(1);
        assertTrue(!(host.fragment() instanceof QVodPlayerFragment));
    }

    @Test
    public void theCommentsRunAsBarrageAndRowsAndTheUsersLikeNameAndCommentReachTheServer() throws Exception {
        AppHost host = signIn("13800000001");
        // One-element holder filled by onSucc. onFail leaves it null, and the later lookups then
        // fail.
        final M286Response[] item = new M286Response[1];
        RequestOfVideoManager.getVideosByVideoId(host.activity(),
                WinUserManagerHelper.getUserManager(host.activity()).getUserInfo().getId(), "1",
                new IMallCallback<M286Response>() {
                    @Override
                    public void onSucc(M286Response result, String json) {
                        item[0] = result;
                    }

                    @Override
                    public void onFail(int errorCode, String errorMsg, String json) {
                    }
                });
        host.settle();
        Intent intent = new Intent(host.activity(), QVodPlayerWithBarrageFragment.class);
        intent.putExtra("videoItem", item[0]);
        intent.putExtra("isShowNickName", true);
        NaviEngine.doJumpForward(host.activity(), intent);
        host.settle();

        assertTrue(host.fragment() instanceof QVodPlayerWithBarrageFragment);
        assertEquals("清风原木纸巾开箱", text(host, "tv_video_name"));
        assertEquals("12", text(host, "tv_video_like_num"));
        // Collects the texts of every view added to the barrage container, in the order they are
        // added.
        final StringBuilder barrage = new StringBuilder();
        ((ViewGroup) host.view("fl_barrageview_container")).setOnHierarchyChangeListener(
                new ViewGroup.OnHierarchyChangeListener() {
                    @Override
                    public void onChildViewAdded(View parent, View child) {
                        barrage.append(texts(child));
                    }

                    @Override
                    public void onChildViewRemoved(View parent, View child) {
                    }
                });
        // with animations off, as a phone may have them: under Robolectric a barrage item's 12 s
        // flight would run the clock ahead with it
        Method scale = ValueAnimator.class.getMethod("setDurationScale", float.class);
        // setDurationScale is a hidden static method reached by reflection. The finally block puts
        // the scale back to 1 so later tests run with normal animation timing.
        scale.invoke(null, 0f);
        try {
            awaitPlaying(host, R.id.tv_time_total, "00:15");
            // Six one-second steps of the looper clock, with 150 ms of real sleep before each, so
            // the comments timed within the first seconds are shown. One of them is the comment
            // "秒杀价划算".
            for (int second = 0; second < 6; second++) {
                Thread.sleep(150);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            }
        } finally {
            scale.invoke(null, 1f);
        }
        String rows = texts(host.view("ll_commentary"));
        // Comment rows read "name content", in the order of their times.
        assertInOrder(rows, "李四 纸巾很柔软", "王五 秒杀价划算");
        // In the barrage a reply follows its comment after two tabs as "name:content", while a top
        // comment shows as "name : content".
        assertInOrder(barrage.toString(), "纸巾很柔软\t\t王五:同感", "王五 : 秒杀价划算");

        host.click("btn_video_like");
        assertEquals("13", text(host, "tv_video_like_num"));
        // The like raises the count from 12 to 13, both on screen and in the server's video "1".
        assertEquals(13, video("1").get("likeNum").getAsInt());

        host.click("tv_update_name");
        host.type("edtInput", "小张");
        host.click("dialog_sure");
        assertEquals("修改成功", host.newToast());
        assertEquals("小张", text(host, "tv_update_name"));
        // The new nickname is also kept in the "nickName_sp" preferences under "nickname".
        assertEquals("小张", host.activity().getSharedPreferences("nickName_sp", Context.MODE_PRIVATE)
                .getString("nickname", null));

        host.type("et_commentary", "好看");
        host.click("btn_send_commentary");
        // The new row is last and shows the nickname just set.
        assertTrue(texts(host.view("ll_commentary")).endsWith("小张 好看 "));
        JsonArray comments = StandInServer.state().data().getAsJsonObject("videoComments").getAsJsonArray("1");
        JsonObject comment = comments.get(comments.size() - 1).getAsJsonObject();
        assertEquals("小张", comment.get("userNickName").getAsString());
        assertEquals("好看", comment.get("content").getAsString());
        // The comment is stamped with play second 6, after the six seconds played above.
        assertEquals("6", comment.get("displayTime").getAsString());
    }
}
