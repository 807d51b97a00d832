// Stand-in for the NetEase IM UIKit (com.netease.nim.uikit): only the members the app calls.
package com.netease.nim.uikit.session;

import android.content.Context;

import com.netease.nimlib.sdk.msg.model.IMMessage;

/** What the app does when a chat screen's sender or message is tapped. */
public interface SessionEventListener {
    void onAvatarClicked(Context context, IMMessage message);

    void onMessageClicked(Context context, IMMessage message);
}
