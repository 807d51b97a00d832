/*
 * Posts a filter-and-paging request, built by Gson from the fields of GetMyCommondityRequestParam,
 * to the my-commodity endpoint. The reply is parsed into a page of MyCommondityPojo rows. Each row
 * implements ISkuItem and carries a list of Products batches, and both rows and batches have
 * setters for price, stock and the batch list. Gson fills the reply classes by their Java field
 * names, since none of them use SerializedName.
 */
package zct.hsgd.component.protocol.winretailrb;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;

import zct.hsgd.component.protocol.winretailrb.shelf.ISkuItem;
import zct.hsgd.winbase.libadapter.rbnetwork.RBResponseData;

/**
 * A page of the store's own products (on or off the shelf, priced or not).
 */
public class WinGetMyCommondityProtocol extends WinProtocolRBBase<WinGetMyCommondityProtocol.GetMyCommondityPojo> {
    private final GetMyCommondityRequestParam mParam;

    public WinGetMyCommondityProtocol(GetMyCommondityRequestParam param) {
        mParam = param;
    }

    @Override
    protected String getUrl() {
        return "api-customer/api/shelf/3005/v1/findMyCommondityList";
    }

    @Override
    protected byte getProtocolType() {
        return TYPE_POST;
    }

    @Override
    protected HashMap<String, String> getParameter() {
        // Returns null where the other protocols shown return an empty map.
        return null;
    }

    @Override
    protected JsonObject getPostBody() {
        // Gson writes every field of mParam under its Java name and, with default settings, leaves
        // out null ones. For pageNo 1, pageSize 20, prodStatus [1] and nothing else set, the body
        // is orderBy 0, descAsc 0, pageSize 20, pageNo 1 and prodStatus [1]. recommend and
        // priceStatus are dropped from that body.
        return new Gson().toJsonTree(mParam).getAsJsonObject();
    }

    @Override
    protected Type getPojoType() {
        return new TypeToken<RBResponseData<GetMyCommondityPojo>>() {
        }.getType();
    }

    /**
     * prodStatus: 1 on the shelf, 0 off; priceStatus 0 unpriced, 1 priced, 2 either; recommend 2
     * either.
     */
    public static class GetMyCommondityRequestParam {
        public int orderBy;
        public int descAsc;
        public int pageSize;
        public int pageNo;
        /**
         * Boxed, so a null value drops the key from the body instead of sending 0. The int fields
         * above cannot be left out and go out as 0 when unset.
         */
        public Integer recommend;
        public List<Integer> prodStatus;
        public Integer priceStatus;
    }

    /**
     * Fields whose keys are absent from the reply keep 0 or null.
     */
    public static class GetMyCommondityPojo {
        private int pageNo;
        private int totalRows;
        private List<MyCommondityPojo> dataList;

        public int getPageNo() {
            return pageNo;
        }

        public int getTotalRows() {
            return totalRows;
        }

        public List<MyCommondityPojo> getDataList() {
            return dataList;
        }
    }

    public static class MyCommondityPojo implements ISkuItem {
        private int id;
        private String skuCode;
        private String skuName;
        private String skuImage;
        private String skuAttributeOption;
        private String prodCode;
        private String prodName;
        private String prodDetail;
        private String expirationDate;
        private String putawayTime;
        private String storeId;
        private String sellMoney;
        /**
         * At the SKU level the price is a String, while priceTip and the batch prices in Products
         * are BigDecimal.
         */
        private BigDecimal priceTip;
        private int prodStatus;
        private int recommend;
        private int inventory;
        /**
         * Filled from the JSON key storeProductList, but ISkuItem reads and writes it through
         * getStoreProductItemList and setStoreProductItemList.
         */
        private List<Products> storeProductList;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        @Override
        public String getSkuCode() {
            return skuCode;
        }

        public void setSkuCode(String skuCode) {
            this.skuCode = skuCode;
        }

        public String getSkuName() {
            return skuName;
        }

        public void setSkuName(String skuName) {
            this.skuName = skuName;
        }

        @Override
        public String getSkuImage() {
            return skuImage;
        }

        public void setSkuImage(String skuImage) {
            this.skuImage = skuImage;
        }

        @Override
        public String getSkuAttributeOption() {
            return skuAttributeOption;
        }

        public void setSkuAttributeOption(String skuAttributeOption) {
            this.skuAttributeOption = skuAttributeOption;
        }

        public String getProdCode() {
            return prodCode;
        }

        @Override
        public String getProdName() {
            // Falls back to skuName only when prodName is null; an empty prodName is returned as
            // is. With prodName null and skuName "Cola 330ml", this returns "Cola 330ml".
            return prodName != null ? prodName : skuName;
        }

        @Override
        public String getProdDetail() {
            return prodDetail;
        }

        @Override
        public void setProdDetail(String prodDetail) {
            this.prodDetail = prodDetail;
        }

        @Override
        public String getExpirationDate() {
            return expirationDate;
        }

        public void setExpirationDate(String expirationDate) {
            this.expirationDate = expirationDate;
        }

        public String getPutawayTime() {
            return putawayTime;
        }

        public String getStoreId() {
            return storeId;
        }

        @Override
        public String getSellMoney() {
            return sellMoney;
        }

        public void setSellMoney(String sellMoney) {
            this.sellMoney = sellMoney;
        }

        @Override
        public void setSellBigMoney(BigDecimal money) {
            // toPlainString avoids exponent form, so a BigDecimal of 1E+2 is stored as "100". A
            // null money sets sellMoney to null.
            sellMoney = money == null ? null : money.toPlainString();
        }

        @Override
        public BigDecimal getPriceTip() {
            return priceTip;
        }

        @Override
        public void setPriceTip(BigDecimal priceTip) {
            this.priceTip = priceTip;
        }

        public int getProdStatus() {
            return prodStatus;
        }

        public int getRecommend() {
            return recommend;
        }

        public void setRecommend(int recommend) {
            this.recommend = recommend;
        }

        @Override
        public int getInventory() {
            return inventory;
        }

        @Override
        public void setInventory(int inventory) {
            this.inventory = inventory;
        }

        @Override
        public List<Products> getStoreProductItemList() {
            return storeProductList;
        }

        @Override
        public void setStoreProductItemList(List<Products> list) {
            // Stores the caller's list object itself, so later edits to that list show up here.
            storeProductList = list;
        }

        /**
         * One production-date batch of a shelf SKU: its price, commission, stock and discount.
         */
        public static class Products implements Serializable {
            /**
             * Every field has a setter; only isAdd is kept out of JSON.
             */
            private int id;
            private String productionDate;
            private BigDecimal sellMoney;
            private BigDecimal commission;
            private int inventory;
            private BigDecimal discountPrice;
            /**
             * An int, not a boolean; it is 0 when the key is absent.
             */
            private int showDiscountPrice;
            /**
             * transient makes Gson skip it, so each parsed batch starts with isAdd false and the
             * flag is never serialized.
             */
            private transient boolean isAdd;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getProductionDate() {
                return productionDate;
            }

            public void setProductionDate(String productionDate) {
                this.productionDate = productionDate;
            }

            public BigDecimal getSellMoney() {
                return sellMoney;
            }

            public void setSellMoney(BigDecimal sellMoney) {
                this.sellMoney = sellMoney;
            }

            public BigDecimal getCommission() {
                return commission;
            }

            public void setCommission(BigDecimal commission) {
                this.commission = commission;
            }

            public int getInventory() {
                return inventory;
            }

            public void setInventory(int inventory) {
                this.inventory = inventory;
            }

            public BigDecimal getDiscountPrice() {
                return discountPrice;
            }

            public void setDiscountPrice(BigDecimal discountPrice) {
                this.discountPrice = discountPrice;
            }

            public int getShowDiscountPrice() {
                return showDiscountPrice;
            }

            public void setShowDiscountPrice(int showDiscountPrice) {
                this.showDiscountPrice = showDiscountPrice;
            }

            public boolean getIsAdd() {
                return isAdd;
            }

            public void setIsAdd(boolean isAdd) {
                this.isAdd = isAdd;
            }
        }
    }
}
