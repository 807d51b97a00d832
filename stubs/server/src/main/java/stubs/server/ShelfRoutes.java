// The stand-in for the app's server: the catalogue of products a store may put on its shelf, and
// the store's own shelf (putting SKUs on and off it, prices, commission, stock, dated batches).
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import stubs.server.StandInServer.ApiError;
import stubs.server.StandInServer.Route;

/**
 * "shelfCatalogue" holds categories with products and their SKUs; "storeShelves" holds, per
 * phone, the store's shelf entries (one per SKU): prodStatus 1 on the shelf, 0 off; sellMoney
 * null until priced; storeProductList the production-date batches.
 */
final class ShelfRoutes {
    static final int CODE_NO_SKU = 300404;

    private ShelfRoutes() {
    }

    static void register(Map<String, Route> routes) {
        routes.put("api-customer/api/shelf/3001/v1/findAllowPutawayProdList", ShelfRoutes::allowPutaway);
        routes.put("api-customer/api/shelf/3002/v1/searchProductByKey", ShelfRoutes::search);
        routes.put("api-customer/api/shelf/3003/v1/storeProdOperate", ShelfRoutes::operate);
        routes.put("api-customer/api/shelf/3004/v1/loginCheckSellMoney", ShelfRoutes::checkSellMoney);
        routes.put("api-customer/api/shelf/3005/v1/findMyCommondityList", ShelfRoutes::myCommondities);
    }

    private static JsonArray categories(Call call) {
        return call.mState.data().getAsJsonObject("shelfCatalogue").getAsJsonArray("categories");
    }

    /**
     * The user's shelf entries, made empty on first use.
     */
    static JsonArray shelf(Call call) {
        return State.array(State.object(call.mState.data(), "storeShelves"), call.mUser.get("phone").getAsString());
    }

    private static JsonObject entry(JsonArray shelf, String skuCode) {
        for (JsonElement element : shelf) {
            if (element.getAsJsonObject().get("skuCode").getAsString().equals(skuCode)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private static boolean onShelf(JsonArray shelf, String skuCode) {
        JsonObject entry = entry(shelf, skuCode);
        return entry != null && entry.get("prodStatus").getAsInt() == 1;
    }

    /**
     * The product with only the SKUs not on the user's shelf, or null when none is left.
     */
    private static JsonObject allowed(JsonObject product, JsonArray shelf) {
        JsonArray skus = new JsonArray();
        for (JsonElement sku : product.getAsJsonArray("productSkus")) {
            if (!onShelf(shelf, sku.getAsJsonObject().get("skuCode").getAsString())) {
                skus.add(sku);
            }
        }
        if (skus.size() == 0) {
            return null;
        }
        JsonObject copy = product.deepCopy();
        copy.add("productSkus", skus);
        return copy;
    }

    /**
     * Every category with the number of its products that may still go up and their brands; and
     * a page of the products of categoryCode (the first category when none is given) of the
     * brands asked for (all when none).
     */
    private static JsonElement allowPutaway(Call call) {
        JsonArray shelf = shelf(call);
        String code = call.str("categoryCode");
        Set<String> brands = ShelfMgmtRoutes.strings(call.mBody.get("brandCode"));
        JsonArray categories = new JsonArray();
        JsonArray products = new JsonArray();
        for (JsonElement element : categories(call)) {
            JsonObject category = element.getAsJsonObject();
            String categoryCode = category.get("categoryCode").getAsString();
            if (code == null || code.isEmpty()) {
                code = categoryCode;
            }
            JsonObject out = new JsonObject();
            out.addProperty("categoryCode", categoryCode);
            out.add("categoryName", category.get("categoryName"));
            JsonArray categoryBrands = new JsonArray();
            Set<String> seen = new HashSet<>();
            int count = 0;
            for (JsonElement p : category.getAsJsonArray("products")) {
                JsonObject product = allowed(p.getAsJsonObject(), shelf);
                if (product == null) {
                    continue;
                }
                count++;
                String brandCode = product.get("brandCode").getAsString();
                if (seen.add(brandCode)) {
                    JsonObject brand = new JsonObject();
                    brand.addProperty("brandCode", brandCode);
                    brand.add("brandName", product.get("brandName"));
                    categoryBrands.add(brand);
                }
                if (categoryCode.equals(code) && (brands.isEmpty() || brands.contains(brandCode))) {
                    products.add(product);
                }
            }
            out.addProperty("prodNum", count);
            out.add("brands", categoryBrands);
            categories.add(out);
        }
        JsonObject data = new JsonObject();
        data.add("categories", categories);
        data.add("prodData", call.page(products.asList(), "prodItemList"));
        return data;
    }

    /**
     * The products (of any category) whose name holds prodName and that may still go up.
     */
    private static JsonElement search(Call call) throws ApiError {
        String key = call.required("prodName");
        JsonArray shelf = shelf(call);
        JsonArray products = new JsonArray();
        for (JsonElement category : categories(call)) {
            for (JsonElement p : category.getAsJsonObject().getAsJsonArray("products")) {
                JsonObject product = p.getAsJsonObject();
                if (product.get("prodName").getAsString().contains(key)) {
                    JsonObject allowed = allowed(product, shelf);
                    if (allowed != null) {
                        products.add(allowed);
                    }
                }
            }
        }
        return call.page(products.asList(), "prodItemList");
    }

    private static JsonObject catalogueSku(Call call, String skuCode) {
        for (JsonElement category : categories(call)) {
            for (JsonElement p : category.getAsJsonObject().getAsJsonArray("products")) {
                for (JsonElement sku : p.getAsJsonObject().getAsJsonArray("productSkus")) {
                    if (sku.getAsJsonObject().get("skuCode").getAsString().equals(skuCode)) {
                        JsonObject found = sku.getAsJsonObject().deepCopy();
                        found.add("prodCode", p.getAsJsonObject().get("prodCode"));
                        found.add("prodName", p.getAsJsonObject().get("prodName"));
                        return found;
                    }
                }
            }
        }
        return StoreRoutes.approvedSubmissionSku(call, skuCode);
    }

    /**
     * operateType 1 puts each SKU on the shelf (from the catalogue when it was never there), 0
     * takes it off, 3 edits it; the batches, stock, recommend flag and details sent replace the
     * stored ones, and the SKU's price becomes the first batch's, with two decimals.
     */
    private static JsonElement operate(Call call) throws ApiError {
        int type = call.integer("operateType", -1);
        if (type != 0 && type != 1 && type != 3) {
            throw new ApiError(Call.CODE_BAD_REQUEST, "不支持的操作");
        }
        JsonArray prods = call.mBody.getAsJsonArray("prods");
        if (prods == null || prods.size() == 0) {
            throw new ApiError(Call.CODE_BAD_REQUEST, "请选择商品");
        }
        JsonArray shelf = shelf(call);
        String now = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
        for (JsonElement element : prods) {
            JsonObject prod = element.getAsJsonObject();
            String skuCode = prod.get("skuCode").getAsString();
            JsonObject entry = entry(shelf, skuCode);
            if (entry == null) {
                JsonObject sku = catalogueSku(call, skuCode);
                if (sku == null || type != 1) {
                    throw new ApiError(CODE_NO_SKU, "商品不存在：" + skuCode);
                }
                entry = new JsonObject();
                entry.addProperty("id", shelf.size() + 1);
                entry.addProperty("skuCode", skuCode);
                entry.add("skuName", sku.get("skuName"));
                entry.add("skuImage", sku.get("skuImage"));
                entry.add("skuAttributeOption", sku.get("skuAttributeOption"));
                entry.add("expirationDate", sku.get("expirationDate"));
                entry.add("prodCode", sku.get("prodCode"));
                entry.add("prodName", sku.get("prodName"));
                entry.addProperty("storeId", call.mUser.get("userId").getAsString());
                entry.addProperty("recommend", 0);
                entry.addProperty("inventory", 0);
                shelf.add(entry);
            }
            if (type == 0) {
                entry.addProperty("prodStatus", 0);
                continue;
            }
            if (type == 1) {
                entry.addProperty("prodStatus", 1);
                entry.addProperty("putawayTime", now);
            }
            for (String key : new String[]{"recommend", "inventory", "prodDetail"}) {
                if (prod.has(key) && !prod.get(key).isJsonNull()) {
                    entry.add(key, prod.get(key));
                }
            }
            JsonArray batches = prod.getAsJsonArray("storeProductList");
            if (batches != null && batches.size() > 0) {
                JsonArray stored = new JsonArray();
                for (JsonElement b : batches) {
                    JsonObject batch = b.getAsJsonObject().deepCopy();
                    BigDecimal price = batch.has("sellMoney") ? batch.get("sellMoney").getAsBigDecimal() : null;
                    if (price == null || price.signum() <= 0) {
                        throw new ApiError(Call.CODE_BAD_REQUEST, "请设置商品售价");
                    }
                    stored.add(batch);
                }
                entry.add("storeProductList", stored);
                entry.addProperty("sellMoney", OrderingRoutes.text(stored.get(0).getAsJsonObject().get("sellMoney").getAsBigDecimal()));
            }
        }
        return null;
    }

    private static boolean priced(JsonObject entry) {
        return entry.has("sellMoney") && !entry.get("sellMoney").isJsonNull();
    }

    private static JsonElement checkSellMoney(Call call) {
        int count = 0;
        for (JsonElement element : shelf(call)) {
            JsonObject entry = element.getAsJsonObject();
            if (entry.get("prodStatus").getAsInt() == 1 && !priced(entry)) {
                count++;
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("noSetPriceCount", count);
        return data;
    }

    /**
     * The shelf entries with a prodStatus in the list, priceStatus 0 unpriced / 1 priced / else
     * either, recommend 0 or 1 (else either), newest first: {pageNo, totalRows, dataList}.
     */
    private static JsonElement myCommondities(Call call) {
        Set<Integer> statuses = new HashSet<>();
        JsonArray asked = call.mBody.getAsJsonArray("prodStatus");
        if (asked != null) {
            for (JsonElement s : asked) {
                statuses.add(s.getAsInt());
            }
        }
        int priceStatus = call.integer("priceStatus", 2);
        int recommend = call.integer("recommend", 2);
        JsonArray all = new JsonArray();
        JsonArray shelf = shelf(call);
        for (int i = shelf.size() - 1; i >= 0; i--) {
            JsonObject entry = shelf.get(i).getAsJsonObject();
            if (!statuses.isEmpty() && !statuses.contains(entry.get("prodStatus").getAsInt())) {
                continue;
            }
            if ((priceStatus == 0 && priced(entry)) || (priceStatus == 1 && !priced(entry))) {
                continue;
            }
            if ((recommend == 0 || recommend == 1) && entry.get("recommend").getAsInt() != recommend) {
                continue;
            }
            all.add(entry);
        }
        return call.page(all.asList(), "dataList");
    }
}
