/*
 * Fetches a WeChat user's profile with a GET on sns/userinfo, passing the access token and openid
 * as the query string, with no form parameters and no body.
 */
package zct.hsgd.wincrm.wechat;

import com.google.gson.JsonObject;

import java.util.HashMap;

/**
 * 获取微信用户信息
 */
public class WebChatGetUserInfo extends WebChatProtocolBase {

    private String mAccessToken;
    private String mOpenid;

    public WebChatGetUserInfo(String accessToken, String openid) {
        mAccessToken = accessToken;
        mOpenid = openid;
    }

    @Override
    protected byte getProtocolType() {
        // 1 makes the base class send a GET.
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
        return "access_token=" + mAccessToken + "&openid=" + mOpenid;
    }

    private static final String Url = "sns/userinfo";
}
