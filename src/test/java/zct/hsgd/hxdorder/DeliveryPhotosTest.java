/*
 * Drives the delivery-photo screen of a dealer order through an AppHost. The order helper builds
 * an M731Response with one product and a photo status. The open helper sends that order in an
 * intent to RetailDealerOrderPhotoFragment through NaviEngine. The photos helper reads back what
 * the StandInServer stored for order DO20001. The first test takes four photos with a saved
 * location fix and a temporary PNG, waits until the server holds them, then reopens the order with
 * status "0" to check the review view. The second test opens DO20000 and checks the refusal alert
 * and the unchanged store icon. Both tests sign in and save the location before opening the
 * screen.
 */
package zct.hsgd.hxdorder;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import stubs.server.StandInServer;
import zct.hsgd.apphost.AppHost;
import zct.hsgd.apphost.AppTestBase;
import zct.hsgd.component.libadapter.baidulocation.BaiduMapHelper;
import zct.hsgd.component.libadapter.baidulocation.WinLocation;
import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.component.protocol.p7xx.model.M731Response;
import zct.hsgd.component.protocol.p7xx.model.Product731;
import zct.hsgd.hxdorder.fragment.RetailDealerOrderPhotoFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The delivery photos of a dealer order on its way (no screen of this app opens them: they are
 * opened as a dealer order screen would, by an intent naming the screen with the order).
 */
public class DeliveryPhotosTest extends AppTestBase {

    /**
     * Defaults the order number to DO20001, the only order the photos helper looks up, so the
     * uploads of this order are the ones the first test counts.
     */
    private static M731Response order(String photoStatus) {
        return order("DO20001", photoStatus);
    }

    private static M731Response order(String orderNo, String photoStatus) {
        M731Response order = new M731Response();
        order.orderNo = orderNo;
        order.saler = new M731Response.Saler();
        order.saler.contact = "张三 ";
        order.saler.phone = "13800000001";
        order.receiverAdrs = "浙江省杭州市西湖区文三路100号";
        Product731 product = new Product731();
        product.name = "清风卷纸 10卷";
        product.count = 3;
        product.imageUrl = "http://127.0.0.1/files/P1002.jpg";
        order.products = new ArrayList<>();
        order.products.add(product);
        order.photoStatus = photoStatus;
        return order;
    }

    /**
     * Puts the order under extra_order_info with isSkipPhoto "1" and the given source. The tests
     * pass a null source to take photos and "order_detail" to review them. The settle call lets
     * the navigation and the screen's first work finish before the caller reads views.
     */
    private static void open(AppHost host, M731Response order, String source) {
        Intent intent = new Intent(host.activity(), RetailDealerOrderPhotoFragment.class);
        intent.putExtra("extra_order_info", order);
        intent.putExtra("isSkipPhoto", "1");
        intent.putExtra("source", source);
        NaviEngine.doJumpForward(host.activity(), intent);
        host.settle();
    }

    /**
     * Scans the server's purchaseOrders array for DO20001 and returns its photos array. It returns
     * an empty array when the order is absent or has no photos key, so callers can poll size()
     * before anything is uploaded.
     */
    private static JsonArray photos() {
        for (JsonElement element : StandInServer.state().data().getAsJsonArray("purchaseOrders")) {
            JsonObject order = element.getAsJsonObject();
            if ("DO20001".equals(order.get("orderNo").getAsString())) {
                return order.has("photos") ? order.getAsJsonArray("photos") : new JsonArray();
            }
        }
        return new JsonArray();
    }

    /** A picture to hold up to the camera. */
    private static File picture() throws IOException {
        // Each call makes a new temporary file, and deleteOnExit removes it only when the JVM
        // ends.
        File file = File.createTempFile("delivery", ".png");
        file.deleteOnExit();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Writes a blank 40x30 ARGB bitmap as PNG; the quality value of 100 has no effect for
            // PNG.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** The phone has a location fix. */
    private static void location(AppHost host) {
        WinLocation location = new WinLocation();
        location.setLatitude(30.25);
        location.setLongitude(120.16);
        // Saved through BaiduMapHelper so the screen finds a fix when it records photos; the
        // upload test later expects latitude "30.25" on the first stored photo.
        BaiduMapHelper.saveLocation(host.activity(), location);
    }

    @Test
    public void fourPhotosAreTakenUploadedAndShownForReview() throws IOException {
        AppHost host = signIn("13800000001");
        location(host);
        open(host, order(null), null);
        // Dismisses the dialog the screen shows on opening, by its right button, before the order
        // number label is read.
        host.click("win_dialog_right_btn");
        assertEquals("DO20001", ((TextView) host.view("orderid_textview")).getText().toString());

        host.click("ll_photo_stroe");
        // Grants the permission request that tapping the store slot raises, before the picture is
        // handed to the camera.
        host.answerPermissions(true);
        host.photo(picture());
        host.click("ll_photo_one");
        host.click("ll_photo_two");
        host.click("ll_photo_three");
        host.click("btn_to_pay");
        // Settles at most 20 times and stops as soon as the server holds four photos, so a slow
        // upload fails the assertion below instead of looping on.
        for (int i = 0; i < 20 && photos().size() < 4; i++) {
            host.settle();
        }
        assertEquals(4, photos().size());
        assertEquals("30.25", photos().get(0).getAsJsonObject().get("latitude").getAsString());

        // Reopening with photo status "0" and source order_detail shows the review view. Here the
        // status label is set, the store and third slots are shown, and tapping a slot opens
        // ShowImagePageFragment instead of the camera.
        open(host, order("0"), "order_detail");
        host.click("win_dialog_right_btn");
        assertEquals("未审核", ((TextView) host.view("tv_photo_status")).getText().toString());
        assertEquals(View.VISIBLE, host.view("ll_photo_stroe").getVisibility());
        assertTrue(host.view("ll_photo_three").isShown());
        host.click("ll_photo_stroe");
        assertTrue(host.fragment() instanceof zct.hsgd.component.activity.ShowImagePageFragment);
    }

    /** A delivered order (DO20000) is not photographed: the server says so and no camera opens. */
    @Test
    public void anOrderNoLongerOnItsWayIsNotPhotographed() throws IOException {
        AppHost host = signIn("13800000001");
        location(host);
        open(host, order("DO20000", null), null);
        host.click("win_dialog_right_btn");
        host.click("ll_photo_stroe");
        assertEquals("订单当前不能拍照", ((TextView) host.view("dlg_cmmn_alert_msg")).getText().toString());
        host.click("win_dialog_right_btn");
        // The store slot still shows the drawable created from its placeholder resource, so no
        // photo was taken.
        assertEquals(R.drawable.dealer_icon_order_photo_store, shadowOf(
                ((android.widget.ImageView) host.view("iv_store_photo")).getDrawable()).getCreatedFromResId());
    }
}
