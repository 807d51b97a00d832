package com.mob.tools.utils;

import android.content.Context;

import java.io.File;

/**
 * Stand-in for the MobTools helper that ShareSDK ships: the SDK's cache folder.
 */
public class R {

    /**
     * The cache folder (ending in "/"), under the app's cache dir, or its sub-folder when named.
     */
    public static String getCachePath(Context context, String category) {
        File dir = new File(context.getCacheDir(), category == null ? "ShareSDK" : "ShareSDK/" + category);
        dir.mkdirs();
        return dir.getAbsolutePath() + "/";
    }
}
