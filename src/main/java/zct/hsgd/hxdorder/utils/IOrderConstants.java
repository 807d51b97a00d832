/*
 * Defines the order-status keys, the action codes for order-row buttons, and the display labels
 * for payment modes. The label fields are filled from string resources through
 * WinBase.getApplication() when the interface is first initialized. The application object must
 * therefore already exist before any field here is read. The three status keys have the same
 * values as the matching keys in OrderConstant, so either set can be compared against the other.
 */
package zct.hsgd.hxdorder.utils;

import zct.hsgd.component.R;
import zct.hsgd.winbase.WinBase;

/**
 * Fields in an interface are implicitly public static final, so implementing or referencing this
 * type only shares the constants.
 */
public interface IOrderConstants {
    /**
     * 待确认 order_check
     */
    String SHOW_ORDER_STATUS_UNCHECKED = "order_check";
    /**
     * 已确认 order_checked
     */
    String SHOW_ORDER_STATUS_CHECKED = "order_checked";
    /**
     * 已完成: order_finish
     */
    String SHOW_ORDER_STATUS_FINISHED = "order_finish";

    /**
     * Action codes 0 to 10 are one number space for the click handling of an order row, so each
     * value must stay distinct.
     */
    int ACTION_TO_CART = 0;// 去购物车结算
    int ACTION_PAY_NOW = 1;// 立即支付
    int ACTION_TO_CALL = 2;// 拨打客服电话
    int ACTION_CHAT_ONLINE = 3;// 在线咨询
    int ACTION_ORDER_CLICK = 4;// 点击查看订单详情列表

    int ACTION_EVALUATION = 5;// 评价
    int ACTION_CANCEL_ORDER = 6;// 取消订单
    /**
     * Value 7 is labelled as the rolling-back state, not as a finished one.
     */
    int ACTION_GOODS_FINISH = 7;// 回退中

    /**
     * Marks the row style shown after the real-photo step has been completed.
     */
    int ACTION_REL_TIME_FINISH = 8;//实拍完成之后的样式
    int ACTION_HPH_SHOW_LOGISTICS = 9;//hph 司机订单查看物流
    /**
     * This is the highest code in the sequence, so a new action should take 11 to stay clear of
     * the existing ones.
     */
    int ACTION_HPH_SHOW_ABNORMAL = 10;//hph 显示异常解决按钮


    /**
     * 支付方式
     */
    //货到付款
    String PAY_DELIVERY_STR = WinBase.getApplication().getString(R.string.order_pay_delivery);
    //线下现金
    String PAY_CASH_STR = WinBase.getApplication().getString(R.string.ordercommit_pay_offline);
    //快捷支付
    String PAY_QUICK_STR = WinBase.getApplication().getString(R.string.pay_lakala_sdk);
    //刷卡支付POS
    String PAY_CARD_STR = WinBase.getApplication().getString(R.string.order_pay_pos);
    //支付宝扫码
    String PAY_BY_ALIPAY = WinBase.getApplication().getString(R.string.pay_scode_alipay);
    //支付宝扫码支付
    String PAY_BY_ALIPAY_SAOMA = WinBase.getApplication().getString(R.string.order_pay_now_zhifubao);
    //微信支付
    String PAY_WX_SCAN_STR = WinBase.getApplication().getString(R.string.order_wx_pay_code);
    //自主支付
    String PAY_ONESELF_ZHIFU_STR = WinBase.getApplication().getString(R.string.pay_autonomy);
    //手机刷卡MPOS
    String PAY_MOBILE = WinBase.getApplication().getString(R.string.order_pay_mobile);
    //转账
    String PAY_TRANSFER = WinBase.getApplication().getString(R.string.winretail_pay_mode_transfer);
    //汇钱包
    String PAY_HUIQIANBAO = WinBase.getApplication().getString(R.string.winretail_pay_mode_huiqianbao);
    //钱包
    String PAY_WALLET = WinBase.getApplication().getString(R.string.winretail_pay_mode_balance_qianbao);


}
