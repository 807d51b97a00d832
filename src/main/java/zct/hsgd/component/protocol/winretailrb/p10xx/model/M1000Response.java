package zct.hsgd.component.protocol.winretailrb.p10xx.model;

import org.json.JSONException;
import org.json.JSONObject;

import zct.hsgd.winbase.winlog.WinLog;

/**
 * Open status of the user's region and store (1000), read from the answer's data JSON. 0 means
 * no: region not open, store not open, store information not submitted; balanceStatus is the
 * wallet state.
 */
public class M1000Response {
    private int mRegionStatus;
    private int mStoreStatus;
    private int mStorePerfectStatus;
    private int mBalanceStatus;

    public M1000Response(String json) {
        try {
            JSONObject obj = new JSONObject(json);
            mRegionStatus = obj.optInt("regionStatus");
            mStoreStatus = obj.optInt("storeStatus");
            mStorePerfectStatus = obj.optInt("storePerfectStatus");
            mBalanceStatus = obj.optInt("balanceStatus");
        } catch (JSONException e) {
            WinLog.e(e);
        }
    }

    public int getRegionStatus() {
        return mRegionStatus;
    }

    public int getStoreStatus() {
        return mStoreStatus;
    }

    public int getStorePerfectStatus() {
        return mStorePerfectStatus;
    }

    public int getmBalanceStatus() {
        return mBalanceStatus;
    }
}
