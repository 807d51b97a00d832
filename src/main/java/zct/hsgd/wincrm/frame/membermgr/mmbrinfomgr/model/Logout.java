package zct.hsgd.wincrm.frame.membermgr.mmbrinfomgr.model;

import android.app.Activity;

import selratec.zct.hsgd.config.WinConfig;

/**
 * Signs the user out through the project's logout hook.
 */
public class Logout {

    public static void logout(Activity activity) {
        WinConfig.handleLogout(activity);
    }
}
