package zct.hsgd.component.libadapter.baidulocation;

/**
 * Checks on location fixes.
 */
public class LocHelper {
    /**
     * Whether the location is a real fix (both coordinates non-zero).
     */
    public static boolean isLocation(WinLocation location) {
        return location != null && Double.compare(location.getLatitude(), 0d) != 0
                && Double.compare(location.getLongitude(), 0d) != 0;
    }

    /**
     * The latest fix when there is one, else null.
     */
    public static WinLocation getSuitLocation() {
        WinLocation location = BaiduMapHelper.getWinLocation();
        return isLocation(location) ? location : null;
    }
}
