/*
 * Handles taps on IM notifications by opening the screen the message points to. onReceive accepts
 * only the notification action. It routes admin messages by the page type and page value parsed
 * from the message extension, and other messages to their chat session. Each route checks whether
 * the app is running. If it is, the target screen opens directly with a new intent flagged
 * FLAG_ACTIVITY_NEW_TASK, which a non-activity context needs. If not, the package's launch intent
 * is started with extras such as key_page_type, so the launch flow can forward to the target.
 */
package zct.hsgd.nimsdk.receiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import zct.hsgd.component.libadapter.nimhelper.entiy.ChatProtocolEntity;
import zct.hsgd.component.libadapter.qcloud.WinQCloudHelper;
import zct.hsgd.component.libadapter.winim.IWinChatIF;
import zct.hsgd.component.libadapter.winim.ImChatInfo;
import zct.hsgd.component.libadapter.winim.WinChatParserHelper;
import zct.hsgd.component.libadapter.winretail.WinRetailHelper;
import zct.hsgd.component.naviengine.NaviEngineBase;
import zct.hsgd.component.naviengine.NaviTreecodeJump;
import zct.hsgd.component.usermgr.IWinUserManager;
import zct.hsgd.component.usermgr.WinUserManagerHelper;
import zct.hsgd.nimsdk.ParseExtMsg;
import zct.hsgd.nimsdk.activity.WinMsgDialogActivity;
import zct.hsgd.nimsdk.utils.UtilsGetAppStatus;
import zct.hsgd.winbase.Project;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.winlog.WinLog;

public class DispatchLanchIntentReceiver extends BroadcastReceiver {
    /**
     * 本Receiver主要用于接收winim发送来消息，以做相应接理
     */

    @Override
    public void onReceive(Context context, Intent intent) {
        // IMNotifier's PendingIntent uses this action and targets this class explicitly.
        if ("zct.hsgd.im.notificationaction".equals(intent.getAction())) {
            IMMessage msg = (IMMessage) intent.getSerializableExtra("message");
            // Falls back to 0 when no id was attached.
            int notifyID = intent.getIntExtra("notifyID", 0);
            WinLog.t("nim onReceive", "strMsg = " + msg.toString());
            // Admin messages are routed by page type; all other messages open their chat session.
            if (msg.getFromAccount().equalsIgnoreCase("admin")) {
                ParseExtMsg parseMsg = new ParseExtMsg(msg);
                dispatchEvent(context, msg, parseMsg.getPageType(), parseMsg.getPage(), notifyID);
            } else {
                dispatchMsg(context, msg);
            }
        }
    }

    private void dispatchMsg(Context context, IMMessage msg) {
        String sPkgName = context.getApplicationInfo().packageName;
        // The app's own launch intent, used when the app is not running.
        Intent localIntent = context.getPackageManager().getLaunchIntentForPackage(sPkgName);

        boolean isRunning = UtilsGetAppStatus.isAppRunning(context);
        Bundle bundle = new Bundle();

        String account = msg.getFromAccount();
        SessionTypeEnum sessionType = msg.getSessionType();

        // While the app runs, the chat helper opens the session directly. If no helper is
        // registered, or the session type is neither P2P nor Team, nothing happens.
        if (isRunning) {
            IWinChatIF chatIF = WinChatParserHelper.getWinChatLibHelper();
            if (chatIF != null) {
                ImChatInfo info = new ImChatInfo();
                // The session id is the peer account for P2P or the team id for Team.
                info.setUserHxId(msg.getSessionId());
                info.setEntity(new ChatProtocolEntity());
                info.setActivity(context);

                if (SessionTypeEnum.P2P == sessionType) {
                    chatIF.jumpChatActivity(info);
                } else if (SessionTypeEnum.Team == sessionType) {
                    chatIF.startTeamChatting(info);
                }

            }
        } else {
            // For a cold start, page type 100 and the session type tell the launch flow to open a
            // chat. toChatUsername holds the sender account, not the session id.
            if (SessionTypeEnum.P2P == sessionType) {
                bundle.putString("sessionType", "p2p");
            } else if (SessionTypeEnum.Team == sessionType) {
                bundle.putString("sessionType", "team");
            }
            bundle.putInt("key_page_type", 100);
            bundle.putString("toChatUsername", account);
            localIntent.putExtras(bundle);
            context.startActivity(localIntent);
        }
    }

    /**
     * Each page type picks a target screen, and page carries its argument, such as a URL, order
     * number, tree code or id.
     */
    private void dispatchEvent(Context context, IMMessage msg, int pageType, String page, int notifyID) {

        String sPkgName = context.getApplicationInfo().packageName;
        Intent localIntent = context.getPackageManager().getLaunchIntentForPackage(sPkgName);
        boolean isRunning = UtilsGetAppStatus.isAppRunning(context);
        Bundle bundle = new Bundle();

        switch (pageType) {
            case 0:
                // Page type 0 opens a bridged web view for contentdir. key_page_type is added only
                // on a cold start.
                if (isRunning) {
                    localIntent = new Intent();
                    localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                } else {
                    bundle.putInt("key_page_type", pageType);
                }
                bundle.putString("contentdir", page);
                WinRetailHelper.getBridgewebViewFragment(context, localIntent, bundle);
                break;

            // Page type 4 broadcasts a download request system-wide with page as the URL and an
            // empty path, whether or not the app runs.
            case 4:
                Intent intent = new Intent();
                intent.setAction("zct.hsgd.action.ACTION_NEW_DOWNLOAD");
                intent.putExtra("path", "");
                intent.putExtra("url", page);
                context.sendBroadcast(intent);
                break;

            // Dialog-style pushes show WinMsgDialogActivity with the message, and appRunning tells
            // it which state the app was in.
            case 9:
            case 16:
            case 25:
            case 26:
                Intent i = new Intent(context, WinMsgDialogActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                bundle.putSerializable("key_message", msg);
                bundle.putInt("notifyID", notifyID);
                bundle.putInt("key_page_type", pageType);
                bundle.putBoolean("appRunning", isRunning);
                i.putExtras(bundle);
                NaviEngineBase.changeIntent(context, i);
                context.startActivity(i);
                break;

            // Order pages pass the order number and open the order screen for the current project
            // variant. If none of the variants match, nothing opens.
            case 3:
            case 8:
            case 12:
                bundle.putString("key_orderno",page);
                if (isRunning) {
                    Intent intentChatOrderInfo = new Intent();
                    intentChatOrderInfo.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (Project.isWinretailD()) {
                        IWinUserManager mWinUserManager = WinUserManagerHelper.getUserManager(context);
                        if (mWinUserManager != null) {
                            String isFirst = mWinUserManager.getUserInfo().getString("isFirst");
                            // For the dealer variant, a user whose isFirst equals the group string
                            // gets no navigation, and a null user manager also skips it.
                            if (!TextUtils.isEmpty(isFirst) && WinBase.getGroupString().equals(isFirst)) {
                                return;
                            }
                            WinRetailHelper.toRetailDealerOrderInfo(context, intentChatOrderInfo, bundle);
                        }
                    } else if (Project.isWinretailsaler()) {
                        WinRetailHelper.toRetailSalerOrderInfo(context, intentChatOrderInfo, bundle);
                    } else if (Project.isWinretailsr()) {
                        WinRetailHelper.toRetailLsrOrderInfo(context, intentChatOrderInfo, bundle);
                    }else if(Project.isWinretailexpress()){
                        WinRetailHelper.toRetailExpressOrderInfo(context, intentChatOrderInfo, bundle);
                    }


                } else {
                    // On a cold start, the launch intent carries the page type and order number
                    // for later routing.
                    bundle.putInt("key_page_type", pageType);
                    localIntent.putExtras(bundle);
                    NaviEngineBase.changeIntent(context, localIntent);
                    context.startActivity(localIntent);
                }
                break;

            case 1:
                if (isRunning) {
                    // Tree-code jumps run on the main tab activity, and are skipped if it is null.
                    Activity mainActivity = (Activity)WinBase.getMainTabActivity();
                    if (mainActivity != null) {
                        NaviTreecodeJump.doJump(mainActivity, null, page);
                    }
                } else {
                    bundle.putInt("key_page_type", pageType);
                    bundle.putString("key_treecode", page);
                    localIntent.putExtras(bundle);
                    NaviEngineBase.changeIntent(context, localIntent);
                    context.startActivity(localIntent);
                }
                break;

            case 6:
                if (isRunning) {
                    // Page type 6 treats page as a video id for the player.
                    WinQCloudHelper.toPlayerActivity(page, context, true);
                } else {
                    bundle.putInt("key_page_type", pageType);
                    bundle.putString("key_Video_id", page);

                    localIntent.putExtras(bundle);
                    NaviEngineBase.changeIntent(context, localIntent);
                    context.startActivity(localIntent);
                }
                break;

            case 15:
                Intent intentNoti = new Intent(context, WinMsgDialogActivity.class);
                intentNoti.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                bundle.putSerializable("key_message", msg);
                bundle.putInt("notifyID", notifyID);
                bundle.putInt("key_page_type", pageType);
                bundle.putBoolean("appRunning", isRunning);
                intentNoti.putExtras(bundle);
                NaviEngineBase.changeIntent(context, intentNoti);
                context.startActivity(intentNoti);
                break;

            // Page type 5 does nothing.
            case 5:
                break;

            case 10:
                if (isRunning) {
                    localIntent = new Intent();
                    localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                } else {
                    bundle.putInt("key_page_type", pageType);
                }
                bundle.putString("key_orderno",page);
                WinRetailHelper.toRetailExpressInStorageOrderInfo(context, localIntent, bundle);
                break;

            case 11:
                if (isRunning) {
                    Intent intentTvOther = new Intent();
                    intentTvOther.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    bundle.putString("user_code", page);
                    WinRetailHelper.toHuiTvMineOther(context, intentTvOther, bundle);
                } else {
                    // Unlike the other cases, the cold-start extra here is key_page_tvother rather
                    // than key_page_type.
                    bundle.putInt("key_page_tvother", pageType);
                    bundle.putString("key_other_id", page);
                    localIntent.putExtras(bundle);
                    NaviEngineBase.changeIntent(context, localIntent);
                    context.startActivity(localIntent);
                }
                break;

            case 7:
                // Only the WinretailD variant navigates for page type 7.
                if (!Project.isWinretailD()) { //经销商不是总经销，不进行跳转
                    return;
                }
                if (isRunning) {
                    localIntent = new Intent();
                    localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                bundle.putInt("key_page_type", pageType);
                // page must parse as a decimal int, or parseInt throws. For example, "42" gives
                // DealerID 42.
                bundle.putInt("DealerID", Integer.parseInt(page));
                WinRetailHelper.toDealerListRetail(context, localIntent, bundle);
                break;

            case 13:
                // Page type 13 opens order replacement with the order number, tagged as coming
                // from this source.
                if (isRunning) {
                    Intent intentReplaceOrder = new Intent();
                    intentReplaceOrder.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    bundle.putString("repalce_order_num", page);
                    bundle.putString("repalce_order_from", "repalce_order_from_nim");
                    WinRetailHelper.toReplaceOrder(context, intentReplaceOrder, bundle);
                } else {
                    bundle.putInt("key_page_type", pageType);
                    bundle.putString("repalce_order_num", page);
                    bundle.putString("repalce_order_from", "repalce_order_from_nim");
                    localIntent.putExtras(bundle);
                    NaviEngineBase.changeIntent(context, localIntent);
                    context.startActivity(localIntent);
                }
                break;

            default:
                // Unknown page types only launch the app when it is not already running.
                if (!isRunning) {
                    NaviEngineBase.changeIntent(context, localIntent);
                    context.startActivity(localIntent);
                }
        }
    }
}
