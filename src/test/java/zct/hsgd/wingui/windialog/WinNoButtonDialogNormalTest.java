/*
 * Builds WinNoButtonDialogNormal directly on a signed-in activity and checks what it shows from
 * its WinDialogParam: the title and message in a given layout, no click wiring on that layout's
 * button, back ignored when cancelableonback is false, the onDismiss runnable run on dismiss, and,
 * with layout 0, a blank layout whose win_dialog_main holds the param's main view.
 */
package zct.hsgd.wingui.windialog;

import android.widget.TextView;

import org.junit.Test;

import zct.hsgd.apphost.AppHost;
import zct.hsgd.apphost.AppTestBase;
import zct.hsgd.wingui.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class WinNoButtonDialogNormalTest extends AppTestBase {

    @Test
    public void aDialogShowsTheGivenLayoutWithItsTextsAndNoButtons() {
        AppHost host = signIn("13800000001");
        // A one-element array lets the anonymous Runnable set a flag that the test reads after
        // dismiss.
        final boolean[] dismissed = {false};
        WinDialogParam param = new WinDialogParam(11).setTitleTxt("提示").setMsgTxt("正在同步数据");
        param.cancelableonback = false;
        param.onDismiss = new Runnable() {
            @Override
            public void run() {
                dismissed[0] = true;
            }
        };
        WinNoButtonDialogNormal dialog = new WinNoButtonDialogNormal(host.activity(), R.layout.gui_dlg_normal_layout, param);
        dialog.show();
        host.settle();

        assertTrue(dialog.isShowing());
        assertEquals("提示", ((TextView) dialog.findViewById(R.id.dlg_cmmn_alert_title)).getText().toString());
        assertEquals("正在同步数据", ((TextView) dialog.findViewById(R.id.dlg_cmmn_alert_msg)).getText().toString());
        // the buttons of the layout do nothing here: no OK or cancel wiring
        TextView ok = (TextView) dialog.findViewById(R.id.win_dialog_right_btn);
        // A layout without the button counts the same as a button with no listener.
        assertFalse(ok == null ? false : ok.hasOnClickListeners());

        dialog.onBackPressed();
        // With cancelableonback false, back leaves the dialog showing; only dismiss closes it and
        // runs onDismiss.
        assertTrue(dialog.isShowing());
        dialog.dismiss();
        host.settle();
        assertTrue(dismissed[0]);
    }

    @Test
    public void noLayoutMeansTheBlankOneAndAMainViewReplacesItsContent() {
        AppHost host = signIn("13800000001");
        WinDialogParam param = new WinDialogParam(11);
        TextView content = new TextView(host.activity());
        content.setText("自定义内容");
        param.setmMainView(content);
        WinNoButtonDialogNormal dialog = new WinNoButtonDialogNormal(host.activity(), 0, param);
        dialog.show();
        assertTrue(dialog.isShowing());
        // With layout id 0, the main view becomes the first child of win_dialog_main and the blank
        // layout has no right button.
        assertEquals(content, ((android.view.ViewGroup) dialog.findViewById(R.id.win_dialog_main)).getChildAt(0));
        assertNull(dialog.findViewById(R.id.win_dialog_right_btn));
    }
}
