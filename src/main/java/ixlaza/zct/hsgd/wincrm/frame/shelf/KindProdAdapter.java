/*
 * A RecyclerView adapter that shows one row per ProdItem, with an image, a name, a radio button
 * and a SKU tip. The radio button only mirrors each item's check flag, so selection changes are
 * made on the data and then redrawn. The tip text depends on the SKU count: blank for none, the
 * attribute option for one, and a "more" label with an icon for several. Each holder sets its
 * fields fully on every bind, because RecyclerView reuses holders across rows.
 */
package ixlaza.zct.hsgd.wincrm.frame.shelf;

import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.List;

import ixlaza.zct.hsgd.wincrm.R;

import zct.hsgd.component.protocol.winretailrb.modle.ProdItem;
import zct.hsgd.component.protocol.winretailrb.modle.ProductSku;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.libadapter.winimageloader.ImageManager;
import zct.hsgd.winbase.utils.UtilsCollections;
import zct.hsgd.wingui.winlistview.winrecycleview.BaseRecyclerAdapter;

public class KindProdAdapter extends BaseRecyclerAdapter<KindProdAdapter.KindProdHolder, ProdItem> {


    /**
     * A single image loader instance shared by all holders.
     */
    private ImageManager mImageManager = ImageManager.getInstance();

    private IProdCheckListener mCheckListener;

    public void setCheckListener(IProdCheckListener mCheckListener) {
        this.mCheckListener = mCheckListener;
    }

    public KindProdAdapter(List<ProdItem> data) {
        super(data);
    }

    /**
     * Writes isAllCheck into every item in mDataList and into every SKU under it, skipping items
     * whose SKU list is null. It then redraws all rows so the radio buttons match the new flags.
     */
    public void setAllProdCheck(boolean isAllCheck) {
        for (ProdItem prodItem : mDataList) {
            prodItem.setCheckStatue(isAllCheck);
            if (prodItem.getProductSkus() != null) {
                for (ProductSku productSku : prodItem.getProductSkus()) {
                    productSku.setCheckStatue(isAllCheck);
                }
            }
        }
        notifyDataSetChanged();
    }


    /**
     * The cast is valid because createViewHolder only ever builds KindProdHolder instances.
     */
    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder viewHolder, final int position, ProdItem data) {
        ((KindProdHolder) viewHolder).fillData(data);
    }

    @Override
    public KindProdHolder createViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        View contentView = inflater.inflate(R.layout.ixlaza_item_shelf_prod, null);
        return new KindProdHolder(contentView);
    }

    class KindProdHolder extends BaseRecyclerViewHolder {
        private ImageView mProdImg;
        private RadioButton mProdCheck;
        private TextView mProdTitle;
        private TextView mProdTip;
        private LinearLayout mEditLayout;
        private LinearLayout mShowLayout;

        public KindProdHolder(View view) {
            super(view);
            mProdImg = view.findViewById(R.id.prod_img);
            mProdTitle = view.findViewById(R.id.prod_title);
            mProdTip = view.findViewById(R.id.prod_tip);
            mProdCheck = view.findViewById(R.id.prod_check);
            mShowLayout = view.findViewById(R.id.show_layout);
            mEditLayout = view.findViewById(R.id.edit_layout);
            // Rows always start in display mode, with the edit layout hidden and only the show
            // layout visible.
            mEditLayout.setVisibility(View.GONE);
            mShowLayout.setVisibility(View.VISIBLE);
        }

        public void fillData(final ProdItem data) {
            // Clears the previous picture first because holders are reused. An item with a null
            // image therefore shows an empty image rather than another product's picture.
            mProdImg.setImageDrawable(null);
            mProdCheck.setChecked(data.isCheckStatue());
            mProdTitle.setText(data.getProdName());
            if (data.getProductImage() != null) {
                mImageManager.displayImage(data.getProductImage(), mProdImg);
            }
            // Removes any icon left by an earlier multi-SKU row, since only the multi-SKU branch
            // below adds one back.
            mProdTip.setCompoundDrawables(null, null, null, null);
            if (data.getProductSkus() == null || UtilsCollections.isEmpty(data.getProductSkus())) {
                mProdTip.setText("");
            } else {
                List<ProductSku> productSkus = data.getProductSkus();
                // With exactly one SKU, that SKU's attribute option becomes the tip. For example,
                // a list of one SKU shows its option text, while a list of three falls through to
                // the next branch.
                if (data.getProductSkus().size() == 1) {
                    ProductSku productSku = productSkus.get(0);
                    mProdTip.setText(productSku.getSkuAttributeOption());
                } else if (data.getProductSkus().size() > 1) {
                    // setCompoundDrawables draws nothing for a drawable with empty bounds, so the
                    // bounds are set to its intrinsic size before the icon is placed on the right.
                    Drawable pre = ContextCompat.getDrawable(WinBase.getApplicationContext(), R.drawable.ixlaza_ic_shelf_more_scale);
                    pre.setBounds(0, 0, pre.getIntrinsicWidth(), pre.getIntrinsicHeight());
                    mProdTip.setCompoundDrawables(null, null, pre, null);
                    mProdTip.setText(WinBase.getApplicationContext().getString(R.string.rb_shelf_more_scale));
                }
            }
        }
    }

    /**
     * Callback shape for reporting a product's new check state together with its list position.
     */
    public interface IProdCheckListener {
        void prodCheckChange(boolean check, int position);
    }
}
