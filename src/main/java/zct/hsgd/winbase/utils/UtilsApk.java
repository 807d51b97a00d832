package zct.hsgd.winbase.utils;

import android.content.Context;
import android.content.Intent;

/**
 * Installed packages.
 */
public class UtilsApk {

    /**
     * The intent that launches the given package: its launcher when it is installed, else one
     * that names the package only.
     */
    public static Intent determinePackage(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        return intent != null ? intent : new Intent().setPackage(packageName);
    }
}
