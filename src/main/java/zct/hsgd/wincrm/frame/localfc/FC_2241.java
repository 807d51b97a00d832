/*
 * Local function executor that shows a warning dialog with its own layout and runs the resource
 * helper against the activity when the user presses OK. The dialog is built and shown on the UI
 * handler, so execute returns true before the user answers.
 */
package zct.hsgd.wincrm.frame.localfc;

import android.app.Activity;
import android.support.annotation.Keep;

import zct.hsgd.component.libadapter.winlocalfc.WinLocalFCHelper;
import zct.hsgd.component.libadapter.winresource.WinResourceHelper;
import zct.hsgd.component.resmgr.object.ResourceObject;
import zct.hsgd.winbase.utils.UtilsThread;
import zct.hsgd.wincrm.R;
import zct.hsgd.wingui.winactivity.IActivityDialog;
import zct.hsgd.wingui.windialog.WinDialogParam;

@Keep
public class FC_2241 implements WinLocalFCHelper.ILocalFCExecutor {

    @Override
    public boolean execute(final Activity acvt, ResourceObject resObj) {
        UtilsThread.getUIHandler().post(new Runnable() {
            @Override
            public void run() {
                // The activity must implement IActivityDialog, since the dialog is created through
                // that cast.
                WinDialogParam param = new WinDialogParam(21)
                    .setLayoutResid(R.layout.crm_fc2241)
                    .setMsgTxt(acvt.getString(R.string.wincrm_fix_warining))
                    .setOnOK(new Runnable() {
                        @Override
                        public void run() {
                            WinResourceHelper.execute(acvt);
                        }
                    });
                ((IActivityDialog) acvt).createDialog(param).show();
            }
        });
        return true;
    }
}
