package zct.hsgd.winbase.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import zct.hsgd.winbase.WinBase;

/**
 * Posts the app's status bar notifications.
 */
public class UtilsNotification {
    private static final String CHANNEL = "win_msg";

    /**
     * Posts (or replaces) notification id with the title and text; tapping it sends the intent and
     * clears it.
     */
    public static void sendNotification(int id, String title, String content, PendingIntent intent) {
        Context context = WinBase.getApplicationContext();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, CHANNEL,
                    NotificationManager.IMPORTANCE_DEFAULT));
        }
        int icon = context.getApplicationInfo().icon;
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL)
                .setSmallIcon(icon != 0 ? icon : android.R.drawable.stat_notify_chat)
                .setContentTitle(title)
                .setContentText(content)
                .setTicker(content)
                .setContentIntent(intent)
                .setAutoCancel(true);
        manager.notify(id, builder.build());
    }

    /**
     * Whether the app may notify, when it needs to (always true when it does not).
     */
    public static boolean isNotificationEnabled(android.app.Activity activity, boolean needNotification) {
        return !needNotification || android.support.v4.app.NotificationManagerCompat.from(activity).areNotificationsEnabled();
    }
}
