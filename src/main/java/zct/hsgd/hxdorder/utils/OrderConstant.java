/*
 * Holds the Intent extra keys, JSON field names, request and result codes, and action numbers
 * shared by the order, after-sale and HPH/HDH screens. It has only static final fields. A sender
 * and a receiver only match when both refer to the same constant. Several groups reuse the same
 * small integers, 0 to 10, in separate number spaces. A value is therefore only meaningful
 * together with the group it was taken from.
 */
package zct.hsgd.hxdorder.utils;

/**
 * A plain holder class with no instance state, used only for its static constants.
 */
public class OrderConstant {

	/**
	 * Name of the JSON array field that carries list results.
	 */
	public static final String JSON_RESULT = "results";
	public static final String CONTENT = "content";// 在recever中发送通知的key
	public static final String EXTRA_DELIVERTYPE = "deliverType";// 售后，配送方式
	public static final String EXTRA_DELIVERDATE = "deliverDate";// 售后，配送时间
	public static final String EXTRA_ORDERID = "orderId";// 售后,订单id
	public static final String EXTRA_ORDERNO = "orderNo";// 售后，订单号
	public static final String EXTRA_SALER_ID = "salerId";// 售后，导购id
	public static final String EXTRA_ORDER_STATE = "extra_order_state";// 售后，订单状态
	public static final String EXTRA_ORDER_INFO = "extra_order_info";// 售后，订单信息
	public static final String EXTRA_IS_DELIVER = "isDeliverEditable";// 售后，是否可修改送货
	/**
	 * Carries the after-sale error code that was returned, so the next screen can react to it.
	 */
	public static final String EXTRA_ERROR_762101 = "extra_error_762101";// 售后，返回的售后错误码
	public static final String EXTRA_MPOS_CALL_BACK = "mpos_call_back";// 代客支付
	public static final String EXTRA_DEFAULT_DELIVERMAN = "defaultDeliverMan";// 售后本人提货
	public static final String EXTRA_MIN_PRICE = "minPrice";// 售后最小金额
	public static final String EXTRA_MAX_PRICE = "maxPrice";// 售后最大金额
	public static final String EXTRA_ORDER_PAYTYPE = "paytype";// 订单支付方式
	public static final String EXTRA_ORDER_PAY_MODE = "order_pay_mode";// 订单的支付方式
	public static final String EXTRA_ORDER_SPEC = "extra_order_spec";// 订单规格
	/**
	 * The key string is used exactly as written, so readers must use this constant rather than
	 * retyping the text.
	 */
	public static final String EXTRA_ORDER_SPEC_CANCEL = "extra_order_spec_cancal";// 取消订单的订单规格
	public static final String EXTRA_PAY_TYPE_SPEC = "extra_pay_type_spec";// 支付方式规格

	public static final String EXTRA_MSGBODY = "msgBody";// 我的计划
	public static final String EXTRA_USER_ID = "user_id";// 代客下单
	/**
	 * The my-plan keys are generic words such as "id" and "name", so they must not share one
	 * Bundle with other extras that use the same names.
	 */
	public static final String EXTRA_MY_PLAN_ID = "id";
	public static final String EXTRA_MY_PLAN_NAME = "name";
	public static final String EXTRA_MY_PLAN_TIME = "time";
	public static final String EXTRA_MY_PLAN_MOBILE = "mobile";

	// HPH
	public static final String EXTRA_RETAIL_PROD_ITEM = "prod_item";
	/**
	 * Carries an M731Response order detail, the same model that OrderUtils reads.
	 */
	public static final String EXTRA_M731RESPONSE = "m731Response";
	public static final String EXTRA_ORDER_ROLE = "orderRole";
	public static final String EXTRA_ORDER_STATUS = "orderStatus";
	public static final String EXTRA_LON="lon";
	public static final String EXTRA_LAT="lat";
	/**
	 * The discount types form a closed set: 0 means no usable discount, 1 means spend-and-reduce,
	 * and 2 means points.
	 */
	public static final int  PAY_DISCOUNT_TYPE_ZERO=0;  //无可用优惠
	public static final int  PAY_DISCOUNT_TYPE_ONE=1;   //满减
	public static final int  PAY_DISCOUNT_TYPE_TWO=2;   //积分

	/**
	 * 已完成待出货 order
	 */
	public static final String SHOW_ORDER_STATUS_FINISHED = "order_finish";
	/**
	 * 待配货  order_pay
	 */
	public static final String SHOW_ORDER_STATUS_PAY = "order_pay";
	/**
	 * 待确认 order_check
	 */
	public static final String SHOW_ORDER_STATUS_UNCHECKED = "order_check";
	/**
	 * 已确认 order_checked
	 */
	public static final String SHOW_ORDER_STATUS_CHECKED = "order_checked";
	/**
	 * Extra key that names the screen or flow that opened the target.
	 */
	public static final String SOURCE = "source";
	//mpos 刷卡
	public static final int  WHAT_PAYMENT_CHANGE_WAIT =33;
	//代客支付选择完成后回调
	public static final String KEY_PAYMODE_CHANGE_TIME = "key_paymode_change_time";
	/**
	 * Measured in seconds, so 120 gives the two-minute window that the rollback check is based on.
	 */
	public static final int TIME_INTERVAL =120;  //时间间隔2分钟判断回退



	//HDH
	public static final String JSON_TOTALCOUNT = "totalCount";//列表总数
	/**
	 * The JSON_ keys are request and response field names and must match the server's spelling
	 * exactly.
	 */
	public static final String JSON_PROMOTION_ACTIVITY_PROD_ID = "promotionActivityProdId";//活动商品ID
	public static final String JSON_PRODNUM = "prodNum";//商品数量
	public static final String JSON_COUPONS = "coupons";//优惠券
	public static final String JSON_CARID = "carId";//购物车id
	public static final String JSON_PRICE = "price";//价格
	/**
	 * Used inside the app only, to tag which kind of order a screen is handling.
	 */
	public static final String ORDER_SOURCE = "order_source";//框架内标记订单类型
	public static final String ORDER_TYPE_IS_OFFLINE = "is_offline_order";//离线订单

	//补商品
	public static final String HPH_ORDER_SUPPLEMENT = "hph_order_supplement";
	//退货
	public static final String HPH_ORDER_RETURNED = "hph_order_returned";


	/**
	 * Key for the production time value.
	 */
	public static final String PRODUCTION_TIME = "production_time";


	/**
	 * Date-range filters for order lists: 0 is all, 1 is today, 2 is three days, 3 is a week, and
	 * 4 asks for the send-finished tip.
	 */
	public static final int ACTION_ALL_ORDER = 0;
	public static final int ACTION_SEND_FINISH_SHOW_TIP = 4;
	public static final int ACTION_TODAY_ORDER = 1;
	public static final int ACTION_THREE_DAYS_ORDER = 2;
	public static final int ACTION_WEEK_ORDER = 3;
	/**
	 * Paging modes for list loading; 0 reloads from the start and 1 appends the next page.
	 */
	public static final int ACTION_REFRESH = 0;
	public static final int ACTION_LOADMORE = 1;

	/**
	 * A second date-range set with a different order: here today is 2 and three days is 1, so
	 * values from this group must not be compared with the ACTION_*_ORDER group.
	 */
	public static final int ACTION_ALL = 0;
	public static final int ACTION_THREE_DAYS = 1;
	public static final int ACTION_TODAY = 2;
	public static final int ACTION_WEEK = 3;

	/**
	 * Request code 288 for starting the WM screen for a result.
	 */
	public static final int REQUEST_WM_CODE = 288;
	/**
	 * 0x201 is 513, the request code for the photo screen; its result is one of the RESULT_* codes
	 * below.
	 */
	public static final int REQUEST_PHOTO_CODE = 0x201;
	/**
	 * Result returned when the user goes on to payment after the photo step.
	 */
	public static final int RESULT_PHOTO_TOPAY = 6;
	/**
	 * Result returned when the user gives up on the photo step.
	 */
	public static final int RESULT_PHOTO_GIVEUP = 3;
	/**
	 * Result returned for the HDHTHD flow.
	 */
	public static final int RESULT_HDHTHD = 7;
	/**
	 * The two photo flags are separate keys, so a receiver can tell "photo needed" from "photo
	 * skipped".
	 */
	public static final String ISNEEDPHOTO = "isNeedPhoto";  //是否需要实拍
	public static final String ISSKIPPHOTO = "isSkipPhoto";  //是否跳过实拍



	/**
	 * 发货完成去拍照页面
	 */
	public static final int ACTION_SEND_FINISH = 3;//发货完成
	/**
	 * 待确认
	 */
	public static final int ACTION_TO_SURE_ORDER = 1;
	/**
	 * 待结算
	 */
	public static final int ACTION_TO_CHECK_PAY_METHOD = 2;

	/**
	 * 更改送货地址和方式
	 */
	public static final int ACTION_TO_MODIFY_ORDER = 5;

	/**
	 *申请HPH
	 */
	public static final int ACTION_TO_HPH_COMMIT_MODIFY = 8;
	/**
	 * 拍照回退
	 */
	public static final int ACTION_TO_REFUSE_ORDER = 10;
	/**
	 *HPH查看照片
	 */
	public static final int ACTION_TO_LOOK_PHOTO = 9;
	/**
	 * 待支付
	 */
	public static final int ACTION_TO_BE_PAID = 7;


}
