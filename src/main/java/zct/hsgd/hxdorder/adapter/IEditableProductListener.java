package zct.hsgd.hxdorder.adapter;

import zct.hsgd.component.protocol.p7xx.model.Product731;

/**
 * Told what happens on an editable dealer order row: its count or price changed, or the count or
 * price dialog is asked for.
 */
public interface IEditableProductListener {
    void onChanged(Product731 product);

    void onShowCountDialog(Product731 product);

    void onShowPriceDialog(Product731 product);
}
