/*
 * Reads the 758 answer eagerly in the constructor into a list of plain Brand records.
 */
package zct.hsgd.component.protocol.p7xx.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The brands of 758: code, name and whether the brand is shown.
 */
public class M758Response {
    private final List<Brand> mBrandList = new ArrayList<>();

    public M758Response(JSONObject json) {
        // A missing brands key leaves the list empty rather than null.
        JSONArray brands = json.optJSONArray("brands");
        if (brands != null) {
            for (int i = 0; i < brands.length(); i++) {
                JSONObject item = brands.optJSONObject(i);
                Brand brand = new Brand();
                // optString gives an empty string, and optBoolean gives false, when a key is
                // missing.
                brand.brandCode = item.optString("brandCode");
                brand.brandName = item.optString("brandName");
                brand.show = item.optBoolean("show");
                mBrandList.add(brand);
            }
        }
    }

    public List<Brand> getBrandList() {
        return mBrandList;
    }

    public static class Brand {
        public String brandCode;
        public String brandName;
        public boolean show;
    }
}
