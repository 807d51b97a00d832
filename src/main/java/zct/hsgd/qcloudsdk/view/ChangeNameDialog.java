/*
 * Dialog that asks for a new name. Confirm hands the trimmed text to the listener, cancel or a
 * touch outside closes it, and the window is sized to three quarters of the screen width.
 */
package zct.hsgd.qcloudsdk.view;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import zct.hsgd.qcloudsdk.R;
import zct.hsgd.winbase.utils.UtilsScreen;
import zct.hsgd.wingui.windialog.WinDialog;

/**
 * Module:   ChangeNameDialog
 *
 *
 */
public class ChangeNameDialog extends WinDialog {
    private Context mContext;
    private TextView mCancelBtn;
    private TextView mConfirmBtn;
    private EditText mInput;
    private IChangeNameDialogListener mListener;


    public ChangeNameDialog(Context context) {
        super(context, R.style.win_dialog_style);
        this.mContext = context;
        setContentView(R.layout.qcloud_dialog_update_name);

        mCancelBtn = (TextView) findViewById(R.id.dialog_cancel);
        mConfirmBtn = (TextView) findViewById(R.id.dialog_sure);
        mInput = (EditText) findViewById(R.id.edtInput);

        mCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        mConfirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does not dismiss the dialog, so closing after confirm is up to the listener; a
                // listener must be set before confirm is tapped.
                mListener.confirmBtnClick(mInput.getText().toString().trim());
            }
        });

        WindowManager.LayoutParams p = getWindow().getAttributes();  //获取对话框当前的参数值
        // Example: a 1080 px wide screen gives 810 px.
        p.width = (int) (UtilsScreen.getScreenWidth(context) * 0.75);    //宽度设置为屏幕的0.75
        getWindow().setAttributes(p);     //设置生效
        setCanceledOnTouchOutside(true);
    }

    public interface IChangeNameDialogListener {
        void confirmBtnClick(String name);
    }

    public void setChangeNameDialogListener(IChangeNameDialogListener listener) {
        this.mListener = listener;
    }
}
