/*
 * Read-only page of a paged answer: the page number, total item and page counts, and this page's
 * items; there are no setters, and nothing checks the counts against the list.
 */
package zct.hsgd.component.protocol.retailexpress.datamodle;

import java.util.List;

/**
 * A page of a paged answer.
 */
public class WinPojoPager<T> {
    private int curPage;
    private int totalCount;
    private int totalPages;
    private List<T> data;

    public int getCurPage() {
        return curPage;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public int getTotalPages() {
        return totalPages;
    }

    public List<T> getData() {
        return data;
    }
}
