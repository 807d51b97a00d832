package zct.hsgd.winbase.utils;

/**
 * The build's configuration.
 */
public class UtilsConfigProperties {

    /**
     * Whether the app runs against the acceptance-test (UAT) environment: the setting (system
     * property) "winretail.uat".
     */
    public static boolean isUatCondition() {
        return Boolean.getBoolean("winretail.uat");
    }
}
