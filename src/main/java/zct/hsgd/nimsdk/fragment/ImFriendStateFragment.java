/*
 * A fragment whose only view is the nim_frgt_friend_state layout, set as content before
 * WinResBaseFragment builds the returned view.
 */
package zct.hsgd.nimsdk.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import zct.hsgd.component.common.WinResBaseFragment;
import zct.hsgd.nimsdk.R;

public class ImFriendStateFragment extends WinResBaseFragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentView(R.layout.nim_frgt_friend_state, container, false);

        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
