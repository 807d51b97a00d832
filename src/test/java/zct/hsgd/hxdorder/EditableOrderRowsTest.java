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

import static org.junit.Assert.assertEquals;

/**
 * The editable rows of a dealer order (no screen of this app shows them): the count never goes
 * below 0.
 */
public class EditableOrderRowsTest extends AppTestBase {
    private final List<Product731> mChanged = new ArrayList<>();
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
        }
    };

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
        row.findViewById(zct.hsgd.hxdorder.R.id.btn_decrease_one).performClick();
        row.findViewById(zct.hsgd.hxdorder.R.id.btn_decrease_one).performClick();
        assertEquals(0, product.count);
        assertEquals(1, mChanged.size());
        row.findViewById(zct.hsgd.hxdorder.R.id.btn_increase_one).performClick();
        assertEquals(1, product.count);
        assertEquals("1", ((TextView) row.findViewById(zct.hsgd.hxdorder.R.id.tv_count_one)).getText().toString());
    }
}
