package zct.hsgd.component.protocol.newconstants;

/**
 * Holds only static string constants, so nothing is instantiated or shared at run time.
 */
public final class Constants {

    /**
     * Keys used when building request parameters; PHONE_KEY maps to the field name "phone".
     */
    public static final class ParamsKey {

        //注册短信发送的电话
        public static final String PHONE_KEY = "phone";

    }


    /**
     * Base hosts, plus the paths grouped with them. HOST and HOST4000 share the same scheme and
     * address and differ only in the port. Both end in "/", so the relative paths, which have no
     * leading slash, can be appended directly.
     */
    public static final class RequestPath {

        /**
         * A full base address. Pointing at another environment means editing this string and
         * HOST4000 together.
         */
        public static final String HOST = "http://192.168.60.114:5000/";
        public static final String HOST4000 = "http://192.168.60.114:4000/";
        /**
         * Unlike the other paths, this one ends with "/", so anything appended to it becomes a new
         * path segment.
         */
        public static final String URL_VERIFICATION = "api-user/users/mobile/";
        //当前sr收入信息
        public static final String URL_SR_HOME_INCOME_INFO = "api-customer/api/sr/11701/v1/getSRRewardInfo";
        //SR 新增专营门店
        public static final String URL_SR_NEW_SPECIAL = "api-dealer/api/specialChannel/1552/v1/addSpecialChannelStore";
        //SR 获取专营新增门店列表
        public static final String URL_SR_GET_SPECIAL_LIST = "api-dealer/api/specialChannel/1551/v1/findSpecialChannelStoreInfo";
        //SR 获取专营订单列表
        public static final String URL_SR_SPECIAL_ORDER_LIST = "api-dealer/api/specialChannel/1553/v1/findSpecialChannelOrderInfo";
        //创建专营线下订单
        public static final String URL_SR_MAKE_SPECIAL_ORDER = "api-dealer/api/specialChannel/1554/v1/createOfflineOrder";
    }

    // 查看网点信息
    public static final String FIND_CRM_SRGROUP_TREE = "api-sr/api/srGroup/13201/v1/findCrmSrGroupTree";
    // 店长查询Sr绩效列表
    public static final String SHOP_KEEPER = "api-sr/api/srGroup/13211/v1/shopkeeper";
    //大区经理、省区经理、城市经理查询Sr出勤率列表
    public static final String GROUP_ATTENDANCE = "api-sr/api/srGroup/13214/v1/groupAttendance";
    //大区经理、省区经理、城市经理、服务商经理查询小组新型指标
    public static final String GROUP_NEW_STATISTIC = "api-sr/api/srGroup/13215/v1/groupNewStatistic";
    //查看账号覆盖网点
    public static final String GET_ACCOUNT_COVERRANGE = "api-customer/api/saler/1114/v1/getAccountCoverRange";
    //全国兼职经理查询Sr绩效列表
    public static final String CHINA_CEO = "api-sr/api/srGroup/13212/v1/chinaCEO";
    //Sr角色查询小组新型指标
    public static final String SR_NEW_STATISTIC = "api-sr/api/srGroup/13216/v1/srNewStatistic";
    //根据ID获取地区
    public static final String AREA = "api-sr/api/srGroup/13213/v1/area";
    // 角色修改定位
    public static final String MODIFY_LOCATION = "api-customer/api/saler/1115/v1/modifyLocation";
    // 查询Sr出勤天数和总天数
    public static final String FIND_SR_ATTENDANCE_DAYS = "api-sr/api/apiSrLeave/13407/v1/findSrAttendanceDays";

    /**
     * Shares the bank/security prefix with FIND_BANK_BRANCH_LIST. The modify and get org bank
     * paths below sit under bank without the security segment.
     */
    public static final String FIND_BANK_INFO_LIST = "api-customer/api/bank/security/1611/v1/findBankInfoList";

    public static final String FIND_BANK_BRANCH_LIST = "api-customer/api/bank/security/1612/v1/findBankBranchList";

    // 修改银行信息
    public static final String POST_MODIFY_ORG_BANK = "api-customer/api/bank/1613/v1/modifyCrmOrgBank";

    // 获取银行信息
    public static final String POST_GET_ORG_BANK = "api-customer/api/bank/1614/v1/getCrmOrgBank";

    /**
     * POST_REPORT_INFORMATION, POST_SMS_CODE_VALIDATE and POST_SMS_SEND_MOBILE share the same
     * prefix up to v1 and differ only in the last segment. Changing that prefix means editing all
     * three.
     */
    public static final String POST_REPORT_INFORMATION = "api-dealer/api/Whitelist/security/1513/v1/updateCrmDealerWhitelistCondition";

    /**
     * Lives in the hxdproduct service, unlike the dealer paths around it.
     */
    public static final String POST_FIND_DEALER_AND_BRAND = "api-hxdproduct/api/hxdproduct/6755/v1/findDealerMakerAndBrand";

    //验证码验证接口
    public static final String POST_SMS_CODE_VALIDATE = "api-dealer/api/Whitelist/security/1513/v1/smsCodevalidate";

    /**
     * This path, POST_JUDGE_ORDERCONTAINS and POST_CONFIRM_SALESRETURN all sit under
     * api-order/api/returns and differ in the numbered segment and the method segment.
     */
    public static final String POST_GET_DEALER_DRIVER = "api-order/api/returns/7911/v1/findDealerDriverList";

    // 判断订单是否包含退货单
    public static final String POST_JUDGE_ORDERCONTAINS = "api-order/api/returns/7913/v1/judgeOrderContainsReturnOrder";

    /**
     * Same returns prefix as the two paths above.
     */
    public static final String POST_CONFIRM_SALESRETURN = "api-order/api/returns/7914/v1/confirmSalesReturn";

    //邮件
    //获取合同列表
    public static final String POST_GET_CONTRACT = "api-customer/api/contract/11661/v1/getContractAddress";
    //发送邮件
    public static final String SEND_MAIL_CONTRACT = "api-customer/api/contract/11662/v1/sendMailContract";
    //用户同意协议接口
    public static final String URL_AGREE_PROTOCOL = "api-customer/api/customerAgreement/11731/v1/saveCustomerAgreementRecord";

    /**
     * Its prefix matches POST_SMS_CODE_VALIDATE and POST_REPORT_INFORMATION exactly.
     */
    public static final String POST_SMS_SEND_MOBILE = "api-dealer/api/Whitelist/security/1513/v1/smsSendMobile";

    // 查询sr当前主营类目
    public static final String GET_SR_CORRECT_MY_STORE_DETAIL = "api-customer/api/srCorrectDetail/11906/v1/getSrCorrectMyStoreDetail";

    // 查询sr常用卖的品牌
    public static final String FIND_ALWAYS_BUY_PRODUCT_LIST = "api-customer/api/srCorrectDetail/11907/v1/findAlwaysBuyProductList";

    // 查询商品品牌
    public static final String GET_BRAND_LIST = "api-hxdproduct/api/saler/brandCategory/67100/v1/getBrandList";

    // 查询标准品牌
    public static final String GET_BRAND_DETAIL_LIST = "api-hxdproduct/api/brandCategory/67101/v1/getBrandList";

    // 查询标准+自定义品牌
    public static final String GET_BRAND_COMMON_AND_CATELOG_LIST = "api-hxdproduct/api/brandCategory/67100/v1/getBrandCommonListAndBrandCatelogList";

    // 上传图片
    public static final String UPLOAD_IMG_FORM = "/api-customer/api/agreement/12404/img/v1/picture/savePicture";

    //查询红包对应提示语
    public static final String GET_COUPON_TIPS = "api-activity/api/dealer/227003/v1/getCouponTips";

    //领取红包
    public static final String RECEIVE_COUPON = "api-activity/api/dealer/227005/v1/receiveCoupon";

    // 领取红包列表
    public static final String RECEIVE_COUPON_LIST = "api-activity/api/dealer/227004/v1/receiveCouponList";

    //查询SR当日支付状态
    public static final String FIND_PAY_PER_STATUS = "api-mybank/api/LargePayment/779005/v1/findPayPerStatus";
    /**
     * From here on, names are lower camel case, but the values are still public static final path
     * strings in the mybank service. findPayPerStatus differs from FIND_PAY_PER_STATUS only in
     * letter case and points to a different path (mybankVostro rather than LargePayment). Java
     * treats them as two separate constants, so picking the wrong one calls a different endpoint.
     */
    public static final String rechargeDealerVostroList = "api-mybank/api/mybankVostro/777004/v1/vostroList"; //充值款-分页列表
    public static final String rechargeFindDetailHead = "api-mybank/api/mybankVostro/777005/v1/findDetailHead"; //充值款-详情头部
    public static final String rechargeFindDetail = "api-mybank/api/mybankVostro/777010/v1/findDetail"; //充值款-详情
    public static final String findPayPerStatus = "api-mybank/api/mybankVostro/777021/v1/findPayPerStatus";//是否可支付
    public static final String checkIsCreateVostro = "api-mybank/api/mybankVostro/777017/v1/checkIsCreateVostro";//判断经销商是否有虚账户
    /**
     * Sits under mybankBalance rather than mybankVostro like the lines above it.
     */
    public static final String checkBalancePayStatusByOrderNo = "api-mybank/api/mybankBalance/776007/v1/checkBalancePayStatusByOrderNo";//验证是否可余额支付
}
