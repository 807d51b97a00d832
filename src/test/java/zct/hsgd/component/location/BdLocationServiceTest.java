/*
 * Tests BdLocationService as the main screen starts it after sign-in, with the position supplied
 * through latitude, longitude and address system properties. A local broadcast receiver records
 * the LOCATION_UPDATE_NOTIFY flag of each LOCATION_UPDATED broadcast. Main-looper time is advanced
 * with idleFor, so timed retries run without real waiting. The tests check the sequence of
 * notices, the WinLocation saved through BaiduMapHelper, and that the service stops itself. The
 * properties are cleared after each test so a fix cannot carry over.
 */
package zct.hsgd.component.location;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import org.junit.After;
import org.junit.Test;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import zct.hsgd.apphost.AppHost;
import zct.hsgd.apphost.AppTestBase;
import zct.hsgd.component.libadapter.baidulocation.BaiduMapHelper;
import zct.hsgd.component.libadapter.baidulocation.WinLocation;
import zct.hsgd.winbase.WinBase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BdLocationServiceTest extends AppTestBase {
    /**
     * Holds one flag per broadcast in arrival order, so its toString reads like "[true, true,
     * true]".
     */
    private final List<Boolean> mNotices = new ArrayList<>();

    @After
    public void clearPosition() {
        System.clearProperty("winretail.location.latitude");
        System.clearProperty("winretail.location.longitude");
        System.clearProperty("winretail.location.address");
    }

    /** The main screen starts the location service, which the phone runs. */
    private AppHost startedByTheMainScreen() {
        // The receiver is registered before signIn, so the first broadcast the started service
        // sends is not missed.
        LocalBroadcastManager.getInstance(WinBase.getApplicationContext()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                mNotices.add(intent.getBooleanExtra("LOCATION_UPDATE_NOTIFY", false));
            }
        }, new IntentFilter("LOCATION_UPDATED"));
        AppHost host = signIn("13800000001");
        assertTrue("the main screen starts the location service", host.service(BdLocationService.class) != null);
        return host;
    }

    private static void waitSeconds(int seconds) {
        // idleFor moves the main looper's clock forward and runs every task due in that span, so
        // five seconds of posted delays pass instantly.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void aFixIsSavedInGpsCoordinatesAndBroadcastUntilTheServiceStops() {
        System.setProperty("winretail.location.latitude", "30.25");
        System.setProperty("winretail.location.longitude", "120.15");
        System.setProperty("winretail.location.address", "浙江省杭州市西湖区");
        AppHost host = startedByTheMainScreen();
        waitSeconds(1);
        // One second in, exactly one notice has arrived, and its flag is true.
        assertEquals("[true]", mNotices.toString());
        WinLocation saved = BaiduMapHelper.getWinLocation();
        // GCJ-02 (30.25, 120.15) lies about 0.0023 south and 0.0047 east of its WGS-84 point
        assertEquals(30.2523, saved.getLatitude(), 0.0001);
        assertEquals(120.1453, saved.getLongitude(), 0.0001);
        assertEquals("浙江省杭州市西湖区", saved.getAddress());
        // The coordinate type "wgs84" shows the saved pair is the converted point, not the raw
        // input.
        assertEquals("wgs84", saved.getCoortype());
        assertTrue(BaiduMapHelper.isGetted());

        waitSeconds(5);
        // Two more notices arrive within the next five seconds, three in all, and by then the
        // service has stopped itself.
        assertEquals("[true, true, true]", mNotices.toString());
        assertTrue(shadowOf(host.service(BdLocationService.class)).isStoppedBySelf());
        waitSeconds(5);
        // Another five seconds adds no notice, so nothing is broadcast once the service has
        // stopped.
        assertEquals(3, mNotices.size());
    }

    @Test
    public void withoutAFixOnlyTheFirstFailureIsToldAndTheServiceStops() {
        // No position properties are set here, so no fix is found. A single false notice follows,
        // isGetted stays false, and the failure is not repeated.
        AppHost host = startedByTheMainScreen();
        waitSeconds(1);
        assertEquals("[false]", mNotices.toString());
        assertFalse(BaiduMapHelper.isGetted());
        waitSeconds(5);
        assertEquals("[false]", mNotices.toString());
        assertTrue(shadowOf(host.service(BdLocationService.class)).isStoppedBySelf());
    }
}
