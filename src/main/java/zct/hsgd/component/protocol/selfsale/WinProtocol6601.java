package zct.hsgd.component.protocol.selfsale;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import zct.hsgd.winbase.protocol.WinProtocolBase;

/**
 * Makers, brands and sub-brands changed since a time (6601; an empty time asks for all), on the
 * older protocol base. The content is an M6601Response.
 */
public class WinProtocol6601 extends WinProtocolBase {
    private final String mTime;

    public WinProtocol6601(Context context, String time) {
        super(context);
        PID = 6601;
        mTime = time;
    }

    @Override
    protected String getUrl() {
        return "api-customer/api/selfSale/6601/v1/getBrandAndMakerApiVOList";
    }

    @Override
    protected void addArgs(JSONObject content) throws JSONException {
        content.put("splitTime", mTime == null ? "" : mTime);
    }
}
