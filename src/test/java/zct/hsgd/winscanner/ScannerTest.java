/*
 * Runs three scanner activities under Robolectric with the scanner's frame setting aimed at one
 * barcode file, and collects every code they broadcast into mCodes. listen() must set the property
 * and register the receiver before scan() builds an activity, and cameraOff() clears the property
 * afterwards. Each test then checks how many codes were sent, the result extras and whether the
 * activity finished.
 */
package zct.hsgd.winscanner;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import zct.hsgd.shelfmanagement.ShelfManagementTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The scanner screens with the camera stand-in pointed at a barcode: each broadcasts the
 * code it read as zct.hsgd.scan.result.
 */
@RunWith(RobolectricTestRunner.class)
public class ScannerTest {
    private final List<String> mCodes = new ArrayList<>();
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Stores the content extra of each result broadcast, so one read gives a list that
            // prints as [6901668005748].
            mCodes.add(intent.getStringExtra("content"));
        }
    };

    @Before
    public void listen() throws Exception {
        // The file that ShelfManagementTest.barcode gives for this code is put in the property
        // named by ScannerView.FRAME_SETTING before any activity exists.
        System.setProperty(ScannerView.FRAME_SETTING, ShelfManagementTest.barcode("6901668005748").getPath());
        LocalBroadcastManager.getInstance(org.robolectric.RuntimeEnvironment.getApplication())
                .registerReceiver(mReceiver, new IntentFilter("zct.hsgd.scan.result"));
    }

    @After
    public void cameraOff() {
        // Cleared so that later tests in the same JVM don't inherit the barcode frame.
        System.clearProperty(ScannerView.FRAME_SETTING);
    }

    private <A extends Activity> A scan(Class<A> cls, Intent intent) {
        ActivityController<A> controller = Robolectric.buildActivity(cls, intent).setup();
        // Runs what start-up posted to the main looper, so a first read is broadcast before the
        // caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    @Test
    public void shelfSaleScannerKeepsScanningUntilReArmed() {
        Intent intent = new Intent().putExtra("scan.finishOnSuccess", false).putExtra("scan.lightbutton.show", true)
                .putExtra("scan.tip", "对准条码");
        WinScannerForShelfSale activity = scan(WinScannerForShelfSale.class, intent);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lightBtn).getVisibility());
        assertEquals(1, mCodes.size());
        assertEquals("6901668005748", mCodes.get(0));
        assertTrue(!activity.isFinishing());

        // Re-arms the scanner; idleFor moves the main looper's clock two seconds on and runs what
        // falls due, which must give one more read of the same frame.
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("zct.hsgd.scan.start"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(2, mCodes.size());
    }

    @Test
    public void searchScannerFinishesWithTheCode() {
        // With no scan.finishOnSuccess extra, the search scanner is expected to finish with
        // RESULT_OK and the code in its result intent.
        WinScannerForSearch activity = scan(WinScannerForSearch.class, new Intent().putExtra("scan.tip", "扫码搜索"));
        assertEquals("[6901668005748]", mCodes.toString());
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("6901668005748", shadowOf(activity).getResultIntent().getStringExtra("content"));
    }

    @Test
    public void sampleScannerStaysWhenAskedNotToFinish() {
        WinScannerForSample activity = scan(WinScannerForSample.class,
                new Intent().putExtra("scan.finishOnSuccess", false));
        assertEquals("[6901668005748]", mCodes.toString());
        assertTrue(!activity.isFinishing());
    }
}
