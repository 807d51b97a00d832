package zct.hsgd.component.protocol.datamodle;

/**
 * A pushed message of the message box.
 */
public class Item370PushMsg {
    private String msgId;
    private String message;
    private String alertTime;
    private String pagetype;
    private String treedCode;
    private int readed;

    public String getMsgId() {
        return msgId;
    }

    public String getMessage() {
        return message;
    }

    public String getAlertTime() {
        return alertTime;
    }

    /**
     * What a tap opens: "0" web page, "3"/"8"/"12" order, "6" video, "7" dealers, else a tree code.
     */
    public String getPagetype() {
        return pagetype;
    }

    /**
     * The tree code, URL, order number or video id that the page type opens.
     */
    public String getTreedCode() {
        return treedCode;
    }

    /**
     * 1 read, 0 unread.
     */
    public int isReaded() {
        return readed;
    }

    public void setReaded(int readed) {
        this.readed = readed;
    }
}
