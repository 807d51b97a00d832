package zct.hsgd.winbase.libadapter.winstat;

import android.content.Context;

/**
 * Counts the user's clicks for the statistics.
 */
public interface IWinStat {
    void addClickEvent(Context context, String eventId, String treeCode, String pTreeCode, String name);
}
