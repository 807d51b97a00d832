package zct.hsgd.component.protocol.p14xx.model;

import com.google.gson.annotations.SerializedName;

/**
 * One delivery photo of an order: where it is stored and its slot ("0" store front, "1" to "3"
 * the others).
 */
public class PhotoInfoModel {
    @SerializedName("photoUrl")
    private String mPhotoUrl;
    @SerializedName("photoPosition")
    private String mPhotoPosition;

    public String getPhotoUrl() {
        return mPhotoUrl;
    }

    public String getPhotoPosition() {
        return mPhotoPosition;
    }
}
