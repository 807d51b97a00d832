package zct.hsgd.winbase.libadapter.rbnetwork;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

import zct.hsgd.winbase.WinBase;

/**
 * Request headers kept in shared preferences. Every saved header goes out with each request, the
 * "token" header in particular.
 */
public class RBNetworkHeaderUtils {
    private static final String PREFS_NAME = "rb_network_header";

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static String getHeaderParamsValue(String key, String def) {
        return prefs(WinBase.getApplicationContext()).getString(key, def);
    }

    public static void saveHeaderParams(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).commit();
    }

    /**
     * All saved headers; an empty value is not sent.
     */
    public static Map<String, String> getHeaderParams() {
        Map<String, String> headers = new HashMap<>();
        for (Map.Entry<String, ?> entry : prefs(WinBase.getApplicationContext()).getAll().entrySet()) {
            Object value = entry.getValue();
            if (value != null && !value.toString().isEmpty()) {
                headers.put(entry.getKey(), value.toString());
            }
        }
        return headers;
    }
}
