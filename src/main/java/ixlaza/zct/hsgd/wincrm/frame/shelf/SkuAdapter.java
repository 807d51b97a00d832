/*
 * Shows each product SKU as one RecyclerView row, with its attribute option as text coloured by
 * whether the SKU is checked. createViewHolder builds the holder for each row, and
 * onBindViewHolder passes the bound ProductSku to that holder's fillData.
 */
package ixlaza.zct.hsgd.wincrm.frame.shelf;

import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import ixlaza.zct.hsgd.wincrm.R;

import zct.hsgd.component.protocol.winretailrb.modle.ProductSku;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.wingui.winlistview.winrecycleview.BaseRecyclerAdapter;

public class SkuAdapter extends BaseRecyclerAdapter<SkuAdapter.ViewHolder, ProductSku> {

    public SkuAdapter(List<ProductSku> datas) {
        super(datas);
    }

    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder holder, int position, ProductSku item) {

        // The cast holds because createViewHolder, the only place holders are made here, always
        // returns this ViewHolder type.
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.fillData(item);
    }

    @Override
    public ViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent,
                                          int viewType) {

        View view = inflater.inflate(R.layout.ixlaza_item_shelf_kind, null);
        return new ViewHolder(view);
    }


    class ViewHolder extends BaseRecyclerViewHolder {

        private TextView mProdKindName;

        public ViewHolder(View itemView) {

            super(itemView);
            mProdKindName = (TextView) itemView.findViewById(R.id.prod_kind_name);

            // Set once when the holder is built, so the background stays the same while the holder
            // is reused for other SKUs.
            itemView.setBackgroundColor(ContextCompat.getColor
                    (WinBase.getApplicationContext(), R.color.C16));
        }

        public void fillData(ProductSku data) {

            mProdKindName.setText(data.getSkuAttributeOption());
            // Both branches set a colour, so a reused row never keeps the colour of the SKU it
            // showed before.
            if (data.isCheckStatue()) {
                //选中
                mProdKindName.setTextColor(ContextCompat.getColor
                        (WinBase.getApplicationContext(), R.color.C0));
            } else {
                mProdKindName.setTextColor(ContextCompat.getColor
                        (WinBase.getApplicationContext(), R.color.C10));
            }
        }
    }
}
