/*
 * Hands every caller the same WinUserManager, built once when this class loads.
 */
package zct.hsgd.component.usermgr;

import android.content.Context;

/**
 * Gives the app's user manager.
 */
public class WinUserManagerHelper {
    private static final IWinUserManager MANAGER = new WinUserManager();

    /**
     * The context is not used; every call returns the one shared instance.
     */
    public static IWinUserManager getUserManager(Context context) {
        return MANAGER;
    }
}
