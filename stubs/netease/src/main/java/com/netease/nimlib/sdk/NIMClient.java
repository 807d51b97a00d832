// Stand-in for the NetEase IM SDK (com.netease.nimlib): only the members the app calls, backed by
// the stand-in server (see NimCore).
package com.netease.nimlib.sdk;

import android.content.Context;

import com.netease.nimlib.NimCore;
import com.netease.nimlib.NimMessage;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.model.Team;

import java.util.List;

public class NIMClient {
    private static final AuthService AUTH = new AuthService() {
        @Override
        public void logout() {
            NimCore.logout();
        }
    };
    private static final MsgService MSG = new MsgService() {
        @Override
        public void sendMessage(IMMessage message, boolean resend) {
            // The resend flag is ignored here, whereas NetEase's SDK uses it to mark a resent
            // message.
            NimCore.send((NimMessage) message);
        }
    };
    private static final TeamService TEAM = new TeamService() {
        @Override
        public void createTeam(String name, List<String> members, RequestCallback<Team> callback) {
            NimCore.createTeam(name, members, callback);
        }
    };
    private static final MsgServiceObserve OBSERVE = new MsgServiceObserve() {
        @Override
        public void observeReceiveMessage(Observer<List<IMMessage>> observer, boolean register) {
            NimCore.observe(observer, register);
        }
    };

    /**
     * With a saved login the SDK signs it in again by itself.
     */
    public static void init(Context context, LoginInfo info, SDKOptions options) {
        // The options are ignored here, whereas NetEase's SDK applies them (storage path,
        // thumbnail size and the rest).
        NimCore.init(context, info);
    }

    @SuppressWarnings("unchecked")
    public static <T> T getService(Class<T> clazz) {
        if (clazz == AuthService.class) {
            return (T) AUTH;
        } else if (clazz == MsgService.class) {
            return (T) MSG;
        } else if (clazz == TeamService.class) {
            return (T) TEAM;
        } else if (clazz == MsgServiceObserve.class) {
            return (T) OBSERVE;
        }
        throw new IllegalArgumentException("no stand-in for " + clazz);
    }
}
