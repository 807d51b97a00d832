/*
 * A base list adapter: it gives the count, items and ids from a list of T, and subclasses supply
 * getView.
 */
package zct.hsgd.component.resmgr;

import android.widget.BaseAdapter;

import java.util.List;

/**
 * A list adapter over a list of items.
 */
public abstract class CommAdapter<T> extends BaseAdapter {
    /**
     * Protected and reassignable, so a subclass can swap the list and then notify the adapter.
     */
    protected List<T> mObjects;

    public CommAdapter() {
    }

    public CommAdapter(List<T> objects) {
        mObjects = objects;
    }

    @Override
    public int getCount() {
        // A null list shows as empty, not as an error.
        return mObjects == null ? 0 : mObjects.size();
    }

    @Override
    public T getItem(int position) {
        return mObjects.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids are not stable when items move.
        return position;
    }
}
