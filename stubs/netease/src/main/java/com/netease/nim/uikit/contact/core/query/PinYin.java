// Stand-in for the NetEase IM UIKit (com.netease.nim.uikit): only the members the app calls.
package com.netease.nim.uikit.contact.core.query;

import android.content.Context;

/** The pinyin table for searching contacts; the stand-in searches by the text itself. */
public class PinYin {
    private static boolean sReady;

    public static void init(Context context) {
        sReady = true;
    }

    public static boolean validate() {
        return sReady;
    }
}
