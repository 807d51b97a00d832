package zct.hsgd.component.protocol.p7xx;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import com.google.gson.Gson;

import zct.hsgd.component.protocol.p7xx.model.M701Request;
import zct.hsgd.winbase.protocol.WinProtocolBase;

/**
 * The user's goods by shelf state (701): brand, self-sale or joint goods on the shelf or not, by brand or name, a page (pageSize 0: all).
 */
public class WinProtocol701 extends WinProtocolBase {
    private final M701Request mRequest;
    private final int mPageNo;
    private final int mPageSize;

    public WinProtocol701(Context context, M701Request request, int pageNo, int pageSize) {
        super(context);
        PID = 701;
        mRequest = request;
        mPageNo = pageNo;
        mPageSize = pageSize;
    }

    @Override
    protected void addArgs(JSONObject content) throws JSONException {
        JSONObject request = new JSONObject(new Gson().toJson(mRequest));
        for (java.util.Iterator<String> keys = request.keys(); keys.hasNext(); ) {
            String key = keys.next();
            content.put(key, request.get(key));
        }
        content.put("pageNo", mPageNo);
        content.put("pageSize", mPageSize);
    }
}
