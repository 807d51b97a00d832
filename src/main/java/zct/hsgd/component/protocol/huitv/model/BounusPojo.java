package zct.hsgd.component.protocol.huitv.model;

/**
 * The red packet a video gives the user: the bonus drawn, 0 when none is left.
 */
public class BounusPojo {
    private String bounsNum;

    public String getBounsNum() {
        return bounsNum;
    }
}
