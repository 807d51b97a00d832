/*
 * Local function executor that starts a background upgrade check, first requesting permissions if
 * they are missing. When permissions are needed and the activity is a WinStatBaseActivity, a
 * listener is registered before the request, so the grant result either triggers the check or
 * shows a permission dialog. When no permission is needed, the check runs at once.
 */
package zct.hsgd.wincrm.frame.localfc;

import android.app.Activity;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;

import zct.hsgd.component.libadapter.winlocalfc.WinLocalFCHelper;
import zct.hsgd.component.libadapter.winupgrade.WinUpgradeHelper;
import zct.hsgd.component.resmgr.object.ResourceObject;
import zct.hsgd.winbase.utils.UtilsPermission;
import zct.hsgd.winbase.winlog.WinLog;
import zct.hsgd.wingui.winactivity.IPermissionListener;
import zct.hsgd.wingui.winactivity.WinStatBaseActivity;

/**
 * 更新版本
 */
@Keep
public class FC_9002 implements WinLocalFCHelper.ILocalFCExecutor {

    @Override
    public boolean execute(final Activity acvt, ResourceObject resObj) {
        WinLog.t();
        // The same two permission identifiers are passed to the request below, so the check and
        // the request stay in step.
        if (UtilsPermission.needPermission(acvt, 7, 8)) {
            WinLog.t();
            // Other activity types still get the permission request but no listener, so nothing
            // here starts the upgrade check after the user answers.
            if (acvt instanceof WinStatBaseActivity) {
                WinLog.t();
                ((WinStatBaseActivity) acvt).setPermissionListener(
                    new IPermissionListener() {
                        @Override
                        public void onPermissionGranted(
                            int requestCode,
                            @NonNull String[] permissions,
                            @NonNull int[] grantResults) {
                            // Only results for request code 100 are handled; the listener ignores
                            // other request codes.
                            if (100 == requestCode) {
                                WinLog.t();
                                if (UtilsPermission.isSuccessfulGetPermission(requestCode, grantResults)) {
                                    WinLog.t();
                                    WinUpgradeHelper.getWinUpgrade().checkUpgradeInBg(acvt);
                                } else {
                                    WinLog.t();
                                    UtilsPermission.permissionDialog(acvt);
                                }
                            }
                        }
                    });
            }
            WinLog.t();
            // The listener is set before this call so that it is in place when the result comes
            // back.
            UtilsPermission.requestPermission(acvt, 7, 8);
        } else {
            WinLog.t();
            WinUpgradeHelper.getWinUpgrade().checkUpgradeInBg(acvt);
        }
        return true;
    }
}
