package ixlaza.zct.hsgd.wincrm.frame.store;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.utils.ILog;
import com.tencent.mm.opensdk.utils.Log;

import org.junit.Test;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import stubs.server.StandInServer;
import zct.hsgd.apphost.AppHost;
import zct.hsgd.apphost.AppTestBase;
import zct.hsgd.winbase.utils.UtilsDir;

import static ixlaza.zct.hsgd.wincrm.frame.store.StoreHomeTest.clickTile;
import static ixlaza.zct.hsgd.wincrm.frame.store.StoreHomeTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Goods management, the product editor it opens, its share screen and poster.
 */
public class StoreGoodsTest extends AppTestBase {

    /**
     * Returns the first stored shelf entry of the signed-in account with this SKU code, or null
     * when there is none.
     */
    private static JsonObject shelfEntry(String skuCode) {
        for (JsonElement element : StandInServer.state().data().getAsJsonObject("storeShelves")
                .getAsJsonArray("13800000001")) {
            if (element.getAsJsonObject().get("skuCode").getAsString().equals(skuCode)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * The next toast: toasts are shown one after the other, each for its time.
     */
    static String nextToast(AppHost host) {
        // Polls up to 80 times, sleeping 100 ms and settling between tries, so it waits a little
        // over eight seconds before giving up with null; newToast reports each toast only once.
        for (int i = 0; i < 80; i++) {
            String toast = host.newToast();
            if (toast != null) {
                return toast;
            }
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                // Restores the interrupt flag so the caller can still see it; the loop keeps
                // polling.
                Thread.currentThread().interrupt();
            }
            host.settle();
        }
        return null;
    }

    /**
     * Signs in and opens goods management, failing early if the tile leads to another screen.
     */
    private AppHost openGoods() {
        AppHost host = signIn("13800000001");
        clickTile(host, "rb_goods_manage");
        assertTrue(host.fragment() instanceof FVGoodsManagementFragment);
        return host;
    }

    @Test
    public void aProductMovesOffTheShelfAndTheOtherTabShowsIt() {
        AppHost host = openGoods();
        assertNotNull(host.viewWithText("奥利奥原味 116g"));
        assertEquals("请设置单价", text(host, "id_item_gm_ontheshelf_product_price_left"));

        host.click("id_item_gm_ontheshelf_off");
        // Taking it off sets prodStatus to 0 on the server and leaves the on-sale list empty.
        assertEquals(0, shelfEntry("S020201").get("prodStatus").getAsInt());
        assertNull(host.viewWithText("奥利奥原味 116g"));
        assertNotNull(host.viewWithText("暂无在售商品"));

        // The off-shelf tab then lists the same product, at ¥2.00.
        host.clickText("已下架");
        assertNotNull(host.viewWithText("奥利奥原味 116g"));
        assertNotNull(host.viewWithText("¥2.00"));
    }

    @Test
    public void theEditorSavesPriceAndStockAndTheListShowsThem() {
        AppHost host = openGoods();
        host.click("id_item_gm_ontheshelf_edit");
        assertTrue(host.fragment() instanceof YxdEditOntheShelfGoodsFragment);
        assertEquals("365天", text(host, "prod_expiration_date"));

        // Price is typed as whole and fractional parts, so 12 and 50 become a sellMoney of 12.50;
        // stock lands as the inventory of the first storeProductList entry.
        host.type("prod_price", "12");
        host.type("prod_price_fen", "50");
        host.type("prod_stock", "30");
        host.click("id_store_edit_prod_btn");

        JsonObject entry = shelfEntry("S020201");
        assertEquals("12.50", entry.get("sellMoney").getAsString());
        assertEquals(30, entry.getAsJsonArray("storeProductList").get(0).getAsJsonObject().get("inventory").getAsInt());
        assertTrue(host.fragment() instanceof FVGoodsManagementFragment);
        assertEquals("¥12.50", text(host, "id_item_gm_ontheshelf_product_price_left"));
    }

    @Test
    public void theEditorChecksPriceDiscountAndStockBeforeSaving() {
        AppHost host = openGoods();
        host.click("id_item_gm_ontheshelf_edit");

        // Each save trips one check and the next step clears it, in the editor's order: missing
        // price, then a zero price, then a discount of 4 above a price of 3, then stock.
        host.type("prod_stock", "5");
        host.click("id_store_edit_prod_btn");
        assertEquals("请编辑商品价格", nextToast(host));

        host.type("prod_price", "0");
        host.click("id_store_edit_prod_btn");
        assertEquals("售价不能为0", nextToast(host));

        host.type("prod_price", "3");
        host.type("prod_discount", "4");
        host.click("id_store_edit_prod_btn");
        assertEquals("提成不能高于售价", nextToast(host));

        host.type("prod_discount", "");
        host.type("prod_stock", "10000");
        host.click("id_store_edit_prod_btn");
        assertEquals("库存不能超过9999", nextToast(host));
        // A stock far beyond the int range still gets the 9999 limit message.
        host.type("prod_stock", "99999999999");
        host.click("id_store_edit_prod_btn");
        assertEquals("库存不能超过9999", nextToast(host));
        assertTrue(host.fragment() instanceof YxdEditOntheShelfGoodsFragment);
        // None of the rejected saves reached the server, so the entry still has no sellMoney.
        assertTrue(!shelfEntry("S020201").has("sellMoney"));
    }

    /**
     * The share screen and the poster popup it opens, which nothing else opens. No WeChat app is installed:
     * WeChat's SDK refuses the mini-program card, the share module the Moments picture, and each
     * button still closes the popup.
     */
    @Test
    public void theShareScreenMakesAPosterThatSharesToWechatFriendsAndMoments() {
        AppHost host = openGoods();
        host.click("id_item_gm_ontheshelf_edit");
        // A price of 6 is typed first; the share screen shows it as ¥6, and the poster later shows
        // it as 6.00.
        host.type("prod_price", "6");
        host.click("title_bar_right");
        assertTrue(host.fragment() instanceof YxdEditOntheShelfGoodsFragment.YxdEditShareProdInfoFragment);
        assertEquals("奥利奥", text(host, "id_yxd_shareprod_name"));
        assertEquals("规格: 原味 116g", text(host, "id_yxd_shareprod_guige"));
        assertEquals("¥6", text(host, "id_yxd_shareprod_priceright"));
        // With an empty caption the button opens no poster popup.
        host.click("id_yxd_shareprod_editinfo_btn");
        assertNull(host.view("id_wechatrl"));

        host.type("id_yxd_shareprod_editinfo", "新品上市");
        host.click("id_yxd_shareprod_editinfo_btn");
        String shortName = StoreHomeTest.user("13800000001").getAsJsonObject("store").get("storeShortName").getAsString();
        assertEquals(shortName, text(host, "id_shareprod_storenametv"));
        assertEquals("「新品上市」 奥利奥", text(host, "id_shareprod_skuname"));
        assertEquals("6.00", text(host, "id_shareprod_money_left"));
        final List<String> wechat = new ArrayList<>();
        // Routes the share SDK's log into a list that keeps only error messages, since the refused
        // send is reported there.
        Log.setLogImpl(new ILog() {
            public void v(String tag, String msg) { }
            public void d(String tag, String msg) { }
            public void i(String tag, String msg) { }
            public void w(String tag, String msg) { }
            public void e(String tag, String msg) { wechat.add(msg); }
        });
        host.click("id_wechatrl");
        // The SDK rejects the send on its signature check, and the popup still closes.
        assertTrue(wechat.toString(), wechat.contains("sendReq failed for wechat app signature check failed"));
        assertNull(host.view("id_wechatrl"));

        // The poster file must not exist yet, so its non-zero length afterwards shows that the
        // Moments button wrote it.
        File poster = new File(UtilsDir.getImgPath(), "win_rb_share_img.png");
        assertFalse(poster.exists());
        host.click("id_yxd_shareprod_editinfo_btn");
        host.click("id_wechatmomentsrl");
        assertNull(host.view("id_wechatrl"));
        assertTrue(poster.length() > 0);
        // No intent left the app during the whole flow.
        assertTrue(host.outside().isEmpty());
    }
}
