// A plain stand-in for WeChat's open API (a sign-in service, not rebuilt): the sns/* paths that
// WeChatSDKHelper calls after WeChat hands the app an authorization code. Its answers are WeChat's
// plain JSON, not the app server's envelope.
package stubs.server;

import com.google.gson.JsonObject;

import java.util.Map;

/**
 * The stand-in's authorization code is the WeChat account's number: code C signs in the account
 * whose openid is "wx-openid-C" (the data file binds wx-openid-10001 to a user). An empty code or
 * a wrong access token gets an "errcode" answer.
 */
final class WeChatOpenApi {
    static final String PREFIX = "sns/";

    private WeChatOpenApi() {
    }

    static JsonObject answer(String path, Map<String, String> query) {
        if ("sns/oauth2/access_token".equals(path)) {
            String code = query.get("code");
            if (code == null || code.isEmpty() || "null".equals(code)) {
                return error(40029, "invalid code");
            }
            JsonObject token = new JsonObject();
            token.addProperty("openid", "wx-openid-" + code);
            token.addProperty("access_token", accessToken("wx-openid-" + code));
            token.addProperty("expires_in", 7200);
            token.addProperty("scope", "snsapi_userinfo");
            return token;
        }
        if ("sns/userinfo".equals(path)) {
            String openid = query.get("openid");
            if (openid == null || !accessToken(openid).equals(query.get("access_token"))) {
                return error(40001, "invalid credential, access_token is invalid");
            }
            JsonObject user = new JsonObject();
            user.addProperty("openid", openid);
            user.addProperty("nickname", "WeChat " + openid.substring(openid.lastIndexOf('-') + 1));
            user.addProperty("sex", 0);
            user.addProperty("headimgurl", "");
            user.addProperty("unionid", "union-" + openid);
            return user;
        }
        return error(40066, "invalid url");
    }

    private static String accessToken(String openid) {
        return "at-" + openid;
    }

    private static JsonObject error(int code, String message) {
        JsonObject json = new JsonObject();
        json.addProperty("errcode", code);
        json.addProperty("errmsg", message);
        return json;
    }
}
