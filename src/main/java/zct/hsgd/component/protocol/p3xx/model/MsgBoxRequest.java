/*
 * Holds the paging and filter values of a message box request as a plain bean: callers fill it
 * through the setters and read it back through the getters. keyword, operator and orderBy have
 * getters but no setters, so here they keep their defaults of null, 0 and null.
 */
package zct.hsgd.component.protocol.p3xx.model;

/**
 * The message box request of the express flavour.
 */
public class MsgBoxRequest {
    private String username;
    /**
     * Two pairs of paging fields exist, curPage with totalCount and pageNo with pageSize; any of
     * them left unset reads as 0.
     */
    private int curPage;
    private int totalCount;
    private String mobileNum;
    private int pageNo;
    private int pageSize;
    private String filter;
    private String keyword;
    private int operator;
    private String orderBy;
    /**
     * 0 today's messages, 1 earlier ones.
     */
    private int timeType;

    public void setUsername(String username) {
        this.username = username;
    }

    public void setCurPage(int curPage) {
        this.curPage = curPage;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public void setMobileNum(String mobileNum) {
        this.mobileNum = mobileNum;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setFilter(String filter) {
        this.filter = filter;
    }

    /**
     * Left unset, timeType is 0, which selects today's messages.
     */
    public void setTimeType(int timeType) {
        this.timeType = timeType;
    }

    public String getUsername() {
        return username;
    }

    public int getCurPage() {
        return curPage;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public String getMobileNum() {
        return mobileNum;
    }

    public int getPageNo() {
        return pageNo;
    }

    public int getPageSize() {
        return pageSize;
    }

    public String getFilter() {
        return filter;
    }

    public String getKeyword() {
        return keyword;
    }

    public int getOperator() {
        return operator;
    }

    public String getOrderBy() {
        return orderBy;
    }

    public int getTimeType() {
        return timeType;
    }
}
