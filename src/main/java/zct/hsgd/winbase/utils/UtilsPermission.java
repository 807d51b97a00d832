package zct.hsgd.winbase.utils;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import zct.hsgd.winbase.R;

/**
 * Runtime permissions by the app's type numbers: 4 camera, 6 location, 7 and 8 reading and
 * writing storage. A request for one type goes with the type as its request code, one for several
 * with request code 100.
 */
public class UtilsPermission {
    public static final int REQUEST_CODE = 100;

    private static String permission(int type) {
        switch (type) {
            case 4:
                return Manifest.permission.CAMERA;
            case 6:
                return Manifest.permission.ACCESS_FINE_LOCATION;
            case 7:
                return Manifest.permission.READ_EXTERNAL_STORAGE;
            default:
                return Manifest.permission.WRITE_EXTERNAL_STORAGE;
        }
    }

    private static String[] missing(Activity activity, int... types) {
        List<String> missing = new ArrayList<>();
        for (int type : types) {
            String permission = permission(type);
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        return missing.toArray(new String[0]);
    }

    public static boolean needPermission(Activity activity, int... types) {
        return missing(activity, types).length > 0;
    }

    public static void requestPermission(Activity activity, int... types) {
        ActivityCompat.requestPermissions(activity, missing(activity, types), types.length == 1 ? types[0] : REQUEST_CODE);
    }

    public static boolean isSuccessfulGetPermission(int requestCode, int[] grantResults) {
        if (grantResults.length == 0) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Tells the user a permission is missing and offers the app's settings.
     */
    public static void permissionDialog(final Activity activity) {
        permissionDialog(activity, null, null);
    }

    /**
     * What the permission dialog's cancel button does.
     */
    public interface IPermissionDialogCallback {
        void onNegativieButtonClick();
    }

    /**
     * Tells the user a permission is missing (message, or the default text when empty) and offers
     * the app's settings; cancel runs the callback.
     */
    public static void permissionDialog(final Activity activity, String message, final IPermissionDialogCallback callback) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        if (message == null || message.isEmpty()) {
            builder.setMessage(R.string.permission_denied);
        } else {
            builder.setMessage(message);
        }
        builder.setPositiveButton(R.string.permission_settings, (dialog, which) -> notificationSetting(activity))
                .setNegativeButton(R.string.cancel, (dialog, which) -> {
                    if (callback != null) {
                        callback.onNegativieButtonClick();
                    }
                })
                .show();
    }

    /**
     * Opens the system settings of the app, where its notifications are switched on.
     */
    public static void notificationSetting(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }
}
