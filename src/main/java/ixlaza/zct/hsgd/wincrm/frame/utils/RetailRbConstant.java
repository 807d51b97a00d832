/*
 * Holds shared keys, request codes, type flags and limits used across the retail screens, intents
 * and preferences.
 */
package ixlaza.zct.hsgd.wincrm.frame.utils;

public class RetailRbConstant {
	
	//wechat登陆的信息
	public static final String WECHAT_INFO="weChat_info";

	public static final String STORE_SETTING="store_setting";

	/**************微信登入的信息********************/
	public static final String WECHAT_LOGIN = "wechat_data";

	public static final int REQUEST_CODE = 1000;
	public static final int PROD_EIDT_REQUEST_CODE = 1;
	/************** 请求相册时 以及 其他地方使用 ********************/
	public static final String RB_EXTRA_TYPE = "extra_type";
	public static final String RB_EXTRA_PROD = "extra_prod";
	public static final String RB_EXTRA_PROD_COUNT = "extra_prod_count";

	/************** 用于MyDialogFragment 判断 ********************/
	public static final int STORE_SETTING_ENTRANCE = 1;

	/************** 实体店上下架 ********************/
	public static final int TYPE_SHELF_ON = 1;
	/**
	 * Several groups reuse 1 and 2 (edit request code, entrance, shelf, search, cash). These ints
	 * are distinct only within their own group, so a value alone does not tell which group it came
	 * from.
	 */
	public static final int TYPE_SHELF_OFF = 2;

	/************** 实体店搜索 ********************/
	public static final int TYPE_SEARCH_NEW = 1;
	public static final int TYPE_SEARCH_BACK = 2;

	public static final String TYPE_SPECIAL = "type_special";

	public static final String EXTRA_ACTION_TYPE = "action_type";

	/**************提现方式********************/
	public static final int CASH_TO_WECHAT = 1;//微信
	public static final int CASH_TO_BANK_CARD = 2;//银行卡提现

	/**************提现方式的标识********************/
	public static final String CASH_TYPE = "cash_type";

	/**************银行卡或微信信息********************/
	public static final String BANK_INFO = "bank_info";
	public static final String CASH_INFO = "cash_info";

	/**
	 * Each role value is the same string as its constant's name.
	 */
	public static final String STORE_PROMOTERS = "STORE_PROMOTERS";//导购
	public static final String STORE_BOSS = "STORE_BOSS";//老板
	public static final String STORE_CLERK = "STORE_CLERK";//店员
	public static final String STORE_DRIVER = "STORE_DRIVER";//司机

	/**
	 * Category levels are strings, so comparisons need equals rather than reference equality.
	 */
	public static final String DICT_CATEGORY_ONE = "1";//一级产品类别编码
	public static final String DICT_CATEGORY_TWO = "2";//二级产品类别编码

	public static final String SAVE_TIME = "save_time";
	public static final String TIME = "timenew";
	public static final String NO_SET_PRICE_COUNT = "no_set_price";

    /**
     * Not final, unlike its neighbours, so code can reassign it at run time and every reader sees
     * the new value.
     */
    public static int PASSWORD_LENGTH = 1;
    public static final int PHONE_LENGTH = 11;

	/**
	 * At -1 it cannot clash with the 0 and 1 positions and message indices defined below.
	 */
	public static final int INVALID = -1;

	public static final int GET_CODE_DELAYER = 60;

	/**
	 * File names for locally saved share images, one general and one for a product.
	 */
	public static final String SHARE_LOCAL_IMAGE = "win_rb_share_img.png";
	public static final String SHARE_LOCAL_PROD_IMAGE = "win_rb_share_prod_img.png";
	/**
	 * Indices 0 and 1 tell the two share targets apart, as CURRENT_MSG and HISTORY_MSG do for the
	 * two message lists.
	 */
	public static final int SHARE_CLICK_POSITION_WECHART = 0;//微信点击位置
	public static final int SHARE_CLICK_POSITION_WECHARTMENT = 1;//朋友圈点击位置
	public static final String MY_LIST = "myList";
	public static final int CURRENT_MSG = 0;//当前消息
	public static final int HISTORY_MSG = 1;//历史消息
	public static final String CURRENT_MSG_PARAM = "current_msg_param";
	public static final String IS_SEARCH = "isSearch";

	public static final String PERMISSION_TYPE = "tabBar";
	public static final String STORE_MANAGE_LIST = "storeManageList";
	public static final String FILTER_TYPE = "storeManage";
	/**
	 * getStoreManagerHomeData treats entries with this view type as spacing rows and drops them
	 * when their permission says not to show.
	 */
	public static final String VIEW_TYPE = "FV_1000";
	public static final String ORDER_LIST = "orderManageList";
	public static final String TAB_BAR_LIST = "tabBarList";

	public static final int PROD_PRICE_HAVE_DATE_TOTLE = 8;

}
