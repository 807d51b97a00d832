/*
 * Keeps two shared Gson instances. One reads JSON into objects and logs malformed text. The other
 * writes objects with null fields kept as explicit JSON nulls rather than left out.
 */
package zct.hsgd.winbase.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import zct.hsgd.winbase.winlog.WinLog;

/**
 * JSON to objects and back with Gson.
 */
public class UtilsGson {
    private static final Gson GSON = new Gson();
    private static final Gson GSON_NULLS = new GsonBuilder().serializeNulls().create();

    /**
     * Null for empty or unreadable text.
     */
    public static <T> T parseJsonWithGson(String json, Class<T> type) {
        try {
            return GSON.fromJson(json, type);
        } catch (JsonSyntaxException e) {
            WinLog.e(e);
            return null;
        }
    }

    public static String toJsonWithSerializeNulls(Object object) {
        return GSON_NULLS.toJson(object);
    }
}
