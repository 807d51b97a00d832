/*
 * JSON key names used when building the body of the phone status query.
 */
package zct.hsgd.shumen;

/**
 * 数盟常量
 *
 */
public class SmConst {

    public static final String CUSTOMERID = "customerId";
    public static final String PHONE = "phone";
    public static final String GRP = "grp";

}
