// Stand-in for the NetEase IM UIKit (com.netease.nim.uikit): only the members the app calls.
package com.netease.nim.uikit.custom;

import android.content.Context;
import android.graphics.Bitmap;

import com.netease.nim.uikit.cache.WinFriendUserInfoCache;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.uinfo.UserInfoProvider;

import zct.hsgd.component.protocol.p11xx.model.WinNimUserInfo;

/** Names from the friend cache; no avatar pictures are kept, so the icons are null. */
public class DefaultUserInfoProvider implements UserInfoProvider {
    public DefaultUserInfoProvider(Context context) {
    }

    public Bitmap getAvatarForMessageNotifier(String account) {
        return null;
    }

    public Bitmap getTeamIcon(String teamId) {
        return null;
    }

    /** The friend name of the sender, else the sender account. */
    public String getDisplayNameForMessageNotifier(String account, String sessionId, SessionTypeEnum sessionType) {
        WinNimUserInfo info = WinFriendUserInfoCache.getInstance().getUserInfo(account);
        return info != null && info.getName() != null ? info.getName() : account;
    }
}
