package zct.hsgd.component.protocol.p7xx.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;

/**
 * A dealer order (731): number, source, the salesman, the receiver's address, the products, how it
 * is paid (payInfo, onlinePayStatus), the arrival date and the review of its delivery photos.
 * Screens hand it on in intents as a Parcelable (its JSON form).
 */
public class M731Response implements Parcelable {
    public static final Creator<M731Response> CREATOR = new Creator<M731Response>() {
        @Override
        public M731Response createFromParcel(Parcel in) {
            return new Gson().fromJson(in.readString(), M731Response.class);
        }

        @Override
        public M731Response[] newArray(int size) {
            return new M731Response[size];
        }
    };

    public String orderNo;
    public String orderSource;
    public Saler saler;
    public String receiverAdrs;
    public List<Product731> products;
    public String payInfo;
    public int onlinePayStatus;
    public String arrivalDate;
    public String photoStatus;
    public String auditOpinion;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(new Gson().toJson(this));
    }

    /**
     * The salesman of the order.
     */
    public static class Saler implements Serializable {
        public String contact;
        public String phone;
    }
}
