package zct.hsgd.component.libadapter.winretailrb;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.winbase.winlog.WinLog;

/**
 * Opens the retail screens of the app, loaded by name.
 */
public class WinRetailRbHelper {
    private static final String ORDER_DETAIL = "ixlaza.zct.hsgd.wincrm.frame.order.OMOrderDetailFragment";

    /**
     * Opens the order detail; extras carry the order number as key_orderno.
     */
    public static void toRetailOrderDetail(Activity activity, Intent intent, Bundle extras) {
        try {
            intent.setClass(activity, Class.forName(ORDER_DETAIL));
        } catch (ClassNotFoundException e) {
            WinLog.e(e);
            return;
        }
        intent.putExtras(extras);
        NaviEngine.doJumpForward(activity, intent);
    }
}
