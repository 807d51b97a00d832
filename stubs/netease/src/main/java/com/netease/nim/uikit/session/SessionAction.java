// Stand-in for the NetEase IM UIKit (com.netease.nim.uikit): only the members the app calls.
package com.netease.nim.uikit.session;

import android.app.Activity;
import android.content.Intent;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

/** A button of the chat screens (e.g. send a coupon); results of what it starts come back to it. */
public interface SessionAction {
    String getTitle(Activity activity);

    void onClick(Activity activity, String sessionId, SessionTypeEnum sessionType);

    void onActivityResult(Activity activity, String sessionId, SessionTypeEnum sessionType, int requestCode,
                          int resultCode, Intent data);
}
