package ixlaza.zct.hsgd.wincrm.frame.store;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.math.BigDecimal;
import java.time.LocalDate;

import ixlaza.zct.hsgd.wincrm.frame.login.RetailRbCheckAreaFragment;
import ixlaza.zct.hsgd.wincrm.frame.login.RetailRbCreateShopFragment;
import stubs.server.StandInServer;
import zct.hsgd.apphost.AppHost;
import zct.hsgd.apphost.AppTestBase;
import zct.hsgd.component.protocol.winretailrb.p10xx.model.PermissionModel;
import zct.hsgd.winbase.utils.UtilsNumber;
import zct.hsgd.wingui.winlistview.WinRecyclerView;

import static ixlaza.zct.hsgd.wincrm.frame.capital.WalletTest.pullDown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The store tab, its home dashboard and the trade inquiry it opens.
 */
public class StoreHomeTest extends AppTestBase {

    /**
     * Changes made to the returned object show in later server answers, as the tests below rely
     * on.
     */
    static JsonObject user(String phone) {
        return StandInServer.state().user(phone);
    }

    private static JsonObject order(JsonObject template, String no, int daysAgo, int status, String money, String buyer) {
        // Copies the template so each order keeps the template's other fields without sharing
        // them; the date is daysAgo before today at 09:00, so 0 means today.
        JsonObject order = template.deepCopy();
        order.addProperty("orderNo", no);
        order.addProperty("created", LocalDate.now().minusDays(daysAgo) + " 09:00:00");
        order.addProperty("orderStatus", status);
        order.addProperty("realPaymentMoney", new BigDecimal(money));
        order.addProperty("customerMobile", buyer);
        return order;
    }

    /**
     * Today: finished 19.00, to accept 30.50, cancelled 10.00, unpaid 5.00 by four buyers; yesterday
     * one finished 8.00.
     */
    static void ordersOfToday() {
        JsonObject all = StandInServer.state().data().getAsJsonObject("orders");
        JsonObject template = all.getAsJsonArray("13800000001").get(0).getAsJsonObject();
        JsonArray orders = new JsonArray();
        orders.add(order(template, "A", 0, 22, "19.00", "m1"));
        orders.add(order(template, "B", 0, 3, "30.50", "m2"));
        orders.add(order(template, "C", 0, 99, "10.00", "m3"));
        orders.add(order(template, "D", 0, 2, "5.00", "m4"));
        // Order E reuses buyer m1 on the day before, so it adds no new buyer for today.
        orders.add(order(template, "E", 1, 22, "8.00", "m1"));
        // Replaces the account's whole order list, dropping the template order itself.
        all.add("13800000001", orders);
    }

    static String text(AppHost host, String id) {
        return ((TextView) host.view(id)).getText().toString();
    }

    /**
     * Taps the store home's grid tile of this tree code (the tile as its grid builds it, shown or
     * scrolled away).
     */
    static void clickTile(AppHost host, String treeCode) {
        // Scrolls to the last row and settles, so the row holding the grid is bound and gv can be
        // found.
        RecyclerView rows = ((WinRecyclerView) host.view("recycler_view")).getRecyclerView();
        rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
        host.settle();
        GridView grid = (GridView) host.view("gv");
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (treeCode.equals(((PermissionModel) grid.getAdapter().getItem(i)).getTreeCode())) {
                // Builds a fresh view for the matching position from the adapter and clicks its
                // image, which also works when that tile is off screen.
                grid.getAdapter().getView(i, null, grid).findViewById(ixlaza.zct.hsgd.wincrm.R.id.iv).performClick();
                host.settle();
                return;
            }
        }
        // An unknown code fails the test here instead of tapping nothing.
        throw new IllegalArgumentException("no tile " + treeCode);
    }

    @Test
    public void theStoreTabShowsTodaysFiguresAndMasksThem() {
        ordersOfToday();
        AppHost host = signIn("13800000001");

        // 49.50 is the finished 19.00 plus the 30.50 to accept; the cancelled 10.00, the unpaid
        // 5.00 and yesterday's 8.00 are not counted.
        assertEquals("49.50", text(host, "id_sm_totalprice"));
        // Counts are formatted through UtilsNumber.getEnglishString, so the expected text matches
        // the app's own formatting.
        assertEquals(UtilsNumber.getEnglishString(new BigDecimal(1)), text(host, "id_numberoforder_today"));
        assertEquals(UtilsNumber.getEnglishString(new BigDecimal(3)), text(host, "id_sm_placeorder_numerofpeople_today"));
        assertEquals(UtilsNumber.getEnglishString(new BigDecimal(5)), text(host, "id_sm_visitors_today"));
        assertEquals("今日排名第1", text(host, "tv_rank_desc"));
        assertNotNull(host.viewWithText("西湖店"));
        assertNotNull(host.viewWithText("3"));

        // The eye toggles masking: one tap hides the money and visitors as ****, and a second tap
        // brings the figures back.
        host.click("id_visibleeye");
        assertEquals("****", text(host, "id_sm_totalprice"));
        assertEquals("****", text(host, "id_sm_visitors_today"));
        host.click("id_visibleeye");
        assertEquals("49.50", text(host, "id_sm_totalprice"));
    }

    @Test
    public void tradeInquiryShowsTheCouponsAndTodayAgainstYesterday() {
        ordersOfToday();
        AppHost host = signIn("13800000001");
        clickTile(host, "rb_trade_inquiry");

        assertTrue(host.fragment() instanceof FVTradeInquiryFragment);
        assertNotNull(host.viewWithText("全场通用"));
        assertNotNull(host.viewWithText("满50.00元可用"));
        host.clickText("查看详情");
        assertNotNull(host.shownDialog());
        assertNotNull(host.viewWithText("心相印"));
        host.back();

        host.clickText("营业概况");
        assertEquals("49.50", text(host, "id_bi_business_data_today"));
        TextView compare = (TextView) host.view("id_bi_business_compare_with_yesterday");
        // +518.75% is (49.50 − 8.00) / 8.00 = 5.1875 against yesterday's 8.00. A rise shows in
        // red, while the unchanged order count shows 0.00% in grey.
        assertEquals("+518.75%", compare.getText().toString());
        assertEquals(Color.parseColor("#E53935"), compare.getCurrentTextColor());
        TextView orders = (TextView) host.view("id_bi_business_orders_peoplecomparewithyesterday");
        assertEquals("0.00%", orders.getText().toString());
        assertEquals(Color.parseColor("#999999"), orders.getCurrentTextColor());
        TextView visitors = (TextView) host.view("id_bi_business_browse_peoplecomparewithyesterday");
        assertEquals("+25.00%", visitors.getText().toString());
    }

    /** Coupons that come with a pull after an empty first page replace the empty view. */
    @Test
    public void couponsPulledAfterAnEmptyFirstPageShowInPlaceOfTheEmptyView() {
        JsonObject store = user("13800000001").getAsJsonObject("store");
        // Keeps the account's coupons and empties them for the first load, then puts the same
        // array back before pulling to refresh.
        JsonArray coupons = store.getAsJsonArray("coupons");
        store.add("coupons", new JsonArray());
        AppHost host = signIn("13800000001");
        clickTile(host, "rb_trade_inquiry");
        assertNotNull(host.viewWithText("暂无优惠券"));

        store.add("coupons", coupons);
        pullDown(host.view("id_bm_couponinquiry_list"));
        host.settle();
        assertNotNull(host.viewWithText("全场通用"));
        assertNull(host.viewWithText("暂无优惠券"));
    }

    @Test
    public void theStoreTabRoutesByTheStoresStatus() {
        signIn("13800000001");
        JsonObject store = user("13800000001").getAsJsonObject("store");
        // An unopened store with no region code leads to shop creation; once it has
        // storeRegionCode, a fresh launch sends the same button to the area check.
        store.addProperty("open", 0);
        AppHost host = AppHost.launch();
        assertNull(host.view("id_sm_totalprice"));
        host.click("id_store_precreateshop");
        assertTrue(host.fragment() instanceof RetailRbCreateShopFragment);

        store.addProperty("storeRegionCode", "540102");
        host = AppHost.launch();
        host.click("id_store_precreateshop");
        assertTrue(host.fragment() instanceof RetailRbCheckAreaFragment);
    }

    @Test
    public void aFailedStatusCallShowsTheRetryPage() {
        signIn("13800000001");
        // NO_ROLE makes the store status call fail, which shows a toast and the retry container;
        // restoring STORE_BOSS and tapping retry loads the dashboard.
        user("13800000001").addProperty("personRole", "NO_ROLE");
        AppHost host = AppHost.launch();
        assertNotNull(host.newToast());
        View retry = host.view("id_store_precreateshop_container");
        assertTrue(retry.isShown());

        user("13800000001").addProperty("personRole", "STORE_BOSS");
        host.click("id_store_precreateshop");
        assertTrue(host.view("id_sm_totalprice").isShown());
    }
}
