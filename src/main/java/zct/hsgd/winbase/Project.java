package zct.hsgd.winbase;

/**
 * Which of the maker's apps this build is. This build is the retail store app: the store orders
 * from its dealers itself ("saler"), it is not the salesman (sr), distributor or delivery app.
 */
public class Project {
    private static final String RETAIL_SALER_GROUP = "selratec";

    public static boolean isWinretailsaler() {
        return RETAIL_SALER_GROUP.equals(WinBase.getGroupString());
    }

    /**
     * The store app of the SelraTec group (this build).
     */
    public static boolean isSelraTec() {
        return isWinretailsaler();
    }

    /**
     * The maker's own-purchase store app (not this build).
     */
    public static boolean isWinretailzctsaler() {
        return false;
    }

    public static boolean isWinretailsr() {
        return false;
    }

    public static boolean isWinretailD() {
        return false;
    }

    public static boolean isWinretaildealer() {
        return false;
    }

    public static boolean isWinretailbrand() {
        return false;
    }

    public static boolean isWinretailexpress() {
        return false;
    }

    public static boolean isCod() {
        return false;
    }

    public static boolean isDst() {
        return false;
    }
}
