/*
 * Local function executor that offers to call or text a number taken from the resource's SAP code.
 * On the UI thread it shows a list dialog titled with the number. The first item opens the dialer
 * and the second opens an SMS composer, both through the navigation engine.
 */
package zct.hsgd.wincrm.frame.localfc;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.Keep;

import zct.hsgd.component.libadapter.winlocalfc.WinLocalFCHelper;
import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.component.resmgr.object.ResourceObject;
import zct.hsgd.winbase.utils.UtilsThread;
import zct.hsgd.wincrm.R;

/**
 * Function：联系人， 弹框
 */
@Keep
public class FC_CONTACT implements WinLocalFCHelper.ILocalFCExecutor {




    @Override
    public boolean execute(final Activity acvt, ResourceObject resObj) {

        // The SAP code is used as the phone number and is held final so that the posted runnable
        // and the click listener can read it.
        final String sNumber = resObj.getResData().getSapCode();

        UtilsThread.getUIHandler().post(new Runnable() {
            public void run() {
                String title = acvt.getString(R.string.chat_dail) + ": " + sNumber;
                AlertDialog builder = new AlertDialog.Builder(acvt).setTitle(title).setItems(R.array.dail_or_sms, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Positions index the dail_or_sms string array: 0 dials, 1 composes an
                        // SMS, and any other index does nothing.
                        if (which == 0) {
                            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + sNumber));
                            NaviEngine.doJumpForward(acvt, intent);
                        } else if (which == 1) {
                            Uri smsToUri = Uri.parse("smsto:" + sNumber);
                            Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
                            NaviEngine.doJumpForward(acvt, intent);
                        }
                    }
                }).create();
                // Touching outside the dialog dismisses it without taking either action.
                builder.setCanceledOnTouchOutside(true);
                builder.show();
            }
        });

        return true;
    }
}
