/*
 * Inflates a row once through onCreateView and keeps its root in mItemView, and the adapter then
 * refills that row through setView for each item bound to it.
 */
package zct.hsgd.hxdorder.adapter.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseViewHolder<T> {
	protected View mItemView;

	public final View initView(ViewGroup parent) {
		this.mItemView = this.onCreateView(parent, LayoutInflater.from(parent.getContext()));
		return mItemView;
	}

	public abstract View onCreateView(ViewGroup parent, LayoutInflater inflater);

	/**
	 * 设置数据
	 */
	public abstract void setView(T data, int position);
}
