package zct.hsgd.qcloudsdk;

import android.content.Context;
import android.media.AudioManager;

import com.tencent.ugc.TXUGCRecord;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import zct.hsgd.apphost.AppHost;
import zct.hsgd.apphost.AppTestBase;
import zct.hsgd.component.protocol.winretailrb.IRBProtocolCallback;
import zct.hsgd.qcloudsdk.activity.presenter.VodRecordingPresenter;
import zct.hsgd.qcloudsdk.intface.IVodRecordingImpl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * V11: recording starts only with a licence; the app sets none, so a start is refused with the
 * licence message and the screen is not told recording started.
 */
public class VideoRecordingTest extends AppTestBase {

    @Test
    public void withoutALicenceRecordingIsRefusedWithTheLicenceMessage() {
        AppHost host = signIn("13800000001");
        final List<String> screen = new ArrayList<>();
        IVodRecordingImpl recordingScreen = new IVodRecordingImpl() {
            @Override
            public void showTooShortToast() {
                screen.add("too short");
            }

            @Override
            public void startRecord() {
                screen.add("started");
            }

            @Override
            public void pauseRecord(boolean status) {
            }

            @Override
            public void stopRecord() {
            }

            @Override
            public <T> IRBProtocolCallback<T> getWRP(IRBProtocolCallback<T> callback) {
                return callback;
            }

            @Override
            public void removeStrongReference(Object callback) {
            }
        };
        VodRecordingPresenter presenter = new VodRecordingPresenter(recordingScreen, new TXUGCRecord(),
                (AudioManager) host.activity().getSystemService(Context.AUDIO_SERVICE));

        presenter.switchRecord(null, null);
        host.settle();

        assertEquals("录制授权验证失败", host.newToast());
        assertTrue(screen.isEmpty());
    }
}
