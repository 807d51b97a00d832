// The stand-in for the card payment module's payment server (com.velrorio.pay), a billing service:
// it sends SMS codes, binds cards and stores pay passwords, but like every billing stand-in here
// it never takes a payment: each payment answers unpaid.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

import stubs.server.StandInServer.Route;

/**
 * Each answer's data is the payment server's own answer: {"returnCode", "message", ...};
 * returnCode "MCA00000" is success. The data file's "payAgreements" holds the bound cards per
 * merchant user number, "payPasswords" the pay passwords' MD5 per merchant user number. The
 * paths hold "/security/": the payment server checks no app token.
 */
final class PayRoutes {
    static final String OK = "MCA00000";
    static final String MISSING = "PWM10001";
    static final String BAD_SMS_CODE = "PWM11119";
    static final String NO_AGREEMENT = "PWM20001";
    static final String UNPAID = "PWM30001";
    private static final String PATH = "api-customer/api/pay/security/v1/";

    private PayRoutes() {
    }

    static void register(Map<String, Route> routes) {
        routes.put(PATH + "SendSmsCode", call -> sms(call, "mobilelNo"));
        routes.put(PATH + "CreditMsgCode", call -> sms(call, "bnkPhone"));
        routes.put(PATH + "BindQuickCrdBySdk", PayRoutes::bind);
        routes.put(PATH + "AccBindOrders", PayRoutes::bindOrders);
        routes.put(PATH + "QuickCrdPay", PayRoutes::quickPay);
        routes.put(PATH + "CreditBindPay", PayRoutes::creditBindPay);
        routes.put(PATH + "SetPayPwd", PayRoutes::setPayPwd);
    }

    private static JsonObject answer(String code, String message) {
        JsonObject json = new JsonObject();
        json.addProperty("returnCode", code);
        json.addProperty("message", message);
        return json;
    }

    /**
     * The first of the keys the request lacks, or null.
     */
    private static String missing(Call call, String... keys) {
        for (String key : keys) {
            String value = call.str(key);
            if (value == null || value.isEmpty()) {
                return key;
            }
        }
        return null;
    }

    private static JsonObject lacking(String key) {
        return answer(MISSING, "缺少参数 " + key);
    }

    private static JsonArray agreements(Call call, String userNo) {
        return State.array(State.object(call.mState.data(), "payAgreements"), userNo);
    }

    private static JsonElement sms(Call call, String phoneKey) {
        String lack = missing(call, phoneKey);
        if (lack != null) {
            return lacking(lack);
        }
        call.mState.sendSmsCode(call.str(phoneKey));
        return answer(OK, "短信验证码已发送");
    }

    /**
     * Binds the card when the SMS code sent to bnkPhone matches; the answer names the new
     * agreement.
     */
    private static JsonElement bind(Call call) {
        String lack = missing(call, "mercUserNo", "crdNo", "bnkPhone", "smsCode");
        if (lack != null) {
            return lacking(lack);
        }
        if (!call.mState.useSmsCode(call.str("bnkPhone"), call.str("smsCode"))) {
            return answer(BAD_SMS_CODE, "短信验证码错误");
        }
        JsonArray list = agreements(call, call.str("mercUserNo"));
        String crdNo = call.str("crdNo");
        JsonObject agreement = new JsonObject();
        agreement.addProperty("agrNo", String.format("AGR%s%02d", call.str("mercUserNo"), list.size() + 1));
        agreement.addProperty("bnkNo", call.str("bnkNo"));
        agreement.addProperty("crdTyp", call.str("crdTyp"));
        agreement.addProperty("crdNoLast", crdNo.substring(Math.max(0, crdNo.length() - 4)));
        list.add(agreement);
        JsonObject json = answer(OK, "绑卡成功");
        json.addProperty("agrNo", agreement.get("agrNo").getAsString());
        return json;
    }

    /**
     * The user's bound cards.
     */
    private static JsonElement bindOrders(Call call) {
        String lack = missing(call, "userNo");
        if (lack != null) {
            return lacking(lack);
        }
        JsonObject json = answer(OK, "查询成功");
        json.add("orders", agreements(call, call.str("userNo")));
        return json;
    }

    /**
     * Checks the agreement, then answers unpaid.
     */
    private static JsonElement quickPay(Call call) {
        String lack = missing(call, "mercUserNo", "agrNo", "totAmt");
        if (lack != null) {
            return lacking(lack);
        }
        for (JsonElement agreement : agreements(call, call.str("mercUserNo"))) {
            if (agreement.getAsJsonObject().get("agrNo").getAsString().equals(call.str("agrNo"))) {
                return answer(UNPAID, "支付未完成");
            }
        }
        return answer(NO_AGREEMENT, "绑卡协议不存在");
    }

    /**
     * Checks the SMS code sent to bnkPhone, then answers unpaid.
     */
    private static JsonElement creditBindPay(Call call) {
        String lack = missing(call, "crdNo", "bnkPhone", "totAmt", "smsCode");
        if (lack != null) {
            return lacking(lack);
        }
        if (!call.mState.useSmsCode(call.str("bnkPhone"), call.str("smsCode"))) {
            return answer(BAD_SMS_CODE, "短信验证码错误");
        }
        return answer(UNPAID, "支付未完成");
    }

    private static JsonElement setPayPwd(Call call) {
        String lack = missing(call, "mercUserNo", "payPwd");
        if (lack != null) {
            return lacking(lack);
        }
        if (!call.str("payPwd").matches("\\d{6}")) {
            return answer(MISSING, "支付密码须为6位数字");
        }
        JsonObject passwords = call.mState.data().getAsJsonObject("payPasswords");
        if (passwords == null) {
            passwords = new JsonObject();
            call.mState.data().add("payPasswords", passwords);
        }
        passwords.addProperty(call.str("mercUserNo"), State.md5(call.str("payPwd")));
        return answer(OK, "支付密码设置成功");
    }
}
