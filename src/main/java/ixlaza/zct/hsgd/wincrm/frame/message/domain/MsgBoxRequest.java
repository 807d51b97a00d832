package ixlaza.zct.hsgd.wincrm.frame.message.domain;

/**
 * A plain holder of request parameters with no Gson annotations, so Gson's default naming would
 * use field names such as mPageNo. Ints stay 0 until set.
 */
public class MsgBoxRequest {
    private String mUsername;
    private String mMobileNum;
    private String mKeyword;
    private int mCurPage;
    private int mTotalCount;
    private String mFilter;
    private int mPageNo;
    private int mPageSize;

    private int mOperator;

    public String getUsername() {
        return mUsername;
    }

    public void setUsername(String mUsername) {
        this.mUsername = mUsername;
    }

    public String getKeyword() {
        return mKeyword;
    }

    public void setKeyword(String mKeyword) {
        this.mKeyword = mKeyword;
    }

    public int getCurPage() {
        return mCurPage;
    }

    public void setCurPage(int mCurPage) {
        this.mCurPage = mCurPage;
    }

    public int getTotalCount() {
        return mTotalCount;
    }

    public void setTotalCount(int mTotalCount) {
        this.mTotalCount = mTotalCount;
    }

    public String getMobileNum() {
        return mMobileNum;
    }

    public void setMobileNum(String mMobileNum) {
        this.mMobileNum = mMobileNum;
    }

    public String getFilter() {
        return mFilter;
    }

    public void setFilter(String mFilter) {
        this.mFilter = mFilter;
    }

    public int getPageNo() {
        return mPageNo;
    }

    public void setPageNo(int mPageNo) {
        this.mPageNo = mPageNo;
    }

    public int getPageSize() {
        return mPageSize;
    }

    public void setPageSize(int mPageSize) {
        this.mPageSize = mPageSize;
    }

    public int getOperator() {
        return mOperator;
    }

    /**
     * Named setmOperator while the getter is getOperator. Callers must use this exact name.
     */
    public void setmOperator(int operator) {
        this.mOperator = operator;
    }

}
