/*
 * Turns a parsed 701 answer into a product list, a dealer id and a price percent, all read once in
 * the constructor. Each product entry is rebound by Gson to ProductItem, so its keys follow
 * ProductItem's SerializedName names. getProducts returns the stored list itself, so edits through
 * it change this response.
 */
package zct.hsgd.component.protocol.p7xx.model;

import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The shelf-management list (701): the products, the dealer they belong to and the dealer's price
 * percent.
 */
public class M701Response {
    private final List<ProductItem> mProducts = new ArrayList<>();
    private final String mDealerId;
    private final Float mPricePercent;

    public M701Response(JSONObject json) {
        JSONArray products = json.optJSONArray("products");
        if (products != null) {
            Gson gson = new Gson();
            for (int i = 0; i < products.length(); i++) {
                mProducts.add(gson.fromJson(products.optJSONObject(i).toString(), ProductItem.class));
            }
        }
        mDealerId = json.optString("dealerId", null);
        // has() keeps an absent key as null rather than 0; a present but non-numeric value gives
        // NaN from optDouble, which is then narrowed to float.
        mPricePercent = json.has("pricePercent") ? (float) json.optDouble("pricePercent") : null;
    }

    public List<ProductItem> getProducts() {
        return mProducts;
    }

    public String getDealerId() {
        return mDealerId;
    }

    public Float getPricePercent() {
        return mPricePercent;
    }
}
