// Stand-in for the NetEase IM UIKit (com.netease.nim.uikit): only the members the app calls.
package com.netease.nim.uikit.session.helper;

import com.netease.nimlib.NimCore;
import com.netease.nimlib.NimMessage;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

public class MessageHelper {
    private static final MessageHelper INSTANCE = new MessageHelper();

    public static MessageHelper getInstance() {
        return INSTANCE;
    }

    /** Puts a local tip with this text into the session (shown in its chat, never sent). */
    public void onTipMessage(String sessionId, SessionTypeEnum sessionType, String content) {
        NimCore.addHistory(new NimMessage(NimCore.account(), sessionId, sessionType, MsgTypeEnum.tip, content,
                null, null));
    }
}
