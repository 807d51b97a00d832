/*
 * One shared, stateless instance backs every check. checkUpgrade sends the installed versionCode
 * to the server. On success it compares the server's versionCode with the installed one, offers a
 * dialog when the server's is newer, and always reports the force flag to the listener. The flag
 * is false unless the version is newer and "force" is true. On failure only the message is logged
 * and the listener is not called.
 */
package zct.hsgd.component.libadapter.winupgrade;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.google.gson.JsonObject;

import zct.hsgd.component.R;
import zct.hsgd.component.protocol.winretailrb.IRBProtocolCallback;
import zct.hsgd.component.protocol.winretailrb.WinCheckVersionProtocol;
import zct.hsgd.winbase.libadapter.rbnetwork.RBResponseData;
import zct.hsgd.winbase.winlog.WinLog;
import zct.hsgd.wingui.winactivity.IActivityDialog;
import zct.hsgd.wingui.windialog.WinDialogParam;

/**
 * The upgrade check: the server's newest version against the installed one; a newer one is
 * offered in a dialog whose OK opens its download address.
 */
public class WinUpgradeHelper implements IWinUpgrade {
    private static final WinUpgradeHelper INSTANCE = new WinUpgradeHelper();

    public static IWinUpgrade getWinUpgrade() {
        return INSTANCE;
    }

    @Override
    public void checkUpgrade(final Activity activity, final INeedForceUpgrade needForceUpgrade) {
        WinCheckVersionProtocol protocol = new WinCheckVersionProtocol(installedVersion(activity));
        protocol.setCallback(new IRBProtocolCallback<JsonObject>() {
            @Override
            public void onSuccessful(RBResponseData<JsonObject> response) {
                JsonObject version = response.getData();
                // The installed code is read again when the response arrives; for example, server
                // 120 against installed 118 counts as newer, and 118 against 118 does not.
                boolean newer = version.get("versionCode").getAsInt() > installedVersion(activity);
                // A force flag on a version that is not newer is ignored.
                boolean force = newer && version.has("force") && version.get("force").getAsBoolean();
                // The dialog is skipped when the screen is closing, but the listener below is
                // still told.
                if (newer && !activity.isFinishing()) {
                    offer(activity, version);
                }
                if (needForceUpgrade != null) {
                    needForceUpgrade.needForceUpgrade(force);
                }
            }

            @Override
            public void onFailure(RBResponseData response) {
                WinLog.t(response.getMessage());
            }

            @Override
            public void onDone() {
            }
        });
        protocol.sendRequest();
    }

    @Override
    public void checkUpgradeInMainActivity(Activity activity) {
        // These three checks, and the background one below, pass no listener, so the force flag
        // goes nowhere and only the dialog shows.
        checkUpgrade(activity, null);
    }

    @Override
    public void checkForceUpgrade(Activity activity) {
        checkUpgrade(activity, null);
    }

    @Override
    public void checkUpgradeInBg(Activity activity) {
        checkUpgrade(activity, null);
    }

    @Override
    public boolean andfixForceUpgrade(Activity activity) {
        return false;
    }

    private static int installedVersion(Activity activity) {
        try {
            return activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // With no package info the installed code counts as 0, so any positive server code is
            // offered.
            return 0;
        }
    }

    /**
     * The screen must implement IActivityDialog, and the response must carry versionName, desc and
     * url, or building the dialog throws.
     */
    private static void offer(final Activity activity, final JsonObject version) {
        WinDialogParam param = new WinDialogParam(21)
                .setTitleTxt(activity.getString(R.string.upgrade_title, version.get("versionName").getAsString()))
                .setMsgTxt(version.get("desc").getAsString())
                .setOnOK(new Runnable() {
                    @Override
                    public void run() {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(version.get("url").getAsString())));
                    }
                });
        ((IActivityDialog) activity).createDialog(param).show();
    }
}
