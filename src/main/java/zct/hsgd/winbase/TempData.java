package zct.hsgd.winbase;

import java.util.HashMap;
import java.util.Map;

/**
 * Values kept in memory while the app runs, handed from one screen to another.
 */
public class TempData {
    private static final Map<String, Object> DATA = new HashMap<>();

    public static synchronized void put(String key, Object value) {
        DATA.put(key, value);
    }

    public static synchronized Object get(String key) {
        return DATA.get(key);
    }

    /**
     * The value, or def when there is none.
     */
    @SuppressWarnings("unchecked")
    public static synchronized <T> T get(String key, T def) {
        Object value = DATA.get(key);
        return value == null ? def : (T) value;
    }

    public static synchronized String getString(String key, String def) {
        Object value = DATA.get(key);
        return value == null ? def : String.valueOf(value);
    }

    public static synchronized Object remove(String key) {
        return DATA.remove(key);
    }
}
