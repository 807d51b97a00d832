package zct.hsgd.winbase.utils;

import android.content.Context;

import java.io.File;

/**
 * What the app keeps about the signed-in account.
 */
public class UtilsApplication {

    /**
     * Clears every shared preferences file of the app.
     */
    public static void cleanSharedPreference(Context context) {
        File dir = new File(context.getApplicationInfo().dataDir, "shared_prefs");
        String[] names = dir.list();
        if (names == null) {
            return;
        }
        for (String name : names) {
            if (name.endsWith(".xml")) {
                context.getSharedPreferences(name.substring(0, name.length() - 4), Context.MODE_PRIVATE)
                        .edit().clear().commit();
            }
        }
    }
}
