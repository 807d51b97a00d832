/*
 * Supplies group count, group items and position-based ids from the shared list, and leaves the
 * child views and counts to the subclass.
 */
package zct.hsgd.shelfmanagement.adapter;

import java.util.List;

import zct.hsgd.component.widget.expandable.AnimatedExpandableListView;

/**
 * The base of the shelf screens' two-level lists: groups from a list (mObjects), children from the
 * subclass.
 */
public abstract class ShelfBaseExpandableAdapter<T> extends AnimatedExpandableListView.AnimatedExpandableListAdapter {
    /**
     * The list reference is kept as given, not copied; subclasses read the same list.
     */
    protected List<T> mObjects;

    public ShelfBaseExpandableAdapter(List<T> objects) {
        mObjects = objects;
    }

    @Override
    public int getGroupCount() {
        // A null list counts as no groups.
        return mObjects == null ? 0 : mObjects.size();
    }

    @Override
    public T getGroup(int groupPosition) {
        return mObjects.get(groupPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, so they change whenever items move; hasStableIds reports this
        // by returning false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child can be selected, so child clicks reach the list's listeners.
        return true;
    }
}
