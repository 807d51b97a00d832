package zct.hsgd.component.protocol.winretailrb.p10xx.model;

/**
 * A product's description: its id and the description as JSON text [{text, imgUrl}].
 */
public class M1052Request {
    private int mProdId;
    private String mProdDetail;

    public int getProdId() {
        return mProdId;
    }

    public void setProdId(int prodId) {
        mProdId = prodId;
    }

    public String getmProdDetail() {
        return mProdDetail;
    }

    public void setmProdDetail(String prodDetail) {
        mProdDetail = prodDetail;
    }
}
