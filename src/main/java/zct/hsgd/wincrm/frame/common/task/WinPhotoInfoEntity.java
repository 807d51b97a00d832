package zct.hsgd.wincrm.frame.common.task;

/**
 * A delivery photo taken on the phone and kept until it is uploaded: its name (order number and
 * slot), the order, the slot, when and where it was taken, and the file.
 */
public class WinPhotoInfoEntity {
    public String photoName;
    public String orderId;
    public String photoPosition;
    public String photoTime;
    public String latitude;
    public String longitude;
    public String photoUri;
}
