/*
 * Exercises order management against the orders StandInServer holds for OWNER. It covers the
 * status tabs and their count badges, the list on the selected tab, and the row buttons that open
 * accept, refuse, pickup-code, shipping and refund dialogs, as well as the order detail screen.
 * Helpers read the views directly: tabs and badges through each tab's custom view, the shown list
 * by walking every fragment's child fragments, and rows by child index. Each action is checked
 * twice: on the server record's orderStatus and fields, and on the lists and badges the screen
 * redraws. Edits the tests make to server data are done while holding the state object's lock.
 */
package ixlaza.zct.hsgd.wincrm.frame.order;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;

import ixlaza.zct.hsgd.wincrm.R;
import stubs.server.StandInServer;
import zct.hsgd.apphost.AppHost;
import zct.hsgd.apphost.AppTestBase;
import zct.hsgd.component.naviengine.NaviTreecodeJump;
import zct.hsgd.wingui.winlistview.WinRecyclerView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class OrdersTest extends AppTestBase {
    private static final String OWNER = "13800000001";

    /** Signs in and opens order management from the store home's menu: by its tree code. */
    private AppHost openOrders() {
        AppHost host = signIn(OWNER);
        // Jumps by tree code instead of tapping through the store home, then settles so the
        // fragment is in place before the type check.
        NaviTreecodeJump.jumpByTreecode(host.activity(), "rb_order_manage");
        host.settle();
        assertTrue(host.fragment() instanceof OrderManagementFragment);
        return host;
    }

    private static TabLayout tabs(AppHost host) {
        return (TabLayout) host.view("id_om_tablayout");
    }

    /** Taps the tab at this position. */
    private static void selectTab(AppHost host, int position) {
        ((View) tabs(host).getTabAt(position).getCustomView().getParent()).performClick();
        // The click above goes to the parent of the tab's custom view. settle then runs the tab
        // change and the list load it triggers.
        host.settle();
    }

    private static String badge(AppHost host, int position) {
        TextView count = (TextView) tabs(host).getTabAt(position).getCustomView().findViewById(R.id.id_item_tab_count);
        // A hidden count view reads as "", so a tab with nothing counted is asserted as "" and not
        // "0".
        return count.getVisibility() == View.VISIBLE ? count.getText().toString() : "";
    }

    /** The order list on the selected tab. */
    private static WinRecyclerView list(AppHost host) {
        // Searches the child fragments of every top fragment. Several OMListFragment pages can
        // exist at once, so getUserVisibleHint picks the selected tab's page; if none is visible
        // the search throws.
        for (Fragment screen : ((FragmentActivity) host.activity()).getSupportFragmentManager().getFragments()) {
            for (Fragment page : screen.getChildFragmentManager().getFragments()) {
                if (page instanceof OMListFragment && page.getUserVisibleHint()) {
                    return (WinRecyclerView) page.getView().findViewById(R.id.id_om_all_list);
                }
            }
        }
        throw new AssertionError("no order list shown");
    }

    private static View row(AppHost host, int row) {
        // getChildAt indexes laid-out children, not adapter positions, so only rows on screen are
        // reached. The tests use row 0, which is either the first order or the empty hint.
        return list(host).getRecyclerView().getChildAt(row);
    }

    private static String rowText(AppHost host, int row, int id) {
        return ((TextView) row(host, row).findViewById(id)).getText().toString();
    }

    private static void clickRow(AppHost host, int row, int id) {
        row(host, row).findViewById(id).performClick();
        host.settle();
    }

    private static JsonObject order(String orderNo) {
        // Reads the live server data, so it reflects what the app's requests changed; an unknown
        // number throws with that number as the message.
        for (JsonElement element : StandInServer.state().data().getAsJsonObject("orders").getAsJsonArray(OWNER)) {
            if (element.getAsJsonObject().get("orderNo").getAsString().equals(orderNo)) {
                return element.getAsJsonObject();
            }
        }
        throw new AssertionError(orderNo);
    }

    private static int status(String orderNo) {
        return order(orderNo).get("orderStatus").getAsInt();
    }

    @Test
    public void orderManagementShowsTheStatusTabsWithTheServersCounts() {
        AppHost host = openOrders();

        // Ten status tabs are shown. The first badge counts all ten seeded orders, and the list on
        // that tab holds all ten rows.
        assertEquals(10, tabs(host).getTabCount());
        assertEquals("10", badge(host, 0));
        assertEquals("2", badge(host, 1));
        assertEquals("1", badge(host, 2));
        assertEquals(10, list(host).getAdapter().getItemCount());
        assertEquals("RB202612170002", rowText(host, 0, R.id.id_omlist_orderid));
    }

    @Test
    public void theOrdersTabOpenedAgainShowsItsLists() {
        AppHost host = signIn(OWNER);
        // Leaving Orders for Store and returning must rebuild the lists. The 待接单 tab, picked by
        // its label, then shows the same two orders that tab 1 counts in the other tests.
        host.clickText("Orders");
        host.clickText("Store");
        host.clickText("Orders");
        host.clickText("待接单");

        assertEquals(2, list(host).getAdapter().getItemCount());
        assertEquals("RB202612170002", rowText(host, 0, R.id.id_omlist_orderid));
    }

    @Test
    public void acceptingADeliveryOrderNamesTheDelivererAndMovesItToDeliver() {
        AppHost host = openOrders();
        selectTab(host, 1);
        assertEquals("RB202612170002", rowText(host, 0, R.id.id_omlist_orderid));

        // The right button on a tab-1 row opens the deliverer choice; a name is picked by its text
        // and the dialog's right button confirms it.
        clickRow(host, 0, R.id.id_omlist_btn_right);
        host.clickText("李四");
        host.click("win_dialog_right_btn");

        // The server record gets status 10 and the chosen name. The list drops from two rows to
        // one, the tab 1 badge from 2 to 1, and the tab 3 badge reads 2.
        assertEquals(10, status("RB202612170002"));
        assertEquals("李四", order("RB202612170002").get("deliveryman").getAsString());
        assertEquals(1, list(host).getAdapter().getItemCount());
        assertEquals("1", badge(host, 1));
        assertEquals("2", badge(host, 3));
    }

    @Test
    public void refusingAnOrderCancelsItWithTheChosenReason() {
        AppHost host = openOrders();
        selectTab(host, 1);

        clickRow(host, 0, R.id.id_omlist_btn_left);
        host.clickText("商品缺货");
        host.click("win_dialog_right_btn");

        // Refusing writes status 99 and the picked reason to the order, and one order is left to
        // count on tab 1.
        assertEquals(99, status("RB202612170002"));
        assertEquals("商品缺货", order("RB202612170002").get("cancelReason").getAsString());
        assertEquals("1", badge(host, 1));
    }

    @Test
    public void thePickupCodeFinishesASelfPickupOrderAndAWrongCodeIsRefused() {
        AppHost host = openOrders();
        selectTab(host, 2);

        clickRow(host, 0, R.id.id_omlist_btn_right);
        // A wrong code gets the server's toast and leaves the status at 9. The same row's button
        // is then used again with the matching code.
        host.type("id_verification_code_input", "000000");
        host.click("win_dialog_right_btn");
        assertEquals("提货码错误", host.newToast());
        assertEquals(9, status("RB202612160003"));

        clickRow(host, 0, R.id.id_omlist_btn_right);
        host.type("id_verification_code_input", "654321");
        host.click("win_dialog_right_btn");
        // After status 22, tab 2 has nothing left to count, so its badge, 1 before, is hidden and
        // reads "".
        assertEquals(22, status("RB202612160003"));
        assertEquals("", badge(host, 2));
    }

    @Test
    public void confirmingShipmentMovesADeliveryToReceive() {
        AppHost host = openOrders();
        selectTab(host, 3);

        clickRow(host, 0, R.id.id_omlist_btn_right);
        host.click("win_dialog_right_btn");

        // Confirming shipment writes status 11. The tab 4 badge reads 2, and tab 3, now empty,
        // shows its hint in row 0.
        assertEquals(11, status("RB202612160004"));
        assertEquals("2", badge(host, 4));
        assertEquals("暂无待配送订单", rowText(host, 0, R.id.id_om_empty_hint));
    }

    @Test
    public void theSelfPickupTabSearchesByPickupCode() {
        AppHost host = openOrders();
        selectTab(host, 2);
        // The search box and button belong to the page two levels above the list view, so they are
        // looked up from there.
        View page = (View) list(host).getParent().getParent();

        ((EditText) page.findViewById(R.id.id_et_om_search)).setText("111111");
        // The text is set on the field directly before the button is clicked. An unknown code
        // shows the not-found hint, and 654321 brings up RB202612160003.
        page.findViewById(R.id.id_btn_om_search).performClick();
        host.settle();
        assertEquals("没有找到该提货码的订单", rowText(host, 0, R.id.id_om_empty_hint));

        ((EditText) page.findViewById(R.id.id_et_om_search)).setText("654321");
        page.findViewById(R.id.id_btn_om_search).performClick();
        host.settle();
        assertEquals("RB202612160003", rowText(host, 0, R.id.id_omlist_orderid));
    }

    @Test
    public void aRefundIsAgreedOrRefused() {
        AppHost host = openOrders();
        selectTab(host, 5);

        clickRow(host, 0, R.id.id_omlist_btn_right);
        // On a refund row, the dialog's left button leads to status 22. The second round ends at
        // 77 through the right button.
        host.click("win_dialog_left_btn");
        assertEquals(22, status("RB202612150006"));

        // Puts the order back to status 33 on the server. Selecting tab 0 and then tab 5 reloads
        // tab 5 so the order is listed again.
        synchronized (StandInServer.state()) {
            order("RB202612150006").addProperty("orderStatus", 33);
        }
        selectTab(host, 0);
        selectTab(host, 5);
        clickRow(host, 0, R.id.id_omlist_btn_right);
        host.click("win_dialog_right_btn");
        assertEquals(77, status("RB202612150006"));
    }

    @Test
    public void theOrderDetailActsOnTheOrderAndTheListFollows() {
        AppHost host = openOrders();
        selectTab(host, 1);

        // Tapping the row's image area opens the detail. Acting there updates the server, and
        // going back shows the list already without that order, leaving RB202612170001 on top.
        clickRow(host, 0, R.id.id_omlist_orderimages_backgroundlayout);
        assertTrue(host.fragment() instanceof OMOrderDetailFragment);
        assertEquals("待接单", ((TextView) host.view("id_om_orderdetailinfo_status")).getText().toString());
        host.click("id_om_orderdetailinfo_rightbtn");
        host.clickText("王五");
        host.click("win_dialog_right_btn");
        assertEquals(10, status("RB202612170002"));
        assertEquals("王五", order("RB202612170002").get("deliveryman").getAsString());

        host.back();
        assertTrue(host.fragment() instanceof OrderManagementFragment);
        assertEquals(1, list(host).getAdapter().getItemCount());
        assertEquals("RB202612170001", rowText(host, 0, R.id.id_omlist_orderid));
    }

    @Test
    public void anOrderChangedElsewhereIsRefusedWithTheServersMessage() {
        AppHost host = openOrders();
        selectTab(host, 1);
        // The status is changed on the server after the list loaded, so the screen still offers
        // the refuse button. The server's message comes back as a toast and the status stays 22.
        synchronized (StandInServer.state()) {
            order("RB202612170002").addProperty("orderStatus", 22);
        }

        clickRow(host, 0, R.id.id_omlist_btn_left);
        host.clickText("商品缺货");
        host.click("win_dialog_right_btn");

        assertEquals("订单状态已变更，请刷新", host.newToast());
        assertEquals(22, status("RB202612170002"));
    }

    @Test
    public void listsArePagedByTwentyAndBigCountsShowAsNinetyNinePlus() {
        // Adds 120 deep copies of one order, numbered RB2026121300100 to RB2026121300219 (i=0
        // gives 100). They share its status, so the tab 7 count passes 99 and shows "99+", while
        // that tab's first page holds 20 rows.
        synchronized (StandInServer.state()) {
            JsonArray orders = StandInServer.state().data().getAsJsonObject("orders").getAsJsonArray(OWNER);
            for (int i = 0; i < 120; i++) {
                JsonObject copy = order("RB202612130008").deepCopy();
                copy.addProperty("orderNo", "RB2026121300" + (100 + i));
                orders.add(copy);
            }
        }
        AppHost host = openOrders();

        assertEquals("99+", badge(host, 7));
        selectTab(host, 7);
        assertEquals(20, list(host).getAdapter().getItemCount());
    }
}
