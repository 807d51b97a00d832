/*
 * Local function executor that asks the user to confirm logout before doing it. execute posts work
 * to the UI handler, which builds a centred confirmation dialog through the activity and runs the
 * logout model only when the user presses OK.
 */
package zct.hsgd.wincrm.frame.localfc;

import android.app.Activity;
import android.support.annotation.Keep;
import android.view.Gravity;

import zct.hsgd.component.libadapter.winlocalfc.WinLocalFCHelper;
import zct.hsgd.component.resmgr.object.ResourceObject;
import zct.hsgd.winbase.utils.UtilsThread;
import zct.hsgd.wincrm.R;
import zct.hsgd.wincrm.frame.membermgr.mmbrinfomgr.model.Logout;
import zct.hsgd.wingui.winactivity.IActivityDialog;
import zct.hsgd.wingui.windialog.WinDialogParam;

/**
 * Function：退出登录
 */
@Keep
public class FC_2170 implements WinLocalFCHelper.ILocalFCExecutor {

    @Override
    public boolean execute(final Activity acvt, ResourceObject resObj) {
        // Posting keeps dialog creation on the UI thread whatever thread calls execute, so the
        // method returns before the dialog appears.
        UtilsThread.getUIHandler().post(new Runnable() {
            @Override
            public void run() {
                // The activity must implement IActivityDialog, because the dialog is created
                // through that cast below.
                WinDialogParam param = new WinDialogParam(21)
                        .setmMsgViewGravity(Gravity.CENTER)
                        .setMsgTxt(acvt.getString(R.string.logout_confirm))
                        .setOnOK(new Runnable() {
                            @Override
                            public void run() {
                                Logout.logout(acvt);
                            }
                        });

                ((IActivityDialog) acvt).createDialog(param).show();
            }
        });

        return true;
    }
}
