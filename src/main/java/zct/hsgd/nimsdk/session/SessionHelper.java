/*
 * Sets up the chat UI kit and opens P2P or team chats. init must run before any chat screen opens,
 * because it registers one tap listener and one coupon action on the kit. Sending a coupon is a
 * round trip. The coupon action opens the picker for a result under REQUEST_SEND_COUPON, and
 * onActivityResult turns the returned red package id and title into a custom message. A tap on
 * such a message makes attachment() parse the JSON back so the claim popup can be offered.
 * sendCouponMessage writes the keys and onMessageClicked reads them, so the two must agree.
 */
package zct.hsgd.nimsdk.session;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;

import com.netease.nim.uikit.NimUIKit;
import com.netease.nim.uikit.session.SessionAction;
import com.netease.nim.uikit.session.SessionEventListener;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import zct.hsgd.component.libadapter.winim.ImChatInfo;
import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.component.protocol.p11xx.model.M1101Response;
import zct.hsgd.nimsdk.R;
import zct.hsgd.nimsdk.WinNimConstant;
import zct.hsgd.nimsdk.activity.WinCheckSrInfoFragment;
import zct.hsgd.nimsdk.activity.WinCouponsSettingFragment;
import zct.hsgd.nimsdk.activity.WinGetCouponPopupWindow;
import zct.hsgd.nimsdk.activity.WinSelectCouponsFragment;
import zct.hsgd.winbase.winlog.WinLog;
import zct.hsgd.wingui.winactivity.WinStatBaseActivity;

/**
 * Opens the P2P and team chat screens, and sets what they do: a tapped sender opens the contact
 * card, a tapped coupon message (attachment type "3") offers to claim it, and the coupon button
 * sends coupons as a coupon message.
 */
public class SessionHelper {
    /**
     * This code ties the picker's result back to the coupon action; onActivityResult ignores
     * results with any other request code.
     */
    private static final int REQUEST_SEND_COUPON = 10;

    public static void init() {
        NimUIKit.setSessionListener(new SessionEventListener() {
            @Override
            public void onAvatarClicked(Context context, IMMessage message) {
                Intent intent = new Intent(context, WinCheckSrInfoFragment.class);
                intent.putExtra("account", message.getFromAccount());
                // The context is cast to Activity, so the kit must pass an Activity here or the
                // cast throws.
                NaviEngine.doJumpForward((Activity) context, intent);
            }

            @Override
            public void onMessageClicked(Context context, IMMessage message) {
                JSONObject attach = attachment(message);
                // attachment() returns null when there is no attachment, its JSON is empty or it
                // doesn't parse, so such taps do nothing. optString gives "" for a missing type,
                // which fails the match too.
                if (attach != null && WinNimConstant.MSG_TYPE_THREE.equals(attach.optString(WinNimConstant.MSG_TYPE))) {
                    Activity activity = (Activity) context;
                    // The cast requires the chat host to be a WinStatBaseActivity. The popup gets
                    // the red package id and the tapped message, and is shown at the bottom of the
                    // whole window.
                    new WinGetCouponPopupWindow((WinStatBaseActivity) activity, attach.optString("redPackageId"), message)
                            .showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                }
            }
        });
        List<SessionAction> actions = new ArrayList<>();
        actions.add(new SessionAction() {
            @Override
            public String getTitle(Activity activity) {
                return activity.getString(R.string.nim_chat_coupon);
            }

            @Override
            public void onClick(Activity activity, String sessionId, SessionTypeEnum sessionType) {
                Intent intent = new Intent(activity, WinSelectCouponsFragment.class);
                // The session id goes out as "account" for P2P and team sessions alike.
                intent.putExtra("account", sessionId);
                NaviEngine.doJumpForwardWithResult(activity, intent, REQUEST_SEND_COUPON);
            }

            @Override
            public void onActivityResult(Activity activity, String sessionId, SessionTypeEnum sessionType,
                                         int requestCode, int resultCode, Intent data) {
                // A cancelled picker, another request code or a null intent sends nothing.
                if (requestCode == REQUEST_SEND_COUPON && resultCode == Activity.RESULT_OK && data != null) {
                    // The title comes from the parcelable coupon. The red package id comes from a
                    // separate string extra under the key WinCouponsSettingFragment defines.
                    M1101Response coupon = data.getParcelableExtra("couponInfo");
                    sendCouponMessage(sessionId, sessionType,
                            data.getStringExtra(WinCouponsSettingFragment.EXTRA_RED_PACKAGE_ID), coupon.getCouponTitle());
                }
            }
        });
        NimUIKit.setSessionActions(actions);
    }

    /**
     * Parses the text from toJson(false) into a JSONObject. No attachment, empty text or bad JSON
     * all return null (bad JSON is logged first), so callers only need a null check.
     */
    private static JSONObject attachment(IMMessage message) {
        MsgAttachment attachment = message.getAttachment();
        String json = attachment == null ? null : attachment.toJson(false);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            WinLog.e(e);
            return null;
        }
    }

    /**
     * A coupon message: attachment {type "3", redPackageId, title}, the title as its text.
     */
    private static void sendCouponMessage(String sessionId, SessionTypeEnum sessionType, String redPackageId,
                                          String title) {
        // The JSON is built before any message exists, so a failed put returns without sending.
        // Its keys are the ones onMessageClicked reads back.
        final JSONObject attach = new JSONObject();
        try {
            attach.put(WinNimConstant.MSG_TYPE, WinNimConstant.MSG_TYPE_THREE);
            attach.put("redPackageId", redPackageId);
            attach.put("title", title);
        } catch (JSONException e) {
            WinLog.e(e);
            return;
        }
        // The anonymous attachment captures attach, so toJson returns the same text whatever its
        // send flag.
        IMMessage message = MessageBuilder.createCustomMessage(sessionId, sessionType, title, new MsgAttachment() {
            @Override
            public String toJson(boolean send) {
                return attach.toString();
            }
        });
        // Nothing here waits on or checks the result of the send.
        NIMClient.getService(MsgService.class).sendMessage(message, false);
    }

    /**
     * A P2P chat with the info's account, from the info's context when it has one.
     */
    public static void jumpChatActivity(Context context, ImChatInfo info) {
        startP2PSession(info.getActivity() != null ? info.getActivity() : context, info.getUserHxId());
    }

    public static void startP2PSession(Context context, String account) {
        NimUIKit.startP2PSession(context, account);
    }

    public static void startTeamSession(Context context, ImChatInfo info) {
        // Like jumpChatActivity, this uses the info's activity when it isn't null, and here
        // getUserHxId is used as the team id.
        NimUIKit.startTeamSession(info.getActivity() != null ? info.getActivity() : context, info.getUserHxId());
    }
}
