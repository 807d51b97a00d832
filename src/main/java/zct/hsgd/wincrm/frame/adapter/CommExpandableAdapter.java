package zct.hsgd.wincrm.frame.adapter;

import java.util.List;

import zct.hsgd.shelfmanagement.adapter.ShelfBaseExpandableAdapter;

/**
 * An expandable list adapter over a list of groups (mObjects).
 */
public abstract class CommExpandableAdapter<T> extends ShelfBaseExpandableAdapter<T> {

    public CommExpandableAdapter(List<T> objects) {
        super(objects);
    }
}
