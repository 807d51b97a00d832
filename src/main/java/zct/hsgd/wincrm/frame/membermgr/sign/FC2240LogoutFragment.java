/*
 * Shows a screen with a single button that signs the user out through Logout, and sets the logout
 * string as the title.
 */
package zct.hsgd.wincrm.frame.membermgr.sign;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import zct.hsgd.component.common.WinResBaseFragment;
import zct.hsgd.wincrm.R;
import zct.hsgd.wincrm.frame.membermgr.mmbrinfomgr.model.Logout;

/**
 * The sign-out screen: its button signs the user out.
 */
public class FC2240LogoutFragment extends WinResBaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout must be set before findViewById, or the button lookup has nothing to search.
        setContentView(R.layout.crm_frgt_fc2240_logout);
        findViewById(R.id.fc2240_logout_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The host activity is passed so the project's logout hook can act on it.
                Logout.logout(mActivity);
            }
        });
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onInitTitleBar() {
        // The base class sets up the title bar first; only its title is replaced here.
        super.onInitTitleBar();
        mTitleBarView.setTitle(getString(R.string.logout_title));
    }
}
