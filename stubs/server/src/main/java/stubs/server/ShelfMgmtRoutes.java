// The stand-in for the app's server: shelf management of the signed-in store's goods (brand,
// self-sale and joint goods on or off the shelf, channel prices), the warehouse catalogue it stocks
// from, self-sale goods by barcode and the category dictionaries.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import stubs.server.StandInServer.ApiError;
import stubs.server.StandInServer.Route;

import static stubs.server.OrderingRoutes.str;

/**
 * "shelfGoods" holds per phone the store's goods: prodId, reProductType (1 brand, 2 self-sale,
 * 3 joint), isSale ("1" on the shelf, "0" never put up, "2" taken down), reviewStatus of
 * self-sale goods (0 pending, 1 passed, 2 rejected), priceList (channel prices with their
 * [minPrice, maxPrice]), dealerProdCode, isSelected. "warehouseCatalogue" holds the category tree
 * and the products that can be stocked; "shelfDicts" the 350 dictionaries.
 */
final class ShelfMgmtRoutes {
    static final int CODE_NOT_FOUND = 300404;
    static final int CODE_NOT_REVIEWED = 300409;

    private ShelfMgmtRoutes() {
    }

    static void register(Map<String, Route> routes) {
        routes.put("api-customer/api/protocol/701/v1/request", ShelfMgmtRoutes::goods701);
        routes.put("api-customer/api/protocol/758/v1/request", ShelfMgmtRoutes::brands758);
        routes.put("api-customer/api/protocol/759/v1/request", ShelfMgmtRoutes::shelve759);
        routes.put("api-customer/api/protocol/764/v1/request", ShelfMgmtRoutes::prices764);
        routes.put("api-customer/api/protocol/756/v1/request", ShelfMgmtRoutes::savePrices756);
        routes.put("api-customer/api/protocol/350/v1/request", ShelfMgmtRoutes::dict350);
        routes.put("api-customer/api/selfSale/6602/v1/findByProdSku", ShelfMgmtRoutes::findByProdSku);
        routes.put("api-customer/api/selfSale/6603/v1/submitCommodity", ShelfMgmtRoutes::submitCommodity);
        routes.put("api-customer/api/selfSale/6604/v1/deleteProd", ShelfMgmtRoutes::deleteProd);
        routes.put("api-customer/api/selfSale/6605/v1/getClassList", ShelfMgmtRoutes::classList);
        routes.put("api-customer/api/selfSale/6606/v1/getBrandList", ShelfMgmtRoutes::brandList);
        routes.put("api-customer/api/selfSale/6607/v1/getProdList", ShelfMgmtRoutes::prodList);
        routes.put("api-customer/api/selfSale/6608/v1/searchWareProdList", ShelfMgmtRoutes::searchWareProdList);
        routes.put("api-customer/api/selfSale/6609/v1/productWareHouse", ShelfMgmtRoutes::productWareHouse);
        routes.put("api-customer/api/selfSale/6610/v1/uploadProdImgs", ShelfMgmtRoutes::uploadImages);
    }

    /**
     * The store's goods, made empty on first use.
     */
    static JsonArray goods(Call call) {
        return State.array(State.object(call.mState.data(), "shelfGoods"), call.mUser.get("phone").getAsString());
    }

    private static JsonObject catalogue(Call call) {
        return call.mState.data().getAsJsonObject("warehouseCatalogue");
    }

    /**
     * The dealer of the store's goods: the user's own store (its user id).
     */
    private static String dealerId(Call call) {
        return call.mUser.get("userId").getAsString();
    }

    private static JsonObject find(JsonArray goods, String prodId) {
        for (JsonElement element : goods) {
            if (element.getAsJsonObject().get("prodId").getAsString().equals(prodId)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    static Set<String> strings(JsonElement array) {
        Set<String> set = new HashSet<>();
        if (array != null && array.isJsonArray()) {
            for (JsonElement e : array.getAsJsonArray()) {
                set.add(e.getAsString());
            }
        }
        return set;
    }

    private static boolean onShelf(JsonObject good) {
        return "1".equals(str(good, "isSale"));
    }

    /**
     * 701: the goods of reProductType on the shelf (shelfType "1") or not ("0"), of the brands
     * asked for, whose name holds proName; page pageNo (0 or 1 the first) of pageSize (0: all).
     */
    private static JsonElement goods701(Call call) {
        String type = call.str("reProductType");
        boolean wantOn = "1".equals(call.str("shelfType"));
        Set<String> brands = strings(call.mBody.get("brands"));
        String name = call.str("proName");
        JsonArray matched = new JsonArray();
        for (JsonElement element : goods(call)) {
            JsonObject good = element.getAsJsonObject();
            if (type != null && !type.equals(str(good, "reProductType"))) {
                continue;
            }
            if (onShelf(good) != wantOn) {
                continue;
            }
            if (!brands.isEmpty() && !brands.contains(str(good, "brandCode"))) {
                continue;
            }
            if (name != null && !name.isEmpty() && !str(good, "prodName").contains(name)) {
                continue;
            }
            JsonObject out = good.deepCopy();
            out.addProperty("dealerId", dealerId(call));
            matched.add(out);
        }
        int pageSize = call.integer("pageSize", 0);
        int pageNo = Math.max(1, call.integer("pageNo", 1));
        JsonArray products = new JsonArray();
        int from = pageSize <= 0 ? 0 : (pageNo - 1) * pageSize;
        int to = pageSize <= 0 ? matched.size() : Math.min(matched.size(), pageNo * pageSize);
        for (int i = from; i < to; i++) {
            products.add(matched.get(i));
        }
        JsonObject data = new JsonObject();
        data.add("products", products);
        data.addProperty("totalRows", matched.size());
        data.addProperty("dealerId", dealerId(call));
        data.add("pricePercent", call.mUser.getAsJsonObject("store") == null ? null
                : call.mUser.getAsJsonObject("store").get("pricePercent"));
        return data;
    }

    /**
     * 758: the brands of the store's brand goods on the shelf or not.
     */
    private static JsonElement brands758(Call call) {
        boolean wantOn = "1".equals(call.str("shelfType"));
        Map<String, String> brands = new LinkedHashMap<>();
        for (JsonElement element : goods(call)) {
            JsonObject good = element.getAsJsonObject();
            if ("1".equals(str(good, "reProductType")) && onShelf(good) == wantOn) {
                brands.put(str(good, "brandCode"), str(good, "brandName"));
            }
        }
        JsonArray list = new JsonArray();
        for (Map.Entry<String, String> brand : brands.entrySet()) {
            JsonObject out = new JsonObject();
            out.addProperty("brandCode", brand.getKey());
            out.addProperty("brandName", brand.getValue());
            out.addProperty("show", false);
            list.add(out);
        }
        JsonObject data = new JsonObject();
        data.add("brands", list);
        return data;
    }

    /**
     * 759: isSale "1" puts the goods on the shelf (self-sale goods only once reviewed), "2" takes
     * them down.
     */
    private static JsonElement shelve759(Call call) throws ApiError {
        String isSale = call.required("isSale");
        if (!"1".equals(isSale) && !"2".equals(isSale)) {
            throw new ApiError(Call.CODE_BAD_REQUEST, "isSale 只能为 1 或 2");
        }
        JsonArray goods = goods(call);
        Set<String> ids = strings(call.mBody.get("prodList"));
        if (ids.isEmpty()) {
            throw new ApiError(Call.CODE_BAD_REQUEST, "请选择商品");
        }
        for (String id : ids) {
            JsonObject good = find(goods, id);
            if (good == null) {
                throw new ApiError(CODE_NOT_FOUND, "商品不存在");
            }
            if ("1".equals(isSale) && "2".equals(str(good, "reProductType"))
                    && good.get("reviewStatus").getAsInt() != 1) {
                throw new ApiError(CODE_NOT_REVIEWED, "商品未通过审核，不能上架");
            }
        }
        for (String id : ids) {
            find(goods, id).addProperty("isSale", isSale);
        }
        return null;
    }

    private static JsonObject good(Call call) throws ApiError {
        JsonObject good = find(goods(call), call.required("prodId"));
        if (good == null) {
            throw new ApiError(CODE_NOT_FOUND, "商品不存在");
        }
        return good;
    }

    /**
     * 764: {record: {dealerProdCode, isSelected, pricetypeList}} of a product.
     */
    private static JsonElement prices764(Call call) throws ApiError {
        JsonObject good = good(call);
        JsonArray list = new JsonArray();
        for (JsonElement element : good.getAsJsonArray("priceList")) {
            JsonObject price = element.getAsJsonObject();
            JsonObject out = new JsonObject();
            out.add("pricetype", price.get("pricetype"));
            out.add("name", price.get("pricetype"));
            out.add("price", price.get("prodprice"));
            out.add("minPrice", price.get("minPrice"));
            out.add("maxPrice", price.get("maxPrice"));
            out.add("stockstatus", price.get("stockstatus"));
            list.add(out);
        }
        JsonObject record = new JsonObject();
        record.addProperty("dealerProdCode", str(good, "dealerProdCode") == null ? "" : str(good, "dealerProdCode"));
        record.addProperty("isSelected", str(good, "isSelected") == null ? "0" : str(good, "isSelected"));
        record.add("pricetypeList", list);
        JsonObject data = new JsonObject();
        data.add("record", record);
        return data;
    }

    /**
     * 756: saves each channel price (with two decimals; within its [minPrice, maxPrice] when both
     * are set, at least 0.01), the stock status, the dealer code and the handpick flag.
     */
    private static JsonElement savePrices756(Call call) throws ApiError {
        JsonObject good = good(call);
        JsonArray sent = call.mBody.getAsJsonArray("pricetypeList");
        JsonArray stored = good.getAsJsonArray("priceList");
        if (sent != null) {
            for (JsonElement element : sent) {
                JsonObject price = element.getAsJsonObject();
                for (JsonElement s : stored) {
                    JsonObject target = s.getAsJsonObject();
                    if (!target.get("pricetype").getAsString().equals(str(price, "pricetype"))) {
                        continue;
                    }
                    String text = str(price, "price");
                    if (text != null && !text.isEmpty()) {
                        BigDecimal value = new BigDecimal(text);
                        BigDecimal min = new BigDecimal(target.get("minPrice").getAsString());
                        BigDecimal max = new BigDecimal(target.get("maxPrice").getAsString());
                        if (value.compareTo(new BigDecimal("0.01")) < 0 || (min.signum() != 0 && max.signum() != 0
                                && (value.compareTo(min) < 0 || value.compareTo(max) > 0))) {
                            throw new ApiError(Call.CODE_BAD_REQUEST, "价格超出范围");
                        }
                        target.addProperty("prodprice", OrderingRoutes.text(value));
                    }
                    if (str(price, "stockstatus") != null) {
                        target.addProperty("stockstatus", str(price, "stockstatus"));
                    }
                }
            }
        }
        if (call.str("dealerProdCode") != null) {
            good.addProperty("dealerProdCode", call.str("dealerProdCode"));
        }
        if (call.str("isSelected") != null) {
            good.addProperty("isSelected", call.str("isSelected"));
        }
        return null;
    }

    /**
     * 350: {type, items} of a dictionary: brandClassify level 1 (no parentDictId) or the children
     * of parentDictId, or prodNetContentUnits.
     */
    private static JsonElement dict350(Call call) {
        String parent = call.str("parentDictId");
        JsonArray items = new JsonArray();
        JsonArray dict = call.mState.data().getAsJsonObject("shelfDicts").getAsJsonArray(call.str("dictId"));
        for (JsonElement element : dict == null ? new JsonArray() : dict) {
            JsonObject item = element.getAsJsonObject();
            String itemParent = str(item, "parentId") == null ? "" : str(item, "parentId");
            if (itemParent.equals(parent == null ? "" : parent)) {
                items.add(item);
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("type", call.str("type"));
        data.add("items", items);
        return data;
    }

    /**
     * The store's self-sale goods of a barcode. flag 1 when it has none (the store adds the
     * product), 3 when some of them passed review (they may only go up or down), else 2 (the store
     * may edit and submit them).
     */
    private static JsonElement findByProdSku(Call call) throws ApiError {
        String barcode = call.required("prodBarcode");
        JsonObject data = new JsonObject();
        data.addProperty("prodBarcode", barcode);
        data.addProperty("dealerId", dealerId(call));
        JsonArray rows = new JsonArray();
        boolean reviewed = false;
        for (JsonElement element : goods(call)) {
            JsonObject good = element.getAsJsonObject();
            if ("2".equals(str(good, "reProductType")) && barcode.equals(str(good, "prodBarCode"))) {
                JsonObject row = good.deepCopy();
                row.addProperty("reviewStauts", good.get("reviewStatus").getAsInt());
                row.addProperty("dayOfLife", str(good, "daysOfLife"));
                row.addProperty("prodPrice", str(good, "marketPrice"));
                row.addProperty("prodImgSmallUrl", str(good, "prodSmallImgUrl"));
                rows.add(row);
                reviewed |= good.get("reviewStatus").getAsInt() == 1;
                for (String key : new String[]{"dealerName", "brandId", "brandName", "subBrandId", "subBrandName",
                        "parentDictItemId", "parentDictItemName", "dictItemId", "dictItemName"}) {
                    data.add(key, good.get(key));
                }
            }
        }
        data.addProperty("flag", rows.size() == 0 ? 1 : reviewed ? 3 : 2);
        data.add("prodList", rows);
        return data;
    }

    /**
     * Saves the rows of a barcode for review: a row with a prodId of the store is rewritten, a new
     * one added; both wait for review (reviewStatus 0) and are not on sale.
     */
    private static JsonElement submitCommodity(Call call) throws ApiError {
        JsonObject factory = call.mBody.getAsJsonObject("factory");
        if (factory == null || factory.getAsJsonArray("prodList") == null || factory.getAsJsonArray("prodList").size() == 0) {
            throw new ApiError(Call.CODE_BAD_REQUEST, "请填写商品");
        }
        String barcode = str(factory, "prodBarcode");
        if (barcode == null || barcode.isEmpty()) {
            throw new ApiError(Call.CODE_BAD_REQUEST, "缺少商品条码");
        }
        JsonArray goods = goods(call);
        for (JsonElement element : factory.getAsJsonArray("prodList")) {
            JsonObject row = element.getAsJsonObject();
            if (str(row, "prodName") == null || str(row, "prodName").isEmpty()) {
                throw new ApiError(Call.CODE_BAD_REQUEST, "请填写商品名称");
            }
            JsonObject good = str(row, "prodId") == null ? null : find(goods, str(row, "prodId"));
            if (good == null) {
                good = new JsonObject();
                good.addProperty("prodId", "SS" + (goods.size() + 1) + "_" + barcode);
                good.addProperty("reProductType", "2");
                good.addProperty("isSale", "0");
                good.add("priceList", new JsonArray());
                goods.add(good);
            }
            good.addProperty("prodBarCode", barcode);
            good.addProperty("prodCode", barcode);
            good.add("prodName", row.get("prodName"));
            good.add("marketPrice", row.get("prodPrice"));
            good.add("daysOfLife", row.get("dayOfLife"));
            good.add("prodSmallImgUrl", row.get("prodImgSmallUrl"));
            for (String key : new String[]{"singleProduct", "singleProductMeter", "singleProductMeterUnit",
                    "saleSpecification", "saleSpecificationSystem"}) {
                good.add(key, row.get(key));
            }
            for (String key : new String[]{"dealerName", "brandId", "brandName", "subBrandId", "subBrandName",
                    "parentDictItemId", "parentDictItemName", "dictItemId", "dictItemName"}) {
                good.add(key, factory.get(key));
            }
            good.addProperty("brandCode", str(factory, "brandId") == null ? str(factory, "brandName") : str(factory, "brandId"));
            good.addProperty("reviewStatus", 0);
            good.addProperty("reviewInstructions", "");
        }
        return null;
    }

    private static JsonElement deleteProd(Call call) throws ApiError {
        JsonArray goods = goods(call);
        Set<String> ids = strings(call.mBody.get("prodIds"));
        int before = goods.size();
        for (int i = goods.size() - 1; i >= 0; i--) {
            if (ids.contains(str(goods.get(i).getAsJsonObject(), "prodId"))) {
                goods.remove(i);
            }
        }
        if (goods.size() == before) {
            throw new ApiError(CODE_NOT_FOUND, "商品不存在");
        }
        return null;
    }

    private static JsonElement classList(Call call) {
        return catalogue(call).getAsJsonArray("classes");
    }

    private static boolean inWarehouse(Call call, String prodId) {
        return find(goods(call), prodId) != null;
    }

    /**
     * The brands of the catalogue products of one category (not yet stocked).
     */
    private static JsonElement brandList(Call call) {
        Map<String, String> brands = new LinkedHashMap<>();
        for (JsonElement element : catalogue(call).getAsJsonArray("products")) {
            JsonObject product = element.getAsJsonObject();
            if (product.get("dictItemId").getAsString().equals(call.str("dictItemId")) && !inWarehouse(call, str(product, "prodId"))) {
                brands.put(str(product, "brandCode"), str(product, "brandName"));
            }
        }
        JsonArray list = new JsonArray();
        for (Map.Entry<String, String> brand : brands.entrySet()) {
            JsonObject out = new JsonObject();
            out.addProperty("brandCode", brand.getKey());
            out.addProperty("brandName", brand.getValue());
            list.add(out);
        }
        return list;
    }

    /**
     * A page of the catalogue products of a category (and of the brands asked for) not yet in the
     * store's goods.
     */
    private static JsonElement prodList(Call call) {
        Set<String> brands = strings(call.mBody.get("brandCode"));
        JsonArray all = new JsonArray();
        for (JsonElement element : catalogue(call).getAsJsonArray("products")) {
            JsonObject product = element.getAsJsonObject();
            if (product.get("dictItemId").getAsString().equals(call.str("dictItemId"))
                    && (brands.isEmpty() || brands.contains(str(product, "brandCode")))
                    && !inWarehouse(call, str(product, "prodId"))) {
                all.add(product);
            }
        }
        return call.page(all.asList(), "prodList");
    }

    /**
     * A page of the catalogue products not yet in the store's goods whose name holds keyword or
     * whose barcode is prodBarcode.
     */
    private static JsonElement searchWareProdList(Call call) {
        String keyword = call.str("keyword");
        String barcode = call.str("prodBarcode");
        JsonArray all = new JsonArray();
        for (JsonElement element : catalogue(call).getAsJsonArray("products")) {
            JsonObject product = element.getAsJsonObject();
            boolean match = (keyword != null && !keyword.isEmpty() && str(product, "prodName").contains(keyword))
                    || (barcode != null && !barcode.isEmpty() && barcode.equals(str(product, "prodBarcode")));
            if (match && !inWarehouse(call, str(product, "prodId"))) {
                all.add(product);
            }
        }
        return call.page(all.asList(), "prodList");
    }

    /**
     * reType 1 stocks catalogue products as brand goods (not on the shelf, channel prices from the
     * market price); reType 0 moves the store's goods back into the warehouse.
     */
    private static JsonElement productWareHouse(Call call) throws ApiError {
        int reType = call.integer("reType", -1);
        JsonArray list = call.mBody.getAsJsonArray("productList");
        if (list == null || list.size() == 0) {
            throw new ApiError(Call.CODE_BAD_REQUEST, "请选择商品");
        }
        JsonArray goods = goods(call);
        for (JsonElement element : list) {
            String prodId = str(element.getAsJsonObject(), "prodId");
            if (reType == 0) {
                JsonObject good = find(goods, prodId);
                if (good == null) {
                    throw new ApiError(CODE_NOT_FOUND, "商品不存在");
                }
                goods.remove(good);
            } else if (reType == 1) {
                JsonObject product = null;
                for (JsonElement p : catalogue(call).getAsJsonArray("products")) {
                    if (prodId.equals(str(p.getAsJsonObject(), "prodId"))) {
                        product = p.getAsJsonObject();
                    }
                }
                if (product == null) {
                    throw new ApiError(CODE_NOT_FOUND, "商品不存在");
                }
                if (find(goods, prodId) != null) {
                    continue;
                }
                JsonObject good = new JsonObject();
                for (String key : new String[]{"prodId", "prodName", "prodSmallImgUrl", "brandCode", "brandName",
                        "marketPrice", "detailUrl"}) {
                    good.add(key, product.get(key));
                }
                good.add("prodBarCode", product.get("prodBarcode"));
                good.add("prodCode", product.get("prodBarcode"));
                good.addProperty("reProductType", "1");
                good.addProperty("isSale", "0");
                good.addProperty("reviewStatus", 1);
                JsonArray prices = new JsonArray();
                JsonObject price = new JsonObject();
                BigDecimal market = product.get("marketPrice").getAsBigDecimal();
                price.addProperty("pricetype", "零售价");
                price.addProperty("prodprice", market.toPlainString());
                price.addProperty("minPrice", market.multiply(new BigDecimal("0.8")).setScale(2, java.math.RoundingMode.HALF_UP).toPlainString());
                price.addProperty("maxPrice", market.multiply(new BigDecimal("1.5")).setScale(2, java.math.RoundingMode.HALF_UP).toPlainString());
                price.addProperty("stockstatus", "0");
                prices.add(price);
                good.add("priceList", prices);
                goods.add(good);
            } else {
                throw new ApiError(Call.CODE_BAD_REQUEST, "reType 只能为 0 或 1");
            }
        }
        return null;
    }

    private static JsonElement uploadImages(Call call) {
        JsonArray list = new JsonArray();
        for (byte[] file : call.mFiles.values()) {
            JsonObject image = new JsonObject();
            image.addProperty("imageUrl", call.mBase + call.mState.putFile(file));
            list.add(image);
        }
        JsonObject data = new JsonObject();
        data.add("dataList", list);
        return data;
    }
}
