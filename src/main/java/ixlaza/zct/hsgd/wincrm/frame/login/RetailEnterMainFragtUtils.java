/*
 * Finishes login by starting a chat login when the stored user info holds chat credentials, then
 * sending a local broadcast and jumping to the main tab screen. Navigation never waits for the
 * chat login, whose outcome is only logged.
 */
package ixlaza.zct.hsgd.wincrm.frame.login;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import zct.hsgd.component.libadapter.winim.IMequestCallback;
import zct.hsgd.component.libadapter.winim.IWinChatIF;
import zct.hsgd.component.libadapter.winim.WinChatParserHelper;
import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.component.resmgr.object.ResourceObjBase;
import zct.hsgd.component.usermgr.IWinUserInfo;
import zct.hsgd.component.usermgr.WinUserManagerHelper;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.winlog.WinLog;
import zct.hsgd.wingui.winactivity.WinStatBaseActivity;

public class RetailEnterMainFragtUtils {
    /**
     * A null user info, either credential being empty, or no chat helper each skip the chat login,
     * but the broadcast and the jump below still run.
     */
    public static void toMainActivity(WinStatBaseActivity activity){
        IWinUserInfo userInfo= WinUserManagerHelper.getUserManager(WinBase.getApplicationContext()).getUserInfo();
        if(userInfo!=null){
            String imuser = userInfo.getString("rbimuser");
            String impwd = userInfo.getString("rbimpwd");
            WinLog.t(imuser);
            if(!TextUtils.isEmpty(imuser) && !TextUtils.isEmpty(impwd)){
                IWinChatIF chatIF = WinChatParserHelper.getWinChatLibHelper();
                if (chatIF != null) {
                    // The user name is lowercased before login, while the password is passed
                    // unchanged; the callbacks only write to the log.
                    chatIF.login(imuser.toLowerCase(), impwd, new IMequestCallback() {
                        @Override
                        public void onSuccess() {
                            WinLog.t("im login onSuccess");
                        }

                        @Override
                        public void onFailed(int i) {
                            WinLog.t("im login onFailed code ="+i);
                        }

                        @Override
                        public void onException(Throwable throwable) {
                            WinLog.t("im login onException"+throwable.getMessage());
                        }
                    });
                }
            }
        }
        // The broadcast goes out before the jump, which also finishes the given activity, so local
        // receivers get it while that activity is still open.
        LocalBroadcastManager.getInstance(WinBase.getApplicationContext()).sendBroadcast(new Intent("zct.hsgd.action.ACTION_PREORDER_FINISH"));
        NaviEngine.doJumpForwardFinishNow(activity, ResourceObjBase.getMainTabIntent(WinBase.getApplicationContext()));
    }
}
