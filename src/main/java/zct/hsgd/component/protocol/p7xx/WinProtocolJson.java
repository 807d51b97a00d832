/*
 * Sends a request whose arguments are a prepared JSON object: addArgs copies its top-level keys
 * into the content, and getUrl uses the given path when there is one. The three-argument
 * constructor passes a null path, which falls back to the base URL for the PID.
 */
package zct.hsgd.component.protocol.p7xx;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

import zct.hsgd.winbase.protocol.WinProtocolBase;

/**
 * An ordering request whose body is a ready JSON object: a numbered protocol (api-customer/api/
 * protocol/{PID}/v1/request), or one with its own path.
 */
public class WinProtocolJson extends WinProtocolBase {
    private final JSONObject mBody;
    private final String mPath;

    public WinProtocolJson(Context context, int pid, JSONObject body) {
        this(context, pid, null, body);
    }

    public WinProtocolJson(Context context, int pid, String path, JSONObject body) {
        super(context);
        PID = pid;
        mPath = path;
        mBody = body;
    }

    @Override
    protected String getUrl() {
        // A null path keeps the base class URL for the PID; any non-null path, even an empty one,
        // replaces it.
        return mPath != null ? mPath : super.getUrl();
    }

    @Override
    protected void addArgs(JSONObject content) throws JSONException {
        // Copies only the top-level keys, so nested objects are shared with mBody rather than
        // duplicated; a key already in content is replaced.
        Iterator<String> keys = mBody.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            content.put(key, mBody.get(key));
        }
    }
}
