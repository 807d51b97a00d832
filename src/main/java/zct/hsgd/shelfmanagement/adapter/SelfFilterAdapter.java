/*
 * Lists WeelIml items by name and narrows them through a Filter that keeps items whose name
 * contains the typed text, ignoring case. Rows are inflated once and reused through a ViewHolder.
 * Filtering builds a new list on the Filter's worker thread from a snapshot of the items, and
 * publishResults, run on the UI thread, replaces mList with it and notifies the view.
 */
package zct.hsgd.shelfmanagement.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import zct.hsgd.shelfmanagement.R;
import zct.hsgd.widget.WeelIml;

/**
 * 按名称筛选的列表filter。
 */

public class SelfFilterAdapter extends BaseAdapter implements Filterable {
	private List<WeelIml> mList;
	private Context mContext;
	private ArrayFilter mFilter;
	/**
	 * 用于过滤数据的集合
	 */
	private ArrayList<WeelIml> mUnfilteredData;

	public SelfFilterAdapter(List<WeelIml> list, Context context) {
		this.mList = list;
		this.mContext = context;
	}

	@Override
	public int getCount() {
		// A null list, possible when the adapter is built with null, counts as empty.
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.shelf_item_filter,
					null);
			holder = new ViewHolder();
			holder.mNameTV = (TextView) convertView.findViewById(R.id.tv_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		WeelIml weelIml = mList.get(position);
		holder.mNameTV.setText(weelIml.getName());
		return convertView;
	}

	@Override
	public Filter getFilter() {
		if (mFilter == null) {
			mFilter = new ArrayFilter();
		}
		return mFilter;
	}

	static class ViewHolder {
		public TextView mNameTV;
	}

	/**
	 * 筛选的类
	 */
	@SuppressLint("DefaultLocale")
	private class ArrayFilter extends Filter {

		@Override
		protected FilterResults performFiltering(CharSequence prefix) {
			FilterResults results = new FilterResults();
			// The first filter call snapshots the current list; later calls filter that snapshot,
			// so both narrowing and widening the text start from the full set.
			if (mUnfilteredData == null) {
				mUnfilteredData = new ArrayList<WeelIml>(mList);
			}
			// Null or empty text publishes the snapshot itself, which restores every item.
			if (prefix == null || prefix.length() == 0) {
				ArrayList<WeelIml> list = mUnfilteredData;
				results.values = list;
				results.count = list.size();
			} else {
				String prefixString = prefix.toString().toLowerCase();
				ArrayList<WeelIml> unfilteredData = mUnfilteredData;
				int count = unfilteredData.size();
				ArrayList<WeelIml> newValues = new ArrayList<WeelIml>(count);
				WeelIml value;
				for (int i = 0; i < count; i++) {
					value = unfilteredData.get(i);
					if (value != null && value.getName() != null) {
						// This is a case-insensitive substring test, not a prefix test: for "ab",
						// names "Abc" and "xAB" match but "bca" does not.
						if (value.getName().toLowerCase().contains(prefixString)) {
							newValues.add(value);
						}
					}
				}
				results.values = newValues;
				results.count = newValues.size();
			}
			return results;
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void publishResults(CharSequence constraint,
				FilterResults results) {
			mList = (List<WeelIml>) results.values;
			// An empty result invalidates the data set instead of reporting a change.
			if (results.count > 0) {
				notifyDataSetChanged();
			} else {
				notifyDataSetInvalidated();
			}
		}

	}
}
