/*
 * An ordered ArrayList of page descriptions that also carries the Context the adapter uses when it
 * builds page fragments.
 */
package zct.hsgd.wingui.wintablayout.adapter.v4frgment;

import android.content.Context;

import java.util.ArrayList;

/**
 * The pages of a FragmentPagerItemAdapter, in order.
 */
public class FragmentPagerItems extends ArrayList<FragmentPagerItem> {
    private final Context mContext;

    public FragmentPagerItems(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }
}
