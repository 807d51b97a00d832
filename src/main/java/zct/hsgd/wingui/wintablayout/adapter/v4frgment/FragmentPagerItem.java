/*
 * Describes one pager page: a title, a fragment class recorded by its name, and an argument
 * bundle. Each call to instantiate builds a new fragment from these through Fragment.instantiate.
 */
package zct.hsgd.wingui.wintablayout.adapter.v4frgment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * One page of a FragmentPagerItemAdapter: its title, its fragment class and the fragment's
 * arguments.
 */
public class FragmentPagerItem {
    private final CharSequence mTitle;
    private final String mClassName;
    private final Bundle mArgs;

    private FragmentPagerItem(CharSequence title, String className, Bundle args) {
        mTitle = title;
        mClassName = className;
        mArgs = args;
    }

    public static FragmentPagerItem of(CharSequence title, Class<? extends Fragment> clazz, Bundle args) {
        // clazz must not be null, since its name is read here.
        return new FragmentPagerItem(title, clazz.getName(), args);
    }

    public CharSequence getTitle() {
        return mTitle;
    }

    public Fragment instantiate(Context context) {
        return Fragment.instantiate(context, mClassName, mArgs);
    }
}
