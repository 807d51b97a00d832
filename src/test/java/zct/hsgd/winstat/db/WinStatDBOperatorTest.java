/*
 * Checks what the statistics database holds. A phone sign-in must log one page event and one click
 * event, and a page opened while the location client has a fix must store that fix. Raw click,
 * error and crash events are also added, read, counted and deleted directly, with rows tallied by
 * count.
 */
package zct.hsgd.winstat.db;

import android.database.Cursor;

import org.junit.Test;

import java.util.ArrayList;

import zct.hsgd.apphost.AppHost;
import zct.hsgd.apphost.AppTestBase;
import zct.hsgd.component.naviengine.NaviTreecodeJump;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winstat.event.WinStatBaseEvent;
import zct.hsgd.winstat.event.WinStatCrashEvent;
import zct.hsgd.winstat.event.WinStatErrorEvent;
import zct.hsgd.winstat.event.WinStatEvent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class WinStatDBOperatorTest extends AppTestBase {

    /**
     * Counts the rows from the cursor's current position whose column 0 equals objId, or every row
     * when objId is null; it closes the cursor, so every check needs a fresh query.
     */
    private static int count(Cursor cursor, String objId) {
        int n = 0;
        while (cursor.moveToNext()) {
            if (objId == null || objId.equals(cursor.getString(0))) {
                n++;
            }
        }
        cursor.close();
        return n;
    }

    @Test
    public void theScreensRecordTheirPagesAndClicks() {
        AppHost host = start();
        host.type("et_input_phone", "13800000001");
        host.type("et_pwd", PASSWORD);
        host.click("btn_login");

        WinStatDBOperator db = WinStatDBOperator.getInstance(WinBase.getApplicationContext());
        // Exactly one of each, so a repeated page or click record for the sign-in fails the test.
        assertEquals(1, count(db.getAllStatEvents(), "page_b_login"));
        assertEquals(1, count(db.getAllStatEvents(), "click_b_login_psw"));
    }

    @Test
    public void aPageOpenedAfterALocationFixRecordsWhereTheDeviceWas() {
        // AMapLocationClient here takes its position from these properties; the finally block
        // clears them so later tests run without a fix.
        System.setProperty("winretail.location.latitude", "30.25");
        System.setProperty("winretail.location.longitude", "120.15");
        System.setProperty("winretail.location.address", "浙江省杭州市西湖区");
        try {
            AppHost host = signIn("13800000001");
            host.later(1);
            NaviTreecodeJump.jumpByTreecode(host.activity(), "rb_wallet");
            host.settle();
        } finally {
            System.clearProperty("winretail.location.latitude");
            System.clearProperty("winretail.location.longitude");
            System.clearProperty("winretail.location.address");
        }

        Cursor cursor = WinStatDBOperator.getInstance(WinBase.getApplicationContext()).getAllStatEvents();
        boolean found = false;
        // Stops on the first page_b_financial row and leaves the cursor there, so the columns
        // below belong to that row.
        while (!found && cursor.moveToNext()) {
            found = "page_b_financial".equals(cursor.getString(0));
        }
        assertTrue(found);
        // the GPS point of the GCJ-02 fix (30.25, 120.15)
        assertEquals(30.2523, cursor.getDouble(5), 0.0001);
        // Columns 5 to 7 hold latitude, longitude and address; the stored point is the fix moved
        // by +0.0023° latitude and −0.0047° longitude, checked to within 0.0001°.
        assertEquals(120.1453, cursor.getDouble(6), 0.0001);
        assertEquals("浙江省杭州市西湖区", cursor.getString(7));
        cursor.close();
    }

    @Test
    public void eventsAreReadBackByTypeAndDeletedByStartTime() {
        WinStatDBOperator db = WinStatDBOperator.getInstance(WinBase.getApplicationContext());
        db.deleteAllStatEvents();
        ArrayList<WinStatBaseEvent> events = new ArrayList<>();
        for (int i = 0; i < 25; i++) {
            WinStatEvent event = new WinStatEvent("click_" + i, WinStatBaseEvent.TYPE_CLICK, 1000 + i, "", "", "", "");
            assertTrue(db.addStatEvent(event));
            events.add(event);
        }
        // The limit of 10 caps the read even though 25 rows exist.
        assertEquals(10, count(db.getStatEvents(10), null));

        // Removes the first 21 events (start times 1000 to 1020), so 25 − 21 = 4 remain.
        db.deleteStatEvents(new ArrayList<>(events.subList(0, 21)));
        assertEquals(4, count(db.getAllStatEvents(), null));

        assertTrue(db.addErrorEvent(new WinStatErrorEvent(WinBase.getApplicationContext(), "err", 5000, "boom", "", "1.0")));
        assertTrue(db.addCrashEvent(new WinStatCrashEvent("crash", 6000, "1.0", "/log", "selratec", "10001", "owner")));
        // Each reader must return the one row added above, found by its id in column 0.
        assertEquals(1, count(db.getAllErrorEvents(), "err"));
        assertEquals(1, count(db.getAllCrashEvents(), "crash"));
    }
}
