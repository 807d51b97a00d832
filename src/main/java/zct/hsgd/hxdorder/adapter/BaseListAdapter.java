/*
 * Keeps a list of items for an Android ListView and binds each row through a view holder that the
 * subclass creates. getView reuses a recycled row's holder from its tag, then runs the before
 * hook, the holder's setView and the after hook in that order. Subclasses can split rows into view
 * types by overriding getItemType and getTypeCount together.
 */
package zct.hsgd.hxdorder.adapter;

import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import zct.hsgd.hxdorder.adapter.holder.BaseViewHolder;

public abstract class BaseListAdapter<T, E extends BaseViewHolder<T>> extends BaseAdapter {

	protected static final int VIEW_TYPE_DEFAULT = 0;

	private List<T> mDataList = new ArrayList<>();

	/**
	 * Keeps the caller's list itself rather than a copy, so later clears and additions here change
	 * that list too. No data method here notifies the ListView, so callers must call
	 * notifyDataSetChanged afterwards.
	 */
	public void setData(@NonNull List<T> dataList) {
		this.mDataList = dataList;
	}

	public void clearDataList() {
		this.mDataList.clear();
	}

	public void addData(Collection<T> dataList) {
		this.mDataList.addAll(dataList);
	}

	public T removeDataIndexOf(int position) {
		// Positions at or past the end return null instead of throwing.
		if (this.mDataList.size() > position) {
			return this.mDataList.remove(position);
		}
		return null;
	}

	/**
	 * 返回当前Item位置的ViewType,如果没有复写 {@link #getTypeCount()} 那么类型只有0一种
	 *
	 * @param data     当前的数据
	 */
	public int getItemType(int position, T data) {
		return VIEW_TYPE_DEFAULT;
	}

	/**
	 * 返回Adapter支持的所有类型数量
	 */
	public int getTypeCount() {
		return VIEW_TYPE_DEFAULT + 1;
	}

	public abstract E onCreateViewHolder(int position);


	@Override
	public final int getItemViewType(int position) {
		// Positions beyond the data pass null as the item, so an override of getItemType must
		// accept null.
		return this.getItemType(position, mDataList.size() > position ? mDataList.get(position) : null);
	}

	@Override
	public final int getViewTypeCount() {
		// ListView requires every value returned by getItemType to lie between 0 and this count
		// minus one.
		return this.getTypeCount();
	}

	@Override
	public int getCount() {
		return this.mDataList == null ? 0 : this.mDataList.size();
	}

	@Override
	public Object getItem(int position) {
		return this.mDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		E holder;
		View itemView;
		// A new row creates its holder and stores it as the view's tag. A recycled row gets the
		// same holder back from that tag.
		if (convertView == null) {
			holder = this.onCreateViewHolder(position);
			itemView = holder.initView(parent);
			itemView.setTag(holder);
		} else {
			holder = (E) convertView.getTag();
			itemView = convertView;
		}

		T item = mDataList.get(position);
		beforeHolderSetView(holder, item, position);
		holder.setView(item, position);
		afterHolderSetView(holder, item, position);
		return itemView;
	}

	/**
	 * 在执行 {@link BaseViewHolder#setView(T, int)} 前执行的内容
	 */
	public void beforeHolderSetView(E holder, T data, int position) {

	}

	/**
	 * 在执行 {@link BaseViewHolder#setView(T, int)} 后执行的内容
	 */
	public void afterHolderSetView(E holder, T data, int position) {

	}
}
