package zct.hsgd.component.common;

import android.content.Context;

import zct.hsgd.winbase.WinBase;

/**
 * The number of products in the store's cart, kept on the phone for the cart badges.
 */
public class MallLocalizeUtil {
    private static final String PREF = "mall_localize";
    private static final String KEY_CART_COUNT = "shop_cart_count";

    public static int getShopCartCount() {
        return WinBase.getApplicationContext().getSharedPreferences(PREF, Context.MODE_PRIVATE)
                .getInt(KEY_CART_COUNT, 0);
    }

    public static void setShopCartCount(int count) {
        WinBase.getApplicationContext().getSharedPreferences(PREF, Context.MODE_PRIVATE).edit()
                .putInt(KEY_CART_COUNT, count).apply();
    }
}
