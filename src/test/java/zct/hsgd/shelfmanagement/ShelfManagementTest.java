/*
 * Drives the shelf-management screens end to end and checks both the UI and the JSON state held by
 * StandInServer. good and price read a product row from the owner's shelfGoods array, so the
 * assertions after each confirm dialog inspect what the server stored. barcode renders an EAN-13
 * picture that host.photo hands to the scanner, and scanSelfSaleBarcode chains sign-in, the goods
 * screen's self-sale tab and a scan. nth and collect pick the nth visible view when several share
 * one id name. syncBrands runs the brand sync through a presenter with an empty view, and the sync
 * keeps its cursor in the save_time preferences.
 */
package zct.hsgd.shelfmanagement;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.EAN13Writer;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import stubs.server.StandInServer;
import zct.hsgd.apphost.AppHost;
import zct.hsgd.apphost.AppTestBase;
import zct.hsgd.component.protocol.selfsale.WinSubmisstionUploadProdImgs;
import zct.hsgd.component.protocol.selfsale.model.SelfSaleFactory;
import zct.hsgd.component.protocol.selfsale.model.SelfSaleProductItem;
import zct.hsgd.component.protocol.winretailrb.IRBProtocolCallback;
import zct.hsgd.shelfmanagement.fragment.ShelfAddProdFragment;
import zct.hsgd.shelfmanagement.impl.IGoodsSaleImpl;
import zct.hsgd.shelfmanagement.presenter.ShelfSaleGoodsPresenter;
import zct.hsgd.shelfmanagement.fragment.ShelfEditeProdInfoFragment;
import zct.hsgd.shelfmanagement.shelfdb.RecordDbManager;
import zct.hsgd.widget.WeelIml;
import zct.hsgd.wingui.winactivity.WinProgressDialogBaseActivity;
import zct.hsgd.shelfmanagement.fragment.ShelfGoodsContainerFragment;
import zct.hsgd.shelfmanagement.fragment.ShelfSearchGoodsFragment;
import zct.hsgd.shelfmanagement.fragment.ShelfSearchWarehouseFragment;
import zct.hsgd.shelfmanagement.fragment.ShelfUpGoodsContainerFragment;
import zct.hsgd.shelfmanagement.fragment.ShelfWareHouseFragment;

import static ixlaza.zct.hsgd.wincrm.frame.shelf.ShelfTest.clickTile;
import static ixlaza.zct.hsgd.wincrm.frame.shelf.ShelfTest.toastShows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Shelf management: the store's brand, self-sale and joint goods on and off the shelf,
 * their prices, the warehouse, self-sale goods by barcode and the brand sync.
 */
public class ShelfManagementTest extends AppTestBase {

    /**
     * Scans the owner's shelfGoods array in order and returns the first row whose prodId matches.
     * It returns null when there is none, which the delete tests rely on.
     */
    static JsonObject good(String prodId) {
        for (JsonElement e : StandInServer.state().data().getAsJsonObject("shelfGoods").getAsJsonArray("13800000001")) {
            if (e.getAsJsonObject().get("prodId").getAsString().equals(prodId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    static String price(String prodId) {
        // Reads the prodprice of the first priceList entry, for example "1.50" after 1.5 is saved.
        // It throws if the good is missing or its priceList is empty.
        return good(prodId).getAsJsonArray("priceList").get(0).getAsJsonObject().get("prodprice").getAsString();
    }

    /** A PNG of this EAN-13 code, a picture to hold up to the scanner's camera. */
    public static File barcode(String ean13) throws Exception {
        // Width 400 and height 160 are the requested pixel size. A code the writer rejects, such
        // as one with a bad check digit, throws here.
        BitMatrix matrix = new EAN13Writer().encode(ean13, BarcodeFormat.EAN_13, 400, 160);
        File file = File.createTempFile("barcode", ".png");
        // The file is removed when the JVM exits, so repeated runs leave no images behind.
        file.deleteOnExit();
        // The image matches the matrix size. Each set bit becomes black and each clear bit white,
        // giving dark bars on a white background.
        BufferedImage image = new BufferedImage(matrix.getWidth(), matrix.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < matrix.getWidth(); x++) {
            for (int y = 0; y < matrix.getHeight(); y++) {
                image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
            }
        }
        ImageIO.write(image, "png", file);
        return file;
    }

    /** The nth shown view (from 0) with this id name on the top activity. */
    static View nth(AppHost host, String idName, int n) {
        List<View> found = new ArrayList<>();
        // Walks depth-first from the top activity's decor view in child order, so n counts matches
        // in layout order.
        collect(host.activity().getWindow().getDecorView(), idName, found);
        // Throws IndexOutOfBoundsException when fewer than n+1 shown views match.
        return found.get(n);
    }

    private static void collect(View view, String idName, List<View> found) {
        // The id name is resolved in the view's own package. isShown drops views that are hidden
        // themselves or sit under a hidden ancestor, so rows of a hidden tab are not counted.
        if (view.getId() == view.getResources().getIdentifier(idName, "id", view.getContext().getPackageName())
                && view.isShown()) {
            found.add(view);
        }
        // The walk recurses even into a parent that matched, so nested views with the same id are
        // also collected.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), idName, found);
            }
        }
    }

    /**
     * Signs in as the owner and scans this barcode with the goods screen's self-sale tab button,
     * which opens the barcode's product form.
     */
    private AppHost scanSelfSaleBarcode(String ean13) throws Exception {
        AppHost host = signIn("13800000001");
        clickTile(host, "rb_shelf_manage");
        // The title button leads to the screen with the goods tabs. The self-sale tab is chosen
        // before the button is used again.
        host.click("title_bar_right");
        host.clickText("自销商品");
        // This checks that the tab switch happened: the same title button now adds a self-sale
        // good, and it opens the scanner.
        assertEquals("添加自销商品", ((TextView) host.view("title_bar_right")).getText().toString());
        host.click("title_bar_right");
        // The camera permission is granted before the picture is given as the scanned frame.
        host.answerPermissions(true);
        host.photo(barcode(ean13));
        return host;
    }

    @Test
    public void scannedBarcodeOpensItsSelfSaleGoodsForEditing() throws Exception {
        // This code is known to the server's catalogue, so the form opens already filled in.
        AppHost host = scanSelfSaleBarcode("6909000000208");

        assertTrue(host.fragment() instanceof ShelfAddProdFragment);
        assertEquals("6909000000208", ((TextView) host.view("tv_goods_scancode")).getText().toString());
        assertEquals("手工饼干 200g", ((TextView) host.view("et_name")).getText().toString());
        assertEquals("休闲食品", ((TextView) host.view("tv_category_one")).getText().toString());
        // the brand sync (6601) filled the local tables and moved the cursor on
        assertEquals("2026-04-01 08:00:00", RuntimeEnvironment.getApplication()
                .getSharedPreferences("save_time", 0).getString("time", ""));
        // Makers are listed in the order the sync stored them.
        assertEquals("[金红叶纸业, 恒安集团]", names(RecordDbManager.getmInstance().getFactoryList()).toString());
        assertTrue(names(RecordDbManager.getmInstance().getBrandList()).contains("清风"));
    }

    @Test
    public void anUnknownBarcodeIsEnteredAsANewProductAndSubmitted() throws Exception {
        // A blank 8x8 PNG stands as the goods picture taken by the camera.
        File picture = File.createTempFile("goods", ".png");
        picture.deleteOnExit();
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        AppHost host = scanSelfSaleBarcode("6909000000307");
        assertTrue(host.fragment() instanceof ShelfAddProdFragment);
        // The name is editable because this barcode matches no existing good. Compare the locked
        // form of a reviewed good below.
        assertTrue(host.view("et_name").isEnabled());

        // the brand typed in shows the synced brands that hold it; the one picked fills its maker
        host.type("et_brand", "清");
        host.clickText("清风");
        assertEquals("金红叶纸业", ((TextView) host.view("et_factory")).getText().toString());
        // Each category picker is confirmed with its button before the next field is set, the
        // first category before the second.
        host.click("tv_category_one");
        host.clickText("休闲食品");
        host.clickText("确定");
        host.click("tv_category_two");
        host.clickText("饼干");
        host.clickText("确定");
        host.type("et_name", "桂花糕");
        host.click("tv_specs");
        host.clickText("g");
        host.clickText("确定");
        host.type("et_price", "8.5");
        host.type("et_quality", "30");
        host.click("iv_pic");
        host.click("component_pop_camera");
        // the phone's camera takes the picture, which is uploaded for the row
        assertTrue(host.outside().get(host.outside().size() - 1).contains("android.media.action.IMAGE_CAPTURE"));
        host.photo(picture);
        // Polls for at most 250 × 20 ms = 5 s until iv_pic carries a tag, which the loop takes as
        // the sign that the upload has finished.
        for (int i = 0; i < 250 && host.view("iv_pic").getTag() == null; i++) {
            Thread.sleep(20);
            host.settle();
        }
        // Submits the form and confirms the dialog.
        host.click("btn_control");
        host.click("win_dialog_right_btn");

        JsonObject added = null;
        // If several rows share the barcode, the last one wins.
        for (JsonElement e : StandInServer.state().data().getAsJsonObject("shelfGoods").getAsJsonArray("13800000001")) {
            if ("6909000000307".equals(e.getAsJsonObject().get("prodBarCode").getAsString())) {
                added = e.getAsJsonObject();
            }
        }
        assertNotNull(added);
        assertEquals("桂花糕", added.get("prodName").getAsString());
        assertEquals("g", added.get("saleSpecification").getAsString());
        // A newly submitted good is stored with reviewStatus 0.
        assertEquals(0, added.get("reviewStatus").getAsInt());
    }

    /**
     * Collects the names in list order, so toString can be compared with an expected list.
     */
    static List<String> names(List<WeelIml> list) {
        List<String> names = new ArrayList<>();
        for (WeelIml item : list) {
            names.add(item.getName());
        }
        return names;
    }

    @Test
    public void brandGoodsGoDownAndUpWithTheirChannelPrices() throws InterruptedException {
        AppHost host = signIn("13800000001");
        clickTile(host, "rb_shelf_manage");
        // The tile opens the on-shelf goods container, which shows the brand goods first.
        assertTrue(host.fragment() instanceof ShelfGoodsContainerFragment);
        assertNotNull(host.viewWithText("清风"));

        // Ticks the first brand checkbox, which reveals and selects its goods.
        host.click("brand_cb");
        assertNotNull(host.viewWithText("清风抽纸 3层*100抽"));
        host.click("btn_control");
        host.click("win_dialog_right_btn");
        // isSale is "2" once a good goes down, "1" once it goes up, and "0" for a good that has
        // not been put up.
        assertEquals("2", good("G101").get("isSale").getAsString());

        host.click("title_bar_right");
        assertTrue(host.fragment() instanceof ShelfUpGoodsContainerFragment);
        // Clicks the second shown brand checkbox. performClick does not run posted work, so settle
        // follows.
        nth(host, "brand_cb", 1).performClick();
        host.settle();
        host.click("btn_control");
        host.click("win_dialog_right_btn");
        assertEquals("1", good("G103").get("isSale").getAsString());
        assertTrue(host.fragment() instanceof ShelfEditeProdInfoFragment);
        // After going up, the edit screen opens with the channel price shown to two decimals.
        assertEquals("1.00", ((TextView) host.view("channelPriceET")).getText().toString());

        host.type("channelPriceET", "5");
        host.click("title_bar_right");
        // 5 lies outside the allowed range of 0.80 to 2.00, so saving is refused with a toast and
        // the screen stays.
        assertTrue(toastShows(host, "零售价价格应在区间：0.80元到2.00元"));
        host.type("channelPriceET", "1.5");
        host.click("title_bar_right");
        // The accepted 1.5 is stored as "1.50", and the screen returns to the list.
        assertEquals("1.50", price("G103"));
        assertTrue(host.fragment() instanceof ShelfUpGoodsContainerFragment);
    }

    @Test
    public void aRowReboundToAGoodWithoutPricesShowsNoPrice() {
        // deepCopy keeps the new row from sharing JSON objects with the G301 row. It is added
        // before sign-in so the first list load includes it.
        JsonObject unpriced = good("G301").deepCopy();
        unpriced.addProperty("prodId", "G302");
        unpriced.addProperty("prodName", "联营糖果");
        unpriced.add("priceList", new JsonArray());
        StandInServer.state().data().getAsJsonObject("shelfGoods").getAsJsonArray("13800000001").add(unpriced);
        AppHost host = signIn("13800000001");
        clickTile(host, "rb_shelf_manage");
        host.clickText("联营商品");
        assertEquals("¥12.80\t零售价", ((TextView) host.view("priceInitTV#0")).getText().toString());

        // the priced good goes down, and its row now shows the good without prices
        host.click("select_btn#0");
        host.click("btn_control#2");
        host.click("win_dialog_right_btn");
        // Going down removes the priced good from the list, so row 0 is now bound to the copy
        // without prices.
        assertEquals("2", good("G301").get("isSale").getAsString());
        assertEquals("联营糖果", ((TextView) host.view("product_name#0")).getText().toString());
        assertEquals("", ((TextView) host.view("priceInitTV#0")).getText().toString());
    }

    @Test
    public void catalogueGoodsAreStockedIntoTheWarehouse() {
        AppHost host = signIn("13800000001");
        clickTile(host, "rb_shelf_manage");
        host.click("title_bar_right");
        // the dealer of the goods comes from the self-sale list; its scanner is left at once
        host.clickText("自销商品");
        host.click("title_bar_right");
        host.back();
        host.clickText("品牌商品");
        // From the brand tab, the title button opens the warehouse.
        host.click("title_bar_right");
        assertTrue(host.fragment() instanceof ShelfWareHouseFragment);
        assertNotNull(host.viewWithText("饮用水"));

        host.click("select_btn");
        host.click("btn_warehouing");
        // The confirmation message counts the ticked goods, here one.
        assertNotNull(host.viewWithText("确定将1件商品入库吗？"));
        host.click("win_dialog_right_btn");
        JsonObject stocked = good("W101");
        // Stocking sets reProductType to "1" and leaves isSale at "0", so the good is in the
        // warehouse but not on the shelf.
        assertEquals("1", stocked.get("reProductType").getAsString());
        assertEquals("0", stocked.get("isSale").getAsString());
        assertNull(host.viewWithText("果汁饮料1号"));

        host.click("search");
        assertTrue(host.fragment() instanceof ShelfSearchWarehouseFragment);
        host.type("tv_search", "奥利奥");
        host.enter("tv_search");
        assertNotNull(host.viewWithText("奥利奥饼干 116g"));
        host.click("select_btn");
        host.click("btn_warehouing");
        host.click("win_dialog_right_btn");
        // Stocking a search result adds its row to the server state.
        assertNotNull(good("W301"));

        // the scanner opened from a search and left unused keeps the search for its next page
        host.type("tv_search", "果汁");
        host.enter("tv_search");
        host.click("title_bar_right");
        host.back();
        // Loading more fetches the next page of the kept search. After the last page the button
        // disappears.
        host.click("gui_list_load_more");
        assertNotNull(host.viewWithText("果汁饮料2号"));
        assertNull(host.view("gui_list_load_more"));
    }

    @Test
    public void aKindPickedAfterACancelledGroupChangeStaysInItsGroup() {
        AppHost host = signIn("13800000001");
        clickTile(host, "rb_shelf_manage");
        host.click("title_bar_right");
        host.clickText("自销商品");
        host.click("title_bar_right");
        host.back();
        host.clickText("品牌商品");
        host.click("title_bar_right");
        host.click("select_btn");
        // with a good checked, the change to another group is asked for and cancelled
        host.clickText("休闲食品");
        host.click("win_dialog_left_btn");
        // After the cancel, the kind picked here stays in the first group: its goods show and
        // those of another do not.
        host.clickText("饮用水");
        host.click("win_dialog_right_btn");
        assertNotNull(host.viewWithText("农夫山泉 550ml"));
        assertNull(host.viewWithText("果汁饮料1号"));
    }

    @Test
    public void reviewedSelfSaleGoodsGoUpAndAreFoundAndDeleted() {
        AppHost host = signIn("13800000001");
        clickTile(host, "rb_shelf_manage");
        host.click("title_bar_right");
        host.clickText("自销商品");
        // A good still under review shows its review label in the self-sale list.
        assertNotNull(host.viewWithText("审核中"));
        nth(host, "img_layout", 0).performClick();
        // Tabs can be shown at the same time, so the self-sale tab's control button is the second
        // btn_control on screen.
        nth(host, "btn_control", 1).performClick();
        host.settle();
        host.click("win_dialog_right_btn");
        assertEquals("1", good("G201").get("isSale").getAsString());
        assertTrue(host.fragment() instanceof ShelfEditeProdInfoFragment);
        host.click("title_bar_back");
        // Leaving the edit screen takes two steps back to the goods container.
        host.back();
        assertTrue(host.fragment() instanceof ShelfGoodsContainerFragment);

        host.clickText("自销商品");
        // The self-sale tab's search button is the second search view on screen.
        nth(host, "search", 1).performClick();
        host.settle();
        assertTrue(host.fragment() instanceof ShelfSearchGoodsFragment);
        host.type("tv_search", "酸梅");
        host.enter("tv_search");
        assertNotNull(host.viewWithText("自制酸梅汤 500ml"));
        host.click("img_layout");
        host.click("btn_control");
        host.click("win_dialog_right_btn");
        assertEquals("2", good("G201").get("isSale").getAsString());

        host.back();
        host.click("title_bar_right");
        host.clickText("自销商品");
        // The delete is confirmed, after which the row is gone from both the server and the list.
        host.click("btn_del");
        host.click("win_dialog_right_btn");
        assertNull(good("G201"));
        assertNull(host.viewWithText("自制酸梅汤 500ml"));
    }

    /** Syncs makers, brands and sub-brands (6601) through the self-sale presenter. */
    private static void syncBrands(AppHost host) {
        // The presenter runs with a view that ignores every callback. settle lets its request
        // finish and write the local tables.
        new ShelfSaleGoodsPresenter(new NoView()).getBrandInfoList();
        host.settle();
    }

    @Test
    public void brandSyncAppliesNewChangedAndDeletedRowsSinceItsCursor() {
        AppHost host = signIn("13800000001");
        syncBrands(host);
        SharedPreferences cursor = RuntimeEnvironment.getApplication().getSharedPreferences("save_time", 0);
        // The first sync moves the cursor to the newest time found in the server's brand data.
        assertEquals("2026-04-01 08:00:00", cursor.getString("time", ""));
        assertTrue(names(RecordDbManager.getmInstance().getBrandList()).contains("心相印"));

        JsonObject brands = StandInServer.state().data().getAsJsonObject("brands");
        // Changes made between the two syncs: the first maker is renamed with a later updateTime,
        // the second brand gets a deleteTime, and a new maker is added with the latest times.
        JsonObject maker = brands.getAsJsonArray("factories").get(0).getAsJsonObject();
        maker.addProperty("name", "金红叶纸业集团");
        maker.addProperty("updateTime", "2026-05-01 08:00:00");
        JsonObject brand = brands.getAsJsonArray("brands").get(1).getAsJsonObject();
        brand.addProperty("deleteTime", "2026-05-02 08:00:00");
        JsonObject added = new JsonObject();
        added.addProperty("id", "103");
        added.addProperty("name", "维达纸业");
        added.addProperty("createTime", "2026-05-03 08:00:00");
        added.addProperty("updateTime", "2026-05-03 08:00:00");
        brands.getAsJsonArray("factories").add(added);

        syncBrands(host);
        // The cursor moves to the newest of the three new times, which is the added maker's.
        assertEquals("2026-05-03 08:00:00", cursor.getString("time", ""));
        // The renamed maker keeps its place and the new maker is appended.
        assertEquals("[金红叶纸业集团, 恒安集团, 维达纸业]", names(RecordDbManager.getmInstance().getFactoryList()).toString());
        // The brand with a deleteTime is removed from the local table.
        assertTrue(!names(RecordDbManager.getmInstance().getBrandList()).contains("心相印"));
    }

    /** A self-sale screen that only lets the presenter run. */
    private static class NoView implements IGoodsSaleImpl {
        @Override public void showInfoSuccess(String mode, List<WeelIml> classList) { }
        @Override public void getBrandIndoSuccess() { }
        @Override public void findProdSuccess(SelfSaleFactory productinfo) { }
        @Override public void deleteProdSuccess(SelfSaleProductItem item) { }
        @Override public void uplodeImageSuccess(List<WinSubmisstionUploadProdImgs.CommondityImgPojo> list) { }
        @Override public void submitProdSuccess() { }
        @Override public void controlProdListSuccess() { }
        @Override public void showProgressDialog(WinProgressDialogBaseActivity.ProgressDialogParam param) { }
        @Override public void showProgressDialog() { }
        @Override public void hideProgressDialog() { }
        @Override public <T> IRBProtocolCallback<T> getWRP(IRBProtocolCallback<T> callback) { return callback; }
        @Override public void removeStrongReference(Object callback) { }
    }

    @Test
    public void reviewedGoodsOfAScannedBarcodeCanOnlyGoUpOrDown() throws Exception {
        // This barcode belongs to the reviewed good G201, so the form opens for going up or down
        // only.
        AppHost host = scanSelfSaleBarcode("6909000000215");
        assertTrue(host.fragment() instanceof ShelfAddProdFragment);
        assertEquals("该商品已存在，可直接上下架", ((TextView) host.view("tv_explain")).getText().toString());
        // The locked name field shows that only going up or down is allowed.
        assertTrue(!host.view("et_name").isEnabled());

        // nothing ticked: nothing goes up or down, and the screen stays
        host.click("btn_control");
        host.click("win_dialog_right_btn");
        assertEquals("0", good("G201").get("isSale").getAsString());
        assertTrue(host.fragment() instanceof ShelfAddProdFragment);

        // Ticks the good before the control button is used again.
        host.click("img_control");
        host.click("btn_control");
        host.click("win_dialog_right_btn");
        assertEquals("1", good("G201").get("isSale").getAsString());
        // The form closed: the goods screen gets the scanner's result as it comes back, and its
        // list loads anew
        assertTrue(host.fragment() instanceof ShelfUpGoodsContainerFragment);
        assertNull(host.viewWithText("自制酸梅汤 500ml"));
    }
}
