// Stand-in for the NetEase IM UIKit (com.netease.nim.uikit): only the members the app calls.
package com.netease.nim.uikit.cache;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.netease.nimlib.NimCore;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.ResponseCode;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import zct.hsgd.component.contactdb.DataContactDBOperation;
import zct.hsgd.component.protocol.p11xx.model.WinNimUserInfo;
import zct.hsgd.winbase.libadapter.newframe.WinParserHelper;
import zct.hsgd.winbase.parser.NaviHelper;

/**
 * The friends of the signed-in account by account id, built from the local contact DB; one missing
 * there is asked of the IM server ("nim/security/user").
 */
public class WinFriendUserInfoCache {
    /**
     * Keeps friends keyed by lower-cased account, so lookups ignore case; buildDataCacheAsync
     * fills the map on its own thread, and until it has run getUserInfo returns null for an
     * account not yet loaded, while a remote answer with code 1 is also stored before the callback
     * gets it.
     */
    private static final WinFriendUserInfoCache INSTANCE = new WinFriendUserInfoCache();
    private final ConcurrentHashMap<String, WinNimUserInfo> mUsers = new ConcurrentHashMap<>();

    public static WinFriendUserInfoCache getInstance() {
        return INSTANCE;
    }

    public WinNimUserInfo getUserInfo(String account) {
        return account == null ? null : mUsers.get(account.toLowerCase());
    }

    public void buildDataCacheAsync() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                DataContactDBOperation db = DataContactDBOperation.getInstance(NimCore.context());
                List<WinNimUserInfo> all = db.getAllItems(1, Math.max(1, (int) db.getAllFriendCount()));
                for (WinNimUserInfo info : all) {
                    mUsers.put(info.getAccount().toLowerCase(), info);
                }
            }
        }, "nim-friend-cache").start();
    }

    public void getUserInfoFromRemote(final String account, final RequestCallback<WinNimUserInfo> callback) {
        JsonObject body = new JsonObject();
        body.addProperty("accid", account);
        WinParserHelper.getWinParserHelper().send("POST", NaviHelper.getNavieAddress() + "nim/security/user",
                body.toString(), null, new WinParserHelper.IRawCallback() {
                    @Override
                    public void onResult(String text, String error) {
                        if (error != null) {
                            callback.onException(new java.io.IOException(error));
                            return;
                        }
                        JsonObject answer = JsonParser.parseString(text).getAsJsonObject();
                        int code = answer.get("code").getAsInt();
                        if (code != 1) {
                            callback.onFailed(code);
                            return;
                        }
                        WinNimUserInfo info = new Gson().fromJson(answer.get("data"), WinNimUserInfo.class);
                        mUsers.put(info.getAccount().toLowerCase(), info);
                        callback.onSuccess(info);
                    }
                });
    }

    public void clear() {
        mUsers.clear();
    }
}
