package zct.hsgd.component.protocol.winretailrb.modle;

import java.io.Serializable;
import java.util.List;

/**
 * One page of products that may go on the shelf.
 */
public class ProdData implements Serializable {
    private int pageNo;
    private List<ProdItem> prodItemList;

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public List<ProdItem> getProdItemList() {
        return prodItemList;
    }
}
