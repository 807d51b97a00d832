/*
 * Writes one product's ids, its product type and the list of its channel prices into the 756
 * request. Each price entry serializes itself, and the dealer code and selection flag are sent as
 * single values taken from the first entry.
 */
package zct.hsgd.component.protocol.p7xx;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import org.json.JSONArray;

import java.util.List;

import zct.hsgd.component.protocol.p7xx.model.M764Response;
import zct.hsgd.winbase.protocol.WinProtocolBase;

/**
 * Saves the channel prices, dealer code, handpick flag and stock status of one product (756).
 */
public class WinProtocol756 extends WinProtocolBase {
    private final String mUserId;
    /**
     * Must not be null: addArgs iterates it and calls isEmpty on it.
     */
    private final List<M764Response> mPrices;
    private final String mProdId;
    private final String mDealerId;
    private final String mReProductType;

    public WinProtocol756(Context context, String userId, List<M764Response> prices, String prodId, String dealerId, String reProductType) {
        super(context);
        PID = 756;
        mUserId = userId;
        mPrices = prices;
        mProdId = prodId;
        mDealerId = dealerId;
        mReProductType = reProductType;
    }

    @Override
    protected void addArgs(JSONObject content) throws JSONException {
        content.put("userId", mUserId);
        content.put("prodId", mProdId);
        content.put("dealerId", mDealerId);
        content.put("reProductType", mReProductType);
        JSONArray list = new JSONArray();
        // Each price builds its own JSON through toJSON, and the entries keep the list's order.
        for (M764Response price : mPrices) {
            list.put(price.toJSON());
        }
        content.put("pricetypeList", list);
        // dealerProdCode and isSelected come from the first price only; for example, with three
        // prices only prices.get(0)'s values are sent, and an empty list sends neither key.
        if (!mPrices.isEmpty()) {
            content.put("dealerProdCode", mPrices.get(0).getDealerProdCode());
            content.put("isSelected", mPrices.get(0).getIsSelected());
        }
    }
}
