/*
 * Defines the custom permission name constant ACCESS inside a nested permission class.
 */
package selratec.zct.hsgd.wincrm;

/***
 *
 * 功能描述: 权限命名常量
 *
 **/
public final class Manifest {
    public static final class permission {
        public static final String ACCESS="zct.hsgd.crm.provider.ACCESS";
    }
}
