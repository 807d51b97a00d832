/*
 * Local function executor that shows a notice about a repeated submission, depending on a stored
 * flag. execute reads the boolean preference and, only when it is false, builds a titled dialog
 * with a confirm button through the activity.
 */
package zct.hsgd.wincrm.frame.localfc;

import android.app.Activity;
import android.support.annotation.Keep;

import zct.hsgd.component.libadapter.winlocalfc.WinLocalFCHelper;
import zct.hsgd.component.resmgr.object.ResourceObject;
import zct.hsgd.winbase.shared.WinBaseShared;
import zct.hsgd.winbase.winlog.WinLog;
import zct.hsgd.wincrm.R;
import zct.hsgd.wingui.winactivity.IActivityDialog;
import zct.hsgd.wingui.windialog.WinDialogParam;

@Keep
public class FC_XX004 implements WinLocalFCHelper.ILocalFCExecutor {
    @Override
    public boolean execute(Activity activity, ResourceObject resObj) {
        // The preference defaults to true, so if it was never stored, no dialog appears.
        boolean isShow =
            WinBaseShared.getBooleanShared(activity, "rfshxl_show_question", true);
        if (!isShow) {
            WinLog.t();
            WinDialogParam param = new WinDialogParam(11)
                .setTitleTxt(activity.getString(R.string.notice))
                .setMsgTxt(activity.getString(R.string.repeat_commit))
                .setOkBtnTxt(activity.getString(R.string.confirm));
            ((IActivityDialog) activity).createDialog(param).show();
        }
        return true;
    }
}
