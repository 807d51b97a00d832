// The stand-in for the app's server: the store ordering stock from its dealers (warehouse, cart,
// pre-orders, orders, coupons, delivery addresses, areas, online payment charges).
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubs.server.StandInServer.ApiError;
import stubs.server.StandInServer.Route;

/**
 * The data file's "dealers" (with their products, coupons and new-store coupons), "regions", and
 * per user id: "dealerBindings" (the dealers a store orders from), "carts" (lines {prodId,
 * dealerId, prodNum}), "storeDealerCoupons" (coupons received: {couponId, used}), "addresses";
 * "preOrders" and "purchaseOrders" grow as the store orders; an order's delivery "photos"
 * ({photoPosition, photoUrl, photoTime, latitude, longitude}) and "photoStatus" come with the
 * uploads.
 */
final class OrderingRoutes {
    static final int CODE_NO_DEALER = 140101;
    static final int CODE_NO_PRODUCT = 70401;
    static final int CODE_BAD_COUNT = 70402;
    static final int CODE_NO_LINES = 10601;
    static final int CODE_NO_ADDRESS = 70901;
    static final int CODE_DEALER_ERRORS = 70906;
    static final int CODE_NO_PRE_ORDER = 70902;
    static final int CODE_BAD_COUPON = 70903;
    static final int CODE_BAD_ADDRESS = 15201;
    static final int CODE_NO_COUPON = 140601;
    static final int CODE_COUPON_RECEIVED = 140602;
    static final int CODE_NO_ORDER = 140801;
    static final int CODE_NO_AREA = 141001;
    static final int CODE_NO_PHOTO_NOW = 141101;
    static final int CODE_NO_PHOTO_FILE = 141201;
    static final String PAY_COD = "1";
    static final String PAY_QUICK = "10";
    static final String PAY_ALIPAY = "14";
    static final String PAY_LARGE = "59";

    private OrderingRoutes() {
    }

    static void register(Map<String, Route> routes) {
        routes.put("api-customer/api/dealer/1401/v1/findWarehouseDealer", OrderingRoutes::dealer);
        routes.put("api-customer/api/dealer/1402/v1/hasPromotionActConf", OrderingRoutes::promotion);
        routes.put("api-customer/api/protocol/714/v1/request", OrderingRoutes::bind);
        routes.put("api-customer/api/protocol/755/v1/request", OrderingRoutes::brands);
        routes.put("api-customer/api/protocol/753/v1/request", OrderingRoutes::categories);
        routes.put("api-customer/api/dealer/701/v1/findWarehouseProducts", OrderingRoutes::products);
        routes.put("api-customer/api/protocol/704/v1/request", OrderingRoutes::changeCart);
        routes.put("api-customer/api/cart/1403/v1/findShoppingCart", OrderingRoutes::cart);
        routes.put("api-customer/api/protocol/106/v1/request", OrderingRoutes::preOrder);
        routes.put("api-customer/api/protocol/763/v1/request", OrderingRoutes::preOrderCoupons);
        routes.put("api-customer/api/protocol/709/v1/request", OrderingRoutes::submit);
        routes.put("api-customer/api/protocol/769/v1/request", OrderingRoutes::askOnlinePay);
        routes.put("api-customer/api/protocol/111/v1/request", OrderingRoutes::addresses);
        routes.put("api-customer/api/protocol/152/v1/request", OrderingRoutes::changeAddress);
        routes.put("api-customer/api/protocol/399/v1/request", OrderingRoutes::chatUser);
        routes.put("api-customer/api/coupon/1404/v1/findDealerCouponTip", OrderingRoutes::couponTip);
        routes.put("api-customer/api/coupon/1405/v1/findDealerCoupons", OrderingRoutes::dealerCoupons);
        routes.put("api-customer/api/coupon/1406/v1/receiveDealerCoupon", OrderingRoutes::receiveCoupon);
        routes.put("api-customer/api/pay/1408/v1/createCharge", OrderingRoutes::charge);
        routes.put("api-customer/api/pay/1409/v1/findPayPerStatus", OrderingRoutes::payPerStatus);
        routes.put("api-customer/api/region/1410/v1/findAreas", OrderingRoutes::areas);
        routes.put("api-customer/api/order/1407/v1/findOrderPhotos", OrderingRoutes::orderPhotos);
        routes.put("api-customer/api/order/1411/v1/checkPhotoOrderStatus", OrderingRoutes::photoOrderStatus);
        routes.put("api-customer/api/order/1412/v1/uploadOrderPhoto", OrderingRoutes::uploadOrderPhoto);
    }

    // ---- state helpers

    private static String userId(Call call) {
        return call.mUser.get("userId").getAsString();
    }

    /**
     * The user's entry of a per-user object of the data file, made when missing.
     */
    private static JsonArray perUser(Call call, String key) {
        return State.array(State.object(call.mState.data(), key), userId(call));
    }

    private static JsonArray array(Call call, String key) {
        return State.array(call.mState.data(), key);
    }

    static String str(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private static boolean empty(String text) {
        return text == null || text.isEmpty();
    }

    private static JsonObject dealerById(Call call, String dealerId) {
        for (JsonElement element : array(call, "dealers")) {
            if (element.getAsJsonObject().get("dealerId").getAsString().equals(dealerId)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject requireDealer(Call call, String dealerId) throws ApiError {
        JsonObject dealer = dealerById(call, dealerId);
        if (dealer == null) {
            throw new ApiError(CODE_NO_DEALER, "经销商不存在");
        }
        return dealer;
    }

    private static JsonObject product(JsonObject dealer, String prodId) {
        for (JsonElement element : dealer.getAsJsonArray("products")) {
            if (element.getAsJsonObject().get("prodId").getAsString().equals(prodId)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private static BigDecimal money(String text) {
        return empty(text) ? BigDecimal.ZERO : new BigDecimal(text);
    }

    static String text(BigDecimal value) {
        return value.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private static JsonObject cartLine(Call call, String dealerId, String prodId) {
        for (JsonElement element : perUser(call, "carts")) {
            JsonObject line = element.getAsJsonObject();
            if (line.get("dealerId").getAsString().equals(dealerId) && line.get("prodId").getAsString().equals(prodId)) {
                return line;
            }
        }
        return null;
    }

    /**
     * A product as a line of the cart or of a pre-order (ProdInfo), with its count.
     */
    private static JsonObject prodInfo(JsonObject dealer, JsonObject product, int count) {
        JsonObject info = new JsonObject();
        for (String key : new String[]{"prodId", "prodCode", "prodName", "brandCode", "memberPrice", "marketPrice",
                "minOrderQuantity", "maxOrderQuantity", "minOrderRatio", "stockStatus"}) {
            info.add(key, product.get(key));
        }
        info.add("imageUrl", product.get("prodSmallImgUrl"));
        info.add("dealId", dealer.get("dealerId"));
        info.addProperty("prodNum", count);
        info.addProperty("appShow", "0");
        info.addProperty("checkLocakState", true);
        return info;
    }

    /**
     * The dealer as the cart and the pre-order show it (DealerInfo).
     */
    private static JsonObject dealerInfo(JsonObject dealer) {
        JsonObject info = new JsonObject();
        info.add("dealerid", dealer.get("dealerId"));
        info.add("dealername", dealer.get("name"));
        info.add("dealtip", dealer.get("tip"));
        info.add("isOnline", dealer.get("isOnline"));
        info.add("minOrderAmount", dealer.get("minOrderAmount"));
        info.addProperty("showInvite", false);
        info.addProperty("isCheck", true);
        return info;
    }

    private static int total(JsonArray lines) {
        int pieces = 0;
        for (JsonElement element : lines) {
            pieces += element.getAsJsonObject().get("prodNum").getAsInt();
        }
        return pieces;
    }

    // ---- warehouse

    /**
     * The dealer asked for by id, else the store's dealer of the brand, else the store's first
     * dealer: {dealer: Dealer, brandCode, customerId}; no dealer when none matches.
     */
    private static JsonElement dealer(Call call) {
        String dealerId = call.str("dealerId");
        String brandCode = call.str("brandCode");
        JsonObject found = empty(dealerId) ? null : dealerById(call, dealerId);
        JsonArray bound = perUser(call, "dealerBindings");
        if (found == null && empty(dealerId)) {
            for (JsonElement id : bound) {
                JsonObject dealer = dealerById(call, id.getAsString());
                if (dealer != null && (empty(brandCode) || dealer.getAsJsonArray("brandCodes").contains(new JsonPrimitive(brandCode)))) {
                    found = dealer;
                    break;
                }
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("customerId", userId(call));
        data.addProperty("brandCode", brandCode);
        if (found != null) {
            JsonObject dealer = new JsonObject();
            for (String key : new String[]{"dealerId", "name", "number", "deliveryTime", "qualitySafe",
                    "afterSaleService", "extraInfo"}) {
                dealer.add(key, found.get(key));
            }
            data.add("dealer", dealer);
            if (empty(brandCode)) {
                data.add("brandCode", found.getAsJsonArray("brandCodes").get(0));
            }
        }
        return data;
    }

    private static JsonElement promotion(Call call) throws ApiError {
        return new JsonPrimitive(str(requireDealer(call, call.required("dealerId")), "activity"));
    }

    /**
     * Binds the store to the dealer; a store new to the dealer receives the dealer's new-store
     * coupons, which are listed.
     */
    private static JsonElement bind(Call call) throws ApiError {
        JsonObject dealer = requireDealer(call, call.required("dealerId"));
        JsonArray bound = perUser(call, "dealerBindings");
        JsonArray received = new JsonArray();
        if (!bound.contains(dealer.get("dealerId"))) {
            bound.add(dealer.get("dealerId"));
            for (JsonElement element : dealer.getAsJsonArray("newShopCoupons")) {
                JsonObject coupon = element.getAsJsonObject();
                addReceived(call, coupon.get("couponId").getAsString());
                JsonObject item = new JsonObject();
                item.add("couponId", coupon.get("couponId"));
                item.add("couponName", coupon.get("couponTitle"));
                item.add("reducePrice", coupon.get("reducePrice"));
                item.add("addPrice", coupon.get("addPrice"));
                received.add(item);
            }
        }
        return received;
    }

    /**
     * The dealer's brands (of a category or sub-category when given) with their promotion tips.
     */
    private static JsonElement brands(Call call) throws ApiError {
        JsonObject dealer = requireDealer(call, call.required("dealerId"));
        String kindId = call.str("kindId");
        String secondKindId = call.str("secondKindId");
        Map<String, JsonObject> brands = new LinkedHashMap<>();
        for (JsonElement element : dealer.getAsJsonArray("products")) {
            JsonObject product = element.getAsJsonObject();
            if (!empty(kindId) && !kindId.equals(str(product, "classId"))
                    || !empty(secondKindId) && !secondKindId.equals(str(product, "subClassId"))) {
                continue;
            }
            String code = str(product, "brandCode");
            if (!brands.containsKey(code)) {
                JsonObject brand = new JsonObject();
                brand.addProperty("brandCode", code);
                brand.add("brandName", product.get("brandName"));
                JsonObject tips = dealer.getAsJsonObject("brandTips");
                brand.add("tips", tips == null ? JsonNull.INSTANCE : tips.get(code));
                brand.add("sonBrands", new JsonArray());
                brands.put(code, brand);
            }
        }
        JsonArray list = new JsonArray();
        brands.values().forEach(list::add);
        JsonObject data = new JsonObject();
        data.add("brandList", list);
        return data;
    }

    /**
     * The dealer's categories (of a brand when given), each with its sub-categories.
     */
    private static JsonElement categories(Call call) throws ApiError {
        JsonObject dealer = requireDealer(call, call.required("dealerId"));
        String brandCode = call.str("brandCode");
        String brandName = call.str("brandName");
        Map<String, JsonObject> classes = new LinkedHashMap<>();
        for (JsonElement element : dealer.getAsJsonArray("products")) {
            JsonObject product = element.getAsJsonObject();
            if (!empty(brandCode) && !brandCode.equals(str(product, "brandCode"))
                    || !empty(brandName) && !brandName.equals(str(product, "brandName"))) {
                continue;
            }
            JsonObject category = classes.get(str(product, "classId"));
            if (category == null) {
                category = new JsonObject();
                category.add("classId", product.get("classId"));
                category.add("className", product.get("className"));
                category.add("children", new JsonArray());
                classes.put(str(product, "classId"), category);
            }
            JsonObject child = new JsonObject();
            child.add("code", product.get("subClassId"));
            child.add("name", product.get("subClassName"));
            if (!category.getAsJsonArray("children").contains(child)) {
                category.getAsJsonArray("children").add(child);
            }
        }
        JsonArray list = new JsonArray();
        classes.values().forEach(list::add);
        JsonObject data = new JsonObject();
        data.add("prodClassList", list);
        return data;
    }

    /**
     * The dealer's products: often bought (reqType "0": those in the store's earlier orders), hot
     * ("1": by sales), or by brand ("0") or category ("1") with filters (categories of a brand,
     * brand names of a category, comma-separated); sorted (1 sales, 2 price up, 3 price down); a page;
     * each with the count the store has in its cart.
     */
    private static JsonElement products(Call call) throws ApiError {
        JsonObject dealer = requireDealer(call, call.required("dealerId"));
        String reqType = call.str("reqType");
        String byBrandOrCat = call.str("byBandOrCat");
        String brandCode = call.str("brandCode");
        String kindId = call.str("prodKindId");
        String kindLevel = call.str("prodKindLevel");
        List<String> filters = empty(call.str("filters")) ? new ArrayList<String>()
                : List.of(call.str("filters").split(","));
        List<String> ordered = new ArrayList<>();
        for (JsonElement element : array(call, "purchaseOrders")) {
            JsonObject order = element.getAsJsonObject();
            if (userId(call).equals(str(order, "userId"))) {
                for (JsonElement line : order.getAsJsonArray("lines")) {
                    ordered.add(str(line.getAsJsonObject(), "prodId"));
                }
            }
        }
        List<JsonObject> matched = new ArrayList<>();
        for (JsonElement element : dealer.getAsJsonArray("products")) {
            JsonObject product = element.getAsJsonObject();
            boolean keep;
            if ("0".equals(reqType)) {
                keep = ordered.contains(str(product, "prodId"));
            } else if ("1".equals(reqType)) {
                keep = true;
            } else if ("1".equals(byBrandOrCat)) {
                String kind = "2".equals(kindLevel) ? str(product, "subClassId") : str(product, "classId");
                keep = (empty(kindId) || kindId.equals(kind) || kindId.equals(str(product, "subClassId")))
                        && (filters.isEmpty() || filters.contains(str(product, "brandName")));
            } else {
                keep = (empty(brandCode) || brandCode.equals(str(product, "brandCode")))
                        && (filters.isEmpty() || filters.contains(str(product, "classId"))
                        || filters.contains(str(product, "subClassId")));
            }
            if (keep) {
                matched.add(product);
            }
        }
        String sort = "1".equals(reqType) ? "1" : call.str("sortType");
        if ("1".equals(sort)) {
            matched.sort(Comparator.comparingInt((JsonObject p) -> p.get("sales").getAsInt()).reversed());
        } else if ("2".equals(sort)) {
            matched.sort(Comparator.comparing((JsonObject p) -> money(str(p, "memberPrice"))));
        } else if ("3".equals(sort)) {
            matched.sort(Comparator.comparing((JsonObject p) -> money(str(p, "memberPrice"))).reversed());
        }
        int pageSize = Math.max(1, call.integer("pageSize", 20));
        int pageNo = Math.max(1, call.integer("pageNo", 1));
        JsonArray page = new JsonArray();
        for (int i = (pageNo - 1) * pageSize; i < Math.min(matched.size(), pageNo * pageSize); i++) {
            JsonObject item = matched.get(i).deepCopy();
            item.add("dealerId", dealer.get("dealerId"));
            JsonObject line = cartLine(call, dealer.get("dealerId").getAsString(), str(item, "prodId"));
            item.addProperty("prodCartNum", line == null ? 0 : line.get("prodNum").getAsInt());
            page.add(item);
        }
        JsonObject data = new JsonObject();
        data.add("prodList", page);
        data.addProperty("totalRows", matched.size());
        return data;
    }

    // ---- cart

    /**
     * opType "1" sets each product's count (0 takes it out), "2" takes the products out. A count
     * must keep the product's minimum, maximum and step. The answer: the changed lines, the pieces
     * and the lines in the cart.
     */
    private static JsonElement changeCart(Call call) throws ApiError {
        boolean remove = "2".equals(call.required("opType"));
        JsonArray cart = perUser(call, "carts");
        JsonArray changed = new JsonArray();
        for (JsonElement element : call.mBody.getAsJsonArray("prodInfos")) {
            JsonObject request = element.getAsJsonObject();
            JsonObject dealer = requireDealer(call, str(request, "dealerId"));
            JsonObject product = product(dealer, str(request, "prodId"));
            if (product == null) {
                throw new ApiError(CODE_NO_PRODUCT, "商品不存在");
            }
            int count = remove ? 0 : request.get("prodNum").getAsInt();
            if (count > 0 && !countAllowed(product, count)) {
                throw new ApiError(CODE_BAD_COUNT, "购买数量不符合起订要求");
            }
            JsonObject line = cartLine(call, str(dealer, "dealerId"), str(product, "prodId"));
            if (count == 0) {
                if (line != null) {
                    cart.remove(line);
                }
            } else if (line == null) {
                line = new JsonObject();
                line.add("prodId", product.get("prodId"));
                line.add("dealerId", dealer.get("dealerId"));
                line.addProperty("prodNum", count);
                cart.add(line);
            } else {
                line.addProperty("prodNum", count);
            }
            changed.add(prodInfo(dealer, product, count));
        }
        JsonObject data = new JsonObject();
        data.add("prodInfos", changed);
        data.addProperty("totalProdNum", String.valueOf(total(cart)));
        data.addProperty("prodcatnum", String.valueOf(cart.size()));
        return data;
    }

    static boolean countAllowed(JsonObject product, int count) {
        int min = Integer.parseInt(str(product, "minOrderQuantity"));
        int max = Integer.parseInt(str(product, "maxOrderQuantity"));
        int step = Math.max(1, Integer.parseInt(str(product, "minOrderRatio")));
        return count >= min && count <= max && count % step == 0;
    }

    /**
     * The cart by dealer: {prodcatnum, totalProdNum, dealers: [{dealerInfo, prodInfos}]}.
     */
    private static JsonElement cart(Call call) {
        JsonArray cart = perUser(call, "carts");
        Map<String, JsonObject> groups = new LinkedHashMap<>();
        for (JsonElement element : cart) {
            JsonObject line = element.getAsJsonObject();
            JsonObject dealer = dealerById(call, str(line, "dealerId"));
            JsonObject product = dealer == null ? null : product(dealer, str(line, "prodId"));
            if (product == null) {
                continue;
            }
            JsonObject group = groups.get(str(dealer, "dealerId"));
            if (group == null) {
                group = new JsonObject();
                group.add("dealerInfo", dealerInfo(dealer));
                group.add("prodInfos", new JsonArray());
                groups.put(str(dealer, "dealerId"), group);
            }
            group.getAsJsonArray("prodInfos").add(prodInfo(dealer, product, line.get("prodNum").getAsInt()));
        }
        JsonArray dealers = new JsonArray();
        groups.values().forEach(dealers::add);
        JsonObject data = new JsonObject();
        data.addProperty("prodcatnum", String.valueOf(cart.size()));
        data.addProperty("totalProdNum", String.valueOf(total(cart)));
        data.add("dealers", dealers);
        return data;
    }

    // ---- pre-order and order

    /**
     * Makes a pre-order of the cart lines asked for (or answers the pre-order of preOrderNo): one
     * group per dealer with the dealer's pay modes, the total, and the store's default address.
     */
    private static JsonElement preOrder(Call call) throws ApiError {
        JsonObject preOrders = call.mState.data().getAsJsonObject("preOrders");
        String preOrderNo = call.str("preOrderNo");
        JsonArray requested = call.mBody.getAsJsonArray("cartList");
        if (!empty(preOrderNo) && (requested == null || requested.size() == 0)) {
            JsonObject stored = preOrders.getAsJsonObject(preOrderNo);
            if (stored == null || !userId(call).equals(str(stored, "userId"))) {
                throw new ApiError(CODE_NO_PRE_ORDER, "订单已失效");
            }
            return stored.get("answer");
        }
        if (requested == null || requested.size() == 0) {
            throw new ApiError(CODE_NO_LINES, "请选择商品");
        }
        Map<String, JsonObject> groups = new LinkedHashMap<>();
        BigDecimal total = BigDecimal.ZERO;
        JsonArray lines = new JsonArray();
        for (JsonElement element : requested) {
            JsonObject wanted = element.getAsJsonObject();
            JsonObject line = cartLine(call, str(wanted, "dealerId"), str(wanted, "prodId"));
            if (line == null) {
                throw new ApiError(CODE_NO_LINES, "购物车中没有该商品");
            }
            JsonObject dealer = requireDealer(call, str(line, "dealerId"));
            JsonObject product = product(dealer, str(line, "prodId"));
            int count = line.get("prodNum").getAsInt();
            JsonObject group = groups.get(str(dealer, "dealerId"));
            if (group == null) {
                group = new JsonObject();
                group.add("dealerInfo", dealerInfo(dealer));
                group.add("prodInfos", new JsonArray());
                group.add("payTypes", payTypes(dealer));
                groups.put(str(dealer, "dealerId"), group);
            }
            group.getAsJsonArray("prodInfos").add(prodInfo(dealer, product, count));
            total = total.add(money(str(product, "memberPrice")).multiply(BigDecimal.valueOf(count)));
            lines.add(line.deepCopy());
        }
        preOrderNo = "PO" + (preOrders.size() + 1001);
        JsonObject answer = new JsonObject();
        answer.addProperty("preOrderNo", preOrderNo);
        answer.addProperty("totalPrice", text(total));
        answer.addProperty("srMobile", "");
        answer.addProperty("binding", "");
        JsonObject address = defaultAddress(call);
        answer.add("addressBook", address == null ? JsonNull.INSTANCE : address);
        JsonArray dealers = new JsonArray();
        groups.values().forEach(dealers::add);
        answer.add("dealers", dealers);
        JsonObject stored = new JsonObject();
        stored.addProperty("userId", userId(call));
        stored.add("lines", lines);
        stored.addProperty("returnNo", call.str("returnNo"));
        stored.add("answer", answer);
        preOrders.add(preOrderNo, stored);
        return answer;
    }

    /**
     * Cash on delivery always; quick pay and Alipay when the dealer is online; a dealer taking
     * large amounts (by transfer) takes only those besides cash.
     */
    private static JsonArray payTypes(JsonObject dealer) {
        JsonArray types = new JsonArray();
        List<String> modes = new ArrayList<>(List.of(PAY_COD));
        if (dealer.has("largePay") && dealer.get("largePay").getAsBoolean()) {
            modes.add(PAY_LARGE);
        }
        if (dealer.get("isOnline").getAsBoolean()) {
            modes.add(PAY_QUICK);
            modes.add(PAY_ALIPAY);
        }
        for (String mode : modes) {
            JsonObject type = new JsonObject();
            type.addProperty("payType", mode);
            types.add(type);
        }
        return types;
    }

    private static JsonObject defaultAddress(Call call) {
        JsonObject first = null;
        for (JsonElement element : perUser(call, "addresses")) {
            JsonObject address = element.getAsJsonObject();
            if (address.get("checked").getAsBoolean()) {
                return address;
            }
            if (first == null) {
                first = address;
            }
        }
        return first;
    }

    private static JsonObject requirePreOrder(Call call) throws ApiError {
        String preOrderNo = call.required("preOrderNo");
        JsonObject stored = call.mState.data().getAsJsonObject("preOrders").getAsJsonObject(preOrderNo);
        if (stored == null || !userId(call).equals(str(stored, "userId"))) {
            throw new ApiError(CODE_NO_PRE_ORDER, "订单已失效");
        }
        return stored;
    }

    /**
     * The dealer's part of the pre-order in money.
     */
    private static BigDecimal dealerTotal(Call call, JsonArray lines, String dealerId) {
        BigDecimal total = BigDecimal.ZERO;
        for (JsonElement element : lines) {
            JsonObject line = element.getAsJsonObject();
            if (dealerId.equals(str(line, "dealerId"))) {
                JsonObject product = product(dealerById(call, dealerId), str(line, "prodId"));
                total = total.add(money(str(product, "memberPrice")).multiply(BigDecimal.valueOf(line.get("prodNum").getAsInt())));
            }
        }
        return total;
    }

    private static JsonObject dealerCoupon(Call call, String couponId) {
        for (JsonElement element : array(call, "dealers")) {
            for (String key : new String[]{"coupons", "newShopCoupons"}) {
                for (JsonElement coupon : element.getAsJsonObject().getAsJsonArray(key)) {
                    if (str(coupon.getAsJsonObject(), "couponId").equals(couponId)) {
                        return coupon.getAsJsonObject();
                    }
                }
            }
        }
        return null;
    }

    private static JsonObject received(Call call, String couponId) {
        for (JsonElement element : perUser(call, "storeDealerCoupons")) {
            if (str(element.getAsJsonObject(), "couponId").equals(couponId)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private static void addReceived(Call call, String couponId) {
        JsonObject entry = new JsonObject();
        entry.addProperty("couponId", couponId);
        entry.addProperty("used", false);
        perUser(call, "storeDealerCoupons").add(entry);
    }

    /**
     * The coupons of each dealer of the pre-order that the store holds unused and whose threshold
     * its part reaches: {dealers: {dealerId: [M763]}}, each selected.
     */
    private static JsonElement preOrderCoupons(Call call) throws ApiError {
        JsonObject preOrder = requirePreOrder(call);
        JsonObject dealers = new JsonObject();
        for (JsonElement element : preOrder.getAsJsonObject("answer").getAsJsonArray("dealers")) {
            String dealerId = str(element.getAsJsonObject().getAsJsonObject("dealerInfo"), "dealerid");
            BigDecimal part = dealerTotal(call, preOrder.getAsJsonArray("lines"), dealerId);
            JsonArray usable = new JsonArray();
            for (JsonElement held : perUser(call, "storeDealerCoupons")) {
                JsonObject entry = held.getAsJsonObject();
                JsonObject coupon = dealerCoupon(call, str(entry, "couponId"));
                if (coupon != null && !entry.get("used").getAsBoolean() && dealerId.equals(str(coupon, "dealerId"))
                        && part.compareTo(money(str(coupon, "addPrice"))) >= 0) {
                    JsonObject item = new JsonObject();
                    item.add("id", coupon.get("couponId"));
                    item.add("dealerId", coupon.get("dealerId"));
                    item.addProperty("type", 1);
                    item.add("title", coupon.get("couponTitle"));
                    item.addProperty("addPrice", 0);
                    item.add("reducePrice", coupon.get("reducePrice"));
                    item.addProperty("isSelected", 1);
                    usable.add(item);
                }
            }
            dealers.add(dealerId, usable);
        }
        JsonObject data = new JsonObject();
        data.add("dealers", dealers);
        return data;
    }

    /**
     * Submits the order of the cart lines (cartList, as they are in the cart): the address must be
     * the store's; each dealer's pay mode must be one
     * it accepts (else 70906 with the dealers' errors); coupons must be held, unused, of that
     * dealer and within its threshold. The order is stored (cash on delivery and large amounts
     * await delivery, online modes await payment), its lines leave the cart, its coupons are used.
     */
    private static JsonElement submit(Call call) throws ApiError {
        JsonArray lines = new JsonArray();
        for (JsonElement element : call.mBody.getAsJsonArray("cartList")) {
            JsonObject wanted = element.getAsJsonObject();
            JsonObject line = cartLine(call, str(wanted, "dealerId"), str(wanted, "prodId"));
            if (line == null || line.get("prodNum").getAsInt() != wanted.get("prodNum").getAsInt()) {
                throw new ApiError(CODE_NO_PRE_ORDER, "购物车已变化，请重新结算");
            }
            lines.add(line.deepCopy());
        }
        if (lines.size() == 0) {
            throw new ApiError(CODE_NO_LINES, "请选择商品");
        }
        JsonObject address = null;
        for (JsonElement element : perUser(call, "addresses")) {
            if (str(element.getAsJsonObject(), "addressId").equals(call.str("addressId"))) {
                address = element.getAsJsonObject();
            }
        }
        if (address == null) {
            throw new ApiError(CODE_NO_ADDRESS, "请选择收货地址");
        }
        JsonArray dealerList = call.mBody.getAsJsonArray("dealerList");
        JsonArray errors = new JsonArray();
        String payMode = PAY_COD;
        JsonArray dealerParts = new JsonArray();
        for (JsonElement element : dealerList) {
            JsonObject part = element.getAsJsonObject();
            JsonObject dealer = requireDealer(call, str(part, "dealerId"));
            String mode = str(part, "payMode");
            if (!payTypes(dealer).contains(payType(mode))) {
                JsonObject error = new JsonObject();
                error.add("orgId", dealer.get("dealerId"));
                error.addProperty("errorDesc", "该经销商不支持此支付方式");
                errors.add(error);
            }
            payMode = mode;
            dealerParts.add(part.deepCopy());
        }
        if (errors.size() > 0) {
            JsonObject data = new JsonObject();
            data.add("errorInfos", errors);
            throw new ApiError(CODE_DEALER_ERRORS, "部分经销商下单失败", data);
        }
        BigDecimal total = BigDecimal.ZERO;
        for (JsonElement element : dealerList) {
            total = total.add(dealerTotal(call, lines, str(element.getAsJsonObject(), "dealerId")));
        }
        BigDecimal reduce = BigDecimal.ZERO;
        JsonArray coupons = call.mBody.getAsJsonArray("couponList");
        List<JsonObject> toUse = new ArrayList<>();
        for (JsonElement element : coupons == null ? new JsonArray() : coupons) {
            JsonObject wanted = element.getAsJsonObject();
            JsonObject entry = received(call, str(wanted, "couponId"));
            JsonObject coupon = dealerCoupon(call, str(wanted, "couponId"));
            if (entry == null || coupon == null || entry.get("used").getAsBoolean()
                    || !str(coupon, "dealerId").equals(str(wanted, "dealerId"))
                    || dealerTotal(call, lines, str(coupon, "dealerId")).compareTo(money(str(coupon, "addPrice"))) < 0) {
                throw new ApiError(CODE_BAD_COUPON, "优惠券不可用");
            }
            reduce = reduce.add(money(str(coupon, "reducePrice")));
            toUse.add(entry);
        }
        BigDecimal pay = total.subtract(reduce).max(BigDecimal.ZERO);
        JsonArray orders = array(call, "purchaseOrders");
        String orderNo = "DO" + (orders.size() + 20001);
        JsonObject order = new JsonObject();
        order.addProperty("orderNo", orderNo);
        order.addProperty("userId", userId(call));
        order.addProperty("preOrderNo", call.str("preOrderNo"));
        order.add("lines", lines);
        order.add("dealers", dealerParts);
        order.add("address", address.deepCopy());
        order.addProperty("payMode", payMode);
        order.addProperty("total", text(total));
        order.addProperty("reduce", text(reduce));
        order.addProperty("pay", text(pay));
        order.add("coupons", coupons == null ? new JsonArray() : coupons.deepCopy());
        order.addProperty("status", PAY_QUICK.equals(payMode) || PAY_ALIPAY.equals(payMode) ? "unpaid" : "toDeliver");
        orders.add(order);
        for (JsonObject entry : toUse) {
            entry.addProperty("used", true);
        }
        JsonArray cart = perUser(call, "carts");
        for (JsonElement element : lines) {
            JsonObject line = element.getAsJsonObject();
            cart.remove(cartLine(call, str(line, "dealerId"), str(line, "prodId")));
        }
        JsonObject data = new JsonObject();
        data.addProperty("orderNo", orderNo);
        data.addProperty("exceptionOrder", 0);
        data.addProperty("payDiscountType", "0");
        data.addProperty("otherTotal", text(pay));
        JsonObject reduceModel = new JsonObject();
        JsonArray items = new JsonArray();
        if (reduce.signum() > 0) {
            JsonObject item = new JsonObject();
            item.addProperty("name", "优惠券");
            item.addProperty("money", text(reduce));
            items.add(item);
        }
        reduceModel.add("otherReduceItem", items);
        data.add("otherReduceModel", reduceModel);
        return data;
    }

    private static JsonObject payType(String mode) {
        JsonObject type = new JsonObject();
        type.addProperty("payType", mode);
        return type;
    }

    /**
     * The store asks the dealer to open online payment; the request is kept with the dealer.
     */
    private static JsonElement askOnlinePay(Call call) throws ApiError {
        JsonObject dealer = requireDealer(call, call.required("dealerId"));
        JsonArray asks = dealer.getAsJsonArray("onlinePayRequests");
        if (asks == null) {
            asks = new JsonArray();
            dealer.add("onlinePayRequests", asks);
        }
        if (!asks.contains(new JsonPrimitive(userId(call)))) {
            asks.add(userId(call));
        }
        return null;
    }

    // ---- addresses and areas

    private static JsonElement addresses(Call call) {
        JsonObject data = new JsonObject();
        data.add("addresses", perUser(call, "addresses"));
        return data;
    }

    /**
     * opType "1" adds (addressId "0") or edits an address: receiver of 2-10 characters, a mobile
     * number, a county of the areas, a street address of at least 8 characters, a 6-digit zip
     * code; "2" deletes one. A store's first address is its default.
     */
    private static JsonElement changeAddress(Call call) throws ApiError {
        JsonArray mine = perUser(call, "addresses");
        String addressId = call.required("addressId");
        JsonObject existing = null;
        for (JsonElement element : mine) {
            if (str(element.getAsJsonObject(), "addressId").equals(addressId)) {
                existing = element.getAsJsonObject();
            }
        }
        if ("2".equals(call.required("opType"))) {
            if (existing == null) {
                throw new ApiError(CODE_BAD_ADDRESS, "地址不存在");
            }
            mine.remove(existing);
            if (existing.get("checked").getAsBoolean() && mine.size() > 0) {
                mine.get(0).getAsJsonObject().addProperty("checked", true);
            }
            return null;
        }
        String name = call.required("name");
        String mobile = call.required("mobile");
        String regionCode = call.required("regionCode");
        String street = call.required("address");
        String zip = call.required("zipCode");
        String region = regionName(call.mState.data().getAsJsonArray("regions"), regionCode, "");
        if (name.length() < 2 || name.length() > 10 || !mobile.matches("1\\d{10}") || region == null
                || street.length() < 8 || !zip.matches("\\d{6}")) {
            throw new ApiError(CODE_BAD_ADDRESS, "地址信息不完整");
        }
        if (existing == null) {
            if (!"0".equals(addressId)) {
                throw new ApiError(CODE_BAD_ADDRESS, "地址不存在");
            }
            existing = new JsonObject();
            existing.addProperty("addressId", "A" + (call.mState.data().getAsJsonObject("addresses").size() * 100 + mine.size() + 1));
            existing.addProperty("checked", mine.size() == 0);
            mine.add(existing);
        }
        existing.addProperty("firstName", name);
        existing.addProperty("mobile", mobile);
        existing.addProperty("phone", call.str("phone"));
        existing.addProperty("address1", street);
        existing.addProperty("address2", region);
        existing.addProperty("zipCode", zip);
        existing.addProperty("regionCode", regionCode);
        JsonObject data = new JsonObject();
        data.add("addressId", existing.get("addressId"));
        return data;
    }

    /**
     * The joined names down to the county of the code; null when the code is not a county.
     */
    private static String regionName(JsonArray areas, String code, String prefix) {
        if (areas == null) {
            return null;
        }
        for (JsonElement element : areas) {
            JsonObject area = element.getAsJsonObject();
            String name = prefix + str(area, "name");
            JsonArray children = area.getAsJsonArray("children");
            if (str(area, "code").equals(code)) {
                return children == null || children.size() == 0 ? name : null;
            }
            String found = regionName(children, code, name);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * The areas under parentCode ("" the provinces): {code, name, hasChildren}.
     */
    private static JsonElement areas(Call call) throws ApiError {
        String parent = call.str("parentCode");
        JsonArray level = call.mState.data().getAsJsonArray("regions");
        if (!empty(parent)) {
            level = children(level, parent);
            if (level == null) {
                throw new ApiError(CODE_NO_AREA, "地区不存在");
            }
        }
        JsonArray list = new JsonArray();
        for (JsonElement element : level) {
            JsonObject area = element.getAsJsonObject();
            JsonObject out = new JsonObject();
            out.add("code", area.get("code"));
            out.add("name", area.get("name"));
            JsonArray kids = area.getAsJsonArray("children");
            out.addProperty("hasChildren", kids != null && kids.size() > 0);
            list.add(out);
        }
        return list;
    }

    private static JsonArray children(JsonArray areas, String code) {
        for (JsonElement element : areas) {
            JsonObject area = element.getAsJsonObject();
            JsonArray kids = area.getAsJsonArray("children");
            if (str(area, "code").equals(code)) {
                return kids == null ? new JsonArray() : kids;
            }
            JsonArray found = kids == null ? null : children(kids, code);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    // ---- chat, coupons, payment

    private static JsonElement chatUser(Call call) throws ApiError {
        JsonObject dealer = requireDealer(call, call.required("id"));
        JsonObject data = new JsonObject();
        data.add("hxId", dealer.get("hxId"));
        data.add("nickName", dealer.get("name"));
        return data;
    }

    /**
     * The largest amount among the dealer's coupons the store has not received; "" for none.
     */
    private static JsonElement couponTip(Call call) throws ApiError {
        JsonObject dealer = requireDealer(call, call.required("dealerId"));
        BigDecimal best = null;
        for (JsonElement element : dealer.getAsJsonArray("coupons")) {
            JsonObject coupon = element.getAsJsonObject();
            if (received(call, str(coupon, "couponId")) == null) {
                BigDecimal amount = money(str(coupon, "reducePrice"));
                best = best == null || amount.compareTo(best) > 0 ? amount : best;
            }
        }
        return new JsonPrimitive(best == null ? "" : best.stripTrailingZeros().toPlainString());
    }

    private static JsonObject couponModel(Call call, JsonObject coupon) {
        JsonObject model = coupon.deepCopy();
        model.addProperty("received", received(call, str(coupon, "couponId")) == null ? "0" : "1");
        return model;
    }

    private static JsonElement dealerCoupons(Call call) throws ApiError {
        JsonObject dealer = requireDealer(call, call.required("dealerId"));
        JsonArray list = new JsonArray();
        for (JsonElement element : dealer.getAsJsonArray("coupons")) {
            list.add(couponModel(call, element.getAsJsonObject()));
        }
        JsonObject data = new JsonObject();
        data.add("coupons", list);
        return data;
    }

    private static JsonElement receiveCoupon(Call call) throws ApiError {
        String couponId = call.required("couponId");
        JsonObject coupon = dealerCoupon(call, couponId);
        if (coupon == null) {
            throw new ApiError(CODE_NO_COUPON, "优惠券不存在");
        }
        if (received(call, couponId) != null) {
            throw new ApiError(CODE_COUPON_RECEIVED, "您已领取过该优惠券");
        }
        addReceived(call, couponId);
        return couponModel(call, coupon);
    }

    private static JsonObject requireOrder(Call call) throws ApiError {
        String orderNo = call.required("orderNo");
        for (JsonElement element : array(call, "purchaseOrders")) {
            JsonObject order = element.getAsJsonObject();
            if (orderNo.equals(str(order, "orderNo")) && userId(call).equals(str(order, "userId"))) {
                return order;
            }
        }
        throw new ApiError(CODE_NO_ORDER, "订单不存在");
    }

    /**
     * The payment charge of an unpaid order, for the payment SDK.
     */
    private static JsonElement charge(Call call) throws ApiError {
        JsonObject order = requireOrder(call);
        if (!"unpaid".equals(str(order, "status"))) {
            throw new ApiError(CODE_NO_ORDER, "订单无需支付");
        }
        JsonObject charge = new JsonObject();
        charge.add("orderNo", order.get("orderNo"));
        charge.add("amount", order.get("pay"));
        charge.addProperty("channel", call.str("payMode"));
        order.addProperty("chargeCount", (order.has("chargeCount") ? order.get("chargeCount").getAsInt() : 0) + 1);
        return new JsonPrimitive(charge.toString());
    }

    /**
     * How the order is paid to its (first) dealer: the dealer's payPerStatus.
     */
    private static JsonElement payPerStatus(Call call) throws ApiError {
        JsonObject order = requireOrder(call);
        String dealerId = call.str("dealerId");
        if (empty(dealerId)) {
            dealerId = str(order.getAsJsonArray("dealers").get(0).getAsJsonObject(), "dealerId");
        }
        return requireDealer(call, dealerId).get("payPerStatus");
    }

    // ---- delivery photos

    /**
     * The delivery photos of the order (of one slot when photoPosition is given).
     */
    private static JsonElement orderPhotos(Call call) throws ApiError {
        JsonObject order = requireOrder(call);
        String position = call.str("photoPosition");
        JsonArray list = new JsonArray();
        if (order.has("photos")) {
            for (JsonElement element : order.getAsJsonArray("photos")) {
                if (empty(position) || position.equals(str(element.getAsJsonObject(), "photoPosition"))) {
                    list.add(element);
                }
            }
        }
        JsonObject data = new JsonObject();
        data.add("photoList", list);
        return data;
    }

    /**
     * Whether the order may be photographed: it is on its way (toDeliver) and the place is known.
     * The answer: the order's status.
     */
    private static JsonElement photoOrderStatus(Call call) throws ApiError {
        JsonObject order = requireOrder(call);
        if (!"toDeliver".equals(str(order, "status")) || empty(call.str("latitude")) || empty(call.str("longitude"))) {
            throw new ApiError(CODE_NO_PHOTO_NOW, "订单当前不能拍照");
        }
        return order.get("status");
    }

    /**
     * Stores the photo of a slot of the order (a later one replaces it); the order's photos wait
     * for review ("0").
     */
    private static JsonElement uploadOrderPhoto(Call call) throws ApiError {
        JsonObject order = requireOrder(call);
        byte[] file = call.mFiles.isEmpty() ? null : call.mFiles.values().iterator().next();
        String position = call.required("photoPosition");
        if (file == null || file.length == 0) {
            throw new ApiError(CODE_NO_PHOTO_FILE, "缺少照片");
        }
        if (!order.has("photos")) {
            order.add("photos", new JsonArray());
        }
        JsonArray photos = order.getAsJsonArray("photos");
        for (int i = photos.size() - 1; i >= 0; i--) {
            if (position.equals(str(photos.get(i).getAsJsonObject(), "photoPosition"))) {
                photos.remove(i);
            }
        }
        JsonObject photo = new JsonObject();
        photo.addProperty("photoPosition", position);
        photo.addProperty("photoUrl", call.mBase + call.mState.putFile(file));
        photo.addProperty("photoTime", call.str("photoTime"));
        photo.addProperty("latitude", call.str("latitude"));
        photo.addProperty("longitude", call.str("longitude"));
        photos.add(photo);
        order.addProperty("photoStatus", "0");
        return photo;
    }
}
