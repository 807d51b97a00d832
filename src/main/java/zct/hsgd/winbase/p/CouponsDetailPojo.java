package zct.hsgd.winbase.p;

/**
 * A coupon window of a video: the coupon may be taken while the play second is between
 * validStartTime and validEndTime.
 */
public class CouponsDetailPojo {
    private String id;
    private String couponId;
    private String validStartTime;
    private String validEndTime;

    public String getId() {
        return id;
    }

    public String getCouponId() {
        return couponId;
    }

    public String getValidStartTime() {
        return validStartTime;
    }

    public String getValidEndTime() {
        return validEndTime;
    }
}
