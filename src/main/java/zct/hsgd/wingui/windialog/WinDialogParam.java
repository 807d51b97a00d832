package zct.hsgd.wingui.windialog;

import android.view.Gravity;
import android.view.View;

/**
 * What a dialog shows and does. The type names the buttons: 11 one button (OK), 21 and 22 two
 * buttons (cancel on the left, OK on the right).
 */
public class WinDialogParam {
    public int type;
    public String titleTxt;
    public String msgTxt;
    public int msgtxtsize;
    public int bgresid;
    public int titleLeftIcon;
    public View mMainView;
    public View mBottomView;
    public boolean cancelableonback = true;
    public boolean cancelableonoutside;
    public int windowType;
    public Runnable onDismiss;
    public int mContainerBackgroundResId;
    public int layoutResid;
    public int mMsgViewGravity = Gravity.CENTER;
    public String okBtnTxt;
    public String cancelBtnTxt;
    public Runnable onOK;
    public WinDialog.IWinDialogOnClick okOnClick;
    public WinDialog.IWinDialogOnClick cancelOnClick;
    private float mWidthratio;
    private float mHeighratio;

    public WinDialogParam(int type) {
        this.type = type;
    }

    public WinDialogParam setTitleTxt(String title) {
        titleTxt = title;
        return this;
    }

    public WinDialogParam setMsgTxt(String msg) {
        msgTxt = msg;
        return this;
    }

    public WinDialogParam setmMsgViewGravity(int gravity) {
        mMsgViewGravity = gravity;
        return this;
    }

    public WinDialogParam setOkBtnTxt(String txt) {
        okBtnTxt = txt;
        return this;
    }

    public WinDialogParam setCancelBtnTxt(String txt) {
        cancelBtnTxt = txt;
        return this;
    }

    public WinDialogParam setOnOK(Runnable runnable) {
        onOK = runnable;
        return this;
    }

    public WinDialogParam setOkOnClick(WinDialog.IWinDialogOnClick onClick) {
        okOnClick = onClick;
        return this;
    }

    public WinDialogParam setCancelOnClick(WinDialog.IWinDialogOnClick onClick) {
        cancelOnClick = onClick;
        return this;
    }

    public WinDialogParam setCancelableOnBack(boolean cancelable) {
        cancelableonback = cancelable;
        return this;
    }

    public WinDialogParam setCancelableonoutside(boolean cancelable) {
        cancelableonoutside = cancelable;
        return this;
    }

    public WinDialogParam setLayoutResid(int resid) {
        layoutResid = resid;
        return this;
    }

    public WinDialogParam setmMainView(View view) {
        mMainView = view;
        return this;
    }

    public float getWidthratio() {
        return mWidthratio;
    }

    public float getHeighratio() {
        return mHeighratio;
    }
}
