package ixlaza.zct.hsgd.wincrm.frame.store;

import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;

import java.math.BigDecimal;

import ixlaza.zct.hsgd.wincrm.frame.login.RetailRbCreateShopFragment;
import ixlaza.zct.hsgd.wincrm.frame.shelf.RbShelfProdEditFragment;
import stubs.server.StandInServer;
import zct.hsgd.apphost.AppHost;
import zct.hsgd.apphost.AppTestBase;
import zct.hsgd.shelfmanagement.ShelfManagementTest;
import zct.hsgd.winbase.TempData;
import zct.hsgd.winbase.utils.UtilsSharedPreferencesCommonSetting;
import zct.hsgd.wincrm.frame.main.MainTabActivity;

import static ixlaza.zct.hsgd.wincrm.frame.store.StoreHomeTest.clickTile;
import static ixlaza.zct.hsgd.wincrm.frame.store.StoreHomeTest.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The store overview's unpriced-products reminder, product details, the scan to
 * submit and the store-opened animation.
 */
public class StoreFlowsTest extends AppTestBase {

    @Test
    public void theUnpricedProductsReminderOpensThePriceEditor() {
        AppHost host = signIn("13800000001");
        clickTile(host, "rb_store_canvas");

        Dialog dialog = host.shownDialog();
        assertNotNull(dialog);
        assertNotNull(host.viewWithText("您有1个商品未设置价格"));
        host.clickText("稍后设置");
        assertNull(host.shownDialog());
        assertTrue(host.fragment() instanceof StoreManagerFragment);

        // Leaving and reopening the overview brings the reminder back, so the second half can take
        // the other button.
        host.back();
        clickTile(host, "rb_store_canvas");
        host.clickText("立即设置");
        assertTrue(host.fragment() instanceof RbShelfProdEditFragment);
        // The editor is opened with no_set_price set to 1; the default of 0 makes this fail if the
        // extra is missing.
        assertEquals(1, host.activity().getIntent().getIntExtra("no_set_price", 0));
    }

    /**
     * Once the store list (1007) has answered, the store tab shows the store home and the
     * animation plays over it; tapping the animation goes back to it.
     */
    @Test
    public void openingTheStorePlaysTheAnimationThenShowsTheStoreHome() {
        // Signs in on one host, then marks the store as not yet open and launches a new host, so
        // the store tab starts from that state.
        signIn("13800000001");
        JsonObject store = user("13800000001").getAsJsonObject("store");
        store.addProperty("open", 0);
        AppHost host = AppHost.launch();
        host.click("id_store_precreateshop");
        assertTrue(host.fragment() instanceof RetailRbCreateShopFragment);

        host.click("confirm_btn");
        // The store is made open and the success flag put in TempData before going back, so the
        // store tab that resumes finds both; the next assertion expects the animation screen.
        store.addProperty("open", 1);
        TempData.put("yxdcreateshopcuccess", "1");
        host.back();
        assertTrue(host.fragment() instanceof ShowGifFragment);

        host.click("show_gif");
        assertTrue(host.activity() instanceof MainTabActivity);
        assertTrue(((TextView) host.view("id_sm_totalprice")).isShown());
    }

    /**
     * The scan screen embeds the scanner activity (LocalActivityManager): the camera stand-in hands
     * it the picture of a barcode, zxing decodes it and the scanner's answer opens the form.
     */
    @Test
    public void aScannedBarcodeOpensTheSubmissionFormWithThatProduct() throws Exception {
        AppHost host = signIn("13800000001");
        clickTile(host, "rb_scan_submit");
        // Grants the permission the scan screen asked for; photo then sets the image the scanner
        // reads, here a generated barcode picture.
        host.answerPermissions(true);
        host.photo(ShelfManagementTest.barcode("6901234567892"));
        assertTrue(host.fragment() instanceof SubmitCodeGoodsFragment);
        assertEquals("6901234567892", ((TextView) host.view("tv_goods_scancode")).getText().toString());
        // The name field is expected to be filled for the scanned code without any typing.
        assertEquals("自制酸梅汤", ((TextView) host.view("et_name")).getText().toString());
        assertEquals("审核通过的商品可直接上架销售", ((TextView) host.view("tv_explain")).getText().toString());
    }

    @Test
    public void productDetailsTakeTextAndAPhotoAndGoBackToThePriceEditorWhichSavesThem() throws Exception {
        // Set before signing in, because the photo step later depends on the stored take-photo
        // type.
        UtilsSharedPreferencesCommonSetting.setTakePhotoType("win");
        AppHost host = signIn("13800000001");
        clickTile(host, "rb_store_canvas");
        host.clickText("立即设置");
        host.click("edit_prod");
        assertTrue(host.fragment() instanceof RetailRbProductDetailsFragment);

        // Tapping save while the details are still empty keeps the details screen open.
        host.click("title_bar_right");
        assertTrue(host.fragment() instanceof RetailRbProductDetailsFragment);
        // The rich editor's text field is the first child of its first child; a change to that
        // nesting breaks these casts.
        EditText text = (EditText) ((ViewGroup) ((ViewGroup) host.view("rte_product_details")).getChildAt(0)).getChildAt(0);
        text.setText("香浓巧克力夹心");
        host.click("tv_add_photo");
        host.clickText("拍照");
        host.answerPermissions(true);
        host.photo(StoreSubmissionTest.picture());
        host.click("title_bar_right");
        assertTrue(host.fragment() instanceof RbShelfProdEditFragment);

        host.type("prod_price", "5");
        host.type("prod_stock", "10");
        host.click("btn_shelf_ok");
        assertTrue(host.fragment() instanceof StoreManagerFragment);
        // Looks through the account's saved shelf for the product; if it is missing, entry stays
        // null and the parse below throws.
        JsonObject entry = null;
        for (JsonElement element : StandInServer.state().data().getAsJsonObject("storeShelves")
                .getAsJsonArray("13800000001")) {
            if ("S020201".equals(element.getAsJsonObject().get("skuCode").getAsString())) {
                entry = element.getAsJsonObject();
            }
        }
        // prodDetail is stored as a JSON string, so it is parsed again: the first item holds the
        // typed text, the second the picture.
        JsonArray detail = JsonParser.parseString(entry.get("prodDetail").getAsString()).getAsJsonArray();
        assertEquals("香浓巧克力夹心", detail.get(0).getAsJsonObject().get("text").getAsString());
        String picture = detail.get(1).getAsJsonObject().get("imgUrl").getAsString();
        // The picture URL must begin with the server base from the winretail.server property, so
        // the photo was uploaded; the URL itself is the failure message.
        assertTrue(picture, picture.startsWith(System.getProperty("winretail.server")));
        // compareTo ignores scale, so a stored 5.00 matches 5 where equals would not.
        assertEquals(0, BigDecimal.valueOf(5).compareTo(entry.get("sellMoney").getAsBigDecimal()));
    }
}
