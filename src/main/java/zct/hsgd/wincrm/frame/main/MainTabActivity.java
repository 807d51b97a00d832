/*
 * Builds the app's main screen. On create it registers itself with WinBase as the main tab
 * activity and listens for a local "MSG_LOGOUT" broadcast. It then loads the root resource tree
 * and turns each child into an equal-width tab label in a horizontal bar. Choosing a tab saves its
 * index, marks only that label selected, and swaps the single hosted fragment for a new instance
 * of the class mapped from the tab's FC code, passing the tab's tree codes as arguments. The
 * hosted fragment gets back presses and activity results first, and onDestroy undoes both
 * registrations.
 */
package zct.hsgd.wincrm.frame.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import selratec.zct.hsgd.config.WinConfig;
import zct.hsgd.component.common.WinResBaseFragment;
import zct.hsgd.component.resmgr.object.ResourceLoader;
import zct.hsgd.component.resmgr.object.ResourceObjBase;
import zct.hsgd.component.resmgr.object.ResourceObject;
import zct.hsgd.component.xmlparser.FcFvXMLManager;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.utils.UtilsSharedPreferencesCommonSetting;
import zct.hsgd.winbase.winlog.WinLog;
import zct.hsgd.wincrm.R;
import zct.hsgd.wingui.winactivity.WinStatBaseActivity;

/**
 * The main tab screen: one tab per child of the resource tree's root, each showing the screen its
 * FV code maps to.
 */
public class MainTabActivity extends WinStatBaseActivity {
    /**
     * Tabs in the order their labels were added; a label's click index is its position in this
     * list.
     */
    private final List<ResourceObject> mTabs = new ArrayList<>();
    private LinearLayout mTabBar;
    /**
     * The one fragment in main_tab_content; null before the first tab opens, or after a tab whose
     * class could not be created.
     */
    private Fragment mCurrent;
    /** A screen's "MSG_LOGOUT" (the user logs out, or the server refused the token) runs the logout hook. */
    private final BroadcastReceiver mLogoutReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            WinConfig.handleLogout(MainTabActivity.this);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_tab_activity);
        mTabBar = (LinearLayout) findViewById(R.id.main_tab_bar);
        WinBase.setMainTabActivity(this);
        // Registered before anything else can fail, and unregistered again in onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(mLogoutReceiver, new IntentFilter("MSG_LOGOUT"));
        WinConfig.mainActivityOnCreate(this);
        new ResourceLoader(this, ResourceObjBase.getRootTreeCode())
                .setCallback(new ResourceLoader.IResourceDownloaderCallback() {
                    @Override
                    public void onResourceDownloadFinish(int resultCode, ResourceObject root) {
                        // The load answers asynchronously, so tabs are built only for a successful
                        // load while the activity is not already finishing.
                        if (resultCode == ResourceLoader.RESULT_OK && !isFinishing()) {
                            showTabs(root);
                        }
                    }
                }).loadResourceObject();
    }

    private void showTabs(ResourceObject root) {
        // Both the list and the bar are cleared first, so a repeated load rebuilds the tabs
        // instead of appending to them.
        mTabs.clear();
        mTabBar.removeAllViews();
        for (int i = 0; i < root.getChildCount(); i++) {
            try {
                // A child that throws here (a bad tree code or a missing title) is logged and
                // skipped, and the remaining children still become tabs.
                final ResourceObject tab = ResourceObject.get(root.getChild(i));
                // The index is read before the add, so each label's click selects its own tab:
                // with three children loaded, the second label gets index 1.
                final int index = mTabs.size();
                mTabs.add(tab);
                TextView title = new TextView(this);
                title.setText(tab.getTitle().getCenterTitle());
                title.setGravity(Gravity.CENTER);
                title.setTextColor(getResources().getColorStateList(R.color.main_tab_text));
                title.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectTab(index);
                    }
                });
                // A width of 0 with weight 1 gives every label an equal share of the bar's width.
                mTabBar.addView(title, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
            } catch (Exception e) {
                WinLog.e(e);
            }
        }
        // The first tab opens by default; if no child could be loaded, the content area stays
        // empty.
        if (!mTabs.isEmpty()) {
            selectTab(0);
        }
    }

    private void selectTab(int index) {
        UtilsSharedPreferencesCommonSetting.setMainActivityCurrentTabIndex(index);
        for (int i = 0; i < mTabBar.getChildCount(); i++) {
            mTabBar.getChildAt(i).setSelected(i == index);
        }
        ResourceObject tab = mTabs.get(index);
        Fragment fragment = null;
        try {
            // The FC code is mapped to a class name and instantiated through its no-argument
            // constructor. If the class is missing, cannot be created, or is not a support
            // Fragment, the error is logged and fragment stays null.
            fragment = (Fragment) Class.forName(FcFvXMLManager.getClassName(tab.getFCCode())).newInstance();
        } catch (Exception e) {
            WinLog.e(e);
        }
        // The old fragment is removed even when the new one failed, so a broken tab shows an empty
        // area rather than the previous tab's screen.
        if (mCurrent != null) {
            // commitNow finishes the removal before the add below, so the container never holds
            // two fragments.
            getSupportFragmentManager().beginTransaction().remove(mCurrent).commitNow();
            mCurrent = null;
        }
        if (fragment == null) {
            return;
        }
        Bundle args = new Bundle();
        args.putString(WinResBaseFragment.KEY_TREECODE, tab.getTreeCode());
        args.putString(WinResBaseFragment.KEY_PTREECODE, tab.getParentTreeCode());
        fragment.setArguments(args);
        getSupportFragmentManager().beginTransaction().add(R.id.main_tab_content, fragment).commitNow();
        mCurrent = fragment;
    }

    @Override
    public void onBackPressed() {
        // The hosted fragment may consume the press; the activity handles it only when the
        // fragment returns false or is not a WinResBaseFragment.
        if (mCurrent instanceof WinResBaseFragment && ((WinResBaseFragment) mCurrent).onActivityBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mCurrent != null) {
            // Results are forwarded so the hosted fragment also sees the results of screens
            // started through this activity.
            mCurrent.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mLogoutReceiver);
        // The global reference is cleared only if it still points here, so a newer main screen
        // that registered before this one is destroyed keeps its registration.
        if (WinBase.getMainTabActivity() == this) {
            WinBase.setMainTabActivity(null);
        }
        super.onDestroy();
    }
}
