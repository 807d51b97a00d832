/*
 * Drives the shelving flows for the signed-in owner: picking SKUs on RbShelfFragment, the search
 * screen with its history, the price list RbShelfProdEditFragment, the single-product screen and
 * the store canvas prompt. Results are checked in the owner's storeShelves entries in
 * StandInServer's data. clickTile finds a store home tile by its PermissionModel tree code, row
 * scrolls the product list until a holder exists for a position, and nextToast waits out toasts
 * queued earlier. One test calls ShelfEditPresenter.isSuitForProd directly on SKUs parsed from
 * JSON, so the price rules are covered without any screen.
 */
package ixlaza.zct.hsgd.wincrm.frame.shelf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;


import stubs.server.StandInServer;
import zct.hsgd.apphost.AppHost;
import zct.hsgd.apphost.AppTestBase;
import ixlaza.zct.hsgd.wincrm.R;
import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.component.protocol.winretailrb.modle.ProductSku;
import zct.hsgd.component.protocol.winretailrb.shelf.ISkuItem;
import zct.hsgd.component.protocol.winretailrb.p10xx.model.PermissionModel;
import zct.hsgd.wingui.winlistview.WinRecyclerView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Putting products on the shelf: the SKU picker from the store home, search with its
 * history, the price screen and the single-product screen.
 */
public class ShelfTest extends AppTestBase {

    /** Taps the store home's grid tile of this tree code. */
    public static void clickTile(AppHost host, String treeCode) {
        // host.view returns null while the grid is not among the shown views.
        GridView grid = (GridView) host.view("gv");
        if (grid == null) {
            // the grid is a row of the store home list below its figures: scroll down to it
            RecyclerView home = ((WinRecyclerView) host.view("recycler_view")).getRecyclerView();
            // Scrolls to the last adapter position, where the grid row sits, and settles before
            // looking the grid up again.
            home.scrollToPosition(home.getAdapter().getItemCount() - 1);
            host.settle();
            grid = (GridView) host.view("gv");
        }
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (treeCode.equals(((PermissionModel) grid.getAdapter().getItem(i)).getTreeCode())) {
                // Builds a fresh view for position i with getView(i, null, grid) instead of
                // finding the drawn tile, then clicks its iv image and settles.
                grid.getAdapter().getView(i, null, grid).findViewById(ixlaza.zct.hsgd.wincrm.R.id.iv).performClick();
                host.settle();
                return;
            }
        }
        // An unknown tree code fails the test with its name.
        throw new IllegalArgumentException("no tile " + treeCode);
    }

    static JsonObject shelfEntry(String skuCode) {
        // Reads the owner's shelf on the server. It returns null when the SKU is not there, which
        // tests use to show nothing was shelved.
        JsonArray shelf = StandInServer.state().data().getAsJsonObject("storeShelves").getAsJsonArray("13800000001");
        for (JsonElement e : shelf) {
            if (e.getAsJsonObject().get("skuCode").getAsString().equals(skuCode)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    static String text(AppHost host, String id) {
        return ((TextView) host.view(id)).getText().toString();
    }

    /** The text of a view in the nth row of the shown product list. */
    static String rowText(AppHost host, int row, int id) {
        return ((TextView) row(host, row).findViewById(id)).getText().toString();
    }

    static void typeInRow(AppHost host, int row, int id, String text) {
        ((EditText) row(host, row).findViewById(id)).setText(text);
        host.settle();
    }

    static View row(AppHost host, int row) {
        RecyclerView list = ((WinRecyclerView) host.view("prod_recycler_view")).getRecyclerView();
        // row is an adapter position, not a child index. Scrolling and settling first lays the row
        // out, so findViewHolderForAdapterPosition has a holder to return.
        list.scrollToPosition(row);
        host.settle();
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(row);
        assertNotNull("row " + row, holder);
        return holder.itemView;
    }

    /** The toast shown once the ones queued before it have had their time (2.5 s each). */
    public static String nextToast(AppHost host) throws InterruptedException {
        String toast = host.newToast();
        // Polls up to 12 times, 500 ms apart, idling the main looper each time, which is about 6
        // s: time for two earlier 2.5 s toasts to pass. It returns null if nothing new shows.
        for (int i = 0; toast == null && i < 12; i++) {
            Thread.sleep(500);
            shadowOf(Looper.getMainLooper()).idle();
            toast = host.newToast();
        }
        return toast;
    }

    /** Whether this toast shows, after the ones queued before it. */
    public static boolean toastShows(AppHost host, String text) throws InterruptedException {
        // Takes toasts in order until one matches or nextToast gives null; toasts before a match
        // are skipped.
        for (String toast = nextToast(host); toast != null; toast = nextToast(host)) {
            if (toast.equals(text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void pickedSkusGoOnTheShelfWithTheirPrices() throws InterruptedException {
        AppHost host = signIn("13800000001");
        clickTile(host, "rb_shelf_fast");
        assertTrue(host.fragment() instanceof RbShelfFragment);
        assertNotNull(host.viewWithText("饮料"));
        assertNotNull(host.viewWithText("雪碧"));

        host.clickText("雪碧");
        host.clickText("可口可乐");
        host.clickText("500ml");
        host.click("confirm_btn");
        // After the three taps and the confirm, two items are counted: 雪碧 and the 500ml 可口可乐, as
        // the edit list below shows.
        assertEquals("已选2件", text(host, "tv_prod_total"));

        host.click("btn_shelf_ok");
        assertTrue(host.fragment() instanceof RbShelfProdEditFragment);
        assertEquals("雪碧", rowText(host, 0, R.id.prod_title));
        assertEquals("330ml", rowText(host, 0, R.id.prod_tip));
        assertEquals("可口可乐", rowText(host, 1, R.id.prod_title));
        assertEquals("500ml", rowText(host, 1, R.id.prod_tip));
        // Only the first row has a price, so saving stops with the toast and nothing reaches the
        // server.
        typeInRow(host, 0, R.id.prod_price, "3");
        host.click("btn_shelf_ok");
        assertEquals("请设置售价", host.newToast());
        assertNull(shelfEntry("S010201"));

        // The price is typed in two fields, the whole part and prod_price_fen: 4 with 50 is saved
        // as "4.50", and 3 alone as "3.00". The stock of 30 goes to inventory.
        typeInRow(host, 1, R.id.prod_price, "4");
        typeInRow(host, 1, R.id.prod_price_fen, "50");
        typeInRow(host, 1, R.id.prod_stock, "30");
        host.click("btn_shelf_ok");
        // nextToast is used because the earlier 请设置售价 toast may still be in front of this one.
        assertEquals("2件商品上架成功", nextToast(host));
        assertTrue(host.fragment() == null || !(host.fragment() instanceof RbShelfFragment));
        JsonObject sprite = shelfEntry("S010201");
        assertEquals(1, sprite.get("prodStatus").getAsInt());
        assertEquals("3.00", sprite.get("sellMoney").getAsString());
        JsonObject coke = shelfEntry("S010102");
        assertEquals("4.50", coke.get("sellMoney").getAsString());
        assertEquals(30, coke.get("inventory").getAsInt());
    }

    @Test
    public void searchKeepsItsHistoryAndPutsFoundSkusUp() throws InterruptedException {
        AppHost host = signIn("13800000001");
        clickTile(host, "rb_shelf_fast");
        host.click("et_search");
        assertTrue(host.fragment() instanceof RbShelfSearchFragment);

        host.type("et_search", "果汁1");
        // enter submits the search. Clearing the box with iv_del then shows the history, which now
        // holds the typed term.
        host.enter("et_search");
        assertNotNull(host.viewWithText("果汁1号"));
        assertNull(host.viewWithText("雪碧"));
        host.click("iv_del");
        assertNotNull(host.viewWithText("果汁1"));

        // Tapping the history entry searches again; the found SKU is picked and priced at 6, saved
        // as "6.00", and this time saving returns to RbShelfFragment.
        host.clickText("果汁1");
        host.clickText("果汁1号");
        host.click("btn_shelf_ok");
        assertTrue(host.fragment() instanceof RbShelfProdEditFragment);
        typeInRow(host, 0, R.id.prod_price, "6");
        host.click("btn_shelf_ok");
        assertEquals("1件商品上架成功", nextToast(host));
        assertEquals("6.00", shelfEntry("S011101").get("sellMoney").getAsString());
        assertTrue(host.fragment() instanceof RbShelfFragment);

        host.click("et_search");
        // img_del asks first; the dialog's right button clears the history, so the term no longer
        // shows.
        host.click("img_del");
        host.click("win_dialog_right_btn");
        assertNull(host.viewWithText("果汁1"));
    }

    @Test
    public void aBrandTappedButNotConfirmedIsLeftOutOfTheFilter() {
        AppHost host = signIn("13800000001");
        clickTile(host, "rb_shelf_fast");
        host.click("tv_search_label");
        host.clickText("可口可乐");
        // Confirming 可口可乐 alone keeps 果汁1号 out of the list.
        host.click("tv_confim");
        assertNull(host.viewWithText("果汁1号"));

        // 汇源 is tapped and the filter closed without confirming; the next confirm leaves it out
        host.click("tv_search_label");
        host.clickText("汇源");
        host.click("layout_ware_dark");
        host.click("tv_search_label");
        host.click("tv_confim");
        // The confirmed filter still holds only 可口可乐: 雪碧 is listed and 果汁1号 stays out.
        assertNotNull(host.viewWithText("雪碧"));
        assertNull(host.viewWithText("果汁1号"));
    }

    @Test
    public void theSingleProductScreenPutsItsSkuUpAsRecommended() {
        AppHost host = signIn("13800000001");
        // Builds the SKU from JSON and passes it as a one-item ArrayList in extra_prod; the intent
        // names the fragment class, and NaviEngine.doJumpForward opens it.
        ProductSku sku = new Gson().fromJson("{\"skuCode\":\"S030101\",\"prodName\":\"清风抽纸\","
                + "\"skuAttributeOption\":\"3层*100抽\",\"inventory\":30}", ProductSku.class);
        Intent intent = new Intent(host.activity(), RbShelfProdDetailFragment.class);
        intent.putExtra("extra_prod", new ArrayList<>(Collections.singletonList(sku)));
        NaviEngine.doJumpForward(host.activity(), intent);
        host.settle();
        assertEquals("清风抽纸", text(host, "prod_title"));
        assertEquals("3层*100抽", text(host, "prod_attribute"));

        // Checking cb_recomment and saving with the title bar's right button gives the entry
        // prodStatus 1 and recommend 1, and keeps the SKU's inventory of 30.
        host.click("cb_recomment");
        host.click("title_bar_right");
        JsonObject entry = shelfEntry("S030101");
        assertEquals(1, entry.get("prodStatus").getAsInt());
        assertEquals(1, entry.get("recommend").getAsInt());
        assertEquals(30, entry.get("inventory").getAsInt());
    }

    private static boolean suits(String... skusJson) {
        List<ISkuItem> items = new ArrayList<>();
        for (String json : skusJson) {
            items.add(new Gson().fromJson(json, ProductSku.class));
        }
        // The presenter is built with null and only isSuitForProd is called, with the application
        // as context. The calling test runs start() beforehand.
        return new ShelfEditPresenter(null).isSuitForProd(RuntimeEnvironment.getApplication(), items);
    }

    @Test
    public void priceChecksNeedAPriceACommissionWithinItAndOneBatchADate() {
        start();
        // SKUs without storeProductList: a missing price and a zero price fail. With sellMoney
        // 3.00, a priceTip of 3.5 fails while 3 passes.
        assertFalse(suits("{skuCode:'A'}"));
        assertFalse(suits("{skuCode:'A',sellMoney:'0'}"));
        assertFalse(suits("{skuCode:'A',sellMoney:'3.00',priceTip:3.5}"));
        assertTrue(suits("{skuCode:'A',sellMoney:'3.00',priceTip:3}"));
        // Each batch is a production date, price and commission. Failing cases: an empty date, a
        // zero price, commission 2.5 over price 2, and two batches on 2026-01-01 in one SKU. Two
        // SKUs may each use that date, and commission equal to price (2.5) passes.
        String batch = "{productionDate:'%s',sellMoney:%s,commission:%s}";
        assertFalse(suits("{skuCode:'A',storeProductList:[" + String.format(batch, "2026-01-01", "2", "0") + ","
                + String.format(batch, "", "2", "0") + "]}"));
        assertFalse(suits("{skuCode:'A',storeProductList:[" + String.format(batch, "2026-01-01", "2", "0") + ","
                + String.format(batch, "2026-01-02", "0", "0") + "]}"));
        assertFalse(suits("{skuCode:'A',storeProductList:[" + String.format(batch, "2026-01-01", "2", "2.5") + "]}"));
        assertFalse(suits("{skuCode:'A',storeProductList:[" + String.format(batch, "2026-01-01", "2", "1") + ","
                + String.format(batch, "2026-01-01", "3", "1") + "]}"));
        assertTrue(suits("{skuCode:'A',storeProductList:[" + String.format(batch, "2026-01-01", "2", "1") + "]}",
                "{skuCode:'B',storeProductList:[" + String.format(batch, "2026-01-01", "3", "1") + "]}"));
        assertTrue(suits("{skuCode:'A',storeProductList:[" + String.format(batch, "2026-01-01", "2", "1") + ","
                + String.format(batch, "2026-02-01", "2.5", "2.5") + "]}"));
    }

    @Test
    public void unpricedShelfProductsArePricedFromTheStoreCanvas() throws InterruptedException {
        AppHost host = signIn("13800000001");
        // The canvas tile reports one unpriced shelf product. Its right button opens the edit list
        // with that product.
        clickTile(host, "rb_store_canvas");
        assertNotNull(host.viewWithText("您有1个商品未设置价格"));
        host.click("win_dialog_right_btn");
        assertTrue(host.fragment() instanceof RbShelfProdEditFragment);
        assertEquals("奥利奥饼干", rowText(host, 0, R.id.prod_title));
        typeInRow(host, 0, R.id.prod_price, "8");
        // 8 with 5 in prod_price_fen is saved as "8.50", so the single digit counts as 50.
        typeInRow(host, 0, R.id.prod_price_fen, "5");
        host.click("btn_shelf_ok");
        assertEquals("1件商品上架成功", nextToast(host));
        assertEquals("8.50", shelfEntry("S020201").get("sellMoney").getAsString());
    }

    @Test
    public void oneKeyShelvingChecksTheShownCategory() {
        AppHost host = signIn("13800000001");
        clickTile(host, "rb_shelf_onekey");
        assertTrue(host.fragment() instanceof RbShelfFragment);
        // the first page of 饮料 (20 products, one of them with two SKUs) comes checked
        assertEquals("已选21件", text(host, "tv_prod_total"));
        // Showing 纸品 checks its products too, raising the count from 21 to 22.
        host.clickText("纸品");
        assertEquals("已选22件", text(host, "tv_prod_total"));
    }
}
