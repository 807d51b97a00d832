/*
 * Local function executor that navigates back: execute asks the navigation engine to jump back
 * from the given activity and always returns true.
 */
package zct.hsgd.wincrm.frame.localfc;

import android.app.Activity;
import android.support.annotation.Keep;

import zct.hsgd.component.libadapter.winlocalfc.WinLocalFCHelper;
import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.component.resmgr.object.ResourceObject;

/**
 * 退出
 */
@Keep
public class FC_9007 implements WinLocalFCHelper.ILocalFCExecutor {

    @Override
    public boolean execute(Activity activity, ResourceObject resObj) {
        NaviEngine.doJumpBack(activity);
        return true;
    }
}
