/*
 * Feeds a two-level category filter into an expandable list: groups are IKindLeverOne entries and
 * children are their IKindLeverTwo sub-kinds, both drawn from the same row layout. A single
 * selection is held as a group index and a child index, set through setCheckPosition. Each group
 * and child view compares its own position with that pair to choose width, text colour, bold state
 * and background drawable. mObjects and getGroup come from the base adapter.
 */
package zct.hsgd.shelfmanagement.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import zct.hsgd.shelfmanagement.R;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.impl.IKindLeverOne;
import zct.hsgd.winbase.impl.IKindLeverTwo;
import zct.hsgd.winbase.utils.UtilsCollections;
import zct.hsgd.winbase.utils.UtilsScreen;

public class ShelfProdKindAdapter extends ShelfBaseExpandableAdapter<IKindLeverOne> {
    private Context mContext;
    private static final String HOT_PROD_CODE = "~hot~";
    /**
     * Defaults make group 0 look selected before any setCheckPosition call, while -1 means no
     * child is selected.
     */
    private int mGroupChecked = 0;
    private int mChildChecked = -1;
    private LayoutInflater mInflater;

    public ShelfProdKindAdapter(Activity ac, List<IKindLeverOne> data) {
        super(data);
        // Colours are read through the application context, while the inflater comes from the
        // activity so rows use its theme.
        mContext = WinBase.getApplicationContext();
        mInflater = LayoutInflater.from(ac);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Returns null when there are no groups or the group has no sub-kinds.
        if (!UtilsCollections.isEmpty(mObjects)) {
            List<IKindLeverTwo> child = mObjects.get(groupPosition).getKindLeverTwo();
            if (!UtilsCollections.isEmpty(child)) {
                return child.get(childPosition);
            }
        }
        return null;
    }

    public void setCheckPosition(int group, int child) {
        // Accepts any pair without checking it and redraws every row, so the caller must pass
        // indices that match the current data.
        mGroupChecked = group;
        mChildChecked = child;
        notifyDataSetChanged();
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder holder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.shelf_item_prod_filter, null);
            holder = new GroupViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }
        // The size is reset on every bind, because recycled views may come from either group or
        // child rows.
        holder.mName.setTextSize(14);
        IKindLeverOne group = (IKindLeverOne) mObjects.get(groupPosition);
        // The selected group gets the wide layout, bold highlighted text, and a background that
        // depends on its children. The full drawable is used when it has none, and the top piece
        // when its children continue the block below.
        if (groupPosition == mGroupChecked) {
            holder.setLayoutCheckState(true);
            holder.mName.getPaint().setFakeBoldText(true);
            holder.mName.setTextColor(ContextCompat.getColor(mContext, R.color.C901));
            if (UtilsCollections.isEmpty(group.getKindLeverTwo())) {
                //无二级分类时使用完整背景
                holder.mLayoutCheck.setBackgroundResource(R.drawable.shelf_bg_house_kind_all);
            } else {
                holder.mLayoutCheck.setBackgroundResource(R.drawable.shelf_bg_house_kind_top);
            }
        } else {
            holder.setLayoutCheckState(false);
            holder.mName.getPaint().setFakeBoldText(false);
            holder.mName.setTextColor(ContextCompat.getColor(mContext, R.color.C11));
            holder.mLayoutCheck.setBackgroundColor(ContextCompat.getColor(mContext, R.color.C412));
        }
        // The group name is marked selected only when child 0 of this group is the selection, so
        // picking the first sub-kind also marks its group.
        if (groupPosition == mGroupChecked
                && mChildChecked == 0
                ) {
            holder.fillData(group, true);
        } else {
            holder.fillData(group, false);
        }

        return convertView;
    }

    @Override
    public View getRealChildView(int groupPosition, int childPosition, boolean isLastChild,
                                 View convertView, ViewGroup parent) {
        ChildViewHolder holder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.shelf_item_prod_filter, null);
            holder = new ChildViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }
        // Child rows always use the wide 95 dp layout, matching the width of a selected group.
        holder.setLayoutCheckState(true);
        IKindLeverOne group = mObjects.get(groupPosition);
        if (group != null) {
            List<IKindLeverTwo> child = group.getKindLeverTwo();
            if (!UtilsCollections.isEmpty(child)) {
                holder.fillData(child.get(childPosition),
                        groupPosition == mGroupChecked && childPosition == mChildChecked);
                // The last child gets the bottom drawable to close the block, and the others get
                // the right-edge drawable. Selected children switch to the matching pressed
                // variants below.
                if (childPosition == child.size() - 1) {
                    holder.mLayoutCheck.setBackgroundResource(R.drawable.shelf_bg_house_kind_bottom);
                } else {
                    holder.mLayoutCheck.setBackgroundResource(R.drawable.shelf_bg_house_kind_right);
                }
                if (groupPosition == mGroupChecked
                        && childPosition == mChildChecked) {
                    holder.name.setTextColor(ContextCompat.getColor(mContext, R.color.C413));
                    holder.mLayoutCheck.setBackgroundResource(R.drawable.shelf_bg_house_kind_bottom_prs);
                    if (childPosition == child.size() - 1) {
                        holder.mLayoutCheck.setBackgroundResource(R.drawable.shelf_bg_house_kind_bottom_prs);
                    } else {
                        holder.mLayoutCheck.setBackgroundResource(R.drawable.shelf_bg_house_kind_right_prs);
                    }
                } else {
                    holder.name.setTextColor(ContextCompat.getColor(mContext, R.color.C11));
                }
            }
        }

        return convertView;
    }

    @Override
    public int getRealChildrenCount(int groupPosition) {
        // Returns 0 when the group is null or has no sub-kinds, so such groups expand to nothing.
        IKindLeverOne group = getGroup(groupPosition);
        if (group != null && !UtilsCollections.isEmpty(group.getKindLeverTwo())) {
            return group.getKindLeverTwo().size();
        } else
            return 0;
    }

    static class ChildViewHolder {
        TextView name;
        private LinearLayout mLayoutCheck;

        public ChildViewHolder(View parentView) {
            name = (TextView) parentView.findViewById(R.id.tv_name);
            mLayoutCheck = (LinearLayout) parentView.findViewById(R.id.layout_uncheck);

        }

        public void setLayoutCheckState(boolean state) {
            // Selected rows are set 95 dp wide and others 80 dp, converted to pixels by
            // UtilsScreen.dp2px; only the width of the existing params object is changed.
            if (state) {
                ViewGroup.LayoutParams params = mLayoutCheck.getLayoutParams();
                int width = UtilsScreen.dp2px(WinBase.getApplicationContext(), 95);
                params.width = width;
            } else {
                ViewGroup.LayoutParams params = mLayoutCheck.getLayoutParams();
                int width = UtilsScreen.dp2px(WinBase.getApplicationContext(), 80);
                params.width = width;
            }
        }

        private void fillData(IKindLeverTwo obj, boolean isChecked) {
            // A null sub-kind keeps the previous text, but its selection state is still updated.
            if (obj != null) {
                name.setText(obj.getLeverName());
            }
            name.setSelected(isChecked);
        }
    }

    static class GroupViewHolder {
        private TextView mName;
        private LinearLayout mLayoutCheck;

        public GroupViewHolder(View parentView) {
            mLayoutCheck = (LinearLayout) parentView.findViewById(R.id.layout_uncheck);
            mName = (TextView) parentView.findViewById(R.id.tv_name);
            mLayoutCheck.getLayoutParams();
        }

        public void setLayoutCheckState(boolean state) {
            if (state) {
                ViewGroup.LayoutParams params = mLayoutCheck.getLayoutParams();
                int width = UtilsScreen.dp2px(WinBase.getApplicationContext(), 95);
                params.width = width;
            } else {
                ViewGroup.LayoutParams params = mLayoutCheck.getLayoutParams();
                int width = UtilsScreen.dp2px(WinBase.getApplicationContext(), 80);
                params.width = width;
            }
        }

        private void fillData(IKindLeverOne obj, boolean isChecked) {
            // Unlike the child version, there is no null check, so the caller must pass a group
            // from mObjects.
            mName.setText(obj.getLeverName());
            mName.setSelected(isChecked);
        }
    }
}
