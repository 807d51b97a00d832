/*
 * Creates each sticker overlay as a new PasterOperationView for the given context.
 */
package zct.hsgd.qcloudsdk.view.viewonline;

import android.content.Context;

/**
 * Makes the editor's sticker views.
 */
public class TCPasterOperationViewFactory {

    public static PasterOperationView newOperationView(Context context) {
        return new PasterOperationView(context);
    }
}
