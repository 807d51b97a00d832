package zct.hsgd.qcloudsdk;

import android.content.Intent;
import android.os.Looper;
import android.widget.SeekBar;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import zct.hsgd.apphost.AppHost;
import zct.hsgd.apphost.AppTestBase;
import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.qcloudsdk.activity.QVodPublishVideoFragment;
import zct.hsgd.qcloudsdk.activity.QVodRecordingHomeFragment;
import zct.hsgd.qcloudsdk.model.TCVideoFileInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A publish opens the recording home. Recording starts only with a licence; the app sets
 * none, so a start, at once or after the countdown, is refused with the licence message and
 * the record button stays a start button. The beauty panel's levels reach the recording presenter.
 */
public class VideoRecordingTest extends AppTestBase {

    @Test
    public void aPublishOpensTheRecordingHomeWhoseStartIsRefusedWithoutALicence() throws Exception {
        AppHost host = signIn("13800000001");
        TCVideoFileInfo clip = new TCVideoFileInfo();
        clip.setFilePath(VideoPublishTest.video("门口.mp4", 8).getAbsolutePath());
        clip.setDuration(8000L);
        Intent intent = new Intent(host.activity(), QVodPublishVideoFragment.class);
        intent.putExtra("video_info", clip);
        NaviEngine.doJumpForward(host.activity(), intent);
        host.settle();
        host.type("edt_title", "门口");
        host.click("btn_publish");
        for (int i = 0; i < 100 && !(host.fragment() instanceof QVodRecordingHomeFragment); i++) {
            Thread.sleep(20);
            host.settle();
        }
        assertTrue(host.fragment() instanceof QVodRecordingHomeFragment);

        host.click("btn_record");
        assertEquals("录制授权验证失败", host.newToast());
        assertEquals("录制", VideoPlayerTest.text(host, "btn_record"));
        assertNull(host.view("btn_stop"));

        host.click("btn_beauty");
        ((SeekBar) host.view("beauty_seekbar")).setProgress(7);
        ((SeekBar) host.view("whitening_seekbar")).setProgress(5);
        Object presenter = ReflectionHelpers.getField(host.fragment(), "mPresenter");
        assertEquals(7, (int) ReflectionHelpers.getField(presenter, "mBeautyLevel"));
        assertEquals(5, (int) ReflectionHelpers.getField(presenter, "mWhiteningLevel"));

        host.click("btn_count_down");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        // the app shows one toast at a time, each for 2 s
        String toast = null;
        for (int i = 0; i < 50 && (toast = host.newToast()) == null; i++) {
            host.settle();
        }
        assertEquals("录制授权验证失败", toast);
        assertNull(host.view("tv_count_down"));
    }
}
