/*
 * Shows a message in a dialog that is three quarters of the screen wide and has one OK button that
 * closes it.
 */
package zct.hsgd.qcloudsdk.view;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import zct.hsgd.qcloudsdk.R;
import zct.hsgd.winbase.utils.UtilsScreen;
import zct.hsgd.wingui.windialog.WinDialog;

public class ShowCouponsDialog extends WinDialog implements View.OnClickListener {

    private TextView mCouponText;
    private Button mBtn;

    public ShowCouponsDialog(Activity context, String message) {
        super(context, R.style.win_dialog_style);
        setContentView(R.layout.qcloud_dialog_show_coupon_layout);
        mCouponText = (TextView) findViewById(R.id.dialog_coupon_text);
        mBtn = (Button) findViewById(R.id.ok_btn);
        // The window attributes are changed after setContentView. On a 1080-pixel-wide screen,
        // 1080 * 0.75 gives 810 pixels, and the int cast truncates any fraction. The height is
        // left as the style sets it.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = (int) (UtilsScreen.getScreenWidth(context) * 0.75);
        getWindow().setAttributes(lp);
        mBtn.setOnClickListener(this);
        mCouponText.setText(message);
    }

    @Override
    public void onClick(View view) {
        // The id check limits dismissal to clicks that come from the OK button.
        if (view.getId() == R.id.ok_btn) {
            ShowCouponsDialog.this.dismiss();
        }
    }
}
