/*
 * Collects relative endpoint paths for the brand services and integer GMV type codes.
 * QueryGraphGmv, QueryPieGmv and QueryRegionGmv return three of these paths from getUrl.
 */
package zct.hsgd.component.protocol.winretailbrand;

public final class BrandConstants {
    /**
     * Paths have no host and no leading slash.
     */
    public static final String APP_LOGIN = "api-brandhub/api/login/security/810004/v1/appLogin";
    public static final String APP_SET = "api-brandhub/api/login/810006/v1/appSet";
    public static final String CREATE = "api-brandhub/api/brandhubSms/security/800001/v1/create";
    public static final String GET_EXAMINE = "api-brandhub/api/brandhubActivityAudit/830104/v1/brandBusinessAuditActivity";
    public static final String GET_COUPON_ACTIVITY_LIST = "api-brandhub/api/brandhubActivityAudit/830105/v1/getCouponActivityList";
    /**
     * QUERY_RETION_GMV is used by QueryRegionGmv, QUERY_GRAPH_GMV by QueryGraphGmv and
     * QUERY_PIE_GMV by QueryPieGmv.
     */
    public static final String QUERY_RETION_GMV = "api-brandhub/api/report/820201/v1/queryRegionGmv";
    public static final String QUERY_GRAPH_GMV = "api-brandhub/api/report/820202/v1/queryGraphGmv";
    public static final String QUERY_PIE_GMV = "api-brandhub/api/report/820200/v1/queryPieGmv";
    public static final String QUERY_MESSAGES = "api-brandhub/api/netease/829007/v1/queryMessages";
    public static final String UPDATE_READ_MSG_STATUS = "api-brandhub/api/netease/829006/v1/updateReadStatus";
    public static final String FIND_ORGANIZATION = "api-brandhub/api/organization/820114/v1/findRegionList";
    public static final String FIND_ACCOUNT_BRANDLIST = "api-brandhub/api/brandhubMakerAndBrand/820106/v1/findAccountBrandList";
    /**
     * GMV type codes numbered 0 to 3.
     */
    public static  int GMV_TYPE_GMV = 0;
    public static  int GMV_TYPE_BRAND = 1;
    public static  int GMV_TYPE_ORDERS = 2;
    public static  int GMV_TYPE_ACTIVE_STORE = 3;


}
