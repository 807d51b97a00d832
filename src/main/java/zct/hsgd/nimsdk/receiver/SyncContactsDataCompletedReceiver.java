/*
 * Listens for the contact-sync-completed broadcast and, for that action only, has the friend
 * user-info cache rebuild itself asynchronously; it ignores any other action.
 */
package zct.hsgd.nimsdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.netease.nim.uikit.cache.WinFriendUserInfoCache;

/**
 * Receives the broadcast sent when contact data sync has completed.
 */

public class SyncContactsDataCompletedReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("zct.hsgd.action.ACTION_SYNC_CONTACT_COMPLETED".equals(intent.getAction())) {
            WinFriendUserInfoCache.getInstance().buildDataCacheAsync();
        }
    }
}
