package zct.hsgd.component.protocol.datamodle;

import com.google.gson.annotations.SerializedName;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import zct.hsgd.winbase.utils.UtilsGson;

/**
 * A pre-order (106): its number, the total of its lines, the default address, the salesman's
 * mobile and binding, and one group per dealer with the dealer, its lines, its pay modes and their
 * discounts.
 */
public class M106Respone {
    @SerializedName("preOrderNo")
    private String mPreOrderNo;
    @SerializedName("totalPrice")
    private String mTotalPrice;
    @SerializedName("srMobile")
    private String mSrMobile;
    @SerializedName("binding")
    private String mBinding;
    @SerializedName("addressBook")
    private JsonObject mAddressBook;
    @SerializedName("dealers")
    private List<DealerGroup> mDealers;

    public static M106Respone instance(String json) {
        return UtilsGson.parseJsonWithGson(json, M106Respone.class);
    }

    public String getPreOrderNo() {
        return mPreOrderNo;
    }

    public String getTotalPrice() {
        return mTotalPrice;
    }

    public String getSrMobile() {
        return mSrMobile;
    }

    public String getBinding() {
        return mBinding;
    }

    /**
     * The default address, or null when the store has none.
     */
    public AddressBook getAddressBook() {
        if (mAddressBook == null) {
            return null;
        }
        AddressBook book = new AddressBook();
        book.instance(mAddressBook.toString());
        return book;
    }

    public List<DealerGroup> getDealers() {
        return mDealers == null ? new ArrayList<DealerGroup>() : mDealers;
    }

    /**
     * The lines of all dealers.
     */
    public List<ProdInfo> getProdInfos() {
        List<ProdInfo> infos = new ArrayList<>();
        for (DealerGroup group : getDealers()) {
            if (group.mProdInfos != null) {
                infos.addAll(group.mProdInfos);
            }
        }
        return infos;
    }

    /**
     * One dealer's part of the pre-order.
     */
    public static class DealerGroup {
        @SerializedName("dealerInfo")
        private DealerInfo mDealerInfo;
        @SerializedName("prodInfos")
        private List<ProdInfo> mProdInfos;
        @SerializedName("payTypes")
        private List<PayTypesInfo> mPayTypes;
        @SerializedName("payDiscounts")
        private PayDiscounts mPayDiscounts;

        public DealerInfo getDealerInfo() {
            return mDealerInfo;
        }

        public List<ProdInfo> getProdInfos() {
            return mProdInfos;
        }

        public List<PayTypesInfo> getPayTypes() {
            return mPayTypes;
        }

        public PayDiscounts getPayDiscounts() {
            return mPayDiscounts;
        }
    }
}
