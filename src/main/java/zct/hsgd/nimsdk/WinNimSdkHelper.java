/*
 * Implements IWinChatIF on top of the NIM SDK and UIKit. Construction registers a contact-sync
 * receiver and builds the notifier. initImSdk starts the SDK with any saved login and, only in the
 * main process, installs an incoming-message observer and the UI kit. loginIm saves the account
 * and password on success so the next initImSdk can pass them to NIMClient.init, and it registers
 * the launch receiver that logoutIm later unregisters; initImSdk must run before loginIm because
 * it creates that receiver. Incoming messages pass a chain of checks before IMNotifier shows
 * anything.
 */
package zct.hsgd.nimsdk;

import android.content.Context;
import android.content.IntentFilter;
import android.support.annotation.Keep;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.netease.nim.uikit.NimUIKit;
import com.netease.nim.uikit.cache.TeamDataCache;
import com.netease.nim.uikit.contact.core.query.PinYin;
import com.netease.nim.uikit.custom.DefaultUserInfoProvider;
import com.netease.nim.uikit.mixpush.ApnsPushContentProvider;
import com.netease.nim.uikit.session.viewholder.MsgViewHolderThumbBase;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.team.model.Team;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import zct.hsgd.component.libadapter.winim.IMequestCallback;
import zct.hsgd.component.libadapter.winim.IWinChatIF;
import zct.hsgd.component.libadapter.winim.ImChatInfo;
import zct.hsgd.component.resmgr.object.ResourceObjBase;
import zct.hsgd.component.resmgr.object.ResourceObject;
import zct.hsgd.nimsdk.notifier.IMNotifier;
import zct.hsgd.nimsdk.receiver.DispatchLanchIntentReceiver;
import zct.hsgd.nimsdk.receiver.SyncContactsDataCompletedReceiver;
import zct.hsgd.nimsdk.session.NimLocationProvider;
import zct.hsgd.nimsdk.session.SessionHelper;
import zct.hsgd.nimsdk.utils.SystemUtil;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.utils.UtilsSharedPreferences;
import zct.hsgd.winbase.utils.UtilsSharedPreferencesCommonSetting;
import zct.hsgd.winbase.winlog.WinLog;

@Keep
public class WinNimSdkHelper implements IWinChatIF {

    /**
     * Created in initImSdk, registered for NOTIFICATION_ACTION on each successful login, and
     * unregistered in logoutIm.
     */
    private DispatchLanchIntentReceiver mLanchIntentReceiver;
    /**
     * Backed by the imLoginInfo preferences; holds the account and password written by loginIm and
     * read by getLoginInfo.
     */
    private UtilsSharedPreferences mPreferences;
    private Context mContext;
    private IMNotifier mImNotifier;
    private SyncContactsDataCompletedReceiver mSyncCompletedreceiver;

    public WinNimSdkHelper() {
        mContext = WinBase.getApplicationContext();
        mPreferences = new UtilsSharedPreferences(mContext, WinNimConstant.IM_LOGIN_INFO_SP);
        mSyncCompletedreceiver = new SyncContactsDataCompletedReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("zct.hsgd.action.ACTION_SYNC_CONTACT_COMPLETED");
        // The sync-completed receiver is registered as soon as the helper is constructed, before
        // initImSdk or any login.
        LocalBroadcastManager.getInstance(mContext).registerReceiver(mSyncCompletedreceiver, intentFilter);
        mImNotifier = new IMNotifier(mContext);
    }

    /**
     *初始化IM SDK，处理消息业务
     *
     * @param context
     */
    public void initImSdk(Context context) {
        try {
            // getLoginInfo returns null when no account and password were saved, so in that case
            // the SDK starts without saved credentials.
            NIMClient.init(context.getApplicationContext(), getLoginInfo(), getOption());
            mLanchIntentReceiver = new DispatchLanchIntentReceiver();
            NimCache.setContext(context);

            // The observer, the pinyin tables and UIKit are set up only in the main process; other
            // processes of the app get only NIMClient.init, the launch receiver and the cache
            // context.
            if (inMainProcess()) {
                //注册消息通知
                observerReceiveMsg(true);

                WinLog.t();
                PinYin.init(mContext);
                PinYin.validate();
                //初始化UI
                initUIKit();
            }
        } catch (Exception e) {
            // Any exception during setup is logged and swallowed, so the remaining steps of this
            // method are skipped and the caller sees no error.
            WinLog.e(e);
        }
        WinLog.t("initImSdk end");
    }

    /**
     * 初始化UIKit模块
     */
    private void initUIKit() {
        // 初始化
        NimUIKit.init(mContext);

        // 设置地理位置提供者。
        NimUIKit.setLocationProvider(new NimLocationProvider());

        // 会话窗口的定制初始化。
        SessionHelper.init();

        NimUIKit.customPushContentProvider(new ApnsPushContentProvider());
    }

    /**
     * 判断当前进程是否为主进程
     * @return
     */
    public boolean inMainProcess() {
        // A secondary process runs under a name that differs from the package name, so this
        // returns false there.
        String packageName = mContext.getPackageName();
        String processName = SystemUtil.getProcessName(mContext);
        return packageName.equals(processName);
    }

    /**
     * 接收消息进行通知
     *
     * @param register true：注册监听；false：注销监听
     */
    private void observerReceiveMsg(boolean register) {
        WinLog.t("observerReceiveMsg = " + register);
        Observer<List<IMMessage>> incomingMessageObserver =
                new Observer<List<IMMessage>>() {
                    @Override
                    public void onEvent(List<IMMessage> messages) {
                        // 处理新收到的消息，取最后一条
                        IMMessage message = messages.get(messages.size() - 1);
                        String sessionId = message.getSessionId();

                        if (message.getSessionType() == SessionTypeEnum.Team) {
                            Team team = TeamDataCache.getInstance().getTeamById(sessionId);
                            if (team != null && team.mute()) { //群已静音时不通知
                                return;
                            }
                        }

                        String fromAccount = message.getFromAccount();
                        String msgAccount = NimCache.getAccount();
                        String currentAccount = NimCache.getChattingAccount();

                        // Messages sent from the logged-in account, as cached at login, produce no
                        // notification.
                        if (fromAccount.equals(msgAccount)) {
                            return;
                        }

                        if (!TextUtils.isEmpty(currentAccount)) {
                            // When a chat is open, messages in that session or from that peer are
                            // skipped.
                            if (sessionId.equals(currentAccount) || fromAccount.equals(currentAccount)) {
                                return;
                            }
                        }

                        if (!TextUtils.isEmpty(currentAccount)) {
                            // If the chatting account is the value "all" and the main screen is
                            // showing the chat tab, the notification is also suppressed.
                            if ("all".equals(currentAccount) && isHuiLiaotTab()) {
                                return;
                            }
                        }

                        mImNotifier.onNewMesg(messages);

                    }
                };

        // The same method registers or unregisters depending on the flag; this class only ever
        // passes true.
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(incomingMessageObserver, register);
    }

    /**
     * Returns true only when the first child node with code FC_RETAIL_HUILIAO sits at the saved
     * current tab index. Example: with child codes A, FC_RETAIL_HUILIAO, B and index 1, it returns
     * true; with index 2, the loop breaks at position 1 and returns false. If no child matches, it
     * also returns false.
     */
    private boolean isHuiLiaotTab() {
        int currentIndex = UtilsSharedPreferencesCommonSetting.getMainActivityCurrentTabIndex();

        String parentCode = ResourceObjBase.getRootTreeCode();
        ArrayList<ResourceObject> subList = ResourceObject.getChildsNood(parentCode);
        for (int count = 0; count < subList.size(); count++) {
            ResourceObject nextChildNode = subList.get(count);
            String fccode = nextChildNode.getFCCode();
            if (!"FC_RETAIL_HUILIAO".equals(fccode)) {
                WinLog.t();
                continue;
            } else if (count == currentIndex) {
                return true;
            } else {
                break;
            }
        }
        return false;
    }
    /**
     * 登录IM
     *
     * @param account
     * @param pwd
     * @param callback
     */
    public void loginIm(final String account, final String pwd, final IMequestCallback callback) {
        try {
            WinLog.t("loginIm >>>>");
            LoginInfo info = new LoginInfo(account, pwd);
            NimUIKit.doLogin(info, new RequestCallback<LoginInfo>() {
                @Override
                public void onSuccess(LoginInfo loginInfo) {
                    WinLog.t("loginIm onSuccess>>>>");
                    // The caller's success callback runs before the new account is cached and
                    // saved, so inside it NimCache may still hold the previously cached account.
                    callback.onSuccess();
                    // The account is lowercased before it is cached and saved, so the sender
                    // comparison in the message observer uses the lowercase form.
                    NimCache.setAccount(account.toLowerCase());
                    mPreferences.writeStringValue(WinNimConstant.IM_ACCOUNT, account.toLowerCase());
                    mPreferences.writeStringValue(WinNimConstant.IM_PWD, pwd);
                    IntentFilter intentFilter = new IntentFilter();
                    intentFilter.addAction(WinNimConstant.NOTIFICATION_ACTION);
                    // Registers mLanchIntentReceiver for the local notification action; this needs
                    // initImSdk to have run first, because the receiver is created there.
                    LocalBroadcastManager.getInstance(mContext).registerReceiver(mLanchIntentReceiver, intentFilter);
                }

                @Override
                public void onFailed(int code) {
                    WinLog.t("loginIm onFailed code =" + code);
                    callback.onFailed(code);
                }

                @Override
                public void onException(Throwable e) {
                    callback.onException(e);
                    e.printStackTrace();
                }
            });
        } catch (Exception e) {
            // Only exceptions thrown while starting the login are caught here; login results
            // arrive through the callback.
            WinLog.e(e);
        }
    }

    @Override
    public void login(String account, String pwd, IMequestCallback callback) {
        loginIm(account, pwd, callback);
    }

    /**
     * 注销IM
     */
    public void logoutIm() {
        WinLog.t("logoutIm >>>>");
        NIMClient.getService(AuthService.class).logout();
        NimUIKit.clearCache();
        // The null check covers a logout that happens before initImSdk has created the receiver.
        if (null != mLanchIntentReceiver) {
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mLanchIntentReceiver);
        }
    }

    /**
     * 跳转到ChatActivity
     *
     * @param info
     */
    public void jumpChatActivity(ImChatInfo info) {
        SessionHelper.jumpChatActivity(mContext, info);
    }

    /**
     * 启动点对点会话
     *
     * @param context
     * @param account    聊天对象账号
     */
    public void startP2PChatting(Context context,String account){
        SessionHelper.startP2PSession(context,account);
    }

    /**
     * 开启群聊会话
     *
     * @param imChatInfo    群聊信息
     */
    public void startTeamChatting(ImChatInfo imChatInfo){
        SessionHelper.startTeamSession(mContext,imChatInfo);
    }

    /**
     * 发消息
     *
     * @param account 接受人
     * @param content 消息内容
     */
    public void sendChatMsg(String account, String content) {
        IMMessage message = MessageBuilder.createTextMessage(account, SessionTypeEnum.P2P, content);
        // No result callback is attached, so send failures are not reported to the caller.
        NIMClient.getService(MsgService.class).sendMessage(message, false);
    }

    /**
     * 获取未读消息条数，当前固定返回0
     *
     * @param account 接受人
     * @return 未读条数
     */
    public int getUnreadMsgCount(String account) {
        return 0;
    }


    private SDKOptions getOption() {
        SDKOptions options = new SDKOptions();
        // getExternalCacheDir returns null when external storage is unavailable. The SDK default
        // storage path is kept in that case.
        File externalCacheDir = mContext.getExternalCacheDir();
        if (externalCacheDir != null) {
            options.sdkStorageRootPath = externalCacheDir.getPath();
        }
        options.databaseEncryptKey = "NETEASE";
        options.preloadAttach = true;
        // The SDK's generated thumbnails use the same maximum edge that the UIKit thumbnail view
        // holder uses.
        options.thumbnailSize = MsgViewHolderThumbBase.getImageMaxEdge();
        options.userInfoProvider = new DefaultUserInfoProvider(mContext);
        options.sessionReadAck = true;
        return options;
    }

    private LoginInfo getLoginInfo() {
        LoginInfo info = null;
        String account = mPreferences.getStringValue(WinNimConstant.IM_ACCOUNT,null);
        String token = mPreferences.getStringValue(WinNimConstant.IM_PWD,null);

        // Both values must be non-empty; otherwise null is returned and nothing is cached. The
        // account is cached in lowercase, matching what loginIm stores.
        if(!TextUtils.isEmpty(account)&&!TextUtils.isEmpty(token)){
            NimCache.setAccount(account.toLowerCase());
            info = new LoginInfo(account, token);
        }
        return info;
    }

}
