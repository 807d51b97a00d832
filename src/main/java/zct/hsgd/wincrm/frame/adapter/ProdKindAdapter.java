/*
 * Shows a two-level category filter in an expandable list: each IKindLeverOne is a group and its
 * getKindLeverTwo list gives the children. One selection is tracked as mGroupChecked and
 * mChildChecked, where child -1 means the group itself is chosen; setCheckPosition changes it and
 * rebinds the rows. The group holding the selection is drawn 95dp wide, bold, with a background
 * that depends on whether it is expanded; other groups are 80dp with a plain color. Children are
 * always 95dp, with bottom or right backgrounds and pressed variants for the selected child.
 */
package zct.hsgd.wincrm.frame.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.impl.IKindLeverOne;
import zct.hsgd.winbase.impl.IKindLeverTwo;
import zct.hsgd.winbase.utils.UtilsCollections;
import zct.hsgd.winbase.utils.UtilsScreen;
import zct.hsgd.wincrm.frame.order.R;

public class ProdKindAdapter extends CommExpandableAdapter<IKindLeverOne> {
	private static final String HOT_PROD_CODE = "~hot~";
	private LayoutInflater mInflater;
	/**
	 * Starts with group 0 chosen as a whole and no child chosen.
	 */
	private int mGroupChecked = 0;
	private int mChildChecked = -1;
	/**
	 * Application context, used only to look up colors.
	 */
	private Context mContext = WinBase.getApplicationContext();

	public ProdKindAdapter(Activity activity, List<IKindLeverOne> leverOnes) {
		super(leverOnes);
		mInflater = LayoutInflater.from(activity);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Returns null when the group list or the child list is empty; a position outside either
		// list throws IndexOutOfBoundsException.
		if (!UtilsCollections.isEmpty(mObjects)) {
			List<IKindLeverTwo> childList = mObjects.get(groupPosition)
					.getKindLeverTwo();
			if (!UtilsCollections.isEmpty(childList)) {
				return childList.get(childPosition);
			}
		}
		return null;
	}

	/**
	 * Pass child -1 to choose the whole group. notifyDataSetChanged makes the visible rows bind
	 * again with the new state.
	 */
	public void setCheckPosition(int group, int child) {
		this.mGroupChecked = group;
		this.mChildChecked = child;
		this.notifyDataSetChanged();

	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		GroupViewHolder viewHolder;
		if (convertView == null) { // 构建
			convertView = mInflater.inflate(
					R.layout.preorder_item_prod_filter_group, null);
			viewHolder = new GroupViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (GroupViewHolder) convertView.getTag();
		}

		IKindLeverOne groupOne = mObjects.get(groupPosition);
		// The name is marked selected only when the group itself is the choice. The wide, bold
		// styling below applies whenever the choice is in this group. Example: (2,-1) selects
		// group 2's name, while (2,1) styles group 2 but leaves its name unselected.
		if (groupPosition == mGroupChecked && mChildChecked == -1) {
			viewHolder.fillData(groupOne, true);
		} else {
			viewHolder.fillData(groupOne, false);
		}
		// Text size is set again on every bind because the view may be recycled.
		viewHolder.mName.setTextSize(14);
		if (groupPosition == mGroupChecked) {
			viewHolder.setLayoutCheckState(true);
			viewHolder.mName.getPaint().setFakeBoldText(true);
			viewHolder.mName.setTextColor(ContextCompat.getColor(mContext,R.color.C901));
			// An expanded group with children gets the top-piece background above them; otherwise
			// it gets the single all-round piece.
			if (isExpanded && !UtilsCollections.isEmpty(groupOne.getKindLeverTwo())) {
				viewHolder.mLayoutCheck
						.setBackgroundResource(R.drawable.preorder_bg_house_kind_top);
			} else {
				viewHolder.mLayoutCheck
						.setBackgroundResource(R.drawable.preorder_bg_house_kind_all);
			}
		} else {
			viewHolder.setLayoutCheckState(false);
			viewHolder.mName.getPaint().setFakeBoldText(false);
			viewHolder.mName.setTextColor(ContextCompat.getColor(mContext,R.color.C11));
			viewHolder.mLayoutCheck
					.setBackgroundColor(ContextCompat.getColor(mContext,R.color.C412));
		}
		return convertView;
	}

	@Override
	public View getRealChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ChildViewHolder viewHolder;
		if (convertView == null) { // 构建
			// Children inflate the same layout as groups, so the holder finds the same ids.
			convertView = mInflater.inflate(
					R.layout.preorder_item_prod_filter_group, null);
			viewHolder = new ChildViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ChildViewHolder) convertView.getTag();
		}
		// Children are always drawn at the wide 95dp width.
		viewHolder.setLayoutCheckState(true);
		IKindLeverOne groupOne = mObjects.get(groupPosition);
		if (groupOne != null) {
			List<IKindLeverTwo> childList = groupOne.getKindLeverTwo();
			if (!UtilsCollections.isEmpty(childList)) {
				viewHolder.fillData(childList.get(childPosition),
						groupPosition == mGroupChecked && childPosition == mChildChecked);

				// The last child gets the bottom piece so the group's background closes.
				if (childPosition == childList.size() - 1) {
					viewHolder.mLayoutCheck
							.setBackgroundResource(R.drawable.preorder_bg_house_kind_bottom);
				} else {
					viewHolder.mLayoutCheck
							.setBackgroundResource(R.drawable.preorder_bg_house_kind_right);
				}
				if (groupPosition == mGroupChecked
						&& childPosition == mChildChecked) {
					viewHolder.name.setTextColor(ContextCompat.getColor(mContext,R.color.C413));
					// This value is always replaced by the branch just below, so the last child
					// ends with bottom_prs and every other child with right_prs.
					viewHolder.mLayoutCheck
							.setBackgroundResource(R.drawable.preorder_bg_house_kind_bottom_prs);
					if (childPosition == childList.size() - 1) {
						viewHolder.mLayoutCheck
								.setBackgroundResource(R.drawable.preorder_bg_house_kind_bottom_prs);
					} else {
						viewHolder.mLayoutCheck
								.setBackgroundResource(R.drawable.preorder_bg_house_kind_right_prs);
					}
				} else {
					viewHolder.name.setTextColor(ContextCompat.getColor(mContext,R.color.C11));
				}
			}
		}
		return convertView;
	}

	@Override
	public int getRealChildrenCount(int groupPosition) {
		// getGroup comes from the base class; a null group or empty child list counts as 0
		// children.
		IKindLeverOne group = getGroup(groupPosition);
		if (group != null) {
			if (!UtilsCollections.isEmpty(group.getKindLeverTwo())) {
				return group.getKindLeverTwo().size();
			} else {
				return 0;
			}
		} else {
			return 0;
		}
	}

	/**
	 * Group ViewHolder
	 * 
	 */
	static class GroupViewHolder {
		private LinearLayout mLayoutCheck;
		private TextView mName;

		public GroupViewHolder(View convertView) {
			mLayoutCheck = (LinearLayout) convertView
					.findViewById(R.id.layout_uncheck);
			mName = (TextView) convertView.findViewById(R.id.tv_name);
			mLayoutCheck.getLayoutParams();
		}

		/**
		 * Writes the width straight into the existing layout params; the change shows when the
		 * view is next laid out.
		 */
		public void setLayoutCheckState(boolean ischeck) {
			if (ischeck) {
				mLayoutCheck.getLayoutParams().width = UtilsScreen.dp2px(
						WinBase.getApplicationContext(), 95);
			} else {
				mLayoutCheck.getLayoutParams().width = UtilsScreen.dp2px(
						WinBase.getApplicationContext(), 80);
			}
		}

		private void fillData(IKindLeverOne title, boolean isSelect) {
			mName.setText(title.getLeverName());
			mName.setSelected(isSelect);
		}

	}

	/**
	 * Child ViewHolder
	 * 
	 */
	static class ChildViewHolder {
		private LinearLayout mLayoutCheck;
		TextView name;

		public ChildViewHolder(View convertView) {
			name = (TextView) convertView.findViewById(R.id.tv_name);
			mLayoutCheck = (LinearLayout) convertView
					.findViewById(R.id.layout_uncheck);
		}

		public void setLayoutCheckState(boolean ischeck) {
			if (ischeck) {
				mLayoutCheck.getLayoutParams().width = UtilsScreen.dp2px(
						WinBase.getApplicationContext(), 95);
			} else {
				mLayoutCheck.getLayoutParams().width = UtilsScreen.dp2px(
						WinBase.getApplicationContext(), 80);
			}
		}

		private void fillData(IKindLeverTwo title, boolean isSelect) {
			// A null child leaves the text from the recycled view as it was, and only the selected
			// flag is updated.
			if (title != null) {
				name.setText(title.getLeverName());
			}
			name.setSelected(isSelect);
		}
	}
}
