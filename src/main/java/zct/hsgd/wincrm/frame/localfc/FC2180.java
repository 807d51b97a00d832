/*
 * Local function executor that does nothing when run: execute ignores the activity and resource
 * and always returns true.
 */
package zct.hsgd.wincrm.frame.localfc;

import android.app.Activity;
import android.support.annotation.Keep;

import zct.hsgd.component.libadapter.winlocalfc.WinLocalFCHelper;
import zct.hsgd.component.resmgr.object.ResourceObject;

@Keep
public class FC2180 implements WinLocalFCHelper.ILocalFCExecutor {

    @Override
    public boolean execute(Activity acvt, ResourceObject resObj) {
        return true;
    }
}
