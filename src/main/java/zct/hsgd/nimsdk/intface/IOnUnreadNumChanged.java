package zct.hsgd.nimsdk.intface;

/**
 * Told when the unread count of the push message box changes.
 */
public interface IOnUnreadNumChanged {
    void onUnreadNumChanged(int unreadCount, int type);
}
