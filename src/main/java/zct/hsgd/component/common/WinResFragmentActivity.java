package zct.hsgd.component.common;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import zct.hsgd.component.R;
import zct.hsgd.wingui.winactivity.WinStatBaseActivity;

/**
 * Hosts the screen (a fragment) that NaviEngine names in the intent, and hands it the back key,
 * the results of the screens it opens and the answers to the permissions it asks for.
 */
public class WinResFragmentActivity extends WinStatBaseActivity {
    public static final String EXTRA_FRAGMENT = "winres_fragment_class";
    /** The theme the screen asks for with its static getActivityTheme. */
    public static final String EXTRA_THEME = "winres_fragment_theme";
    private Fragment mFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        int theme = getIntent().getIntExtra(EXTRA_THEME, 0);
        if (theme != 0) {
            setTheme(theme);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.component_res_fragment_activity);
        String name = getIntent().getStringExtra(EXTRA_FRAGMENT);
        mFragment = getSupportFragmentManager().findFragmentById(R.id.component_fragment_container);
        if (mFragment == null && name != null) {
            try {
                mFragment = (Fragment) Class.forName(name).newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException(name, e);
            }
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.component_fragment_container, mFragment).commitNow();
        }
    }

    public Fragment getFragment() {
        return mFragment;
    }

    @Override
    public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
        if (mFragment instanceof WinResBaseFragment && ((WinResBaseFragment) mFragment).onKeyDown(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        if (mFragment instanceof WinResBaseFragment && ((WinResBaseFragment) mFragment).onActivityBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    /**
     * The screen is told before its host closes, so it can still set the result.
     */
    @Override
    public void finish() {
        if (mFragment instanceof WinResBaseFragment) {
            ((WinResBaseFragment) mFragment).finishing();
        }
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mFragment != null) {
            mFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * A screen asks through this activity; the fragment's own requests (codes above 16 bits) reach
     * it through the support library.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (mFragment != null && (requestCode & 0xffff0000) == 0) {
            mFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
