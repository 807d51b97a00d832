/*
 * Turns incoming IM messages into status-bar notifications, vibration and sound. onNewMesg checks
 * the sender of the last message in a batch. Messages from the admin account are all posted at
 * once. For a chat batch, only the last message is posted, after its avatar or team icon is loaded
 * on the single-thread executor. Each notification carries a PendingIntent that broadcasts the
 * message and notification id to DispatchLanchIntentReceiver. viberateAndPlayTone reloads order
 * data for some admin page types. It then alerts at most once per second, trying an audio URL
 * first, then text-to-speech, then the default notification ringtone.
 */
package zct.hsgd.nimsdk.notifier;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Vibrator;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.netease.nim.uikit.cache.TeamDataCache;
import com.netease.nim.uikit.common.framework.NimSingleThreadExecutor;
import com.netease.nim.uikit.custom.DefaultUserInfoProvider;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import zct.hsgd.component.audio.AudioPlayManager;
import zct.hsgd.component.libadapter.msc.WinMSCHelper;
import zct.hsgd.component.libadapter.winretail.WinRetailHelper;
import zct.hsgd.nimsdk.ParseExtMsg;
import zct.hsgd.nimsdk.R;
import zct.hsgd.nimsdk.receiver.DispatchLanchIntentReceiver;
import zct.hsgd.winbase.Project;
import zct.hsgd.winbase.utils.UtilsNotification;
import zct.hsgd.winbase.winlog.WinLog;

public class IMNotifier {

    /**
     * Sender account whose messages are treated as system pushes rather than chat. onNewMesg
     * matches it exactly; the other methods ignore case.
     */
    private static final String ADMIN = "admin";

    // 状态栏通知id
    private int mNotifyID = 0;

    /**
     * Chat notification ids start at 566 and admin ids at 0, and each counter grows by one per
     * notification posted. The value before the increment is also used as the PendingIntent
     * request code, so each notification keeps its own intent extras.
     */
    private int mChatNotifyID = 566;

    private Context mContext;
    private final AudioManager mAudioMgr;
    private final Vibrator mVibrator;
    /**
     * Created on the first tone that reaches the ringtone step and reused afterwards.
     */
    private Ringtone mRingtone;

    // 上次有消息提醒的时间，用于过滤连续消息提醒
    private long mLastNotifiyTime;

    /**
     * Supplies the display names, avatars and team icons that appear in notifications.
     */
    private DefaultUserInfoProvider mUserInfoProvider;

    /**
     * System services are fetched once here. The context is kept for resources, broadcasts and
     * pending intents.
     */
    public IMNotifier(Context context) {
        mContext = context;
        mAudioMgr = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        mVibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        mUserInfoProvider = new DefaultUserInfoProvider(context);
    }

    /**
     * msgs must be non-empty, because the last element is read unconditionally. Only that last
     * message chooses the branch, so a mixed batch is handled by its final sender.
     */
    public void onNewMesg(List<IMMessage> msgs) {
        synchronized (this) {
            WinLog.t("msg size = " + msgs.size());
            // With three messages, only index 2 decides the path, and a chat batch notifies for
            // index 2 alone.
            final IMMessage lastMsg = msgs.get(msgs.size()-1);
            if (ADMIN.equals(lastMsg.getFromAccount())) {
                // admin消息处理
                Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_launcher);
                for (IMMessage msg : msgs) {
                    sendNotification(msg, bitmap);
                    viberateAndPlayTone(msg);
                }
            } else {
                // 聊天消息处理
                NimSingleThreadExecutor.getInstance().execute(new NimSingleThreadExecutor.INimTask<Bitmap>() {
                    @Override
                    public Bitmap runInBackground() {
                        String account = lastMsg.getSessionId();
                        String fromAccount = lastMsg.getFromAccount();
                        SessionTypeEnum sessionType = lastMsg.getSessionType();

                        // P2P uses the sender's avatar and Team uses the team icon keyed by
                        // session id. Any other session type yields a null icon.
                        if (SessionTypeEnum.P2P == sessionType) {
                            return mUserInfoProvider.getAvatarForMessageNotifier(fromAccount);
                        } else if (SessionTypeEnum.Team == sessionType) {
                            return mUserInfoProvider.getTeamIcon(account);
                        } else {
                            return null;
                        }
                    }

                    @Override
                    public void onCompleted(Bitmap icon) {
                        // The notification and sound wait until the icon lookup has finished.
                        sendNotification(lastMsg, icon);
                        viberateAndPlayTone(lastMsg);
                    }
                });
            }
        }
    }


    /**
     * 发出Notification通知
     */
    private void sendNotification(IMMessage msg, Bitmap avatar) {
        String account = msg.getSessionId();
        String fromAccount = msg.getFromAccount();
        SessionTypeEnum sessionType = msg.getSessionType();
        String nickname = mUserInfoProvider.getDisplayNameForMessageNotifier(fromAccount, account, sessionType);
        String ticker;
        // The ticker is the nickname for P2P, the cached team name for Team, and empty otherwise.
        if (sessionType == SessionTypeEnum.P2P) {
            ticker = nickname;
        } else if (sessionType == SessionTypeEnum.Team) {
            ticker = TeamDataCache.getInstance().getTeamName(account);
        } else {
            ticker = "";
        }

        String content = getMsgContent(msg, nickname);

        // The value is read before the increment below, so the request code and the posted
        // notification id match.
        int notifyID = ADMIN.equalsIgnoreCase(fromAccount) ? mNotifyID : mChatNotifyID;
        // The intent is explicitly targeted at the receiver class, so delivery does not depend on
        // an intent filter.
        Intent intent = new Intent("zct.hsgd.im.notificationaction");
        intent.setClass(mContext, DispatchLanchIntentReceiver.class);
        intent.putExtra("message", msg);
        intent.putExtra("notifyID", notifyID);
        // Request codes differ per notification, so FLAG_UPDATE_CURRENT replaces extras only when
        // an id is reused.
        PendingIntent pIntent = PendingIntent.getBroadcast(mContext,
                                                            notifyID,
                                                                intent,
        /*
         * FLAG_UPDATE_CURRENT:
         * If the described PendingIntent already exists, then keep it but replace its extra data with what is in
         * this new Intent.
         */
                                                            PendingIntent.FLAG_UPDATE_CURRENT);

        if (ADMIN.equalsIgnoreCase(fromAccount)) {
            // The local broadcast carries the same id as the notification posted next.
            sendBroadCast(msg, mNotifyID);
            // Post-increment: with mNotifyID at 0, the notification uses id 0 and the field
            // becomes 1.
            UtilsNotification.sendNotification(mNotifyID++, ticker, content, pIntent);
        } else {
            UtilsNotification.sendNotification(mChatNotifyID++, ticker, content, pIntent);
        }
    }

    /**
     * 解析通知栏内容
     */
    private String getMsgContent(IMMessage message, String nickname) {
        // Fallback text for order attachments when the project is neither dealer nor saler.
        String hiddenDetail = mContext.getString(R.string.nim_status_bar_hidden_msg_content);
        MsgTypeEnum msgType = message.getMsgType();
        // Text is shown verbatim. Media and tip types format the nickname into a string resource,
        // and team notifications use a fixed string.
        switch (msgType) {
            case text:
                return message.getContent();
            case image:
                return String.format(mContext.getResources().getString(R.string.nim_status_bar_image_message), nickname);
            case video:
                return String.format(mContext.getResources().getString(R.string.nim_status_bar_video_message), nickname);
            case audio:
                return String.format(mContext.getResources().getString(R.string.nim_status_bar_audio_message), nickname);
            case location:
                return String.format(mContext.getResources().getString(R.string.nim_status_bar_location_message), nickname);
            case file:
                return String.format(mContext.getResources().getString(R.string.nim_status_bar_file_message), nickname);
            case tip:
                return String.format(mContext.getResources().getString(R.string.nim_status_bar_ticker_text), nickname);
            case notification:
                return mContext.getResources().getString(R.string.nim_team_notifi_msg);
            default:
                // For other types, the attachment's JSON "type" field chooses the text.
                MsgAttachment attachment = message.getAttachment();
                if (attachment != null) {
                    String str = attachment.toJson(false);
                    if (!TextUtils.isEmpty(str)) {
                        try {
                            JSONObject jsonOBJ = new JSONObject(str);
                            String type = jsonOBJ.optString("type");
                            if (!TextUtils.isEmpty(type)) {
                                // Types "1" and "2" are orders, worded per project variant. Type
                                // "3" is a coupon.
                                if (type.equals("1") || type.equals("2")) {
                                    if (Project.isWinretaildealer()) {
                                        hiddenDetail = mContext.getResources().getString(R.string.nim_status_bar_order_message);
                                    } else if (Project.isWinretailsaler()) {
                                        hiddenDetail = mContext.getResources().getString(R.string.nim_status_bar_order_receiver_message);
                                    }
                                    return hiddenDetail;
                                } else if (type.equals("3")) {
                                    return mContext.getResources().getString(R.string.nim_status_bar_coupon_content);
                                }
                            }
                        } catch (JSONException e) {
                            WinLog.e(e);
                        }
                    }
                }

                // Reached when there is no attachment, the JSON is empty, the type is missing or
                // unknown, or parsing failed.
                return message.getContent();
        }
    }

    /**
     * Informs in-app listeners about admin pushes, using page types read from the message
     * extension.
     */
    private void sendBroadCast(IMMessage msg, int notificationID) {
        ParseExtMsg parseMsg = new ParseExtMsg(msg);
        // These are the page types that DispatchLanchIntentReceiver opens in WinMsgDialogActivity.
        if (parseMsg.getPageType() == 9 ||
                parseMsg.getPageType() == 16 ||
                parseMsg.getPageType() == 26 ||
                parseMsg.getPageType() == 25 ||
                parseMsg.getPageType() == 15) {
            Intent intent = new Intent();
            intent.setAction("zct.hsgd.im.notificationaction");
            intent.putExtra("message", msg);
            intent.putExtra("notifyID", notificationID);
            // LocalBroadcastManager reaches only receivers registered with it in this process.
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
            WinLog.t("send broadcast");
        }

        // Page type 13 sends a bare count-refresh signal with no extras.
        if (parseMsg.getPageType() == 13) {
            Intent intent = new Intent();
            intent.setAction("zct.hsgd.im.notificationaction_count");
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
        }
    }

    /**
     * Page types that trigger an order reload in updateOrderNumber. The list is raw, so
     * contains(int) compares against autoboxed Integers.
     */
    private static List mVideoPlay = new ArrayList<Integer>();

    static {
        // 收到这些类型的消息时重新加载订单数据
        mVideoPlay.add(3);
        mVideoPlay.add(8);
        mVideoPlay.add(13);
    }


    private void viberateAndPlayTone(IMMessage msg) {
        try {
            // Runs before the throttle, so every matching admin message reloads orders even when
            // its sound is suppressed. Failures are only logged, so the alert still proceeds.
            updateOrderNumber(msg);
        } catch (Exception e) {
            WinLog.e(e);
        }

        // Example: alerts at 0 ms and 600 ms give one sound, and a third at 1200 ms sounds again.
        if (System.currentTimeMillis() - mLastNotifiyTime < 1000) {
            return;
        }

        try {
            // The timestamp is set before the silent check, so a message received in silent mode
            // still opens a new one-second window.
            mLastNotifiyTime = System.currentTimeMillis();

            if (mAudioMgr.getRingerMode() == AudioManager.RINGER_MODE_SILENT) {
                WinLog.e("in slient mode now");
                return;
            }

            // With no repeat (-1): no delay, vibrate 180 ms, pause 80 ms, vibrate 120 ms.
            long[] pattern = new long[]{0, 180, 80, 120};
            mVibrator.vibrate(pattern, -1);

            // Sound priority is admin audio URL, then text-to-speech, then the ringtone. The first
            // one that succeeds ends the method.
            if(playAudioUrl(msg)) {
                return;
            }

            if(text2Speech(msg)) {
                return;
            }

            // If the device has no default notification ringtone, the alert ends with vibration
            // only.
            if (mRingtone == null) {
                Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                mRingtone = RingtoneManager.getRingtone(mContext, notification);
                if (mRingtone == null) {
                    WinLog.t("cant find mRingtone at:"
                            + notification.getPath());
                    return;
                }
            }

            // A tone that is still playing is not restarted by overlapping alerts.
            if (!mRingtone.isPlaying()) {
                String vendor = Build.MANUFACTURER;

                mRingtone.play();

                if (vendor != null && vendor.toLowerCase().contains("samsung")) {
                    // 三星机型上铃声播放3秒后主动停止
                    Thread ctlThread = new Thread() {
                        @Override
                        public void run() {
                            try {
                                sleep(3000);
                                if (mRingtone.isPlaying()) {
                                    mRingtone.stop();
                                }
                            } catch (Exception e) {
                                WinLog.e(e);
                            }
                        }
                    };
                    ctlThread.start();
                }

            }
        } catch (Exception e) {
            WinLog.e(e);
        }
    }

    /**
     * Speaks the message content only for text messages whose extension field transferaudio equals
     * "1".
     */
    private boolean text2Speech(IMMessage msg) {
        if(msg != null) {
            if(msg.getMsgType() == MsgTypeEnum.text) {
                String text = msg.getContent();
                ParseExtMsg parseMsg = new ParseExtMsg(msg);
                String transfer = parseMsg.getTransferaudio();
                if(!TextUtils.isEmpty(transfer) && transfer.equals("1")) {
                    WinMSCHelper.tts(text);
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Plays the extension's audio URL for admin messages of page type 3. Otherwise it logs the
     * page type and returns false.
     */
    private boolean playAudioUrl(IMMessage msg) {
        if(msg != null && ADMIN.equalsIgnoreCase(msg.getFromAccount())) {
            ParseExtMsg parseMsg = new ParseExtMsg(msg);
            int pageType = parseMsg.getPageType();
            String url = parseMsg.getAudiourl();
            if(3 == pageType && !TextUtils.isEmpty(url)) {
                AudioPlayManager.getInstance(mContext).play(url);
                return true;
            } else {
                WinLog.t(pageType);
            }
        }

        return false;
    }

    /**
     * Admin messages whose page type is 3, 8 or 13 start a WinRetailHelper load task.
     */
    private void updateOrderNumber(IMMessage msg) {
        if(msg != null && ADMIN.equalsIgnoreCase(msg.getFromAccount())) {
            ParseExtMsg parseMsg = new ParseExtMsg(msg);
            int pageType = parseMsg.getPageType();
            if(mVideoPlay.contains(pageType)) {
                WinRetailHelper.startLoadTask();
            }
        }
    }
}
