/*
 * A product's detail URL is its own detail URL, or, when that is empty, one built from the web
 * base address, its product id and a dealer id. The URL is then handed to the H5 web screen
 * through NaviEngine. The second overload opens nothing when this build has no web screen, the URL
 * is empty or the context is not an Activity.
 */
package zct.hsgd.component.manager.ordermanager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import zct.hsgd.component.libadapter.winjsbridge.WinJSBridgeHelper;
import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.component.protocol.p7xx.model.ProductItem;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.parser.BaseUrlType;
import zct.hsgd.winbase.parser.NaviHelper;

/**
 * Opens a product's detail page (an H5 page) in the app's web screen.
 */
public class OrderDetailManager {
    private static final String DETAIL_PATH = "product_detail/#/detail?prodId=";

    /**
     * The product's own detail URL, or the detail page of its product id and dealer.
     */
    public static void showProDetail(Activity activity, ProductItem item) {
        String url = item.getDetailUrl();
        if (TextUtils.isEmpty(url)) {
            // The related dealer wins when it is set: prodId 42 with relDealerId "9" gives base +
            // "product_detail/#/detail?prodId=42&dealerId=9". With relDealerId empty and dealerId
            // 7, the URL ends "&dealerId=7".
            url = NaviHelper.getInstance(WinBase.getApplicationContext()).getBaseUrl(BaseUrlType.WEB_ADDRESS)
                    + DETAIL_PATH + item.getProdId() + "&dealerId="
                    + (TextUtils.isEmpty(item.getRelDealerId()) ? item.getDealerId() : item.getRelDealerId());
        }
        showProDetail(activity, url);
    }

    public static void showProDetail(Context context, String url) {
        Class<?> cls = WinJSBridgeHelper.getBridgeContentFragment();
        if (cls == null || TextUtils.isEmpty(url) || !(context instanceof Activity)) {
            return;
        }
        Intent intent = new Intent(context, cls);
        intent.putExtra("contentdir", url);
        // doJumpForward passes the intent through NaviEngineBase.changeIntent before starting it.
        NaviEngine.doJumpForward((Activity) context, intent);
    }
}
