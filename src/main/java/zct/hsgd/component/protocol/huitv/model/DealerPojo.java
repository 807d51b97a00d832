/*
 * Carries a brand code, a product id and a list of dealers, read from a server answer and passed
 * between Android components as a Parcelable. DealerPojo writes its two strings and then the typed
 * list, and each DealerInfo writes its id and name. The Parcel constructors read them back in the
 * same order.
 */
package zct.hsgd.component.protocol.huitv.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * The dealers that sell a product to the store, handed to the dealer picker; the picker returns
 * the chosen DealerInfo.
 */
public class DealerPojo implements Parcelable {
    private String brandCode;
    private String prodId;
    private List<DealerInfo> dealerList = new ArrayList<>();

    public DealerPojo() {
    }

    /**
     * Reads in the order writeToParcel writes: brandCode, prodId, then the list; swapping any step
     * misreads the parcel. The list read here replaces the empty one set at declaration.
     */
    protected DealerPojo(Parcel in) {
        brandCode = in.readString();
        prodId = in.readString();
        dealerList = in.createTypedArrayList(DealerInfo.CREATOR);
    }

    public static final Creator<DealerPojo> CREATOR = new Creator<DealerPojo>() {
        @Override
        public DealerPojo createFromParcel(Parcel in) {
            return new DealerPojo(in);
        }

        @Override
        public DealerPojo[] newArray(int size) {
            return new DealerPojo[size];
        }
    };

    @Override
    public int describeContents() {
        // Returning 0 means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(brandCode);
        dest.writeString(prodId);
        dest.writeTypedList(dealerList);
    }

    public static class DealerInfo implements Parcelable {
        private String dealerId;
        private String dealerName;

        /**
         * Reads dealerId before dealerName, the order that writeToParcel below uses.
         */
        protected DealerInfo(Parcel in) {
            dealerId = in.readString();
            dealerName = in.readString();
        }

        public static final Creator<DealerInfo> CREATOR = new Creator<DealerInfo>() {
            @Override
            public DealerInfo createFromParcel(Parcel in) {
                return new DealerInfo(in);
            }

            @Override
            public DealerInfo[] newArray(int size) {
                return new DealerInfo[size];
            }
        };

        public String getDealerId() {
            return dealerId;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(dealerId);
            dest.writeString(dealerName);
        }
    }
}
