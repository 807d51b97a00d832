package ixlaza.zct.hsgd.wincrm.frame.message.domain;

/**
 * Each constant carries its own code. The codes skip 7 to 9, so use getValue, not ordinal(), to
 * map to or from a code.
 */
public enum MessageType {
    NEWORDER(1), /* 新订单 */
    FINISHORDER(2), /* 订单完成 */
    REFUNDED(3), /* 已退款 */
    CANCLED(4), /* 已取消 */
    APPLICATIONREFUND(5), /* 申请退款 */
    SELFFOUND(6), /* 发现订单 */
    REQUESTMONEY(10), /* 申请提现 */
    MONEYSUCCESS(11), /* 提现成功消息 */
    MONEYFAILED(12), /* 提现驳回 */
	HUIMESSAGE(13), /* 潮流惠下单 */
	
	;
    private final int mValue;

    MessageType(int value) {
        mValue = value;
    }

    public int getValue() {
        return mValue;
    }
}
