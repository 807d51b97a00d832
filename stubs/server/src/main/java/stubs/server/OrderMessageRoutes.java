// The stand-in for the app's server: the customer orders of the signed-in user's store, its
// staff, its message box and its share content.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubs.server.StandInServer.ApiError;
import stubs.server.StandInServer.Route;

/**
 * The data file's "orders", "storePersons" and "messages" hold, per user phone, the store's
 * orders, staff and messages; "miniProgram" the mini-program's share settings. Order status: 2 to
 * pay, 3 to accept, 9 to pick up, 10 to deliver, 11 to receive, 22 finished, 33 refund asked, 77
 * refunded, 99 cancelled. A message's alertTime is its "daysAgo" before today at its "time".
 */
final class OrderMessageRoutes {
    static final int CODE_ORDER_STATE = 100601;
    static final int CODE_NOT_FOUND = 100602;
    static final int CODE_BAD_PICKUP_CODE = 100603;
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    /**
     * The count fields of the order-count answer, by order status.
     */
    private static final Object[][] COUNTS = {{3, "unreceivedNum"}, {33, "waitRefundNum"}, {2, "waitPayNum"},
            {22, "finishedNum"}, {77, "refundedNum"}, {99, "canceledNum"}, {9, "waitSelfLiftingNum"},
            {10, "waitDeliveryNum"}, {11, "waitReceiveNum"}};

    private OrderMessageRoutes() {
    }

    static void register(Map<String, Route> routes) {
        routes.put("api-customer/api/order/2001/v1/findMyOrderList", OrderMessageRoutes::orderList);
        routes.put("api-customer/api/order/2002/v1/findMyOrderDetail", OrderMessageRoutes::orderDetail);
        routes.put("api-customer/api/order/2003/v1/confirmOrder", OrderMessageRoutes::confirm);
        routes.put("api-customer/api/order/2004/v1/changeOrderPrice", OrderMessageRoutes::changePrice);
        routes.put("api-customer/api/order/2005/v1/cancelOrder", OrderMessageRoutes::cancel);
        routes.put("api-customer/api/order/2006/v1/selfPickupOrder", OrderMessageRoutes::pickup);
        routes.put("api-customer/api/order/2007/v1/refundOrder", OrderMessageRoutes::refund);
        routes.put("api-customer/api/order/2008/v1/findMyOrderCounts", OrderMessageRoutes::counts);
        routes.put("api-customer/api/store/2009/v1/findStorePersonList", OrderMessageRoutes::persons);
        routes.put("api-message/netease/7011/v1/findNeteaseMsgBox", OrderMessageRoutes::msgBox);
        routes.put("api-message/netease/7010/v1/modifyNeteaseMsgReadStatus", OrderMessageRoutes::msgRead);
        routes.put("api-message/message/7001/v1/generateQRCodePic", OrderMessageRoutes::shareStore);
        routes.put("api-message/message/7002/v1/fetchMiniProgramConfig", OrderMessageRoutes::miniProgram);
        routes.put("api-message/message/7003/v1/shareProductQRCodePic", OrderMessageRoutes::shareProduct);
    }

    private static JsonArray listOf(Call call, String key) {
        return State.array(State.object(call.mState.data(), key), call.mUser.get("phone").getAsString());
    }

    private static String now() {
        return LocalDateTime.now().format(TIME);
    }

    /**
     * An order as the app sees it: without the customer's pickup code.
     */
    private static JsonObject shown(JsonElement order) {
        JsonObject copy = order.getAsJsonObject().deepCopy();
        copy.remove("pickupCode");
        copy.remove("statusBeforeRefund");
        return copy;
    }

    /**
     * Newest first; orderStatus (absent: all) and pickupCode narrow the list.
     */
    private static JsonElement orderList(Call call) {
        String status = call.str("orderStatus");
        String code = call.str("pickupCode");
        List<JsonElement> all = new ArrayList<>();
        for (JsonElement element : listOf(call, "orders")) {
            JsonObject order = element.getAsJsonObject();
            if (status != null && !status.equals(order.get("orderStatus").getAsString())) {
                continue;
            }
            if (code != null && !code.isEmpty() && !code.equals(str(order, "pickupCode"))) {
                continue;
            }
            all.add(shown(order));
        }
        all.sort((a, b) -> str(b.getAsJsonObject(), "created").compareTo(str(a.getAsJsonObject(), "created")));
        return call.page(all, "dataList");
    }

    private static String str(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static JsonObject order(Call call) throws ApiError {
        String orderNo = call.required("orderNo");
        for (JsonElement element : listOf(call, "orders")) {
            if (orderNo.equals(str(element.getAsJsonObject(), "orderNo"))) {
                return element.getAsJsonObject();
            }
        }
        throw new ApiError(CODE_NOT_FOUND, "订单不存在");
    }

    private static JsonObject order(Call call, int... statuses) throws ApiError {
        JsonObject order = order(call);
        int status = order.get("orderStatus").getAsInt();
        for (int allowed : statuses) {
            if (status == allowed) {
                return order;
            }
        }
        throw new ApiError(CODE_ORDER_STATE, "订单状态已变更，请刷新");
    }

    private static JsonElement orderDetail(Call call) throws ApiError {
        return shown(order(call));
    }

    private static void setStatus(JsonObject order, int status, String desc) {
        order.addProperty("orderStatus", status);
        order.addProperty("payStatusDesc", desc);
    }

    /**
     * Accepting an order to accept: self-pickup orders wait for pickup, others for delivery (by
     * the named deliverer, if any).
     */
    private static JsonElement confirm(Call call) throws ApiError {
        JsonObject order = order(call, 3);
        if (order.get("valuationType").getAsInt() != 1) {
            throw new ApiError(CODE_ORDER_STATE, "请先为订单计价");
        }
        String deliverId = call.str("deliverId");
        if (deliverId != null && !deliverId.isEmpty()) {
            JsonObject person = null;
            for (JsonElement element : listOf(call, "storePersons")) {
                if (deliverId.equals(str(element.getAsJsonObject(), "personId"))) {
                    person = element.getAsJsonObject();
                }
            }
            if (person == null) {
                throw new ApiError(CODE_NOT_FOUND, "配送员不存在");
            }
            order.addProperty("deliveryman", str(person, "realName"));
        }
        order.addProperty("acceptOrderDatetime", now());
        if (order.get("pickupType").getAsInt() == 1) {
            setStatus(order, 9, "待取货");
        } else {
            setStatus(order, 10, "待配送");
        }
        return new JsonObject();
    }

    /**
     * An order priced by the store gets its total.
     */
    private static JsonElement changePrice(Call call) throws ApiError {
        JsonObject order = order(call, 3);
        BigDecimal total = new BigDecimal(call.required("orderTotal"));
        if (total.signum() <= 0) {
            throw new ApiError(Call.CODE_BAD_REQUEST, "价格必须大于0");
        }
        order.addProperty("orderTotalMoney", total);
        order.addProperty("realPaymentMoney", total.subtract(order.get("discountMoney").getAsBigDecimal()).max(BigDecimal.ZERO));
        order.addProperty("valuationType", 1);
        return new JsonObject();
    }

    private static JsonElement cancel(Call call) throws ApiError {
        JsonObject order = order(call, 3);
        String reason = call.str("cancelReason");
        if (reason == null || reason.isEmpty()) {
            throw new ApiError(Call.CODE_BAD_REQUEST, "请选择拒单原因");
        }
        order.addProperty("cancelReason", reason);
        order.addProperty("cancelDateTime", now());
        setStatus(order, 99, "已取消");
        return new JsonObject();
    }

    /**
     * A self-pickup order with the customer's code is finished; a delivery (code "") is shipped
     * and waits for the customer's receipt.
     */
    private static JsonElement pickup(Call call) throws ApiError {
        JsonObject order = order(call, 9, 10);
        String code = call.str("pickupCode");
        if (order.get("orderStatus").getAsInt() == 9) {
            if (code == null || !code.equals(str(order, "pickupCode"))) {
                throw new ApiError(CODE_BAD_PICKUP_CODE, "提货码错误");
            }
            order.addProperty("finishDateTime", now());
            setStatus(order, 22, "已完成");
        } else {
            setStatus(order, 11, "待收货");
        }
        return new JsonObject();
    }

    /**
     * agree 1 refunds the order; 0 refuses and the order goes back to where the request found it.
     */
    private static JsonElement refund(Call call) throws ApiError {
        JsonObject order = order(call, 33);
        if (call.integer("agree", 0) == 1) {
            order.addProperty("refundDateTime", now());
            setStatus(order, 77, "已退款");
        } else {
            int before = order.has("statusBeforeRefund") ? order.get("statusBeforeRefund").getAsInt() : 22;
            setStatus(order, before, before == 22 ? "已完成" : "待收货");
        }
        return new JsonObject();
    }

    private static JsonElement counts(Call call) {
        JsonObject data = new JsonObject();
        for (Object[] count : COUNTS) {
            int n = 0;
            for (JsonElement element : listOf(call, "orders")) {
                if (element.getAsJsonObject().get("orderStatus").getAsInt() == (Integer) count[0]) {
                    n++;
                }
            }
            data.addProperty((String) count[1], n);
        }
        return data;
    }

    private static JsonElement persons(Call call) {
        int type = call.integer("personType", 0);
        List<JsonElement> all = new ArrayList<>();
        for (JsonElement element : listOf(call, "storePersons")) {
            if (element.getAsJsonObject().get("personType").getAsInt() == type) {
                all.add(element);
            }
        }
        return call.page(all, "dataList");
    }

    /**
     * The message as the app sees it, with its alertTime and its time type (0 today, 1 earlier).
     */
    private static JsonObject message(JsonElement element) {
        JsonObject msg = element.getAsJsonObject().deepCopy();
        int daysAgo = msg.remove("daysAgo").getAsInt();
        msg.addProperty("alertTime", LocalDate.now().minusDays(daysAgo) + " " + msg.remove("time").getAsString());
        msg.addProperty("timeType", daysAgo == 0 ? "0" : "1");
        return msg;
    }

    /**
     * The messages of timeType, newest first, paged as {pageNo, totalPages, totalRows, pageSize,
     * data}.
     */
    private static JsonElement msgBox(Call call) {
        String timeType = String.valueOf(call.integer("timeType", 0));
        List<JsonElement> all = new ArrayList<>();
        for (JsonElement element : listOf(call, "messages")) {
            JsonObject msg = message(element);
            if (timeType.equals(str(msg, "timeType"))) {
                all.add(msg);
            }
        }
        all.sort((a, b) -> str(b.getAsJsonObject(), "alertTime").compareTo(str(a.getAsJsonObject(), "alertTime")));
        JsonObject page = call.page(all, "dataList");
        page.add("data", page.remove("dataList"));
        page.addProperty("pageSize", Math.max(1, call.integer("pageSize", 20)));
        return page;
    }

    /**
     * allRead 1 marks every message of timeType read, else those of msgIds; the answer (a text, as
     * the app reads it) is the number of messages marked.
     */
    private static JsonElement msgRead(Call call) {
        boolean all = call.integer("allRead", 0) == 1;
        String timeType = String.valueOf(call.integer("timeType", 0));
        List<String> ids = new ArrayList<>();
        if (call.mBody.has("msgIds")) {
            for (JsonElement id : call.mBody.getAsJsonArray("msgIds")) {
                ids.add(id.getAsString());
            }
        }
        int marked = 0;
        for (JsonElement element : listOf(call, "messages")) {
            JsonObject msg = element.getAsJsonObject();
            boolean hit = all ? timeType.equals(str(message(msg), "timeType")) : ids.contains(str(msg, "msgId"));
            if (hit) {
                msg.addProperty("readStatus", 1);
                marked++;
            }
        }
        return new JsonPrimitive(String.valueOf(marked));
    }

    private static JsonObject miniProgramSettings(Call call) {
        return call.mState.data().getAsJsonObject("miniProgram");
    }

    /**
     * The store's names and the URL of its mini-program code, which opens the store's page; a user
     * without an open store has no page and gets an error.
     */
    private static JsonElement shareStore(Call call) throws ApiError {
        JsonObject store = AccountRoutes.store(call.mUser);
        if (store == null || !"1".equals(str(store, "open"))) {
            throw new ApiError(CODE_NOT_FOUND, "店铺未开通，暂无店铺码");
        }
        JsonObject settings = miniProgramSettings(call);
        JsonObject data = new JsonObject();
        String page = str(settings, "path") + "?storePhone=" + call.mUser.get("phone").getAsString();
        data.addProperty("appid", str(settings, "appid"));
        data.addProperty("secret", str(settings, "secret"));
        data.addProperty("pageUrl", page);
        data.addProperty("storeName", str(store, "storeName"));
        data.addProperty("storeShortName", str(store, "storeShortName"));
        data.addProperty("miniProgramCodeUrl", call.mBase + call.mState.putFile(CodeImage.png(page)));
        return data;
    }

    private static JsonElement miniProgram(Call call) {
        JsonObject settings = miniProgramSettings(call);
        JsonObject data = new JsonObject();
        for (String key : new String[]{"userName", "title", "description", "webPageUrl"}) {
            data.add(key, settings.get(key));
        }
        data.addProperty("path", str(settings, "path") + "?storePhone=" + call.mUser.get("phone").getAsString());
        data.addProperty("transaction", "share" + System.nanoTime());
        data.addProperty("storeId", call.mUser.get("userId").getAsString());
        return data;
    }

    /**
     * A product's share: the mini-program settings with the product's page and its code.
     */
    private static JsonElement shareProduct(Call call) throws ApiError {
        String prodId = call.required("prodId");
        JsonObject data = miniProgram(call).getAsJsonObject();
        JsonObject store = AccountRoutes.store(call.mUser);
        String page = str(miniProgramSettings(call), "path") + "?storePhone=" + call.mUser.get("phone").getAsString()
                + "&prodId=" + prodId;
        data.addProperty("path", page);
        data.addProperty("storeName", str(store, "storeName"));
        data.addProperty("storeShortName", str(store, "storeShortName"));
        data.addProperty("miniProgramCodeUrl", call.mBase + call.mState.putFile(CodeImage.png(page)));
        return data;
    }
}
