/*
 * Shows a full-screen popup listing checkable items for one filter key: tapping a row toggles a
 * pending check, and the OK button commits it. Two lists are kept. mBrandInfos holds every item
 * shown, and mCheckBrandInfos holds the committed subset, filled by setData from items already
 * checked and rebuilt by OK. Every dismissal, including the one OK triggers, resets all check
 * states to the committed subset, so uncommitted toggles are dropped before dismissWithCheck
 * reports it. Callers set a listener, call setData, then show the window.
 */
package zct.hsgd.shelfmanagement.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import zct.hsgd.shelfmanagement.R;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.impl.ICheck;
import zct.hsgd.winbase.utils.UtilsCollections;
import zct.hsgd.winbase.utils.UtilsScreen;
import zct.hsgd.wingui.winlistview.WinRecyclerView;
import zct.hsgd.wingui.winlistview.winrecycleview.BaseRecyclerAdapter;

public class ShelfPopupBrandFilter extends PopupWindow {
    private Context mContext;
    private WinRecyclerView mRecyclerView;

    /**
     * Items currently shown; setData replaces this reference with the caller's list.
     */
    protected List<ICheck> mBrandInfos;
    /**
     * Committed selection. Its entries are the same objects as in mBrandInfos, so setting them
     * checked again restores what the list shows.
     */
    protected List<ICheck> mCheckBrandInfos;
    private BrandAdapter mBrandAdapter;
    protected TextView mClearTv, mTvOk;
    private IBrandFilterPopCheck mFilterPopCheck;
    /**
     * Key from setData, passed back unchanged in brandInfoCheck so the listener can tell which
     * filter was confirmed.
     */
    private String mKey;
    private TextView mEmptyTV;

    /**
     * Screen width in pixels, read once here and used to scale row padding.
     */
    private int mScreenW;

    private TextView mPopTitle;
    private LinearLayout mLayoutTitle;

    public interface IBrandFilterPopCheck {
        void brandInfoCheck(String filterKey, List<ICheck> infoList);

        void dismissWithCheck(List<ICheck> checkList);
    }

    public void setFilterPopCheck(IBrandFilterPopCheck checkItem) {
        mFilterPopCheck = checkItem;
    }

    public ShelfPopupBrandFilter() {
        mContext = WinBase.getApplicationContext();
        mScreenW = UtilsScreen.getScreenWidth(mContext);
        setPopContentView(R.layout.shelf_wgt_brand_filter);
        setOutsideTouchable(true);
        setFocusable(true);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Fully transparent color, so only the inflated layout is visible.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                // Unchecks everything in the adapter's list, then checks only the committed items
                // again, discarding toggles made since the last OK or setData. Example: committed
                // {A}, user taps B and then closes by touching outside; B ends unchecked and A
                // stays checked.
                clearCheck();
                if (!UtilsCollections.isEmpty(mCheckBrandInfos)) {
                    for (ICheck info : mCheckBrandInfos) {
                        info.setCheckState(true);
                    }
                }
                mBrandAdapter.notifyDataSetChanged();
                // This also runs after OK, so a confirm produces brandInfoCheck followed by
                // dismissWithCheck with the same list.
                if (mFilterPopCheck != null) {
                    mFilterPopCheck.dismissWithCheck(mCheckBrandInfos);
                }
            }
        });
    }

    /**
     * Starts the adapter on an empty list until setData supplies items, and turns off refresh and
     * load-more because the list is fixed.
     */
    private void setPopContentView(int viewRes) {
        View view = View.inflate(mContext, viewRes, null);
        mRecyclerView = (WinRecyclerView) view.findViewById(R.id.brand_list_view);
        mEmptyTV = (TextView) view.findViewById(R.id.tv_empty);
        mPopTitle = (TextView) view.findViewById(R.id.pop_title);
        mLayoutTitle = (LinearLayout) view.findViewById(R.id.layout_title);
        mBrandInfos = new ArrayList<ICheck>();
        mCheckBrandInfos = new ArrayList<>();
        mBrandAdapter = new BrandAdapter(mBrandInfos);
        mRecyclerView.setCustomAdapter(mBrandAdapter);
        mRecyclerView.setRefreshEnabled(false);
        mRecyclerView.setLoadingMoreEnable(false);
        mClearTv = (TextView) view.findViewById(R.id.tv_clear);
        mClearTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only pending check states are cleared; the committed list is kept until OK, so
                // closing the popup after Clear brings back the previous selection.
                clearCheck();
            }
        });
        mTvOk = (TextView) view.findViewById(R.id.tv_ok);
        mTvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rebuilds the committed list from the current check states, in list order; an
                // empty result is still passed on.
                mCheckBrandInfos.clear();
                if (!UtilsCollections.isEmpty(mBrandInfos)) {
                    for (ICheck info : mBrandInfos) {
                        if (info.getCheckState()) {
                            mCheckBrandInfos.add(info);
                        }
                    }
                }
                if (mFilterPopCheck != null) {
                    mFilterPopCheck.brandInfoCheck(mKey, mCheckBrandInfos);
                }

                // dismiss triggers onDismiss, which re-applies the set just committed and then
                // calls dismissWithCheck.
                dismiss();
            }
        });
        mRecyclerView.setCustomOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, long id) {
                // The position indexes the adapter's list, which setData filled with the same
                // items.
                ICheck info = mBrandAdapter.getDataList().get(position);
                info.setCheckState(!info.getCheckState()); // 对调
                // The OK label is reset to the plain confirm text on every toggle, as it is in
                // clearCheck and setData.
                mTvOk.setText(mContext.getString(R.string.shelf_filter_confirm));
                mBrandAdapter.notifyDataSetChanged();
            }
        });
        setContentView(view);
    }

    public void setEmptyWarnInfo(String warnText) {
        mEmptyTV.setText(warnText);
    }

    public void setPopTitle(String title) {
        // A null or empty title leaves the title bar's visibility unchanged.
        if (!TextUtils.isEmpty(title)) {
            mLayoutTitle.setVisibility(View.VISIBLE);
            mPopTitle.setText(title);
        }
    }

    public void setPopupWindowHeigh(int heigh) {
        setHeight(heigh);
    }

    /**
     * Public so callers can reset pending checks; it is also the first step of onDismiss.
     */
    public void clearCheck() {
        if (!UtilsCollections.isEmpty(mBrandAdapter.getDataList())) {
            for (ICheck info : mBrandAdapter.getDataList()) {
                info.setCheckState(false);
            }
        }
        mBrandAdapter.notifyDataSetChanged();
        mTvOk.setText(mContext.getString(R.string.shelf_filter_confirm));
    }

    /**
     * The caller's list is kept by reference, and check changes are written into its items. Items
     * that arrive already checked become the committed selection, so reopening the popup with the
     * same list keeps earlier choices. A null or empty list shows the empty-state text instead of
     * rows.
     */
    public void setData(String key, List<ICheck> brandInfos) {
        mKey = key;
        mBrandInfos = brandInfos;
        mCheckBrandInfos.clear();
        if (!UtilsCollections.isEmpty(mBrandInfos)) {
            mEmptyTV.setVisibility(View.GONE);
            for (ICheck info : brandInfos) {
                if (info.getCheckState()) {
                    mCheckBrandInfos.add(info);
                }
            }
        } else {
            mEmptyTV.setVisibility(View.VISIBLE);
        }

        mTvOk.setText(mContext.getString(R.string.shelf_filter_confirm));
        mBrandAdapter.setData(mBrandInfos);
    }


    /**
     * Each item is drawn as one plain TextView row built in code rather than from a layout.
     */
    class BrandAdapter extends BaseRecyclerAdapter<BrandAdapter.ViewHolder, ICheck> {

        /**
         * 構造函數
         *
         * @param dataList 适配数据源
         */
        public BrandAdapter(List<ICheck> dataList) {
            super(dataList);
        }

        @Override
        public void onBindViewHolder(BaseRecyclerViewHolder holder, int position, ICheck item) {
            ViewHolder viewHolder = (ViewHolder) holder;
            viewHolder.fillData(item);
        }


        @Override
        public ViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
            TextView textViewItem = new TextView(mContext);
            ViewGroup.LayoutParams linearlayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Padding on every side is one thirtieth of the screen width; for example, a screen
            // 1080 px wide gives 36 px.
            textViewItem.setPadding(mScreenW / 30, mScreenW / 30, mScreenW / 30, mScreenW / 30);
            textViewItem.setLayoutParams(linearlayoutParams);
            textViewItem.setBackgroundColor(
                    ContextCompat.getColor(WinBase.getApplicationContext(), R.color.C16));
            ViewHolder viewHolder = new ViewHolder(textViewItem);
            return viewHolder;
        }

        public class ViewHolder extends BaseRecyclerViewHolder {
            private ImageView mCheckIV;
            private TextView mNameTV;

            public ViewHolder(View itemView) {
                super(itemView);
            }

            /**
             * Checked rows get a highlight color and a check icon on the right. Unchecked rows
             * have their icon removed so that recycled views don't keep it.
             */
            public void fillData(ICheck info) {
                TextView textViewItem = (TextView) itemView;
                textViewItem.setText(info.getName());
                if (info.getCheckState()) { // 选中
                    textViewItem.setTextColor(ContextCompat.getColor(mContext, R.color.C413));
                    Drawable drawable = ContextCompat.getDrawable(mContext, R.drawable.component_ic_wr_checked);
                    // setCompoundDrawables draws nothing without bounds, so the drawable's
                    // intrinsic size is applied first.
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    textViewItem.setCompoundDrawables(null, null, drawable, null);
                } else { // 未选中
                    textViewItem.setTextColor(ContextCompat.getColor(mContext, R.color.C10));
                    textViewItem.setCompoundDrawables(null, null, null, null);
                }
            }
        }
    }
}
