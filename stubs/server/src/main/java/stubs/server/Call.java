// The stand-in for the app's server: one request as the routes see it.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A request: its path, the token header, the query, the JSON body (a multipart request's
 * "content" part) and the files of a multipart request, and the signed-in user.
 */
final class Call {
    static final int CODE_BAD_REQUEST = 100400;

    final State mState;
    final String mPath;
    final String mBase;
    final String mToken;
    final Map<String, String> mQuery;
    JsonObject mBody = new JsonObject();
    final Map<String, byte[]> mFiles = new LinkedHashMap<>();
    JsonObject mUser;

    Call(State state, String path, String base, String token, Map<String, String> query) {
        mState = state;
        mPath = path;
        mBase = base;
        mToken = token;
        mQuery = query;
    }

    /**
     * A body value as text; a query parameter when the body lacks it; null when neither has it.
     */
    String str(String key) {
        JsonElement value = mBody.get(key);
        if (value != null && !value.isJsonNull()) {
            return value.isJsonPrimitive() ? value.getAsString() : value.toString();
        }
        return mQuery.get(key);
    }

    String required(String key) throws StandInServer.ApiError {
        String value = str(key);
        if (value == null || value.isEmpty()) {
            throw new StandInServer.ApiError(CODE_BAD_REQUEST, "缺少参数 " + key);
        }
        return value;
    }

    int integer(String key, int def) {
        String value = str(key);
        return value == null || value.isEmpty() ? def : Integer.parseInt(value);
    }

    /**
     * Page pageNo (from 1; 0 or less is page 1) of pageSize entries (20 when not asked):
     * {pageNo, totalRows, totalPages, listKey: the page's entries}.
     */
    JsonObject page(List<JsonElement> all, String listKey) {
        int pageNo = Math.max(1, integer("pageNo", 1));
        int pageSize = Math.max(1, integer("pageSize", 20));
        JsonObject data = new JsonObject();
        data.addProperty("pageNo", pageNo);
        data.addProperty("totalRows", all.size());
        data.addProperty("totalPages", (all.size() + pageSize - 1) / pageSize);
        data.add(listKey, slice(all, pageNo, pageSize));
        return data;
    }

    /**
     * The entries of page pageNo (from 1) of pageSize entries.
     */
    static JsonArray slice(List<JsonElement> all, int pageNo, int pageSize) {
        JsonArray list = new JsonArray();
        for (int i = (pageNo - 1) * pageSize; i < Math.min(all.size(), pageNo * pageSize); i++) {
            list.add(all.get(i));
        }
        return list;
    }

    void parseBody(String contentType, byte[] body) {
        if (contentType != null && contentType.startsWith("multipart/form-data")) {
            String boundary = contentType.substring(contentType.indexOf("boundary=") + "boundary=".length());
            parseMultipart(("--" + boundary).getBytes(StandardCharsets.UTF_8), body);
        } else {
            mBody = StandInServer.parseObject(new String(body, StandardCharsets.UTF_8));
        }
    }

    private void parseMultipart(byte[] delimiter, byte[] body) {
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int partStart = start + delimiter.length + 2;
            int next = indexOf(body, delimiter, partStart);
            if (next < 0) {
                break;
            }
            byte[] part = Arrays.copyOfRange(body, partStart, next - 2);
            int split = indexOf(part, "\r\n\r\n".getBytes(StandardCharsets.UTF_8), 0);
            if (split > 0) {
                String headers = new String(part, 0, split, StandardCharsets.UTF_8);
                byte[] content = Arrays.copyOfRange(part, split + 4, part.length);
                String name = headers.replaceAll("(?s).*name=\"([^\"]*)\".*", "$1");
                if (headers.contains("filename=")) {
                    mFiles.put(name, content);
                } else if ("content".equals(name)) {
                    mBody = StandInServer.parseObject(new String(content, StandardCharsets.UTF_8));
                }
            }
            start = next;
        }
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
