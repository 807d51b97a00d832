/*
 * A popup that shows one category's brands in a three-column grid and lets the user pick several.
 * Tapping a cell toggles the check flag on the shared Brand objects. Confirm copies the flagged
 * brands into mCheckedBrand, reports them through ISimplePopCheck and dismisses. Every dismiss
 * resets the flags to match mCheckedBrand, so picks made without confirming are dropped.
 * setDataSource reloads the grid only when a different Category object arrives, and init clears
 * both the flags and the confirmed list.
 */
package ixlaza.zct.hsgd.wincrm.frame.shelf;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import ixlaza.zct.hsgd.wincrm.R;

import zct.hsgd.component.protocol.winretailrb.modle.ShelfKindList;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.utils.UtilsCollections;
import zct.hsgd.wingui.winlistview.WinRecyclerView;
import zct.hsgd.wingui.winlistview.winrecycleview.BaseRecyclerAdapter;

public class PopBrandCheck extends SimpleBasePopupWindow {

    /**
     * The application context used for inflating the layout and building the grid.
     */
    private Context mContext = WinBase.getApplicationContext();
    private WinRecyclerView mRecyclerView;
    /**
     * The adapter's backing list. It is cleared and refilled in place, so the click handler's
     * position lookups match what the adapter shows.
     */
    private List<ShelfKindList.Brand> mItems = new ArrayList<>();
    private DealerListAdapter mDealerListAdapter;
    /**
     * The category whose brands are loaded. setDataSource compares it by reference.
     */
    private ShelfKindList.Category mCurrentCategory;
    /**
     * Brands confirmed by the last Confirm tap. The dismiss listener restores the flags from this
     * list.
     */
    private List<ShelfKindList.Brand> mCheckedBrand;

    public interface ISimplePopCheck {
        void simpleInfoCheck(List<ShelfKindList.Brand> checkList);
    }

    private ISimplePopCheck mSimplePopCheck;

    public void setSimplePopCheck(ISimplePopCheck simplePopCheck) {
        mSimplePopCheck = simplePopCheck;
    }

    /**
     * Field initializers run before this body, so mContext and mItems already exist when
     * setPopContentView uses them. mCheckedBrand is only read by the listeners, so creating it
     * afterwards is fine.
     */
    public PopBrandCheck() {
        setPopContentView(R.layout.ixlaza_pop_brand_layout);
        setOutsideTouchable(true);
        setFocusable(true);
        mCheckedBrand = new ArrayList<>();
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        //注意这里可能需要根据实际界面做高度适配
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Replaces the WRAP_CONTENT height set in the constructor.
     */
    public void setPopupWindowHeigh(int heigh) {
        setHeight(heigh);
    }


    /**
     * Inflates the layout and sets up the grid and adapter, turning pull-to-refresh and load-more
     * off. It attaches the dismiss, item, dark-area, clear and confirm handlers before setting the
     * content view.
     */
    private void setPopContentView(int layoutId) {
        View rBody = View.inflate(mContext, layoutId, null);
        mRecyclerView = rBody.findViewById(R.id.recycler_view);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 3);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mDealerListAdapter = new DealerListAdapter(mItems);
        mRecyclerView.setCustomAdapter(mDealerListAdapter);
        mRecyclerView.setRefreshEnabled(false);
        mRecyclerView.setLoadingMoreEnable(false);
        // Runs on every dismiss, including the one Confirm triggers. In that case mCheckedBrand
        // has just been rebuilt from the flags, so the restore leaves them unchanged.
        setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Every brand is unchecked, then the confirmed ones are marked as checked again.
                setBrandCheckState(false);
                if (!UtilsCollections.isEmpty(mCheckedBrand)) {
                    for (ShelfKindList.Brand brand : mCheckedBrand) {
                        brand.setCheckState(true);
                    }
                }
                mDealerListAdapter.notifyDataSetChanged();
            }
        });
        mRecyclerView.setCustomOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, long id) {
                // Only the flag changes here; nothing counts as confirmed until Confirm is tapped.
                ShelfKindList.Brand brand = mItems.get(position);
                brand.setCheckState(!brand.isCheckState());
                mDealerListAdapter.notifyDataSetChanged();
            }
        });

        // Tapping the dark area dismisses the popup, so the dismiss listener reverts any
        // unconfirmed toggles.
        rBody.findViewById(R.id.layout_ware_dark).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        rBody.findViewById(R.id.tv_clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears only the flags. mCheckedBrand keeps its contents, so dismissing without
                // Confirm restores the previous picks.
                setBrandCheckState(false);
            }
        });
        rBody.findViewById(R.id.tv_confim).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rebuilds the confirmed list from the current flags. The contains check keeps a
                // Brand object that appears twice in mItems from being added twice.
                mCheckedBrand.clear();
                for (ShelfKindList.Brand brand : mItems) {
                    if (brand.isCheckState() && !mCheckedBrand.contains(brand)) {
                        mCheckedBrand.add(brand);
                    }
                }
                // The listener receives mCheckedBrand itself, so later init or Confirm calls
                // change the list it holds.
                if (mSimplePopCheck != null) {
                    mSimplePopCheck.simpleInfoCheck(mCheckedBrand);
                }
                dismiss();
            }
        });
        setContentView(rBody);
    }

    /**
     * Writes the given value into every brand's check flag and redraws. Every call in this class
     * passes false, which clears all the flags.
     */
    private void setBrandCheckState(boolean isUnCheckAll) {
        for (ShelfKindList.Brand brand : mItems) {
            brand.setCheckState(isUnCheckAll);
        }
        mDealerListAdapter.notifyDataSetChanged();
    }

    /**
     * Returns the popup to no selection by clearing all flags and emptying the confirmed list.
     */
    public void init() {
        setBrandCheckState(false);
        mCheckedBrand.clear();
    }

    /**
     * A category with no brands is ignored, and the grid keeps whatever it showed before.
     */
    public void setDataSource(ShelfKindList.Category category) {
        if (UtilsCollections.isEmpty(category.getBrands())) {
            return;
        }
        // The comparison is by reference. Passing the same Category object again keeps the current
        // flags, so reopening the popup shows the earlier picks. A different object reloads its
        // brands with all flags cleared.
        if (mCurrentCategory == null || mCurrentCategory != category) {
            mItems.clear();
            mItems.addAll(category.getBrands());
            setBrandCheckState(false);
            mDealerListAdapter.setData(mItems);
        }
        mCurrentCategory = category;
    }

    /**
     * A grid adapter that shows each brand's name and uses the background color to show its check
     * state.
     */
    static class DealerListAdapter extends BaseRecyclerAdapter<DealerListAdapter.ViewHolder, ShelfKindList.Brand> {

        public DealerListAdapter(List<ShelfKindList.Brand> data) {
            super(data);
        }

        @Override
        public void onBindViewHolder(BaseRecyclerViewHolder viewHolder, int position, ShelfKindList.Brand data) {
            ((ViewHolder) viewHolder).fillData(data);
        }

        @Override
        public ViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
            View contentView = inflater.inflate(R.layout.ixlaza_item_brand_name, null);
            return new ViewHolder(contentView);
        }

        class ViewHolder extends BaseRecyclerViewHolder {
            private TextView mBrandName;

            public ViewHolder(View itemView) {
                super(itemView);
                mBrandName = itemView.findViewById(R.id.tv_brand_name);
            }

            /**
             * Checked brands get color C0 and the rest get C14. Both cases are set on every bind
             * because holders are reused.
             */
            public void fillData(ShelfKindList.Brand data) {
                mBrandName.setText(data.getBrandName());
                if (data.isCheckState()) {
                    mBrandName.setBackgroundColor(ContextCompat.getColor(WinBase.getApplicationContext(), R.color.C0));
                } else {
                    mBrandName.setBackgroundColor(ContextCompat.getColor(WinBase.getApplicationContext(), R.color.C14));
                }
            }

        }
    }
}
