/*
 * Walks a store owner through ordering from its dealer's warehouse: adding products, the count
 * dialog, the cart, settling, choosing or deleting an address, claiming and using coupons, and
 * paying offline or online, plus the warehouse's category tab and brand list. Each test signs in
 * as OWNER, opens the warehouse from the store grid, and drives the screens through AppHost taps
 * and typing. Outcomes are checked on screen and in the server's JSON state from
 * StandInServer.state().data(), where carts, addresses and held coupons sit under the key "10001"
 * and each order is appended to purchaseOrders. Helpers follow screen order:
 * addRollPaperAndOpenCart from the warehouse, settle from the cart, then the commit page's own
 * actions.
 */
package zct.hsgd.wincrm.frame.order;

import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;

import ixlaza.zct.hsgd.wincrm.frame.shelf.ShelfTest;
import stubs.server.StandInServer;
import zct.hsgd.apphost.AppHost;
import zct.hsgd.apphost.AppTestBase;
import zct.hsgd.widget.WinToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class OrderingTest extends AppTestBase {
    private static final String OWNER = "13800000001";
    /**
     * The trailing newline matches the product title exactly as the warehouse row shows it; on the
     * cart screen the name is matched without it.
     */
    private static final String ROLL_PAPER = "清风卷纸 10卷\n";

    /** Signs in and opens the dealer's warehouse from its tile in the store home's grid. */
    private AppHost openWarehouse() {
        AppHost host = signIn(OWNER);
        ShelfTest.clickTile(host, "rb_warehouse");
        assertTrue(host.fragment() instanceof WareHouseFragment);
        return host;
    }

    private static String text(AppHost host, String id) {
        return ((TextView) host.view(id)).getText().toString();
    }

    /**
     * Returns the newest toast text and resets WinToast.isshowing; tests that read two toasts in a
     * row, such as orderSixRolls, go through this reset each time.
     */
    private static String toast(AppHost host) {
        String text = host.newToast();
        WinToast.isshowing = false;
        return text;
    }

    private static JsonObject data() {
        return StandInServer.state().data();
    }

    private static JsonArray cart() {
        // getAsJsonArray gives null when the store has no cart yet, so an empty array is returned
        // and size checks read 0 instead of failing.
        JsonArray cart = data().getAsJsonObject("carts").getAsJsonArray("10001");
        return cart == null ? new JsonArray() : cart;
    }

    private static JsonObject lastOrder() {
        JsonArray orders = data().getAsJsonArray("purchaseOrders");
        // The newest order is the last element; with no orders the index is -1 and get throws.
        return orders.get(orders.size() - 1).getAsJsonObject();
    }

    /** From the warehouse: the often-bought roll paper into the cart, then on to the cart screen. */
    private static void addRollPaperAndOpenCart(AppHost host) {
        host.click("btn_increase");
        // Going through toast() here also resets the toast flag before the cart screen opens.
        assertEquals("已加入购物车", toast(host));
        host.click("img_shoppingcart");
    }

    /** From the cart: settle (confirming the dealer's minimum amount) to the commit page. */
    private static void settle(AppHost host) {
        host.click("btn_ok");
        host.click("win_dialog_right_btn");
    }

    @Test
    public void aStoreOrdersFromItsDealerCashOnDelivery() {
        AppHost host = openWarehouse();
        assertEquals("杭州百货批发", text(host, "tv_shop_name"));
        assertEquals("小时达", text(host, "tv_shop_desc"));
        assertNotNull(host.viewWithText(ROLL_PAPER));

        addRollPaperAndOpenCart(host);
        // One cart line at 19.90 gives the total of 19.90 shown below it.
        assertEquals(1, cart().size());
        assertNotNull(host.viewWithText("清风卷纸 10卷"));
        assertEquals("合计：¥19.90", text(host, "tv_state"));

        settle(host);
        assertEquals("张三", text(host, "contact_name_tv"));
        // The notice that the dealer has no online payment is absent for this dealer.
        assertNull(host.viewWithText("该经销商暂未开通在线支付，已为您提醒开通"));
        // Choosing offline pay before ok_button makes the server store the order as toDeliver with
        // payMode "1", and the cart is emptied.
        host.click("rl_pay_offline");
        host.click("ok_button");

        JsonObject order = lastOrder();
        assertEquals("toDeliver", order.get("status").getAsString());
        assertEquals("1", order.get("payMode").getAsString());
        assertEquals("19.90", order.get("pay").getAsString());
        assertEquals(0, cart().size());
        assertEquals("货到付款", text(host, "tv_pay_method"));
        assertEquals("¥19.90", text(host, "tv_order_money"));
    }

    @Test
    public void theCartTileOfTheStoreGridOpensTheCartWithWhatWasAdded() {
        AppHost host = openWarehouse();
        host.click("btn_increase");
        toast(host);
        // Back returns to the store grid, whose cart tile must show the same cart the warehouse's
        // cart icon would.
        host.back();
        ShelfTest.clickTile(host, "rb_shopping_cart");
        assertTrue(host.fragment() instanceof PreShoppingCartFragment);
        assertNotNull(host.viewWithText("清风卷纸 10卷"));
        assertEquals("合计：¥19.90", text(host, "tv_state"));
    }

    @Test
    public void anOnlineOrderGoesToPaymentWhichAnswersUnpaid() {
        AppHost host = openWarehouse();
        addRollPaperAndOpenCart(host);
        settle(host);
        // Committing without choosing offline pay takes the online path: the server stores payMode
        // "10", status unpaid and chargeCount 1, and still empties the cart.
        host.click("ok_button");

        assertEquals("订单已提交，支付未完成", toast(host));
        JsonObject order = lastOrder();
        assertEquals("10", order.get("payMode").getAsString());
        assertEquals("unpaid", order.get("status").getAsString());
        assertEquals(1, order.get("chargeCount").getAsInt());
        assertEquals(0, cart().size());
    }

    @Test
    public void theCountDialogKeepsTheLimitsAndSetsTheCartCount() {
        AppHost host = openWarehouse();
        host.click("btn_increase");
        toast(host);
        host.click("tv_count");
        // 31 is over the limit of 30, so the confirm button is disabled and the limit warning
        // shows.
        host.type("wgt_input_prod_num_view", "31");
        assertTrue(!host.view("win_dialog_right_btn").isEnabled());
        assertEquals("最多购买30件", text(host, "retail_buy_warn_tv"));
        // 5 is within range; after confirming it becomes the cart count both on the server and in
        // tv_count.
        host.type("wgt_input_prod_num_view", "5");
        host.click("win_dialog_right_btn");

        assertEquals("已加入购物车", toast(host));
        assertEquals(5, cart().get(0).getAsJsonObject().get("prodNum").getAsInt());
        assertEquals("5", text(host, "tv_count"));
    }

    @Test
    public void theServerRefusesACountBelowTheMinimum() {
        AppHost host = openWarehouse();
        // Opening the 清风 brand lists its tissue product, whose server-side minimum is more than
        // one piece, so a single tap is refused and the cart stays empty.
        tapRow(host, "清风");
        assertNotNull(host.viewWithText("清风抽纸 3层*100抽 整提\n"));
        host.click("btn_increase");
        assertEquals("购买数量不符合起订要求", toast(host));
        assertEquals(0, cart().size());
    }

    @Test
    public void aNewAddressIsCheckedSavedAndChosenForTheOrder() {
        AppHost host = openWarehouse();
        addRollPaperAndOpenCart(host);
        settle(host);
        host.click("contact");
        assertNotNull(host.viewWithText("张三"));
        host.click("title_bar_right");

        host.type("name_et", "李四");
        host.type("mobile_et", "13900000009");
        // Province, city and district are picked in three list levels and joined in address_tv;
        // the saved address carries regionCode 330102.
        host.click("address_layout");
        tapRow(host, "浙江省");
        tapRow(host, "杭州市");
        tapRow(host, "上城区");
        assertEquals("浙江省杭州市上城区", text(host, "address_tv"));
        host.type("detail_address_et", "解放路200号");
        host.type("post_code_et", "310002");
        // The location fix is sent before saving; the detail "解放路200号" has 7 characters, below the
        // 8-character minimum, so saving is refused with a toast.
        locationFix(host);
        host.click("title_bar_right");
        assertEquals("请输入不少于8个字的详细地址", toast(host));

        // The longer detail has 12 characters and passes, so the address is saved.
        host.type("detail_address_et", "解放路200号上城便利店");
        host.click("title_bar_right");
        JsonArray addresses = data().getAsJsonObject("addresses").getAsJsonArray("10001");
        // The new address is appended after the existing one, so the list holds 2 and the new one
        // is at index 1.
        assertEquals(2, addresses.size());
        assertEquals("330102", addresses.get(1).getAsJsonObject().get("regionCode").getAsString());

        // Tapping the new name in the address list makes it the order's address on the commit
        // page.
        host.clickText("李四");
        assertEquals("李四", text(host, "contact_name_tv"));
    }

    @Test
    public void deletingTheOrdersOnlyAddressLeavesTheOrderWithoutOne() {
        AppHost host = openWarehouse();
        addRollPaperAndOpenCart(host);
        settle(host);
        host.click("contact");
        // Long-clicking the only address and choosing id_delete removes it from the list.
        host.longClickText("张三");
        host.click("id_delete");
        // the phone's back key, which the address list answers with what is left (nothing)
        host.activity().onKeyDown(android.view.KeyEvent.KEYCODE_BACK,
                new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        host.settle();

        assertTrue(host.fragment() instanceof PreOlderOrderCommitFragment);
        assertEquals("", text(host, "contact_addr_tv"));
    }

    /** Taps the row of a list (or a group of an expandable list) that shows the text. */
    private static void tapRow(AppHost host, String text) {
        // Climbs from the view with the text up its parents until the parent is an AdapterView, so
        // row is the list's direct child and its position can be looked up; the text must be on
        // screen or the assertion fails with the text as its message.
        android.view.View row = host.viewWithText(text);
        assertNotNull(text, row);
        while (!(row.getParent() instanceof android.widget.AdapterView)) {
            row = (android.view.View) row.getParent();
        }
        android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) row.getParent();
        int position = list.getPositionForView(row);
        // performItemClick runs the list's item listener as a real tap would, then settle lets its
        // results show.
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        host.settle();
    }

    /** The phone's location service reports a fix. */
    private static void locationFix(AppHost host) {
        zct.hsgd.component.libadapter.baidulocation.WinLocation location =
                new zct.hsgd.component.libadapter.baidulocation.WinLocation();
        location.setLatitude(30.25);
        location.setLongitude(120.16);
        // The location is saved before the LOCATION_UPDATED broadcast that announces it is sent.
        zct.hsgd.component.libadapter.baidulocation.BaiduMapHelper.saveLocation(host.activity(), location);
        android.support.v4.content.LocalBroadcastManager.getInstance(host.activity())
                .sendBroadcast(new android.content.Intent("LOCATION_UPDATED"));
        host.settle();
    }

    @Test
    public void theStoreReceivesADealerCouponFromTheWarehouse() {
        AppHost host = openWarehouse();
        assertEquals("领30元优惠券", text(host, "tv_coupon_one"));
        // Opening the coupon panel and claiming appends DC102 to the store's held coupons; the
        // button then reads as claimed and no unclaimed button remains.
        host.click("coupon_layout");
        host.clickText("领取");

        JsonArray held = data().getAsJsonObject("storeDealerCoupons").getAsJsonArray("10001");
        assertEquals("DC102", held.get(held.size() - 1).getAsJsonObject().get("couponId").getAsString());
        assertNotNull(host.viewWithText("已领取"));
        assertEquals(null, host.viewWithText("领取"));
    }

    /** Six rolls of paper (119.40, over the held coupon's 100 threshold) to the commit page. */
    private static void orderSixRolls(AppHost host) {
        // One roll is added, then the count dialog sets 6: 6 × 19.90 = 119.40, over the held
        // coupon's 100 threshold; both toasts are read so the flag is reset each time.
        host.click("btn_increase");
        toast(host);
        host.click("tv_count");
        host.type("wgt_input_prod_num_view", "6");
        host.click("win_dialog_right_btn");
        toast(host);
        host.click("img_shoppingcart");
        settle(host);
        // Offline pay is chosen so the commit goes straight to an order without the payment step.
        host.click("rl_pay_offline");
    }

    private static boolean couponUsed(String couponId) {
        // Scans the store's held coupons for the id and returns its used flag; an id that is not
        // held gives false.
        for (JsonElement element : data().getAsJsonObject("storeDealerCoupons").getAsJsonArray("10001")) {
            JsonObject held = element.getAsJsonObject();
            if (couponId.equals(held.get("couponId").getAsString())) {
                return held.get("used").getAsBoolean();
            }
        }
        return false;
    }

    @Test
    public void aHeldCouponIsChosenAndUsedOnTheOrder() {
        AppHost host = openWarehouse();
        orderSixRolls(host);
        // DC101 is chosen by default, so the price is 119.40 − 10.00 = 109.40, and the server
        // records reduce 10.00 and marks DC101 used.
        assertEquals("¥109.40", text(host, "tv_price"));
        host.click("ok_button");

        JsonObject order = lastOrder();
        assertEquals("10.00", order.get("reduce").getAsString());
        assertEquals("109.40", order.get("pay").getAsString());
        assertTrue(couponUsed("DC101"));
    }

    @Test
    public void aCouponLeftOutIsConfirmedAndNotUsed() {
        AppHost host = openWarehouse();
        orderSixRolls(host);
        host.click("coupons_linearlayout");
        // Tapping the chosen coupon's row and confirming leaves no coupon, so the price goes back
        // to 119.40.
        tapRow(host, "满100减10 -¥10.00");
        host.click("coupon_choose_ok");
        assertEquals("¥119.40", text(host, "tv_price"));
        host.click("ok_button");
        // Committing with a usable coupon left out asks first; the right button goes on with the
        // order, which then has reduce 0.00 and leaves DC101 unused.
        assertEquals("您有可用的优惠券，是否去选择？", text(host, "dlg_cmmn_alert_msg"));
        host.click("win_dialog_right_btn");

        assertEquals("0.00", lastOrder().get("reduce").getAsString());
        assertTrue(!couponUsed("DC101"));
    }

    /** The products the warehouse's category tab lists, top to bottom (more than the screen shows). */
    private static java.util.List<String> classTabTitles(AppHost host) {
        java.util.List<String> titles = new java.util.ArrayList<>();
        // Walks the warehouse fragment's child fragments and reads product names from each
        // WareHouseClassFragment's recycler adapter data list rather than from its views, so rows
        // scrolled off screen are counted too.
        for (android.support.v4.app.Fragment page : host.fragment().getChildFragmentManager().getFragments()) {
            if (page instanceof WareHouseClassFragment) {
                zct.hsgd.wingui.winlistview.WinRecyclerView list =
                        page.getView().findViewById(R.id.recyclerview_right);
                for (Object item : ((zct.hsgd.wingui.winlistview.winrecycleview.BaseRecyclerAdapter<?, ?>)
                        list.getAdapter()).getDataList()) {
                    titles.add(((zct.hsgd.component.protocol.p7xx.model.ProductItem) item).getProdName());
                }
            }
        }
        return titles;
    }

    @Test
    public void theCategoryTabListsSortsAndFiltersTheDealersProducts() {
        AppHost host = openWarehouse();
        host.clickText("分类");
        assertEquals(java.util.Arrays.asList("清风抽纸 3层*100抽 整提", "清风卷纸 10卷", "心相印手帕纸 18包"),
                classTabTitles(host));

        // The sort panel's list is scrolled to position 2 before the ascending-price option is
        // clicked; the products then come back in a new order.
        host.click("filter_sales");
        ((zct.hsgd.wingui.winlistview.WinRecyclerView) host.view("brand_list_view")).getRecyclerView().scrollToPosition(2);
        host.settle();
        host.clickText("价格从低到高");
        assertEquals(java.util.Arrays.asList("心相印手帕纸 18包", "清风抽纸 3层*100抽 整提", "清风卷纸 10卷"),
                classTabTitles(host));

        // Selecting the 清风 kind and confirming with tv_ok leaves only its two products.
        host.click("filter_kind");
        host.clickText("清风");
        host.click("tv_ok");
        assertEquals(java.util.Arrays.asList("清风抽纸 3层*100抽 整提", "清风卷纸 10卷"), classTabTitles(host));
    }

    @Test
    public void theCategoryTabListsItsProductsAgainAfterTheCartIsLeftWithoutOrdering() {
        AppHost host = openWarehouse();
        host.clickText("分类");
        // Opening the cart from the category tab and going back without ordering must leave the
        // same three products listed.
        host.click("img_shoppingcart");
        assertTrue(host.fragment() instanceof PreShoppingCartFragment);
        host.back();
        assertEquals(java.util.Arrays.asList("清风抽纸 3层*100抽 整提", "清风卷纸 10卷", "心相印手帕纸 18包"),
                classTabTitles(host));
    }

    @Test
    public void aBrandOfTheWarehouseListsItsProducts() {
        AppHost host = openWarehouse();
        tapRow(host, "清风");
        assertEquals("清风抽纸 3层*100抽 整提\n", text(host, "prod_title"));
        // a product of a related dealer that is no son product opens its detail page
        host.click("rel_proditem");
        // The detail page is opened with a contentdir that ends with the product's and dealer's
        // ids.
        assertTrue(host.activity().getIntent().getStringExtra("contentdir").endsWith("detail?prodId=P1001&dealerId=D100"));
    }

    @Test
    public void rowsTakenOverFromAnotherBrandShowNoPromotionAndOpenTheCount() {
        AppHost host = openWarehouse();
        // The list is scrolled so the 心相印 brand row is on screen before it is tapped.
        host.scroll("expandableListView");
        tapRow(host, "心相印");
        assertEquals("促销", text(host, "sec_kill"));
        // the rows of the promoted hand towels and of the sold-out wipes now show the 清风 products
        tapRow(host, "清风");
        // host.view gives null here, so no row shows the promotion label any more.
        assertNull(host.view("sec_kill"));
        host.click("btn_increase#1");
        assertEquals("已加入购物车", toast(host));
        host.click("tv_count");
        assertNotNull(host.view("wgt_input_prod_num_view"));
    }
}
