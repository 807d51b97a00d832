// The stand-in for the app's server: the signed-in owner's information and the store's business
// settings (protocols 1004, 1005, 1025).
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import stubs.server.StandInServer.ApiError;
import stubs.server.StandInServer.Route;

/**
 * storeSettings.{phone} holds payType (the code of the store's pay type), pickupType ("1" self
 * pickup, "2" delivery, "1,2"), minAmount, distributionMoney and storeNotice; the names and the
 * contact are the store's own fields. A user without an entry has no pickup type and no amounts.
 */
final class LoginRoutes {
    private static final String[][] PAY_TYPES = {{"1", "在线支付"}};
    private static final String[][] PICKUP_TYPES = {{"1", "到店自提"}, {"2", "送货上门"}};
    private static final List<String> PICKUPS = Arrays.asList("1", "2", "1,2");
    private static final BigDecimal MAX_MONEY = new BigDecimal("999.99");

    private LoginRoutes() {
    }

    static void register(Map<String, Route> routes) {
        routes.put("api-customer/api/store/1004/v1/findStoreBusinessInfo", LoginRoutes::businessInfo);
        routes.put("api-customer/api/store/1005/v1/findMyInfo", LoginRoutes::myInfo);
        routes.put("api-customer/api/store/1025/v1/updateStoreBusinessInfo", LoginRoutes::updateBusinessInfo);
    }

    private static JsonObject settings(Call call) {
        JsonObject all = State.object(call.mState.data(), "storeSettings");
        if (!all.has(call.mUser.get("phone").getAsString())) {
            JsonObject empty = new JsonObject();
            empty.addProperty("payType", PAY_TYPES[0][0]);
            empty.addProperty("pickupType", "");
            empty.addProperty("minAmount", "0");
            empty.addProperty("distributionMoney", "0");
            empty.addProperty("storeNotice", "");
            all.add(call.mUser.get("phone").getAsString(), empty);
        }
        return all.getAsJsonObject(call.mUser.get("phone").getAsString());
    }

    /**
     * Each type with status "1" when the store has it.
     */
    private static JsonArray types(String[][] all, String chosen) {
        List<String> codes = Arrays.asList(chosen.split(","));
        JsonArray list = new JsonArray();
        for (String[] type : all) {
            JsonObject item = new JsonObject();
            item.addProperty("code", type[0]);
            item.addProperty("name", type[1]);
            item.addProperty("status", codes.contains(type[0]) ? "1" : "0");
            list.add(item);
        }
        return list;
    }

    private static JsonElement businessInfo(Call call) {
        JsonObject store = AccountRoutes.store(call.mUser);
        JsonObject settings = settings(call);
        JsonObject data = new JsonObject();
        for (String key : new String[]{"storeName", "storeShortName", "shopkeeper", "contactMobile", "storeAddress"}) {
            data.add(key, store.get(key));
        }
        data.add("payType", types(PAY_TYPES, settings.get("payType").getAsString()));
        data.add("pickupType", types(PICKUP_TYPES, settings.get("pickupType").getAsString()));
        for (String key : new String[]{"minAmount", "distributionMoney", "storeNotice"}) {
            data.add(key, settings.get(key));
        }
        return data;
    }

    private static JsonElement myInfo(Call call) {
        JsonObject store = AccountRoutes.store(call.mUser);
        JsonObject data = new JsonObject();
        for (String key : new String[]{"shopOwnerImg", "storeShortName", "shopkeeper", "contactMobile"}) {
            data.add(key, store.get(key));
        }
        return data;
    }

    private static String money(Call call, String key) throws ApiError {
        String text = call.required(key);
        if (!text.matches("(0|[1-9]\\d*)(\\.\\d{0,2})?") || new BigDecimal(text).compareTo(MAX_MONEY) > 0) {
            throw new ApiError(Call.CODE_BAD_REQUEST, "金额格式错误: " + key);
        }
        return new BigDecimal(text).setScale(2).toPlainString();
    }

    /**
     * Checks and saves the names, contact, pickup types and amounts; answers the user's IM account.
     */
    private static JsonElement updateBusinessInfo(Call call) throws ApiError {
        String shortName = call.required("storeShortName");
        String shopkeeper = call.required("shopkeeper");
        String mobile = call.required("contactMobile");
        String pickup = call.required("pickupType");
        if (!mobile.matches("1\\d{10}")) {
            throw new ApiError(Call.CODE_BAD_REQUEST, "联系电话格式错误");
        }
        if (!PICKUPS.contains(pickup)) {
            throw new ApiError(Call.CODE_BAD_REQUEST, "配送方式错误");
        }
        String minAmount = money(call, "minAmount");
        String distribution = money(call, "distributionMoney");
        String notice = call.str("storeNotice") == null ? "" : call.str("storeNotice");
        if (notice.length() > 30) {
            throw new ApiError(Call.CODE_BAD_REQUEST, "公告最多30个字");
        }
        JsonObject store = AccountRoutes.store(call.mUser);
        store.addProperty("storeShortName", shortName);
        store.addProperty("shopkeeper", shopkeeper);
        store.addProperty("contactMobile", mobile);
        if (call.str("storeAddress") != null) {
            store.addProperty("storeAddress", call.str("storeAddress"));
        }
        JsonObject settings = settings(call);
        if (call.str("payType") != null) {
            settings.addProperty("payType", call.str("payType"));
        }
        settings.addProperty("pickupType", pickup);
        settings.addProperty("minAmount", minAmount);
        settings.addProperty("distributionMoney", distribution);
        settings.addProperty("storeNotice", notice);
        JsonObject data = new JsonObject();
        data.add("neteaseAccid", call.mUser.get("neteaseAccid"));
        data.add("neteaseToken", call.mUser.get("neteaseToken"));
        return data;
    }
}
