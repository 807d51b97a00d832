/*
 * Lays a data list out as RecyclerView rows, with an optional header row at adapter position 0 and
 * an optional footer row at the last position. getItemCount and getItemViewType work out this
 * layout from the list size and from which of the two views are set. onCreateViewHolder wraps the
 * header or footer view itself and leaves data rows to the subclass's createViewHolder. The
 * framework's onBindViewHolder turns an adapter position into a data position, attaches the click
 * listeners and passes the item to the subclass's three-argument onBindViewHolder. Each method
 * that changes the data, the header or the footer ends in notifyDataSetChanged, so every row is
 * bound again.
 */
package zct.hsgd.wingui.winlistview.winrecycleview;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView adapter over a list of items, with an optional header and footer view and
 * item click / long click listeners. Positions handed to the listeners and to
 * {@link #onBindViewHolder(BaseRecyclerViewHolder, int, Object)} are positions in the data list.
 */
public abstract class BaseRecyclerAdapter<VH extends RecyclerView.ViewHolder, T>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Header and footer types are negative, so they cannot clash with TYPE_ITEM.
     */
    public static final int TYPE_HEADER = -1001;
    public static final int TYPE_FOOTER = -1002;
    /**
     * The type of a data row; a subclass may refine it by the row's data.
     */
    public static final int TYPE_ITEM = 2;

    /**
     * Never null, because the constructor and setData put an empty list in place of null. The list
     * passed in is held, not copied, so later appends and clears change the caller's list.
     */
    protected List<T> mDataList;
    private View mHeaderView;
    private View mFooterView;
    private OnItemClickListener mOnItemClickListener;
    private OnItemLongClickListener mOnItemLongClickListener;

    public BaseRecyclerAdapter(List<T> dataList) {
        mDataList = dataList != null ? dataList : new ArrayList<T>();
    }

    public abstract VH createViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType);

    public abstract void onBindViewHolder(BaseRecyclerViewHolder holder, int position, T data);

    public List<T> getDataList() {
        return mDataList;
    }

    /** Replaces the items with these (none for null). */
    public void setData(List<T> dataList) {
        mDataList = dataList != null ? dataList : new ArrayList<T>();
        notifyDataSetChanged();
    }

    /** Appends these items. */
    public void addDatas(List<T> dataList) {
        if (dataList != null) {
            mDataList.addAll(dataList);
        }
        // The adapter is notified even when the input is null and nothing was added.
        notifyDataSetChanged();
    }

    /** Appends these items; with refresh true they replace the current ones. */
    public void addDatas(List<T> dataList, boolean refresh) {
        if (refresh) {
            // clear runs before addDatas checks for null, so addDatas(null, true) leaves the list
            // empty.
            mDataList.clear();
        }
        addDatas(dataList);
    }

    /** Replaces the items with a refreshed first page. */
    public void addRefreshData(List<T> dataList) {
        addDatas(dataList, true);
    }

    /** Appends the next page. */
    public void addLoadMoreData(List<T> dataList) {
        addDatas(dataList, false);
    }

    public void setHeaderView(View headerView) {
        mHeaderView = headerView;
        notifyDataSetChanged();
    }

    public void setFooterView(View footerView) {
        mFooterView = footerView;
        notifyDataSetChanged();
    }

    public void setHeaderViewGone() {
        setHeaderView(null);
    }

    public void setFootViewGone() {
        setFooterView(null);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        mOnItemLongClickListener = listener;
    }

    /**
     * This count is the shift between adapter and data positions.
     */
    private int headerCount() {
        return mHeaderView != null ? 1 : 0;
    }

    @Override
    public int getItemCount() {
        // For example, 5 items with both a header and a footer give 7 rows: the header at 0, the
        // items at 1 to 5 and the footer at 6.
        return mDataList.size() + headerCount() + (mFooterView != null ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // The header test comes first. With an empty list and both views set, the count is 2, so
        // position 0 is the header and position 1 is the footer.
        if (mHeaderView != null && position == 0) {
            return TYPE_HEADER;
        }
        if (mFooterView != null && position == getItemCount() - 1) {
            return TYPE_FOOTER;
        }
        return TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            BaseRecyclerViewHolder holder = new BaseRecyclerViewHolder(mHeaderView);
            // The header and footer are single view instances held by the adapter. Marking their
            // holders not recyclable keeps them out of the recycle pool, so they are not reused
            // for other rows.
            holder.setIsRecyclable(false);
            return holder;
        }
        if (viewType == TYPE_FOOTER) {
            BaseRecyclerViewHolder holder = new BaseRecyclerViewHolder(mFooterView);
            holder.setIsRecyclable(false);
            return holder;
        }
        // Every other view type goes to the subclass, including any extra types a subclass returns
        // from getItemViewType.
        return createViewHolder(LayoutInflater.from(parent.getContext()), parent, viewType);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        if (type == TYPE_HEADER || type == TYPE_FOOTER) {
            return;
        }
        // With a header set, adapter position 3 becomes data position 2. Without one, the two
        // positions are equal.
        final int dataPosition = position - headerCount();
        final View itemView = holder.itemView;
        if (mOnItemClickListener != null) {
            // A new listener is set on each bind, so the captured dataPosition is always the row
            // currently shown in this recycled view.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getItemId is read at click time. It gives RecyclerView's NO_ID unless the
                    // subclass overrides it.
                    mOnItemClickListener.onItemClick(v, dataPosition, getItemId(dataPosition));
                }
            });
        }
        if (mOnItemLongClickListener != null) {
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // The listener's result is returned to the view, which tells the framework
                    // whether the long click was consumed.
                    return mOnItemLongClickListener.onItemLongClick(v, dataPosition, getItemId(dataPosition));
                }
            });
        }
        // The holder is cast to BaseRecyclerViewHolder, so the holders that createViewHolder
        // returns for data rows must be of that type.
        onBindViewHolder((BaseRecyclerViewHolder) holder, dataPosition, mDataList.get(dataPosition));
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position, long id);
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClick(View view, int position, long id);
    }

    /** The holder of a row; subclasses of the adapter extend it for their rows. */
    public class BaseRecyclerViewHolder extends RecyclerView.ViewHolder {
        public BaseRecyclerViewHolder(View itemView) {
            super(itemView);
        }

        protected View findView(int id) {
            return itemView.findViewById(id);
        }
    }
}
