/*
 * Drives video making through its screens. A clip written by VideoPublishTest.video is registered
 * in MediaStore, picked on the local-video screen, and given music in the editor. It is then
 * titled and given a topic on the publish screen and published, and the test polls the server's
 * "videos" list until the entry appears with its topic, duration and music. A second test opens
 * the music screen for a result and checks the index returned. These screens finish work on other
 * threads, so waitFor and waitForText poll with sleeps and main-looper idling rather than relying
 * on one settle.
 */
package zct.hsgd.qcloudsdk;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.widget.ListView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.io.File;

import stubs.server.StandInServer;
import zct.hsgd.apphost.AppHost;
import zct.hsgd.apphost.AppTestBase;
import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.qcloudsdk.activity.QVodEditerFragment;
import zct.hsgd.qcloudsdk.activity.QVodLocalVideoFragment;
import zct.hsgd.qcloudsdk.activity.QVodMusicFragment;
import zct.hsgd.qcloudsdk.activity.QVodPublishVideoFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A local video is picked, edited with music into a new file, given a title and a
 * topic and published; the server then lists it. A bundled track is picked.
 */
public class VideoMakingTest extends AppTestBase {

    /** Lets the screen's worker threads finish until the shown screen is of this class. */
    private static void waitFor(AppHost host, Class<? extends Fragment> screen) throws InterruptedException {
        // At most 300 tries of 20 ms, about 6 s of sleeping, stopping as soon as the shown
        // fragment is an instance of the wanted class. The assertion after the loop names the
        // screen that never came.
        for (int i = 0; i < 300 && !screen.isInstance(host.fragment()); i++) {
            Thread.sleep(20);
            // Runs what other threads have posted to the main thread before the host settles.
            shadowOf(Looper.getMainLooper()).idle();
            host.settle();
        }
        assertTrue(screen.getSimpleName() + " is shown", screen.isInstance(host.fragment()));
    }

    private static void waitForText(AppHost host, String text) throws InterruptedException {
        // Same bound of 300 tries at 20 ms, waiting for any view that shows the text.
        for (int i = 0; i < 300 && host.viewWithText(text) == null; i++) {
            Thread.sleep(20);
            host.settle();
        }
        assertNotNull(text, host.viewWithText(text));
    }

    @Test
    public void aLocalVideoIsEditedPublishedWithItsTopicAndListed() throws Exception {
        AppHost host = signIn("13800000001");
        File clip = VideoPublishTest.video("店里一角.mp4", 9);
        ContentValues row = new ContentValues();
        row.put(MediaStore.MediaColumns.DATA, clip.getAbsolutePath());
        // A duration of 9000 ms is what the local list shows as "0:09", the label clicked below.
        // The clip file itself is also written as 9 seconds.
        row.put(MediaStore.Video.VideoColumns.DURATION, 9000L);
        host.activity().getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, row);

        NaviEngine.doJumpForward(host.activity(), new Intent(host.activity(), QVodLocalVideoFragment.class));
        waitFor(host, QVodLocalVideoFragment.class);
        waitForText(host, "0:09");
        host.clickText("0:09");
        waitFor(host, QVodEditerFragment.class);
        Thread.sleep(200);
        host.settle();

        host.click("bg_music");
        waitForText(host, "轻快午后");
        // Besides the first track, a second recommended title must also be listed.
        assertNotNull("recommended tracks only", host.viewWithText("午后阳光"));
        host.click("btn_music_used");
        waitFor(host, QVodEditerFragment.class);

        host.click("title_bar_right");
        waitFor(host, QVodPublishVideoFragment.class);

        host.type("edt_title", "店里一角");
        host.click("tv_topic");
        waitForText(host, "# 好物开箱 #");
        ListView topics = (ListView) host.view("topic_list");
        // Clicks position 0 with id 0, passing the row's view. The topic field then shows the
        // title padded with a space on each side.
        topics.performItemClick(host.viewWithText("# 好物开箱 #"), 0, 0);
        host.settle();
        assertEquals(" # 好物开箱 # ", VideoPlayerTest.text(host, "tv_topic"));

        host.click("btn_publish");
        // the video saved to the gallery (after the picked clip's row) has its thumbnail's row
        try (Cursor thumb = host.activity().getContentResolver().query(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Video.Thumbnails.VIDEO_ID}, null, null, null)) {
            assertTrue(thumb.moveToFirst());
            // The clip's row was inserted first, so the saved video's row comes next and its
            // thumbnail refers to video id 2.
            assertEquals(2, thumb.getInt(0));
        }
        // Publishing ends asynchronously, so the test polls up to 100 times at 20 ms for the
        // entry.
        for (int i = 0; i < 100 && find("店里一角") == null; i++) {
            Thread.sleep(20);
            host.settle();
        }
        JsonObject listed = find("店里一角");
        assertNotNull("the server lists the published video", listed);
        assertEquals("t1", listed.get("topicId").getAsString());
        // The listed duration of 9 comes from the 9-second clip.
        assertEquals(9, listed.get("durationSec").getAsInt());
        assertEquals("m1", listed.get("musicId").getAsString());
    }

    @Test
    public void aBundledTrackIsPickedAndItsIndexReturned() throws Exception {
        AppHost host = signIn("13800000001");
        Intent intent = new Intent(host.activity(), QVodMusicFragment.class);
        // Starts with index 0 selected. Picking "动感" must hand back index 2.
        intent.putExtra("music_index", 0);
        NaviEngine.doJumpForwardWithResult(host.activity(), intent, 8);
        waitForText(host, "动感");

        host.clickText("动感");
        Activity screen = host.activity();
        host.click("title_bar_right");
        // The screen is read after the click because the result is set on the activity that
        // closes.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(2, shadowOf(screen).getResultIntent().getIntExtra("music_index", -1));
    }

    /**
     * Returns the first server video whose videoName equals name, or null if none matches. Every
     * entry is expected to carry a videoName.
     */
    private static JsonObject find(String name) {
        for (JsonElement video : StandInServer.state().data().getAsJsonArray("videos")) {
            if (video.getAsJsonObject().get("videoName").getAsString().equals(name)) {
                return video.getAsJsonObject();
            }
        }
        return null;
    }
}
