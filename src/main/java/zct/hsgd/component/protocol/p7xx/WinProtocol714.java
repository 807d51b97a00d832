package zct.hsgd.component.protocol.p7xx;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import zct.hsgd.winbase.protocol.WinProtocolBase;

/**
 * Binds the store to a dealer as its dealer for the dealer's brand (714), saving the contact's
 * name and phone when given; the answer lists the coupons a new store of the dealer receives.
 */
public class WinProtocol714 extends WinProtocolBase {
    private final String mDealerId;
    private String mName;
    private String mPhone;

    public WinProtocol714(Context context, String dealerId) {
        super(context);
        PID = 714;
        mDealerId = dealerId;
    }

    public void doSave(String name, String phone) {
        mName = name;
        mPhone = phone;
    }

    @Override
    protected void addArgs(JSONObject content) throws JSONException {
        content.put("dealerId", mDealerId);
        content.put("name", mName);
        content.put("phone", mPhone);
    }
}
