// Stand-in for the NetEase IM UIKit (com.netease.nim.uikit): only the members the app calls.
package com.netease.nim.uikit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.netease.nim.uikit.cache.WinFriendUserInfoCache;
import com.netease.nim.uikit.contactselector.activity.ContactSelectActivity;
import com.netease.nim.uikit.mixpush.ApnsPushContentProvider;
import com.netease.nim.uikit.session.SessionAction;
import com.netease.nim.uikit.session.SessionEventListener;
import com.netease.nim.uikit.session.activity.MessageActivity;
import com.netease.nimlib.NimCore;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import java.util.ArrayList;
import java.util.List;

public class NimUIKit {
    private static SessionEventListener sSessionListener;
    private static List<SessionAction> sSessionActions = new ArrayList<>();

    /**
     * This only empties the friend cache, whereas the kit's own init also sets up its caches and
     * providers.
     */
    public static void init(Context context) {
        WinFriendUserInfoCache.getInstance().clear();
    }

    /**
     * The provider is ignored here, whereas the kit keeps it for its location messages.
     */
    public static void setLocationProvider(LocationProvider provider) {
    }

    /**
     * The provider is ignored here, so no push text is set for outgoing messages, whereas the kit
     * keeps it for that purpose.
     */
    public static void customPushContentProvider(ApnsPushContentProvider provider) {
    }

    public static void setSessionListener(SessionEventListener listener) {
        sSessionListener = listener;
    }

    public static SessionEventListener getSessionListener() {
        return sSessionListener;
    }

    /** The buttons of the chat screens. */
    public static void setSessionActions(List<SessionAction> actions) {
        sSessionActions = actions;
    }

    public static List<SessionAction> getSessionActions() {
        return sSessionActions;
    }

    public static void doLogin(LoginInfo loginInfo, RequestCallback<LoginInfo> callback) {
        NimCore.login(loginInfo, callback);
    }

    /** Drops what the kit keeps for the signed-out account. */
    public static void clearCache() {
        WinFriendUserInfoCache.getInstance().clear();
    }

    public static void startP2PSession(Context context, String account) {
        MessageActivity.start(context, account, SessionTypeEnum.P2P);
    }

    public static void startTeamSession(Context context, String teamId) {
        MessageActivity.start(context, teamId, SessionTypeEnum.Team);
    }

    /** Opens the contact picker; it answers RESULT_OK with the chosen accounts. */
    public static void startContactSelect(Context context, ContactSelectActivity.Option option, int requestCode) {
        Intent intent = new Intent(context, ContactSelectActivity.class);
        intent.putExtra(ContactSelectActivity.EXTRA_OPTION, option);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }
}
