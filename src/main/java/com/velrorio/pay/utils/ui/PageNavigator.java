package com.velrorio.pay.utils.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Opens the payment screens, handing the parameters on as the intent's extras. From an activity
 * the screen is started for a result, so the result codes of the next screens come back to it.
 */
public class PageNavigator {
    public static final int REQUEST_CODE = 1;

    /**
     * @param action the next screen's intent action; empty for none
     */
    public static void startActivity(Context context, Class<?> cls, String action, Bundle params) {
        Intent intent = new Intent(context, cls);
        if (action != null && action.length() > 0) {
            intent.setAction(action);
        }
        if (params != null) {
            intent.putExtras(params);
        }
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, REQUEST_CODE);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
