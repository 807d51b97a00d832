package zct.hsgd.component.libadapter.baidulocation;

import android.content.Context;
import android.content.Intent;

/**
 * The app's location: started as a service, which the location module provides.
 */
public class BaiduMapHelper {
    private static final String SERVICE_CLASS = "zct.hsgd.component.location.BdLocationService";

    public static void startLocationService(Context context) {
        context.startService(new Intent().setClassName(context, SERVICE_CLASS));
    }
}
