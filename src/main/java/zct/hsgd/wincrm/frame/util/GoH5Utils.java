/*
 * Opens a payment-confirmation web page in the app's JS bridge screen and waits for a result. The
 * store id, order number and jump type go into a JSON object stored in TempData under
 * "jsonobject". The page address is the web base URL plus the given path, passed as the intent
 * extra "contentdir".
 */
package zct.hsgd.wincrm.frame.util;

import android.app.Activity;
import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

import zct.hsgd.component.libadapter.winjsbridge.WinJSBridgeHelper;
import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.widget.WinToast;
import zct.hsgd.widget.WinToastParam;
import zct.hsgd.winbase.TempData;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.parser.BaseUrlType;
import zct.hsgd.winbase.parser.NaviHelper;

public class GoH5Utils {

    public static void jumpPayConfrim(Activity activity, String url, String storeId, String orderNo, int requestCode, int jumptype){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("storeId", storeId);
            jsonObject.put("orderNo", orderNo);
            jsonObject.put("jumptype",jumptype);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        TempData.put("jsonobject",jsonObject);
        String baseUrl = NaviHelper.getInstance(WinBase.getApplicationContext()).getBaseUrl(BaseUrlType.WEB_ADDRESS);
        // The url argument is a path joined directly to the base with no separator added, so base
        // B and "pay/confirm" give B + "pay/confirm".
        url = baseUrl + url;

        Class bridgeFragment = WinJSBridgeHelper.getBridgeContentFragment();
        if (bridgeFragment != null) {
            Intent intent = new Intent(activity, bridgeFragment);
            intent.putExtra("contentdir", url);
            NaviEngine.doJumpForwardWithResult(activity, intent,
                    requestCode);
        } else {
            WinToast.appendF(new WinToastParam().setMsg("h5 error"));
        }
    }
}
