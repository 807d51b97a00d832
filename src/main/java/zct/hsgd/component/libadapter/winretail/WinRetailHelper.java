package zct.hsgd.component.libadapter.winretail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import zct.hsgd.component.libadapter.wincordova.WinCordovaHelper;
import zct.hsgd.component.naviengine.NaviEngineBase;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.component.R;
import zct.hsgd.winbase.winlog.WinLog;
import zct.hsgd.wingui.winactivity.WinStatBaseActivity;
import zct.hsgd.wingui.windialog.WinDialogParam;

public class WinRetailHelper {
    private static final String ORDER_DETAIL = "ixlaza.zct.hsgd.wincrm.frame.order.OMOrderDetailFragment";
    private static final String ACTION_REFRESH_ORDER_COUNTS = "refresh_order_counts";

    /**
     * Opens a screen from a message: an intent without a target (the app is running) gets the
     * screen, or nothing opens when this build has no such screen; the app's launch intent (the
     * app is not running) is started with the extras for the start screen to follow.
     */
    private static void open(Context context, Intent intent, Bundle extras, Class<?> screen) {
        intent.putExtras(extras);
        if (intent.getComponent() == null) {
            if (screen == null) {
                WinLog.t("no such screen in this build", extras);
                return;
            }
            intent.setClass(context, screen);
        }
        NaviEngineBase.changeIntent(context, intent);
        context.startActivity(intent);
    }

    /**
     * The dealer order's detail screen (the order in the intent's extras), for a result: this
     * build has no dealer order screens, so nothing opens.
     */
    public static void toDealerOrderInfoForResult(Activity activity, Intent intent, int requestCode) {
        WinLog.t("no such screen in this build", requestCode, intent.getExtras());
    }

    /**
     * Asks the store to complete its profile before ordering.
     */
    public static void showPerInfoDialog(WinStatBaseActivity activity) {
        activity.createDialog(new WinDialogParam(11)
                .setMsgTxt(activity.getString(R.string.retail_perfect_info_tip))).show();
    }

    private static Class<?> screen(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            WinLog.e(e);
            return null;
        }
    }

    /**
     * The web page of extras contentdir.
     */
    public static void getBridgewebViewFragment(Context context, Intent intent, Bundle extras) {
        open(context, intent, extras, WinCordovaHelper.getWebContentFragment());
    }

    /**
     * The store's order of extras key_orderno.
     */
    public static void toRetailSalerOrderInfo(Context context, Intent intent, Bundle extras) {
        open(context, intent, extras, screen(ORDER_DETAIL));
    }

    public static void toRetailDealerOrderInfo(Context context, Intent intent, Bundle extras) {
        open(context, intent, extras, null);
    }

    public static void toRetailLsrOrderInfo(Context context, Intent intent, Bundle extras) {
        open(context, intent, extras, null);
    }

    public static void toRetailExpressOrderInfo(Context context, Intent intent, Bundle extras) {
        open(context, intent, extras, null);
    }

    public static void toRetailExpressInStorageOrderInfo(Context context, Intent intent, Bundle extras) {
        open(context, intent, extras, null);
    }

    public static void toDealerListRetail(Context context, Intent intent, Bundle extras) {
        open(context, intent, extras, null);
    }

    public static void toHuiTvMineOther(Context context, Intent intent, Bundle extras) {
        open(context, intent, extras, null);
    }

    public static void toReplaceOrder(Context context, Intent intent, Bundle extras) {
        open(context, intent, extras, null);
    }

    /**
     * The brand app's review screen; this build has none.
     */
    public static void toRetailBrandShenHeInfo(Activity activity, String page, String msgId) {
        WinLog.t("no brand review screen in this build", page, msgId);
    }

    /**
     * The class name of the screen where the store completes its info.
     */
    public static String getSalerMineInfo(Activity activity) {
        return "ixlaza.zct.hsgd.wincrm.frame.login.RetailRbMyInformationFragment";
    }

    /**
     * Tells the chat module that the contacts were synced (intent action
     * zct.hsgd.action.ACTION_SYNC_CONTACT_COMPLETED), so it rebuilds its friend cache.
     */
    public static void toSyncContactsDataCompletedReceiver(Activity activity, Intent intent) {
        LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
    }

    /**
     * Has the order figures reloaded (the order screens refetch their counts).
     */
    public static void startLoadTask() {
        LocalBroadcastManager.getInstance(WinBase.getApplicationContext())
                .sendBroadcast(new Intent(ACTION_REFRESH_ORDER_COUNTS));
    }
}
