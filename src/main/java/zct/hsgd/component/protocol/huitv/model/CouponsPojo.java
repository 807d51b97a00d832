package zct.hsgd.component.protocol.huitv.model;

/**
 * The answer to taking a video's coupon: status "1" when granted, with a description.
 */
public class CouponsPojo {
    private String status;
    private String des;

    public String getStatus() {
        return status;
    }

    public String getDes() {
        return des;
    }
}
