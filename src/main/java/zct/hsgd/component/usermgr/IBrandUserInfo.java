/*
 * Adds twelve key names for tenant, brand, role, organization, account and netease fields to the
 * user-info keys inherited from IWinUserInfo. None of them reuses a parent constant's name, so
 * nothing is hidden.
 */
package zct.hsgd.component.usermgr;

/**
 * 类说明: 与服务端对照的key值
 */

public interface IBrandUserInfo extends IWinUserInfo{
    public static String tenantId = "tenantId";
    public static String brandId = "brandId";
    public static String roleId = "roleId";
    public static String roleName = "roleName";
    public static String organizationId = "organizationId";
    public static String organizationName = "organizationName";
    public static String dataAuthority = "dataAuthority";
    public static String brandName = "brandName";
    public static String accountId = "accountId";
    public static String accountName = "accountName";
    public static String neteaseAccid = "neteaseAccid";
    public static String neteaseToken = "neteaseToken";

}
