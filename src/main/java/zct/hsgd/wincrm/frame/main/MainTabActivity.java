package zct.hsgd.wincrm.frame.main;

import android.os.Bundle;

import selratec.zct.hsgd.config.WinConfig;
import zct.hsgd.wincrm.R;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.wingui.winactivity.WinStatBaseActivity;

/**
 * The main tab screen, opened once the user is signed in.
 */
public class MainTabActivity extends WinStatBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_tab_activity);
        WinBase.setMainTabActivity(this);
        WinConfig.mainActivityOnCreate(this);
    }

    @Override
    protected void onDestroy() {
        if (WinBase.getMainTabActivity() == this) {
            WinBase.setMainTabActivity(null);
        }
        super.onDestroy();
    }
}
