// The stand-in for the app's server: the store home figures, coupons and product submissions of
// the signed-in user's store.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import stubs.server.StandInServer.Route;

/**
 * The user's store in the data file holds coupons and submissions; the data file's "orders" and
 * "storeVisitors" (per user phone, each visit with its daysAgo) give the day's figures, its
 * "productCategories" the category tree of submissions.
 */
final class StoreRoutes {
    private static final int ORDER_TO_PAY = 2;
    private static final int ORDER_FINISHED = 22;
    private static final int ORDER_REFUNDED = 77;
    private static final int ORDER_CANCELLED = 99;
    static final int CODE_NOT_FOUND = 100701;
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
        routes.put("api-customer/api/product/1017/v1/deleteOneselfProduct", StoreRoutes::deleteSubmission);
        routes.put("api-customer/api/product/1018/v1/getProductCategory", StoreRoutes::categories);
        routes.put("api-customer/api/product/1052/v1/saveProdDetail", StoreRoutes::saveDetail);
        routes.put("api-customer/api/product/1053/v1/findProdDetail", StoreRoutes::findDetail);
    }

    /**
     * The figures of the day daysAgo before today, from the store's orders created that day and
     * its visitors of that day: turnover (paid, neither refunded nor cancelled), browseNum
     * (distinct visitors), createNum (distinct buyers of paid orders), completeNum (finished
     * orders).
     */
    private static JsonObject stats(Call call, int daysAgo) {
        String day = LocalDate.now().minusDays(daysAgo).toString();
        BigDecimal turnover = BigDecimal.ZERO;
        Set<String> buyers = new HashSet<>();
        int complete = 0;
        for (JsonElement element : perUser(call, "orders")) {
            JsonObject order = element.getAsJsonObject();
            int status = order.get("orderStatus").getAsInt();
            if (!order.get("created").getAsString().startsWith(day) || status == ORDER_TO_PAY) {
                continue;
            }
            buyers.add(order.get("customerMobile").getAsString());
            if (status != ORDER_REFUNDED && status != ORDER_CANCELLED) {
                turnover = turnover.add(order.get("realPaymentMoney").getAsBigDecimal());
            }
            if (status == ORDER_FINISHED) {
                complete++;
            }
        }
        Set<String> visitors = new HashSet<>();
        for (JsonElement element : perUser(call, "storeVisitors")) {
            JsonObject visit = element.getAsJsonObject();
            if (visit.get("daysAgo").getAsInt() == daysAgo) {
                visitors.add(visit.get("visitorId").getAsString());
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("turnover", turnover.setScale(2, RoundingMode.HALF_UP));
        data.addProperty("browseNum", visitors.size());
        data.addProperty("createNum", buyers.size());
        data.addProperty("completeNum", complete);
        return data;
    }

    /**
     * The user's list under key in the data file's top-level map by phone.
     */
    private static JsonArray perUser(Call call, String key) {
        return State.array(State.object(call.mState.data(), key), call.mUser.get("phone").getAsString());
    }

    private static JsonElement storeMessage(Call call) {
        JsonObject store = AccountRoutes.store(call.mUser);
        JsonObject data = stats(call, 0);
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
        JsonObject today = stats(call, 0);
        JsonObject yesterday = stats(call, 1);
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
        return call.page(all.asList(), "dataList");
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
        return call.page(all.asList(), "dataList");
    }

    /**
     * The submission with this prodId or barcode is changed, else a new one is added; either goes
     * (back) to audit.
     */
    private static JsonElement submit(Call call) throws StandInServer.ApiError {
        call.required("prodName");
        JsonArray list = AccountRoutes.store(call.mUser).getAsJsonArray("submissions");
        JsonObject product = null;
        int maxId = 0;
        for (JsonElement element : list) {
            int id = element.getAsJsonObject().get("prodId").getAsInt();
            maxId = Math.max(maxId, id);
            if (String.valueOf(id).equals(call.str("prodId"))
                    || element.getAsJsonObject().get("prodBarcode").getAsString().equals(call.str("prodBarcode"))) {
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
        JsonObject parent = category(call.mState.array("productCategories"), call.str("parentCategoryId"));
        JsonObject child = parent == null ? null : category(parent.getAsJsonArray("children"), call.str("categoryId"));
        product.addProperty("parentCategoryName", parent == null ? null : parent.get("categoryName").getAsString());
        product.addProperty("categoryName", child == null ? null : child.get("categoryName").getAsString());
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

    /**
     * Removes the submission prodId: data true, or an error when the store has none.
     */
    private static JsonElement deleteSubmission(Call call) throws StandInServer.ApiError {
        String prodId = call.required("prodId");
        JsonArray list = AccountRoutes.store(call.mUser).getAsJsonArray("submissions");
        for (int i = 0; i < list.size(); i++) {
            if (prodId.equals(list.get(i).getAsJsonObject().get("prodId").getAsString())) {
                list.remove(i);
                return new JsonPrimitive(true);
            }
        }
        throw new StandInServer.ApiError(CODE_NOT_FOUND, "商品不存在");
    }

    private static JsonObject category(JsonArray list, String code) {
        for (JsonElement element : list == null ? new JsonArray() : list) {
            if (element.getAsJsonObject().get("categoryCode").getAsString().equals(code)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * The first level, and the second level under parentCategoryCode (empty without one).
     */
    private static JsonElement categories(Call call) {
        JsonArray tree = call.mState.array("productCategories");
        JsonArray first = new JsonArray();
        for (JsonElement element : tree) {
            JsonObject item = new JsonObject();
            item.add("categoryCode", element.getAsJsonObject().get("categoryCode"));
            item.add("categoryName", element.getAsJsonObject().get("categoryName"));
            first.add(item);
        }
        String parentCode = call.str("parentCategoryCode");
        JsonObject parent = parentCode == null || parentCode.isEmpty() ? null : category(tree, parentCode);
        JsonObject data = new JsonObject();
        data.add("parentCategoryVOList", first);
        data.add("categoryVOList", parent == null ? new JsonArray() : parent.getAsJsonArray("children").deepCopy());
        return data;
    }

    /**
     * The store's shelf product with the id prodId.
     */
    private static JsonObject shelfProduct(Call call) throws StandInServer.ApiError {
        String prodId = call.required("prodId");
        for (JsonElement element : ShelfRoutes.shelf(call)) {
            if (prodId.equals(element.getAsJsonObject().get("id").getAsString())) {
                return element.getAsJsonObject();
            }
        }
        throw new StandInServer.ApiError(CODE_NOT_FOUND, "商品不存在");
    }

    /**
     * The product's description as JSON text [{text, imgUrl}], "" when it has none.
     */
    private static JsonElement findDetail(Call call) throws StandInServer.ApiError {
        JsonElement detail = shelfProduct(call).get("prodDetail");
        JsonObject data = new JsonObject();
        data.addProperty("prodDetail", detail == null ? "" : detail.getAsString());
        return data;
    }

    /**
     * Keeps the description, which must be a JSON array of {text, imgUrl}.
     */
    private static JsonElement saveDetail(Call call) throws StandInServer.ApiError {
        JsonObject product = shelfProduct(call);
        String detail = call.required("prodDetail");
        try {
            JsonParser.parseString(detail).getAsJsonArray();
        } catch (RuntimeException e) {
            throw new StandInServer.ApiError(Call.CODE_BAD_REQUEST, "商品详情格式错误");
        }
        product.addProperty("prodDetail", detail);
        return new JsonObject();
    }

    /**
     * The store's own product that passed audit (auditStatus "1") with this SKU, as a catalogue
     * SKU, so it can go on the shelf; null when there is none.
     */
    static JsonObject approvedSubmissionSku(Call call, String skuCode) {
        for (JsonElement element : AccountRoutes.store(call.mUser).getAsJsonArray("submissions")) {
            JsonObject product = element.getAsJsonObject();
            if (skuCode.equals(product.get("prodSku").getAsString()) && "1".equals(product.get("auditStatus").getAsString())) {
                JsonObject sku = new JsonObject();
                sku.addProperty("skuCode", skuCode);
                sku.add("skuName", product.get("prodName"));
                sku.add("skuImage", product.get("prodImgSmallUrl"));
                sku.add("skuAttributeOption", product.get("saleSpecification"));
                sku.addProperty("expirationDate", product.get("daysOfLife").getAsString() + "天");
                sku.addProperty("prodCode", "SUB" + product.get("prodId").getAsString());
                sku.add("prodName", product.get("prodName"));
                return sku;
            }
        }
        return null;
    }
}
