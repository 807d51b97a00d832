/*
 * A WebChatProtocolBase request that exchanges an authorization code for an access token. It uses
 * the relative path "sns/oauth2/access_token" and puts everything in the query string from
 * getParm, with no parameter map and no post body.
 */
package zct.hsgd.wincrm.wechat;

import com.google.gson.JsonObject;

import java.util.HashMap;

import zct.hsgd.wincrm.WeChatConstans;

/**
 * 获取令牌
 */
public class WebChatGetToken extends WebChatProtocolBase {

    private String mCode;

    public WebChatGetToken(String code) {
        mCode = code;
    }

    @Override
    protected byte getProtocolType() {
        return 1;
    }

    @Override
    protected HashMap<String, String> getParameter() {
        return null;
    }

    @Override
    protected JsonObject getPostBody() {
        return null;
    }

    @Override
    protected String getUrl() {
        return Url;
    }

    @Override
    protected String getParm() {
        // With code "abc" this builds "appid=" plus the app id, "&secret=" plus the secret, then
        // "&code=abc&grant_type=authorization_code".
        StringBuilder builder = new StringBuilder();
        builder.append("appid=").append(WeChatConstans.getAPPID()).append("&").append("secret=")
                .append(WeChatConstans.getSECRET()).append("&").append("code=").append(mCode).append("&")
                .append("grant_type=authorization_code");
        return builder.toString();
    }

    private static final String Url = "sns/oauth2/access_token";
}
