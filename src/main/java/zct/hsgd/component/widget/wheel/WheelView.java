/*
 * A single-choice ListView that keeps its own current index, starting at 0, and moves it when a
 * row is clicked or setCurrentItem is called, telling each registered OnWheelChangedListener the
 * old and new index.
 */
package zct.hsgd.component.widget.wheel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import zct.hsgd.component.widget.wheel.adapters.ArrayWheelAdapter;

/**
 * A list of choices with one current item; picking an item makes it current and tells the
 * listeners.
 */
public class WheelView extends ListView {
    private final List<OnWheelChangedListener> mChangingListeners = new ArrayList<>();
    private int mCurrentItem;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setChoiceMode(CHOICE_MODE_SINGLE);
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setCurrentItem(position);
            }
        });
    }

    public void lsetViewAdapter(ArrayWheelAdapter<?> adapter) {
        setAdapter(adapter);
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        mChangingListeners.add(listener);
    }

    public int getCurrentItem() {
        return mCurrentItem;
    }

    public void setCurrentItem(int index) {
        int old = mCurrentItem;
        mCurrentItem = index;
        // The row is checked even when the index is unchanged, but listeners, called in the order
        // they were added, run only when it differs: going from 2 to 2 calls none.
        setItemChecked(index, true);
        if (old != index) {
            for (OnWheelChangedListener listener : mChangingListeners) {
                listener.onChanged(this, old, index);
            }
        }
    }
}
