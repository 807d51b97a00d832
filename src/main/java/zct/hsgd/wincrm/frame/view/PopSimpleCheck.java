/*
 * A full-width popup that offers a single-choice list of ICheck items, one text row each, with a
 * check mark beside the chosen row. setDataSource copies the caller's entries into mItems, and the
 * adapter reads that same list. Tapping a row records its index in mCurrentPosition, redraws so
 * that only that row is marked, dismisses, and then hands the item to the ISimplePopCheck listener
 * if one is set. Tapping the dark layer only dismisses.
 */
package zct.hsgd.wincrm.frame.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.impl.ICheck;
import zct.hsgd.winbase.utils.UtilsScreen;
import zct.hsgd.wincrm.frame.order.R;
import zct.hsgd.wingui.winlistview.WinRecyclerView;
import zct.hsgd.wingui.winlistview.winrecycleview.BaseRecyclerAdapter;

public class PopSimpleCheck extends SimpleBasePopupWindow {
    private ISimplePopCheck mSimplePopCheck;
    private WinRecyclerView mRecyclerView;
    private DealerListAdapter mDealerListAdapter;
    private Context mContext;
    private List<ICheck> mItems;
    /**
     * Index of the marked row. It starts at 0, so the first row is checked before any tap.
     * setDataSource leaves it as it is, so it follows a position, not an item.
     */
    private int mCurrentPosition = 0;
    /**
     * Screen width in pixels, used only to size row padding as one thirtieth of it.
     */
    private int mScreenW;

    public PopSimpleCheck() {
        mContext = WinBase.getApplicationContext();
        mScreenW = UtilsScreen.getScreenWidth(mContext);
        mItems = new ArrayList<>();
        // The content view is built here, before the window flags are set, so the recycler and
        // adapter exist as soon as the constructor returns.
        setPopContentView(R.layout.preorder_wgt_simple_recycler);
        setOutsideTouchable(true);
        setFocusable(true);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public interface ISimplePopCheck {
        void simpleInfoCheck(ICheck item);
    }

    public void setSimplePopCheck(ISimplePopCheck simplePopCheck) {
        this.mSimplePopCheck = simplePopCheck;
    }

    /**
     * Takes pixels or a ViewGroup.LayoutParams constant, replacing the WRAP_CONTENT set in the
     * constructor.
     */
    public void setPopupWindowHeigh(int height) {
        setHeight(height);
    }

    /**
     * The layout must contain a WinRecyclerView with id brand_list_view and a view with id
     * layout_ware_dark. The cast and the click-listener setup depend on both.
     */
    private void setPopContentView(int layoutId) {
        View popView = View.inflate(mContext, layoutId, null);
        mRecyclerView = (WinRecyclerView) popView
                .findViewById(R.id.brand_list_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(layoutManager);

        // The adapter is given mItems itself, which setDataSource later refills in place rather
        // than replacing.
        mDealerListAdapter = new DealerListAdapter(mItems);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(mContext,
                LinearLayoutManager.VERTICAL));
        mRecyclerView.setCustomAdapter(mDealerListAdapter);
        // The list is a fixed set of choices, so pull-to-refresh and load-more are turned off.
        mRecyclerView.setRefreshEnabled(false);
        mRecyclerView.setLoadingMoreEnable(false);
        mRecyclerView
                .setCustomOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {

                    @Override
                    public void onItemClick(View itemView, int position, long id) {
                        // The index is stored before the redraw so that the check mark moves to
                        // the tapped row. The popup closes before the listener runs, and the
                        // listener receives the entry at that index in mItems.
                        mCurrentPosition = position;
                        mDealerListAdapter.notifyDataSetChanged();
                        dismiss();
                        if (mSimplePopCheck != null) {
                            mSimplePopCheck.simpleInfoCheck(mItems.get(position));
                        }
                    }
                });

        popView.findViewById(R.id.layout_ware_dark).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });
        setContentView(popView);
    }

    /**
     * Only the list is copied: the ICheck objects are shared with the caller, and later changes to
     * the caller's list don't alter the rows. A null itemList makes ArrayList.addAll throw.
     */
    public void setDataSource(List<ICheck> itemList) {
        mItems.clear();
        mItems.addAll(itemList);
        mDealerListAdapter.setData(mItems);
    }

    class DealerListAdapter extends
            BaseRecyclerAdapter<DealerListAdapter.ViewHolder, ICheck> {

        public DealerListAdapter(List<ICheck> datas) {
            super(datas);
        }

        @Override
        public void onBindViewHolder(
                BaseRecyclerViewHolder viewHolder, int position, ICheck item) {
            ViewHolder holder = (ViewHolder) viewHolder;
            holder.fillData(position, item);
        }

        @Override
        public ViewHolder createViewHolder(LayoutInflater layoutInflater,
                ViewGroup parent, int viewType) {
            // Rows are plain TextViews built in code, padded by mScreenW / 30 on every side. For
            // example, a 1080 px wide screen gives 36 px.
            TextView textView = new TextView(mContext);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            textView.setPadding(mScreenW / 30, mScreenW / 30, mScreenW / 30,
                    mScreenW / 30);
            textView.setLayoutParams(layoutParams);
            ViewHolder viewHolder = new ViewHolder(textView);
            return viewHolder;
        }

        public class ViewHolder extends BaseRecyclerViewHolder {

            public ViewHolder(View itemView) {
                super(itemView);

            }

            public void fillData(int position, ICheck item) {
                TextView tvName = (TextView) itemView;

                // The chosen row gets color C413 and a check drawable on the right. setBounds is
                // required because setCompoundDrawables draws with the bounds as given. The else
                // branch clears both, because a recycled view may still carry the mark from an
                // earlier binding.
                if (mCurrentPosition == position) {
                    tvName.setTextColor(ContextCompat.getColor(mContext,
                            R.color.C413));

                    Drawable mDrawable = ContextCompat.getDrawable(mContext,
                            R.drawable.preorder_ic_wr_checked);
                    mDrawable.setBounds(
                            0,
                            0,
                            mDrawable.getIntrinsicWidth(),
                            mDrawable.getIntrinsicHeight());
                    tvName.setCompoundDrawables(null, null, mDrawable, null);
                } else {
                    tvName.setTextColor(ContextCompat.getColor(mContext,
                            R.color.C10));
                    tvName.setCompoundDrawables(null, null, null, null);
                }
                tvName.setText(item.getName());
            }
        }
    }
}
