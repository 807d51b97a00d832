/*
 * Builds a vertical list with one row per reduction item, showing its name and its money formatted
 * through a price string resource; a null list leaves the view empty.
 */
package zct.hsgd.wincrm.frame.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import zct.hsgd.component.protocol.p7xx.model.M709Response;
import zct.hsgd.wincrm.R;

/**
 * The reductions of a submitted order, one row per kind: name and amount.
 */
public class PayTypeView extends LinearLayout {
    public PayTypeView(Context context, List<M709Response.OtherReduceItem> items) {
        super(context);
        setOrientation(VERTICAL);
        if (items == null) {
            return;
        }
        for (M709Response.OtherReduceItem item : items) {
            // Inflated with this as the parent but not attached, so the row gets its layout
            // parameters and addView attaches it.
            View row = LayoutInflater.from(context).inflate(R.layout.preorder_item_pay_type, this, false);
            ((TextView) row.findViewById(R.id.pay_type_name)).setText(item.getName());
            ((TextView) row.findViewById(R.id.pay_type_money)).setText(
                    context.getString(R.string.wr_standerd_price_format, item.getMoney()));
            addView(row);
        }
    }
}
