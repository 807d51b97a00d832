// The stand-in for the app's server: the wallet of the signed-in user (protocols 6005, 6013-6015,
// 6105-6111): balances, income, withdrawals and the bank card / WeChat wallet they go to.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Map;

import stubs.server.StandInServer.ApiError;
import stubs.server.StandInServer.Route;

import static stubs.server.OrderingRoutes.text;

/**
 * "wallets" in the data file, by phone: withdrawable and settling (pending) amounts, singleMax
 * (the most one withdrawal may take, whole yuan), income [{orderNo, daysAgo, time, money,
 * cmmsAmt}], withdrawals [{flowDirectionType, created, totalFee, cmmsAmt, callbackStatus,
 * callbackReason}] newest first, and the bound wechat {nick, openid, mobile} and bankCard.
 * "walletRules" holds the bank card fee: rate of the amount, at least min. "banks" and
 * "withdrawTypes" are the lists the app picks from.
 */
final class WalletRoutes {
    static final int CODE_WALLET_BAD_AMOUNT = 106001;
    static final int CODE_WALLET_OVER_BALANCE = 106002;
    static final int CODE_WALLET_OVER_MAX = 106003;
    static final int CODE_WALLET_NO_ACCOUNT = 106004;
    static final int CODE_WALLET_WRONG_SMS_CODE = 106005;
    static final int CODE_WALLET_BAD_TYPE = 106006;

    static final int TYPE_WECHAT = 1;
    static final int TYPE_BANK_CARD = 2;

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private WalletRoutes() {
    }

    static void register(Map<String, Route> routes) {
        routes.put("api-customer/api/wallet/6005/v1/findBankList", WalletRoutes::banks);
        routes.put("api-customer/api/wallet/6013/v1/findAccountInfo", WalletRoutes::accountInfo);
        routes.put("api-customer/api/wallet/6014/v1/findIncomeList", WalletRoutes::income);
        routes.put("api-customer/api/wallet/6015/v1/findWithdrawList", WalletRoutes::withdrawals);
        routes.put("api-customer/api/wallet/6105/v1/bindBankCard", WalletRoutes::bindBankCard);
        routes.put("api-customer/api/wallet/6106/v1/sendVerificationCode", WalletRoutes::sendSmsCode);
        routes.put("api-customer/api/wallet/6107/v1/findWithdrawTypes", WalletRoutes::withdrawTypes);
        routes.put("api-customer/api/wallet/6108/v1/findWithdrawAccount", WalletRoutes::withdrawAccount);
        routes.put("api-customer/api/wallet/6109/v1/withdraw", WalletRoutes::withdraw);
        routes.put("api-customer/api/wallet/6110/v1/bindWechatWallet", WalletRoutes::bindWechat);
        routes.put("api-customer/api/wallet/6111/v1/calculateFee", WalletRoutes::fee);
    }

    /** The user's wallet; a user without one gets an empty one. */
    static JsonObject wallet(Call call) {
        JsonObject wallets = State.object(call.mState.data(), "wallets");
        String phone = call.mUser.get("phone").getAsString();
        JsonObject wallet = wallets.getAsJsonObject(phone);
        if (wallet == null) {
            wallet = new JsonObject();
            wallet.addProperty("withdrawable", "0.00");
            wallet.addProperty("settling", "0.00");
            wallet.addProperty("singleMax", "50000");
            wallet.add("income", new JsonArray());
            wallet.add("withdrawals", new JsonArray());
            wallets.add(phone, wallet);
        }
        return wallet;
    }

    private static BigDecimal money(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? BigDecimal.ZERO.setScale(2) : new BigDecimal(value.getAsString()).setScale(2, RoundingMode.HALF_UP);
    }

    private static JsonElement banks(Call call) {
        JsonObject data = new JsonObject();
        data.add("bankList", call.mState.array("banks"));
        return data;
    }

    private static JsonElement withdrawTypes(Call call) {
        JsonObject data = new JsonObject();
        data.add("withDrawList", call.mState.array("withdrawTypes"));
        return data;
    }

    /**
     * Total = withdrawable + settling; today's income = the income entries of today; withdrawn =
     * the withdrawals that have not failed.
     */
    private static JsonElement accountInfo(Call call) {
        JsonObject wallet = wallet(call);
        BigDecimal withdrawable = money(wallet, "withdrawable");
        BigDecimal settling = money(wallet, "settling");
        BigDecimal today = BigDecimal.ZERO;
        for (JsonElement entry : wallet.getAsJsonArray("income")) {
            if (entry.getAsJsonObject().get("daysAgo").getAsInt() == 0) {
                today = today.add(money(entry.getAsJsonObject(), "money"));
            }
        }
        BigDecimal withdrawn = BigDecimal.ZERO;
        for (JsonElement entry : wallet.getAsJsonArray("withdrawals")) {
            if (entry.getAsJsonObject().get("callbackStatus").getAsInt() != 2) {
                withdrawn = withdrawn.add(money(entry.getAsJsonObject(), "totalFee"));
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("totalMoney", text(withdrawable.add(settling)));
        data.addProperty("totalMoneyToday", text(today));
        data.addProperty("presentedMoney", text(withdrawable));
        data.addProperty("settledMoney", text(settling));
        data.addProperty("alreadyPresentedMoney", text(withdrawn));
        return data;
    }

    /** Income entries newest first, each dated daysAgo days before today. */
    private static JsonElement income(Call call) {
        JsonArray all = new JsonArray();
        for (JsonElement element : wallet(call).getAsJsonArray("income")) {
            JsonObject entry = element.getAsJsonObject();
            JsonObject row = new JsonObject();
            row.add("orderNo", entry.get("orderNo"));
            row.addProperty("created", LocalDate.now().minusDays(entry.get("daysAgo").getAsInt()) + " " + entry.get("time").getAsString());
            row.addProperty("money", text(money(entry, "money")));
            row.addProperty("cmmsAmt", text(money(entry, "cmmsAmt")));
            all.add(row);
        }
        return call.page(sortNewestFirst(all).asList(), "list");
    }

    private static JsonArray sortNewestFirst(JsonArray rows) {
        java.util.List<JsonElement> list = new java.util.ArrayList<>();
        rows.forEach(list::add);
        list.sort((a, b) -> b.getAsJsonObject().get("created").getAsString()
                .compareTo(a.getAsJsonObject().get("created").getAsString()));
        JsonArray sorted = new JsonArray();
        list.forEach(sorted::add);
        return sorted;
    }

    private static JsonElement withdrawals(Call call) {
        return call.page(sortNewestFirst(wallet(call).getAsJsonArray("withdrawals")).asList(), "list");
    }

    private static int type(Call call) throws ApiError {
        int type = call.integer("type", 0);
        if (type != TYPE_WECHAT && type != TYPE_BANK_CARD) {
            throw new ApiError(CODE_WALLET_BAD_TYPE, "不支持的提现方式");
        }
        return type;
    }

    /** The account of a way to withdraw; the mobile is the user's phone until one is bound. */
    private static JsonElement withdrawAccount(Call call) throws ApiError {
        int type = type(call);
        JsonObject wallet = wallet(call);
        JsonObject data = new JsonObject();
        data.addProperty("presentMoney", text(money(wallet, "withdrawable")));
        data.add("totalMoney", wallet.get("singleMax"));
        data.add("mobile", call.mUser.get("phone"));
        JsonObject account = account(wallet, type);
        if (account != null && type == TYPE_WECHAT) {
            data.add("nick", account.get("nick"));
            data.add("openid", account.get("openid"));
            data.add("mobile", account.get("mobile"));
        } else if (account != null) {
            String card = account.get("cardNumber").getAsString();
            data.addProperty("accountName", account.get("bankName").getAsString() + "(" + card.substring(card.length() - 4) + ")");
            data.addProperty("cardNumber", card);
            data.add("swiftCode", account.get("swiftCode"));
            data.add("bankUserName", account.get("bankUserName"));
            data.add("mobile", account.get("mobile"));
        }
        return data;
    }

    private static JsonObject account(JsonObject wallet, int type) {
        JsonElement account = wallet.get(type == TYPE_WECHAT ? "wechat" : "bankCard");
        return account == null || account.isJsonNull() ? null : account.getAsJsonObject();
    }

    private static BigDecimal amount(String text) throws ApiError {
        try {
            BigDecimal amount = new BigDecimal(text);
            if (amount.signum() <= 0 || amount.scale() > 2) {
                throw new ApiError(CODE_WALLET_BAD_AMOUNT, "提现金额不正确");
            }
            return amount.setScale(2);
        } catch (NumberFormatException | NullPointerException e) {
            throw new ApiError(CODE_WALLET_BAD_AMOUNT, "提现金额不正确");
        }
    }

    /** A WeChat wallet withdrawal is free; a bank card one costs rate x amount, at least min. */
    static BigDecimal feeOf(State state, BigDecimal amount, int type) {
        if (type == TYPE_WECHAT) {
            return BigDecimal.ZERO.setScale(2);
        }
        JsonObject rules = state.data().getAsJsonObject("walletRules");
        BigDecimal fee = amount.multiply(new BigDecimal(rules.get("bankFeeRate").getAsString())).setScale(2, RoundingMode.HALF_UP);
        return fee.max(new BigDecimal(rules.get("bankFeeMin").getAsString()).setScale(2)).min(amount);
    }

    private static JsonElement fee(Call call) throws ApiError {
        BigDecimal amount = amount(call.str("amount"));
        BigDecimal fee = feeOf(call.mState, amount, type(call));
        JsonObject data = new JsonObject();
        data.addProperty("cmmsAmt", text(fee));
        data.addProperty("realFee", text(amount.subtract(fee)));
        return data;
    }

    /**
     * Takes the amount off the withdrawable balance and records it: to a WeChat wallet it is done
     * at once (status 1), to a bank card it is in progress (status 0).
     */
    private static JsonElement withdraw(Call call) throws ApiError {
        int type = call.integer("withdrawType", 0);
        if (type != TYPE_WECHAT && type != TYPE_BANK_CARD) {
            throw new ApiError(CODE_WALLET_BAD_TYPE, "不支持的提现方式");
        }
        JsonObject wallet = wallet(call);
        BigDecimal amount = amount(call.str("totalMoney"));
        BigDecimal withdrawable = money(wallet, "withdrawable");
        JsonObject account = account(wallet, type);
        String paidTo = type == TYPE_WECHAT ? "openid" : "cardNumber";
        if (account == null || !account.get(paidTo).getAsString().equals(call.str("paymentAccount"))) {
            throw new ApiError(CODE_WALLET_NO_ACCOUNT, "请先设置提现账户");
        }
        if (amount.compareTo(withdrawable) > 0) {
            throw new ApiError(CODE_WALLET_OVER_BALANCE, "可提现余额不足");
        }
        if (amount.compareTo(new BigDecimal(wallet.get("singleMax").getAsString())) > 0) {
            throw new ApiError(CODE_WALLET_OVER_MAX, "超过单笔提现上限");
        }
        wallet.addProperty("withdrawable", text(withdrawable.subtract(amount)));
        JsonObject record = new JsonObject();
        record.addProperty("flowDirectionType", type);
        record.addProperty("created", LocalDateTime.now().format(TIME));
        record.addProperty("totalFee", text(amount));
        record.addProperty("cmmsAmt", text(feeOf(call.mState, amount, type)));
        record.addProperty("callbackStatus", type == TYPE_WECHAT ? 1 : 0);
        record.add("callbackReason", JsonNull.INSTANCE);
        wallet.getAsJsonArray("withdrawals").add(record);
        return null;
    }

    private static JsonElement sendSmsCode(Call call) throws ApiError {
        String mobile = call.required("mobile");
        type(call);
        if (!mobile.matches("1\\d{10}")) {
            throw new ApiError(Call.CODE_BAD_REQUEST, "手机号格式不正确");
        }
        call.mState.sendSmsCode(mobile);
        return null;
    }

    private static void checkSmsCode(Call call, String mobile, String code) throws ApiError {
        if (!call.mState.useSmsCode(mobile, code)) {
            throw new ApiError(CODE_WALLET_WRONG_SMS_CODE, "验证码错误");
        }
    }

    /** The swift code must be one of the banks; the card replaces any bound one. */
    private static JsonElement bindBankCard(Call call) throws ApiError {
        String swiftCode = call.required("swiftCode");
        String bankName = null;
        for (JsonElement bank : call.mState.array("banks")) {
            if (swiftCode.equals(bank.getAsJsonObject().get("id").getAsString())) {
                bankName = bank.getAsJsonObject().get("name").getAsString();
            }
        }
        if (bankName == null) {
            throw new ApiError(Call.CODE_BAD_REQUEST, "不支持的银行");
        }
        String cardNumber = call.required("cardNumber");
        if (!cardNumber.matches("\\d{12,19}")) {
            throw new ApiError(Call.CODE_BAD_REQUEST, "银行卡号不正确");
        }
        String mobile = call.required("mobile");
        JsonObject card = new JsonObject();
        card.addProperty("bankName", bankName);
        card.addProperty("cardNumber", cardNumber);
        card.addProperty("bankUserName", call.required("bankUserName"));
        card.addProperty("bankBranchName", call.required("bankBranchName"));
        card.addProperty("swiftCode", swiftCode);
        card.addProperty("mobile", mobile);
        checkSmsCode(call, mobile, call.str("verificationCode"));
        wallet(call).add("bankCard", card);
        return null;
    }

    private static JsonElement bindWechat(Call call) throws ApiError {
        String openid = call.required("openId");
        String nick = call.required("nickName");
        String mobile = call.required("mobile");
        checkSmsCode(call, mobile, call.str("code"));
        JsonObject wechat = new JsonObject();
        wechat.addProperty("nick", nick);
        wechat.addProperty("openid", openid);
        wechat.addProperty("mobile", mobile);
        wallet(call).add("wechat", wechat);
        return null;
    }
}
