package zct.hsgd.nimsdk;

import android.content.Context;

import com.netease.nimlib.NimCore;

/**
 * The signed-in IM account (lower-cased) and the account of the chat now open.
 */
public class NimCache {
    private static Context sContext;
    private static String sAccount;

    public static void setContext(Context context) {
        sContext = context.getApplicationContext();
    }

    public static Context getContext() {
        return sContext;
    }

    public static void setAccount(String account) {
        sAccount = account;
    }

    public static String getAccount() {
        return sAccount;
    }

    /**
     * The session of the chat screen in front, or null when none is open.
     */
    public static String getChattingAccount() {
        return NimCore.chattingAccount();
    }
}
