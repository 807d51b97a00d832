/*
 * Holds one page of the push message box, filled by parsing the server's JSON answer in the
 * constructor. The getters then expose the page numbers, totals, unread count and items, and all
 * but the unread count can be overwritten through setters.
 */
package zct.hsgd.component.protocol.datamodle;

import com.google.gson.Gson;

import java.util.List;

/**
 * A page of the push message box: {curPage, totalCount, totalPage, unreadCount, items}.
 */
public class Result370PushMsg {
    private int curPage;
    private int totalCount;
    private int totalPage;
    private int unreadCount;
    private List<Item370PushMsg> items;

    /**
     * From the answer's JSON text; empty text gives an empty page.
     */
    public Result370PushMsg(String json) {
        // Null or empty text skips parsing, so every count stays 0 and items stays null. Gson
        // builds the parsed instance without running this constructor, since there is no
        // no-argument one, so parsing does not recurse. Malformed text throws JsonSyntaxException.
        if (json != null && !json.isEmpty()) {
            Result370PushMsg parsed = new Gson().fromJson(json, Result370PushMsg.class);
            curPage = parsed.curPage;
            totalCount = parsed.totalCount;
            totalPage = parsed.totalPage;
            unreadCount = parsed.unreadCount;
            items = parsed.items;
        }
    }

    public int getCurPage() {
        return curPage;
    }

    public void setCurPage(int curPage) {
        this.curPage = curPage;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public List<Item370PushMsg> getItems() {
        return items;
    }

    public void setItems(List<Item370PushMsg> items) {
        this.items = items;
    }
}
