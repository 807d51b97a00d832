package zct.hsgd.winbase.utils;

import android.content.Context;

import zct.hsgd.winbase.WinBase;

/**
 * Resources looked up by name.
 */
public class UtilsResource {

    /**
     * @return the id of the resource of that name and type, or 0 when there is none
     */
    /**
     * @return the id of the string of that name, or 0 when there is none
     */
    public static int getStringResIdByName(String name) {
        return getResIdByName(name, "string");
    }

    public static int getResIdByName(String name, String type) {
        Context context = WinBase.getApplicationContext();
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
