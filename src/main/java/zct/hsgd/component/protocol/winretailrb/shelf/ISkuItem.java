package zct.hsgd.component.protocol.winretailrb.shelf;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

import zct.hsgd.component.protocol.winretailrb.WinGetMyCommondityProtocol.MyCommondityPojo.Products;

/**
 * A SKU being put on the shelf or edited: price, commission (price tip), stock and the
 * production-date batches (storeProductList). setSellBigMoney and getSellMoney are one value.
 */
public interface ISkuItem extends Serializable {
    String getSkuCode();

    String getProdName();

    String getSkuImage();

    String getSkuAttributeOption();

    String getExpirationDate();

    String getProdDetail();

    void setProdDetail(String prodDetail);

    int getInventory();

    void setInventory(int inventory);

    String getSellMoney();

    void setSellBigMoney(BigDecimal sellMoney);

    BigDecimal getPriceTip();

    void setPriceTip(BigDecimal priceTip);

    List<Products> getStoreProductItemList();

    void setStoreProductItemList(List<Products> list);
}
