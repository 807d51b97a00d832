package zct.hsgd.component.widget.wheel.adapters;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * The items of a wheel, from an array.
 */
public class ArrayWheelAdapter<T> extends ArrayAdapter<T> {
    public ArrayWheelAdapter(Context context, T[] items) {
        super(context, android.R.layout.simple_list_item_single_choice, items);
    }
}
