/*
 * Fetches administrative areas from the server through one shared manager: getAreas posts a parent
 * region code and hands either the parsed list or an error message to the caller's listener.
 */
package zct.hsgd.winlocatearea.areadatadb;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

import zct.hsgd.component.protocol.p7xx.WinProtocolJson;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.parser.Response;
import zct.hsgd.winbase.protocol.IOnResultCallback;
import zct.hsgd.winbase.protocol.datemodel.ErrorInfoConstants;
import zct.hsgd.winbase.winlog.WinLog;
import zct.hsgd.winlocatearea.IAreaPickerListener;

/**
 * The administrative areas, from the server: the provinces, or the areas under one area.
 */
public class WinAreaManager {
    private static final String PATH_AREAS = "api-customer/api/region/1410/v1/findAreas";
    private static WinAreaManager sInstance;

    /**
     * The instance is created on the first call, and synchronized makes concurrent first calls
     * share that one instance.
     */
    public static synchronized WinAreaManager getInstance() {
        if (sInstance == null) {
            sInstance = new WinAreaManager();
        }
        return sInstance;
    }

    /**
     * The areas under the parent's region code; "" for the provinces.
     */
    public void getAreas(String parentCode, final IAreaPickerListener listener) {
        JSONObject body = new JSONObject();
        try {
            // If adding the code fails, the error is only logged and the request still goes out
            // without it.
            body.put("parentCode", parentCode);
        } catch (JSONException e) {
            WinLog.e(e);
        }
        WinProtocolJson protocol = new WinProtocolJson(WinBase.getApplicationContext(), 0, PATH_AREAS, body);
        protocol.setCallback(new IOnResultCallback() {
            @Override
            public void onProtocolResult(int type, Response response, String message) {
                // Any non-zero error code goes to onGetFailed as the message mapped from that
                // code, and nothing is parsed.
                if (response.mError != 0) {
                    listener.onGetFailed(ErrorInfoConstants.getErrMsg(response.mError));
                    return;
                }
                // The content is read as a JSON array of area objects, and null content gives a
                // null list; reClick is always passed as true.
                List<AreaDataEntity> areas = new Gson().fromJson(response.mContent,
                        new TypeToken<List<AreaDataEntity>>() { }.getType());
                listener.onIAreaPicker(areas, true);
            }
        });
        protocol.sendRequest(true);
    }
}
