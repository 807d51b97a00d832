/*
 * Local function executor that opens the logout screen: execute builds an intent aimed at the
 * logout fragment class and hands it to the navigation engine for a forward jump.
 */
package zct.hsgd.wincrm.frame.localfc;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.Keep;

import zct.hsgd.component.libadapter.winlocalfc.WinLocalFCHelper;
import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.component.resmgr.object.ResourceObject;
import zct.hsgd.wincrm.frame.membermgr.sign.FC2240LogoutFragment;

/**
 * 退出登录
 */
@Keep
public class FC2240 implements WinLocalFCHelper.ILocalFCExecutor {

    @Override
    public boolean execute(Activity activity, ResourceObject resObj) {
        Intent intent = new Intent(activity, FC2240LogoutFragment.class);
        NaviEngine.doJumpForward(activity, intent);
        // Success is reported once the jump is requested.
        return true;
    }
}
