package zct.hsgd.component.protocol.p7xx.model;

import java.io.Serializable;
import java.util.List;

/**
 * A dealer order (731): number, source, the salesman, the receiver's address, the products, how it
 * is paid (payInfo, onlinePayStatus), the arrival date and the review of its delivery photos.
 */
public class M731Response implements Serializable {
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

    /**
     * The salesman of the order.
     */
    public static class Saler implements Serializable {
        public String contact;
        public String phone;
    }
}
