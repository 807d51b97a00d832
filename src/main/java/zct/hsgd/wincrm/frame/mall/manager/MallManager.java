/*
 * Wraps the store's address requests. The list goes out as protocol 111 built for the user id,
 * while adding, editing and deleting share one JSON request under id 152, with opType choosing the
 * action. Each call sets the caller's callback and sends at once, so results come back only
 * through that callback. share fills a ShareParam and starts a share on the named platform, and
 * only logs the outcome.
 */
package zct.hsgd.wincrm.frame.mall.manager;

import android.app.Activity;
import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import zct.hsgd.component.libadapter.winshare.WinShareSDKHelper;
import zct.hsgd.component.protocol.datamodle.M152Request;
import zct.hsgd.component.protocol.p1xx.WinProtocol111;
import zct.hsgd.component.protocol.p7xx.WinProtocolJson;
import zct.hsgd.winbase.libadapter.winsharesdk.ShareParam;
import zct.hsgd.winbase.libadapter.winsharesdk.ShareResultListenerType;
import zct.hsgd.winbase.libadapter.winsharesdk.WinShareResultListener;
import zct.hsgd.winbase.protocol.IOnResultCallback;
import zct.hsgd.winbase.winlog.WinLog;

/**
 * The store's delivery addresses: the list (111) and adding, editing or deleting one (152).
 */
public class MallManager {
    /**
     * Protocol id of the address change request, which is sent with a JSON body.
     */
    private static final int PID_ADDRESS = 152;

    /**
     * Sends the address list request; the password is not needed with the signed-in token.
     */
    public static WinProtocol111 getMallAddressList(Activity activity, String userId, String password,
                                                    IOnResultCallback callback) {
        WinProtocol111 protocol = new WinProtocol111(activity, userId);
        protocol.setCallback(callback);
        protocol.sendRequest(true);
        // The running protocol is returned so the caller can keep hold of the request.
        return protocol;
    }

    public static void managerAddress(Activity activity, M152Request request, IOnResultCallback callback) {
        // JSONObject.put with a null value drops the key, so null fields are left out of the body
        // rather than sent as null.
        JSONObject body = new JSONObject();
        try {
            body.put("userId", request.getUserId());
            body.put("opType", request.getOpType());
            body.put("addressId", request.getAddressId());
            body.put("regionCode", request.getRegionCode());
            body.put("phone", request.getPhone());
            body.put("name", request.getName());
            body.put("mobile", request.getMobile());
            body.put("address", request.getAddress());
            body.put("zipCode", request.getZipCode());
            body.put("lat", request.getmLat());
            body.put("lon", request.getmLon());
        } catch (JSONException e) {
            // A failed put is only logged, and the request is still sent with the fields added
            // before it.
            WinLog.e(e);
        }
        WinProtocolJson protocol = new WinProtocolJson(activity, PID_ADDRESS, body);
        protocol.setCallback(callback);
        protocol.sendRequest(true);
    }

    /**
     * Shares a title, text, link and image (a URL, or a file path) straight to the platform.
     */
    public static void share(Context context, String title, String text, String url, String imageUrl,
                             String platform, String imagePath) {
        ShareParam param = new ShareParam();
        param.setTitle(title);
        param.setShareText(text);
        param.setUrl(url);
        param.setImageUrl(imageUrl);
        param.setImagePath(imagePath);
        WinShareSDKHelper.startShare(context, platform, param, new WinShareResultListener() {
            @Override
            public void onResults(String name, ShareResultListenerType type) {
                // The result is only logged; the caller is not told whether the share succeeded.
                WinLog.t(name, type);
            }
        });
    }
}
