/*
 * Holds one page of the pushed message list: the current page, total pages, total count, unread
 * count and the items on that page. It has no serialization annotations, and its accessors only
 * read or assign the fields.
 */
package ixlaza.zct.hsgd.wincrm.frame.message.domain;

import java.util.List;

public class Result7011PushMsg {
    private int mCurPage;

    private int mTotalPage;

    private int mTotalCount;

    /**
     * Kept as a String, unlike the int counts, so callers must parse it before doing arithmetic
     * with it.
     */
    private String mUnreadCount;

    private List<Item7011PushMsg> mItems;

    public int getCurPage() {
        return mCurPage;
    }

    public void setCurPage(int mCurPage) {
        this.mCurPage = mCurPage;
    }

    public int getmTotalPage() {
        return mTotalPage;
    }

    public void setmTotalPage(int mTotalPage) {
        this.mTotalPage = mTotalPage;
    }


    public int getTotalCount() {
        return mTotalCount;
    }

    public void setTotalCount(int mTotalCount) {
        this.mTotalCount = mTotalCount;
    }

    public String getUnreadCount() {
        return mUnreadCount;
    }

    public void setUnreadCount(String mUnreadCount) {
        this.mUnreadCount = mUnreadCount;
    }

    public List<Item7011PushMsg> getItems() {
        return mItems;
    }

    public void setItems(List<Item7011PushMsg> mItems) {
        this.mItems = mItems;
    }
}
