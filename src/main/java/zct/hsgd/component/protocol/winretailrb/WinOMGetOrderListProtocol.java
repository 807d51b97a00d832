/*
 * Requests one page of the store's orders and parses it into GetOMOrderListPojo. Its dataList
 * holds GetOMOrderDetailPojo entries, each with its OrderItemVoList lines. The body is built by
 * hand from the four request fields, so the m-prefixed Java names never reach the wire.
 * GetOMOrderDetailPojo is also the result type of the order detail request, so changing its fields
 * affects both requests.
 */
package zct.hsgd.component.protocol.winretailrb;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;

import zct.hsgd.winbase.libadapter.rbnetwork.RBResponseData;

/**
 * One page of the store's customer orders, of one order status (null: all), or those with a
 * pickup code.
 */
public class WinOMGetOrderListProtocol extends WinProtocolRBBase<WinOMGetOrderListProtocol.GetOMOrderListPojo> {
    private GetMyOrderListRequestParam mParam;

    public WinOMGetOrderListProtocol(GetMyOrderListRequestParam param) {
        mParam = param;
    }

    @Override
    protected String getUrl() {
        return "api-customer/api/order/2001/v1/findMyOrderList";
    }

    @Override
    protected byte getProtocolType() {
        return TYPE_POST;
    }

    @Override
    protected HashMap<String, String> getParameter() {
        return new HashMap<>();
    }

    @Override
    protected JsonObject getPostBody() {
        // Built key by key rather than by reflection, so all four keys are always present. A null
        // mOrderStatus or mPickupCode goes out as JSON null instead of being omitted.
        JsonObject json = new JsonObject();
        // Page number and size are sent as given, with no range check; an unset field sends 0.
        json.addProperty("pageNo", mParam.mPageNo);
        json.addProperty("pageSize", mParam.mPageSize);
        json.addProperty("orderStatus", mParam.mOrderStatus);
        json.addProperty("pickupCode", mParam.mPickupCode);
        return json;
    }

    @Override
    protected Type getPojoType() {
        return new TypeToken<RBResponseData<GetOMOrderListPojo>>() {
        }.getType();
    }

    /**
     * mOrderStatus is a boxed Integer so it can be null, which the primitive page fields cannot
     * be.
     */
    public static class GetMyOrderListRequestParam {
        public Integer mOrderStatus;
        public String mPickupCode;
        public int mPageNo;
        public int mPageSize;
    }

    public static class GetOMOrderListPojo {
        /**
         * SerializedName maps the JSON keys pageNo and dataList onto the m-prefixed fields.
         * Without it Gson would look for keys named mPageNo and mDataList and leave both unset.
         */
        @SerializedName("pageNo")
        private int mPageNo;
        @SerializedName("dataList")
        private List<GetOMOrderDetailPojo> mDataList;

        public int getPageNo() {
            return mPageNo;
        }

        public List<GetOMOrderDetailPojo> getDataList() {
            return mDataList;
        }
    }

    /**
     * One order. orderStatus: 1 submitted, 2 to pay, 3 to accept, 7 handling, 9 to pick up, 10 to
     * deliver, 11 to receive, 22 finished, 33 refund asked, 66 refunding, 77 refunded, 99
     * cancelled. pickupType 1 is self-pickup; valuationType 1 a priced order.
     */
    public static class GetOMOrderDetailPojo {
        /**
         * No field here has a SerializedName, so each Java name must equal its JSON key. Ints
         * missing from the reply read 0 and strings and lists read null.
         */
        private String orderNo;
        private int storeId;
        private int valuationType;
        private int pickupType;
        private String pickupTypeDesc;
        /**
         * Dates and times stay as the server's strings; nothing in this class parses them.
         */
        private String created;
        private String headImg;
        private String nickName;
        private String customerMobile;
        private String orderConsignee;
        private String orderConsigneeMobile;
        private String orderAddress;
        /**
         * Each element is one item line of the order, parsed into OrderItemVoList by field name;
         * null when the key is absent.
         */
        private List<OrderItemVoList> orderItemVoList;
        /**
         * Money arrives as BigDecimal, which keeps the server's decimal digits exactly: 12.30
         * stays 12.30 with scale 2 instead of becoming a binary double.
         */
        private BigDecimal realPaymentMoney;
        private BigDecimal discountMoney;
        private BigDecimal orderTotalMoney;
        private BigDecimal distributionMoney;
        /**
         * An int, so a reply that lacks orderStatus reads 0, which matches none of the status
         * codes listed above.
         */
        private int orderStatus;
        private String payStatusDesc;
        private String payFinishDateTime;
        private String applyRefundDatetime;
        private String refundDateTime;
        private String cancelDateTime;
        private String finishDateTime;
        private String acceptOrderDatetime;
        private String deliveryman;
        private String cancelReason;

        public String getOrderNo() {
            return orderNo;
        }

        public int getStoreId() {
            return storeId;
        }

        public int getValuationType() {
            return valuationType;
        }

        public int getPickupType() {
            return pickupType;
        }

        public String getPickupTypeDesc() {
            return pickupTypeDesc;
        }

        public String getCreated() {
            return created;
        }

        public String getHeadImg() {
            return headImg;
        }

        public String getNickName() {
            return nickName;
        }

        public String getCustomerMobile() {
            return customerMobile;
        }

        public String getOrderConsignee() {
            return orderConsignee;
        }

        public String getOrderConsigneeMobile() {
            return orderConsigneeMobile;
        }

        public String getOrderAddress() {
            return orderAddress;
        }

        public List<OrderItemVoList> getOrderItemVoList() {
            return orderItemVoList;
        }

        public BigDecimal getRealPaymentMoney() {
            return realPaymentMoney;
        }

        public BigDecimal getDiscountMoney() {
            return discountMoney;
        }

        public BigDecimal getOrderTotalMoney() {
            return orderTotalMoney;
        }

        public BigDecimal getDistributionMoney() {
            return distributionMoney;
        }

        public int getOrderStatus() {
            return orderStatus;
        }

        public String getPayStatusDesc() {
            return payStatusDesc;
        }

        public String getPayFinishDateTime() {
            return payFinishDateTime;
        }

        public String getApplyRefundDatetime() {
            return applyRefundDatetime;
        }

        public String getRefundDateTime() {
            return refundDateTime;
        }

        public String getCancelDateTime() {
            return cancelDateTime;
        }

        public String getFinishDateTime() {
            return finishDateTime;
        }

        public String getAcceptOrderDatetime() {
            return acceptOrderDatetime;
        }

        public String getDeliveryman() {
            return deliveryman;
        }

        public String getCancelReason() {
            return cancelReason;
        }
    }

    /**
     * One element of orderItemVoList, not a list itself. Gson fills it by field name, as it does
     * the order above.
     */
    public static class OrderItemVoList {
        private String skuUrl;
        /**
         * A primitive, so a missing amount reads 0.
         */
        private int amount;
        private String skuDesc;
        private String productionDate;
        private String activityTypeName;
        /**
         * Null rather than zero when the key is absent, so any sum over item lines must handle
         * null.
         */
        private BigDecimal price;

        public String getSkuUrl() {
            return skuUrl;
        }

        public int getAmount() {
            return amount;
        }

        public String getSkuDesc() {
            return skuDesc;
        }

        public String getProductionDate() {
            return productionDate;
        }

        public String getActivityTypeName() {
            return activityTypeName;
        }

        public BigDecimal getPrice() {
            return price;
        }
    }
}
