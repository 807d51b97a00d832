// The stand-in for the app's server: the library pieces' calls that no screen of the app makes
// yet (contracts, a saler's location, bank card and dealer records, brand GMV reports, 898
// picture uploads).
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.Map;
import java.util.TreeMap;

import stubs.server.StandInServer.ApiError;
import stubs.server.StandInServer.Route;

/**
 * The data file's "contracts" (per user phone), "salerLocations", "orgBanks", "dealerWhitelist"
 * (per user phone, written by the calls), "brandSales" (per brand, region and day: gmv,
 * brandGmv, orders, activeStores) and "userPictures" (per user phone, written by 898).
 */
final class LibraryRoutes {
    private static final String[] GMV_METRICS = {"gmv", "brandGmv", "orders", "activeStores"};
    private static final String[] BANK_FIELDS = {"bid", "bankBranchCode", "bankBranchName", "bankCardNum",
            "bankCardUrl", "bankCode", "bankName", "bankRegionCode", "bankRegionName", "bankSmartCode", "payee"};

    private LibraryRoutes() {
    }

    static void register(Map<String, Route> routes) {
        routes.put("api-customer/api/contract/11661/v1/getContractAddress", LibraryRoutes::contracts);
        routes.put("api-customer/api/saler/1115/v1/modifyLocation", LibraryRoutes::modifyLocation);
        routes.put("api-customer/api/bank/1613/v1/modifyCrmOrgBank", LibraryRoutes::modifyBank);
        routes.put("api-dealer/api/Whitelist/security/1513/v1/updateCrmDealerWhitelistCondition",
                LibraryRoutes::dealerWhitelist);
        routes.put("api-brandhub/api/report/820202/v1/queryGraphGmv", LibraryRoutes::graphGmv);
        routes.put("api-brandhub/api/report/820200/v1/queryPieGmv", LibraryRoutes::pieGmv);
        routes.put("api-brandhub/api/report/820201/v1/queryRegionGmv", LibraryRoutes::regionGmv);
        routes.put("api-customer/api/protocol/898/v1/request", LibraryRoutes::pictures898);
    }

    private static String phone(Call call) {
        return call.mUser.get("phone").getAsString();
    }

    private static JsonObject map(Call call, String key) {
        return State.object(call.mState.data(), key);
    }

    private static JsonElement contracts(Call call) {
        JsonArray list = map(call, "contracts").getAsJsonArray(phone(call));
        return list != null ? list : new JsonArray();
    }

    /**
     * Keeps the saler's location; answers true, or an error without coordinates.
     */
    private static JsonElement modifyLocation(Call call) throws ApiError {
        String customerId = call.required("customerId");
        if (!customerId.equals(call.mUser.get("userId").getAsString())) {
            throw new ApiError(Call.CODE_BAD_REQUEST, "只能维护自己的定位");
        }
        double lat = Double.parseDouble(call.required("latitude"));
        double lon = Double.parseDouble(call.required("longitude"));
        if (Math.abs(lat) > 90 || Math.abs(lon) > 180) {
            throw new ApiError(Call.CODE_BAD_REQUEST, "经纬度不正确");
        }
        JsonObject location = new JsonObject();
        location.addProperty("latitude", lat);
        location.addProperty("longitude", lon);
        location.addProperty("address", call.str("address"));
        map(call, "salerLocations").add(phone(call), location);
        return new JsonPrimitive(true);
    }

    /**
     * Keeps the bank card of the user's organization: card number and payee are required.
     */
    private static JsonElement modifyBank(Call call) throws ApiError {
        call.required("bankCardNum");
        call.required("payee");
        if (!call.str("bankCardNum").matches("\\d{12,19}")) {
            throw new ApiError(Call.CODE_BAD_REQUEST, "银行卡号不正确");
        }
        JsonObject bank = new JsonObject();
        for (String field : BANK_FIELDS) {
            bank.addProperty(field, call.str(field));
        }
        map(call, "orgBanks").add(phone(call), bank);
        return bank;
    }

    /**
     * Keeps a dealer's whitelist record by its mobile (no sign-in: a dealer registering).
     */
    private static JsonElement dealerWhitelist(Call call) throws ApiError {
        String mobile = call.required("mobile");
        call.required("dealerName");
        JsonObject record = call.mBody.deepCopy();
        record.addProperty("status", "submitted");
        map(call, "dealerWhitelist").add(mobile, record);
        return null;
    }

    /**
     * The brand's sales records in the organization (a region code prefix; all when empty) between
     * startTime and endTime (yyyy-MM-dd), else in queryMonth (yyyy-MM), else this month.
     */
    private static JsonArray sales(Call call) throws ApiError {
        String brand = call.required("brandId");
        String org = call.str("organizationId") == null ? "" : call.str("organizationId");
        LocalDate from;
        LocalDate to;
        if (call.str("startTime") != null && call.str("endTime") != null) {
            from = LocalDate.parse(call.str("startTime"));
            to = LocalDate.parse(call.str("endTime"));
        } else {
            String month = call.str("queryMonth");
            from = month == null ? LocalDate.now().withDayOfMonth(1) : LocalDate.parse(month + "-01");
            to = from.plusMonths(1).minusDays(1);
        }
        JsonArray result = new JsonArray();
        for (JsonElement element : call.mState.array("brandSales")) {
            JsonObject sale = element.getAsJsonObject();
            LocalDate day = LocalDate.now().minusDays(sale.get("daysAgo").getAsInt());
            if (sale.get("brandId").getAsString().equals(brand) && sale.get("regionCode").getAsString().startsWith(org)
                    && !day.isBefore(from) && !day.isAfter(to)) {
                JsonObject copy = sale.deepCopy();
                copy.addProperty("date", day.toString());
                result.add(copy);
            }
        }
        return result;
    }

    private static String metric(Call call) throws ApiError {
        int type = call.integer("gmvType", 0);
        if (type < 0 || type >= GMV_METRICS.length) {
            throw new ApiError(Call.CODE_BAD_REQUEST, "gmvType 只能为 0-3");
        }
        return GMV_METRICS[type];
    }

    private static JsonElement graphGmv(Call call) throws ApiError {
        String metric = metric(call);
        TreeMap<String, BigDecimal> byDay = new TreeMap<>();
        for (JsonElement sale : sales(call)) {
            JsonObject s = sale.getAsJsonObject();
            byDay.merge(s.get("date").getAsString(), s.get(metric).getAsBigDecimal(), BigDecimal::add);
        }
        JsonArray list = new JsonArray();
        for (Map.Entry<String, BigDecimal> day : byDay.entrySet()) {
            JsonObject point = new JsonObject();
            point.addProperty("date", day.getKey());
            point.addProperty("value", day.getValue());
            list.add(point);
        }
        JsonObject trend = new JsonObject();
        trend.add("list", list);
        return trend;
    }

    private static TreeMap<String, BigDecimal> byRegion(Call call, Map<String, String> names) throws ApiError {
        String metric = metric(call);
        TreeMap<String, BigDecimal> sums = new TreeMap<>();
        for (JsonElement sale : sales(call)) {
            JsonObject s = sale.getAsJsonObject();
            sums.merge(s.get("regionCode").getAsString(), s.get(metric).getAsBigDecimal(), BigDecimal::add);
            names.put(s.get("regionCode").getAsString(), s.get("regionName").getAsString());
        }
        return sums;
    }

    private static JsonElement pieGmv(Call call) throws ApiError {
        Map<String, String> names = new TreeMap<>();
        BigDecimal total = BigDecimal.ZERO;
        JsonArray list = new JsonArray();
        for (Map.Entry<String, BigDecimal> region : byRegion(call, names).entrySet()) {
            JsonObject part = new JsonObject();
            part.addProperty("name", names.get(region.getKey()));
            part.addProperty("value", region.getValue());
            list.add(part);
            total = total.add(region.getValue());
        }
        JsonObject info = new JsonObject();
        info.addProperty("total", total);
        info.add("list", list);
        return info;
    }

    /**
     * The regions ranked by the metric, highest first.
     */
    private static JsonElement regionGmv(Call call) throws ApiError {
        Map<String, String> names = new TreeMap<>();
        JsonArray list = new JsonArray();
        byRegion(call, names).entrySet().stream()
                .sorted(Map.Entry.<String, BigDecimal>comparingByValue().reversed())
                .forEach(region -> {
                    JsonObject item = new JsonObject();
                    item.addProperty("regionCode", region.getKey());
                    item.addProperty("regionName", names.get(region.getKey()));
                    item.addProperty("value", region.getValue());
                    list.add(item);
                });
        return list;
    }

    /**
     * 898, op addpics: keeps the uploaded picture with what it belongs to and where it was taken,
     * and answers the user's stored pictures ("pics").
     */
    private static JsonElement pictures898(Call call) throws ApiError {
        if (!"addpics".equals(call.str("op"))) {
            throw new ApiError(Call.CODE_BAD_REQUEST, "不支持的操作");
        }
        byte[] file = call.mFiles.isEmpty() ? null : call.mFiles.values().iterator().next();
        if (file == null || file.length == 0) {
            throw new ApiError(Call.CODE_BAD_REQUEST, "请选择图片");
        }
        JsonObject pictures = map(call, "userPictures");
        JsonArray pics = pictures.getAsJsonArray(phone(call));
        if (pics == null) {
            pics = new JsonArray();
            pictures.add(phone(call), pics);
        }
        JsonObject pic = new JsonObject();
        pic.addProperty("id", String.valueOf(pics.size() + 1));
        pic.addProperty("url", call.mBase + call.mState.putFile(file));
        for (String field : new String[]{"belongsid", "belongs", "description", "bstype", "imgType",
                "latitude", "longitude", "uploadFile"}) {
            pic.addProperty(field, call.str(field));
        }
        pics.add(pic);
        JsonObject data = new JsonObject();
        data.add("pics", pics);
        return data;
    }
}
