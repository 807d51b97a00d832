// The stand-in for the app's server: the store home figures, coupons and product submissions of
// the signed-in user's store.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.util.Map;

import stubs.server.StandInServer.Route;

/**
 * The user's store in the data file holds stats {today, yesterday}, coupons and submissions.
 */
final class StoreRoutes {
    private static final String[] FIGURES = {"turnover", "browseNum", "createNum", "completeNum"};
    private static final String[] SUBMIT_FIELDS = {"prodName", "prodBarcode", "brandName", "brandCode", "makerId",
            "makerName", "parentCategoryId", "categoryId", "saleSpecification", "prodPrice", "daysOfLife",
            "prodImgSmallUrl"};

    private StoreRoutes() {
    }

    static void register(Map<String, Route> routes) {
        routes.put("api-customer/api/store/1006/v1/findStoreMessage", StoreRoutes::storeMessage);
        routes.put("api-customer/api/store/1012/v1/findStoreTurnoverInfo", StoreRoutes::turnover);
        routes.put("api-customer/api/coupon/1013/v1/findMyCouponList", StoreRoutes::coupons);
        routes.put("api-customer/api/product/1014/v1/findStoreSubmitProductList", StoreRoutes::submissions);
        routes.put("api-customer/api/product/1015/v1/submitStoreProduct", StoreRoutes::submit);
        routes.put("api-customer/api/product/1016/v1/uploadProductImages", StoreRoutes::upload);
    }

    private static JsonObject stats(Call call, String day) {
        return AccountRoutes.store(call.mUser).getAsJsonObject("stats").getAsJsonObject(day);
    }

    private static JsonElement storeMessage(Call call) {
        JsonObject store = AccountRoutes.store(call.mUser);
        JsonObject data = stats(call, "today").deepCopy();
        data.add("rankDesc", store.get("rankDesc"));
        data.add("storeBoss", store.get("shopkeeper"));
        data.add("storeShortName", store.get("storeShortName"));
        data.add("unReadNeteaseMsgNum", store.get("unReadNeteaseMsgNum"));
        return data;
    }

    /**
     * Each figure of today with its change against yesterday, e.g. "+12.50%".
     */
    private static JsonElement turnover(Call call) {
        JsonObject today = stats(call, "today");
        JsonObject yesterday = stats(call, "yesterday");
        JsonObject data = new JsonObject();
        for (String key : FIGURES) {
            BigDecimal now = today.get(key).getAsBigDecimal();
            BigDecimal before = yesterday.get(key).getAsBigDecimal();
            data.addProperty(key, now);
            String compare;
            if (before.signum() == 0) {
                compare = now.signum() == 0 ? "0%" : "+100%";
            } else {
                BigDecimal change = now.subtract(before).multiply(BigDecimal.valueOf(100))
                        .divide(before, 2, RoundingMode.HALF_UP);
                compare = (change.signum() > 0 ? "+" : "") + change.toPlainString() + "%";
            }
            data.addProperty(key + "Compare", compare);
        }
        return data;
    }

    /**
     * Page pageNo (from 1) of pageSize entries: {pageNo, dataList}.
     */
    private static JsonObject page(Call call, JsonArray all) {
        int pageNo = Math.max(1, call.integer("pageNo", 1));
        int pageSize = Math.max(1, call.integer("pageSize", 20));
        JsonArray list = new JsonArray();
        for (int i = (pageNo - 1) * pageSize; i < Math.min(all.size(), pageNo * pageSize); i++) {
            list.add(all.get(i));
        }
        JsonObject data = new JsonObject();
        data.addProperty("pageNo", pageNo);
        data.addProperty("totalRows", all.size());
        data.add("dataList", list);
        return data;
    }

    /**
     * A coupon is expired once its endTime (yyyy-MM-dd) has passed.
     */
    private static JsonElement coupons(Call call) {
        JsonArray all = new JsonArray();
        String today = LocalDate.now().toString();
        for (JsonElement element : AccountRoutes.store(call.mUser).getAsJsonArray("coupons")) {
            JsonObject coupon = element.getAsJsonObject().deepCopy();
            coupon.addProperty("expired", coupon.get("endTime").getAsString().compareTo(today) < 0);
            all.add(coupon);
        }
        return page(call, all);
    }

    /**
     * findOneFlag "1": only the submissions with prodBarcode.
     */
    private static JsonElement submissions(Call call) {
        JsonArray all = new JsonArray();
        boolean one = "1".equals(call.str("findOneFlag"));
        for (JsonElement element : AccountRoutes.store(call.mUser).getAsJsonArray("submissions")) {
            if (!one || element.getAsJsonObject().get("prodBarcode").getAsString().equals(call.str("prodBarcode"))) {
                all.add(element);
            }
        }
        return page(call, all);
    }

    /**
     * With the prodId of a submission it is changed, else a new one is added; either goes (back)
     * to audit.
     */
    private static JsonElement submit(Call call) throws StandInServer.ApiError {
        call.required("prodName");
        JsonArray list = AccountRoutes.store(call.mUser).getAsJsonArray("submissions");
        JsonObject product = null;
        int maxId = 0;
        for (JsonElement element : list) {
            int id = element.getAsJsonObject().get("prodId").getAsInt();
            maxId = Math.max(maxId, id);
            if (String.valueOf(id).equals(call.str("prodId"))) {
                product = element.getAsJsonObject();
            }
        }
        if (product == null) {
            product = new JsonObject();
            product.addProperty("prodId", String.valueOf(maxId + 1));
            product.addProperty("prodSku", "SKU" + (maxId + 1));
            list.add(product);
        }
        for (String key : SUBMIT_FIELDS) {
            product.addProperty(key, call.str(key));
        }
        product.addProperty("auditStatus", "0");
        product.addProperty("auditStatusName", "审核中");
        return new JsonObject();
    }

    /**
     * Keeps each file and answers its URL on this server.
     */
    private static JsonElement upload(Call call) {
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
