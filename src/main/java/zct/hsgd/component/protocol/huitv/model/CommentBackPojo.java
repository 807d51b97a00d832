package zct.hsgd.component.protocol.huitv.model;

/**
 * The answer to a new comment: its id, the commenter's nickname and the bonus it earned.
 */
public class CommentBackPojo {
    private String id;
    private String nickName;
    private String bonus;

    public String getId() {
        return id;
    }

    public String getNickName() {
        return nickName;
    }

    public String getBonus() {
        return bonus;
    }
}
