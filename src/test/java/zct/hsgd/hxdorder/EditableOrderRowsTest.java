/*
 * Exercises EditOrderProductHolder rows that are built outside any screen. The holder inflates a
 * row with the host activity's inflater, setView binds a Product731, and clicks on the row's
 * buttons change that product in place. The holder reports each change through mListener, whose
 * onChanged appends to mChanged so the tests can count the notifications. onShowPriceDialog
 * forwards to mPriceDialog, which only the price test creates, so a test must set it before any
 * price click reaches the listener.
 */
package zct.hsgd.hxdorder;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import zct.hsgd.apphost.AppHost;
import zct.hsgd.apphost.AppTestBase;
import zct.hsgd.component.protocol.p7xx.model.Product731;
import zct.hsgd.component.protocol.p7xx.model.ProductUnity;
import zct.hsgd.hxdorder.adapter.IEditableProductListener;
import zct.hsgd.hxdorder.adapter.holder.EditOrderProductHolder;
import zct.hsgd.hxdorder.wgt.EditProductPriceDialog;
import zct.hsgd.widget.WinToast;
import zct.hsgd.wingui.winactivity.IActivityDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/**
 * The editable rows of a dealer order (no screen of this app shows them): the count never goes
 * below 0.
 */
public class EditableOrderRowsTest extends AppTestBase {
    /**
     * Holds each product passed to onChanged, in call order; JUnit makes a new test instance per
     * test method, so each test starts with an empty list.
     */
    private final List<Product731> mChanged = new ArrayList<>();
    private EditProductPriceDialog mPriceDialog;
    private final IEditableProductListener mListener = new IEditableProductListener() {
        @Override
        public void onChanged(Product731 product) {
            mChanged.add(product);
        }

        @Override
        public void onShowCountDialog(Product731 product) {
        }

        @Override
        public void onShowPriceDialog(Product731 product) {
            mPriceDialog.showMoneyDialog(product);
        }
    };

    /**
     * One unit priced 10.00 with a range of 8.00 to 12.00; the price test relies on these exact
     * strings for the shown price and the warning text.
     */
    private static Product731 product(int count) {
        ProductUnity unity = new ProductUnity();
        unity.unitDiscountPrice = "10.00";
        unity.minPrice = "8.00";
        unity.maxPrice = "12.00";
        Product731 product = new Product731();
        product.name = "清风卷纸 10卷";
        product.count = count;
        product.unities = new ArrayList<>();
        product.unities.add(unity);
        return product;
    }

    @Test
    public void theCountGoesDownToZeroAndNoFurther() {
        AppHost host = signIn("13800000001");
        Product731 product = product(1);
        EditOrderProductHolder holder = new EditOrderProductHolder(mListener);
        View row = holder.onCreateView(null, LayoutInflater.from(host.activity()));
        holder.setView(product, 0);
        // Two decreases from count 1: the first reaches 0 and reports one change, and the second
        // leaves the count at 0 without another report, so mChanged holds one entry.
        row.findViewById(zct.hsgd.hxdorder.R.id.btn_decrease_one).performClick();
        row.findViewById(zct.hsgd.hxdorder.R.id.btn_decrease_one).performClick();
        assertEquals(0, product.count);
        assertEquals(1, mChanged.size());
        // An increase from 0 gives 1, and the row's count label is redrawn to match.
        row.findViewById(zct.hsgd.hxdorder.R.id.btn_increase_one).performClick();
        assertEquals(1, product.count);
        assertEquals("1", ((TextView) row.findViewById(zct.hsgd.hxdorder.R.id.tv_count_one)).getText().toString());
    }

    private static String text(AppHost host, String id) {
        return ((TextView) host.view(id)).getText().toString();
    }

    /** A price tapped in a row: the dialog keeps it within the unit's minPrice..maxPrice (both included). */
    @Test
    public void aPriceTypedOutsideItsRangeIsRefusedAndOneWithinItIsTakenOn() {
        AppHost host = signIn("13800000001");
        // The dialog is built on the signed-in activity, cast to IActivityDialog to host it, and
        // shares mListener so an accepted price reaches onChanged.
        mPriceDialog = new EditProductPriceDialog((IActivityDialog) host.activity(), host.activity(), mListener);
        Product731 product = product(1);
        EditOrderProductHolder holder = new EditOrderProductHolder(mListener);
        View row = holder.onCreateView(null, LayoutInflater.from(host.activity()));
        holder.setView(product, 0);
        row.findViewById(zct.hsgd.hxdorder.R.id.price_edit_text_one).performClick();
        host.settle();
        assertEquals("10.00", text(host, "wgt_input_prod_money_view"));
        assertEquals("价格应在区间：8.00元到12.00元", text(host, "retail_change_money_warn"));

        // 12.01 is just above the maxPrice of 12.00. It is refused with a toast that repeats the
        // range, the dialog stays open, and the product's price is unchanged.
        host.type("wgt_input_prod_money_view", "12.01");
        host.click("win_dialog_right_btn");
        assertEquals("价格应在区间：8.00元到12.00元", host.newToast());
        // Clears WinToast's static isshowing flag, which outlives the toast, before the test goes
        // on to show more.
        WinToast.isshowing = false;
        assertNotNull(host.shownDialog());
        assertEquals(0, mChanged.size());
        assertEquals("10.00", product.unities.get(0).unitDiscountPrice);

        // 12 equals maxPrice and is taken because both ends of the range are allowed. The stored
        // price then reads "12.0", not the typed "12", and the dialog closes.
        host.type("wgt_input_prod_money_view", "12");
        host.click("win_dialog_right_btn");
        assertNull(host.shownDialog());
        assertEquals(1, mChanged.size());
        assertEquals("12.0", mChanged.get(0).unities.get(0).unitDiscountPrice);
    }
}
