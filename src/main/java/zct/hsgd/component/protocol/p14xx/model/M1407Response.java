package zct.hsgd.component.protocol.p14xx.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The delivery photos the server holds for a dealer order (1407).
 */
public class M1407Response {
    @SerializedName("photoList")
    private List<PhotoInfoModel> mPhotoList;

    public List<PhotoInfoModel> getPhotoList() {
        return mPhotoList;
    }
}
