package zct.hsgd.component.protocol.huitv.model;

/**
 * The answer to a video upload report: whether it earned a reward ("1") and the bonus.
 */
public class UploadResultPojo {
    private String isReward;
    private String bonus;

    public String getIsReward() {
        return isReward;
    }

    public String getBonus() {
        return bonus;
    }
}
