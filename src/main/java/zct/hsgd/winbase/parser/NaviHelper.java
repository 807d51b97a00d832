package zct.hsgd.winbase.parser;

import android.content.Context;

/**
 * The server addresses. All of them come from one setting, the Java system property
 * "winretail.server" (default http://127.0.0.1:18080/), and end with "/"; every base URL type
 * points at that server.
 */
public class NaviHelper {
    private static final String SERVER_PROPERTY = "winretail.server";
    private static final String DEFAULT_SERVER = "http://127.0.0.1:18080/";
    private static NaviHelper sInstance;

    private NaviHelper() {
    }

    public static synchronized NaviHelper getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new NaviHelper();
        }
        return sInstance;
    }

    /**
     * The server root, read on every call.
     */
    public static String getNavieAddress() {
        String server = System.getProperty(SERVER_PROPERTY, DEFAULT_SERVER);
        return server.endsWith("/") ? server : server + "/";
    }

    public String getBaseUrl(BaseUrlType type) {
        return getNavieAddress();
    }
}
