// The stand-in for the app's server: signing in and the account and store status of the user
// (protocols 1000-1011, 1007, 6601).
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

import stubs.server.StandInServer.ApiError;
import stubs.server.StandInServer.Route;

/**
 * A user of the data file: phone, password, userId, personRole, neteaseAccid/neteaseToken,
 * balanceStatus, openid (WeChat), disabled, and store {regionCode, open, perfect, storeName, ...}.
 * The region is open when openRegions holds the store's regionCode.
 */
final class AccountRoutes {
    static final int CODE_WRONG_PASSWORD = 100801;
    static final int CODE_WRONG_SMS_CODE = 100802;
    static final int CODE_NO_USER = 100803;
    static final int CODE_WECHAT_NOT_BOUND = 100819;
    static final int CODE_INVALID_ACCOUNT = 100823;

    private static final String[] STORE_INFO = {"storeImg", "storeName", "shopOwnerImg", "shopkeeper",
            "province", "city", "county", "storeAddress", "storeRegionCode", "contactMobile"};
    private static final String[] STORE_SAVE = {"shopkeeper", "shopOwnerImg", "storeAddress", "storeName",
            "storeRegionCode", "contactMobile"};

    private AccountRoutes() {
    }

    static void register(Map<String, Route> routes) {
        routes.put("api-customer/api/store/security/1008/v1/login", AccountRoutes::login);
        routes.put("api-customer/api/store/security/1009/v1/sendVerificationCode", AccountRoutes::sendSmsCode);
        routes.put("api-customer/api/store/security/1011/v1/resetPassword", AccountRoutes::resetPassword);
        routes.put("api-customer/api/store/1010/v1/logout", AccountRoutes::logout);
        routes.put("api-customer/api/store/1000/v1/findOpenStatus", AccountRoutes::openStatus);
        routes.put("api-customer/api/store/1002/v1/findStoreInfo", AccountRoutes::storeInfo);
        routes.put("api-customer/api/store/1003/v1/saveStoreInfo", AccountRoutes::saveStoreInfo);
        routes.put("api-customer/api/store/1007/v1/findPermissionList", AccountRoutes::permissions);
        routes.put("api-customer/api/selfSale/6601/v1/getBrandAndMakerApiVOList", AccountRoutes::brandDelta);
    }

    static JsonObject store(JsonObject user) {
        return user.getAsJsonObject("store");
    }

    /**
     * loginFlag "2" account, "1" WeChat; loginPasswordFlag "2" password (MD5), "1" SMS code, "3"
     * WeChat openid. Signing in with an SMS code and an openid binds the openid to the user.
     */
    private static JsonElement login(Call call) throws ApiError {
        State state = call.mState;
        String passwordFlag = call.str("loginPasswordFlag");
        JsonObject user;
        if ("3".equals(passwordFlag)) {
            user = state.userByOpenid(call.required("openid"));
            if (user == null) {
                throw new ApiError(CODE_WECHAT_NOT_BOUND, "微信未绑定手机号");
            }
        } else {
            String phone = call.required("storeMobile");
            user = state.user(phone);
            if ("1".equals(passwordFlag)) {
                if (!state.useSmsCode(phone, call.str("verificationCode"))) {
                    throw new ApiError(CODE_WRONG_SMS_CODE, "验证码错误");
                }
                if (user == null) {
                    throw new ApiError(CODE_NO_USER, "该手机号未注册");
                }
                if ("1".equals(call.str("loginFlag")) && call.str("openid") != null) {
                    user.addProperty("openid", call.str("openid"));
                }
            } else if (user == null || !user.get("passwordMd5").getAsString().equalsIgnoreCase(call.str("storePassword"))) {
                throw new ApiError(CODE_WRONG_PASSWORD, "手机号或密码错误");
            }
        }
        if (user.has("disabled") && user.get("disabled").getAsBoolean()) {
            throw new ApiError(CODE_INVALID_ACCOUNT, "账号已失效");
        }
        JsonObject data = new JsonObject();
        data.addProperty("token", state.issueToken(user));
        data.add("userId", user.get("userId"));
        data.add("neteaseAccid", user.get("neteaseAccid"));
        data.add("neteaseToken", user.get("neteaseToken"));
        data.add("storeMobile", user.get("phone"));
        data.add("personRole", user.get("personRole"));
        return data;
    }

    /**
     * loginFlag "2" (forgotten password) needs a registered phone; the code is printed to the log.
     */
    private static JsonElement sendSmsCode(Call call) throws ApiError {
        String phone = call.required("storeMobile");
        if ("2".equals(call.str("loginFlag")) && call.mState.user(phone) == null) {
            throw new ApiError(CODE_NO_USER, "该手机号未注册");
        }
        call.mState.sendSmsCode(phone);
        return null;
    }

    private static JsonElement resetPassword(Call call) throws ApiError {
        String phone = call.required("storeMobile");
        String password = call.required("storePassword");
        JsonObject user = call.mState.user(phone);
        if (user == null) {
            throw new ApiError(CODE_NO_USER, "该手机号未注册");
        }
        if (!call.mState.useSmsCode(phone, call.str("verificationCode"))) {
            throw new ApiError(CODE_WRONG_SMS_CODE, "验证码错误");
        }
        if (!password.matches("[0-9a-fA-F]{32}")) {
            throw new ApiError(Call.CODE_BAD_REQUEST, "密码格式错误");
        }
        user.addProperty("passwordMd5", password.toLowerCase());
        return null;
    }

    private static JsonElement logout(Call call) {
        call.mState.dropToken(call.mToken);
        return null;
    }

    private static JsonElement openStatus(Call call) {
        JsonObject store = store(call.mUser);
        boolean regionOpen = false;
        for (JsonElement region : call.mState.array("openRegions")) {
            regionOpen |= region.getAsString().equals(store.get("storeRegionCode").getAsString());
        }
        JsonObject data = new JsonObject();
        data.addProperty("regionStatus", regionOpen ? 1 : 0);
        data.addProperty("storeStatus", store.get("open").getAsInt());
        data.addProperty("storePerfectStatus", store.get("perfect").getAsInt());
        data.add("balanceStatus", call.mUser.get("balanceStatus"));
        return data;
    }

    private static JsonElement storeInfo(Call call) {
        JsonObject store = store(call.mUser);
        JsonObject data = new JsonObject();
        for (String key : STORE_INFO) {
            data.add(key, store.get(key));
        }
        return data;
    }

    /**
     * Saves the submitted fields; the store's information then counts as submitted.
     */
    private static JsonElement saveStoreInfo(Call call) {
        JsonObject store = store(call.mUser);
        for (String key : STORE_SAVE) {
            if (call.str(key) != null) {
                store.addProperty(key, call.str(key));
            }
        }
        store.addProperty("perfect", 1);
        return null;
    }

    /**
     * The lists of the user's role (permissions.{personRole}).
     */
    private static JsonElement permissions(Call call) {
        JsonObject all = call.mState.data().getAsJsonObject("permissions");
        return all.get(call.mUser.get("personRole").getAsString());
    }

    /**
     * Makers, brands and sub-brands changed after splitTime ("yyyy-MM-dd HH:mm:ss"; empty = all).
     * An entry with createTime after it is new, else one with updateTime after it is updated,
     * one with deleteTime after it is deleted. updateTime is the latest time in the data.
     */
    private static JsonElement brandDelta(Call call) {
        String since = call.str("splitTime") == null ? "" : call.str("splitTime");
        JsonObject brands = call.mState.data().getAsJsonObject("brands");
        JsonObject data = new JsonObject();
        String latest = since;
        String[][] lists = {{"factories", "Factory"}, {"brands", "Brand"}, {"subBrands", "SubBrand"}};
        for (String[] list : lists) {
            JsonArray added = new JsonArray();
            JsonArray updated = new JsonArray();
            JsonArray deleted = new JsonArray();
            for (JsonElement element : brands.getAsJsonArray(list[0])) {
                JsonObject entry = element.getAsJsonObject();
                String deleteTime = time(entry, "deleteTime");
                String createTime = time(entry, "createTime");
                String updateTime = time(entry, "updateTime");
                for (String t : new String[]{deleteTime, createTime, updateTime}) {
                    latest = t.compareTo(latest) > 0 ? t : latest;
                }
                if (!deleteTime.isEmpty()) {
                    if (deleteTime.compareTo(since) > 0 && !since.isEmpty()) {
                        deleted.add(entry);
                    }
                } else if (createTime.compareTo(since) > 0) {
                    added.add(entry);
                } else if (updateTime.compareTo(since) > 0) {
                    updated.add(entry);
                }
            }
            data.add("new" + list[1] + "List", added);
            data.add("update" + list[1] + "List", updated);
            data.add("delete" + list[1] + "List", deleted);
        }
        data.addProperty("updateTime", latest);
        return data;
    }

    private static String time(JsonObject entry, String key) {
        JsonElement value = entry.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }
}
