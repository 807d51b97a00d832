package ixlaza.zct.hsgd.wincrm.frame.utils;

/**
 * Analytics event ids. The strings are what get recorded, so changing one starts a new series and
 * splits its counts. Each value must stay unique across the class.
 */
public class EventConstants {

    /**
     * The spelling of both the name and the value is part of the recorded id; keep it as it is.
     */
    public static final String CILCK_B_LOGIN_WECHAT = "cilck_b_login_wechat";              //点击微信登录

    /**
     * PAGE_ ids count page views. CLICK_ ids count button taps.
     */
    public static final String PAGE_B_HOME = "page_b_home";         //统计 app 首页 启动次及访问次数
    public static final String CLICK_B_HOME_FRIENDS = "click_b_home_friends";       //app 首页 朋友分享按钮 点击次数
    public static final String CLICK_B_HOME_MOMENTS = "click_b_home_moments";       //app 首页 朋友圈分享按钮 点击次数
    public static final String CLICK_B_HOME_HIDE = "click_b_home_hide";             //app 首页 隐藏通告按钮 点击次数
    public static final String CLICK_B_HOME_SETPRICE = "click_b_home_setprice";     //App 首页 设置价格按钮 点击次数
    public static final String CLICK_B_HOME_MSG = "click_b_home_msg";               //点击消息按钮


    public static final String CLICK_B_ONTHESHELF_MOMENTS = "click_b_ontheshelf_moments";       //app 在售产品页 朋友圈分享按钮 点击次数


    public static final String CLICK_B_ORDERS_TODELIVER = "click_b_orders_todeliver";           //App 订单页 待发货 点击次数
    public static final String CLICK_B_ORDERS_SEARCHBYTODELIVER = "click_b_orders_searchbytodeliver";           //App 订单页 根据订单号搜索待发货 点击次数


    public static final String PAGE_B_FINANCIAL = "page_b_financial";               //统计 app 财务 启动次及访问次数
    public static final String CLICK_B_FINANCIAL_WITHDRAW = "click_b_financial_withdraw";           //App 财务页 提现按钮点击次数
    public static final String CLICK_B_FINANCIAL_BIZDETAIL = "click_b_financial_bizdetail";           //App 财务页 业务明细按钮点击次数
    public static final String CLICK_B_FINANCIAL_WITHDRAWDETAIL = "click_b_financial_withdrawdetail";           //App 财务页 提现明细按钮点击次数
    public static final String CLICK_B_FINANCIAL_FEERULES = "click_b_financial_feerules";           //App 财务页 手续费规则按钮点击次数
    public static final String CLICK_B_FINANCIAL_BIZRULES = "click_b_financial_bizrules";           //App 财务页 提成规则按钮点击次数


    public static final String PAGE_B_MYINFO = "page_b_myinfo";                                      //统计 app 我的 启动次及访问次数
    public static final String CLICK_B_MYINFO_STORESETUP = "click_b_myinfo_storesetup";           //App 我的页 店铺设置按钮点击次数

    /**
     * The UPLOADFAST and UPLOADONEKEY groups use separate ids. Events from one are never counted
     * under the other.
     */
    public static final String PAGE_B_UPLOADFAST = "page_b_uploadfast";     // 产品页→<一键上传>页 页面浏览
    public static final String PAGE_B_UPLOADONEKEY = "page_b_uploadonekey";     // 产品页→<一键上传>页 页面浏览
    public static final String CLICK_B_UPLOADFAST_SEARCH = "click_b_uploadfast_search";     // 产品页→<一键上传>→搜索 点击次数
    public static final String CLICK_B_UPLOADFAST_UPLOAD = "click_b_uploadfast_upload";     // 产品页→<一键上传>→上传 产品点击次数
    public static final String CLICK_B_UPLOADFAST_CONFIRM = "click_b_uploadfast_confirm";     // 产品页→<一键上传>→上传 点击次数
    public static final String CLICK_B_UPLOADONEKEY_SEARCH = "click_b_uploadonekey_search";     // 产品页→<一键上传> 页
    public static final String CLICK_B_UPLOADONEKEY_UPLOAD = "click_b_uploadonekey_upload";     // 产品页→<一键上传> 页
    public static final String CLICK_B_UPLOADONEKEY_CONFIRM = "click_b_uploadonekey_confirm";     // 产品页→<一键上传> 页

    /**
     * The login ids tell password login apart from code login, so each stays a separate count.
     */
    public static final String PAGE_B_LOGIN = "page_b_login";               // 页面浏览
    public static final String CLICK_B_LOGIN_PSW = "click_b_login_psw";     // 手机登录 密码登录 登录 点击
    public static final String CLICK_B_LOGIN_CODE = "click_b_login_code";    // 手机登录  验证码登录 登录 点击
    public static final String CLICK_B_LOGIN_SIGNUP = "click_b_login_signup";    // 手机登录注册 注册点击
   
    public static final String PAGE_B_SIGNUP = "page_b_signup";              // 注册  页面浏览
}
