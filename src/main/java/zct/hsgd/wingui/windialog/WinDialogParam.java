/*
 * Holds a dialog's content and behaviour as public fields, filled in through chained setters that
 * each return this. WinDialogNormal reads the type, layout, gravity, title and OK styling and the
 * button texts once, when it builds the dialog. It reads the click fields (okOnClick, onOK,
 * cancelOnClick, onCancel) at each tap, so changes to those still reach a dialog that is already
 * built. In the int styling fields, 0 means that the layout's default is kept.
 */
package zct.hsgd.wingui.windialog;

import android.view.Gravity;
import android.view.View;

/**
 * What a dialog shows and does. The type names the buttons: 11 one button (OK), 21 and 22 two
 * buttons (cancel on the left, OK on the right).
 */
public class WinDialogParam {
    /**
     * Below 20 WinDialogNormal hides the cancel button; at 20 and above it shows it.
     */
    public int type;
    public String titleTxt;
    public String msgTxt;
    public int msgtxtsize;
    public int bgresid;
    public int titleLeftIcon;
    public View mMainView;
    public View mBottomView;
    /**
     * By default the back key closes the dialog and a tap outside does not.
     */
    public boolean cancelableonback = true;
    public boolean cancelableonoutside;
    public int windowType;
    public Runnable onDismiss;
    public int mContainerBackgroundResId;
    /**
     * 0 selects WinDialogNormal's default layout.
     */
    public int layoutResid;
    /**
     * Centred unless set; WinDialogNormal applies it to the message view.
     */
    public int mMsgViewGravity = Gravity.CENTER;
    public String okBtnTxt;
    public String cancelBtnTxt;
    public Runnable onOK;
    /**
     * When set, okOnClick or cancelOnClick takes over its button: the dialog is not dismissed, and
     * onOK or onCancel is not run.
     */
    public WinDialog.IWinDialogOnClick okOnClick;
    public WinDialog.IWinDialogOnClick cancelOnClick;
    public Runnable onCancel;
    /**
     * The size is in sp; 0 keeps the layout's size.
     */
    public int titleTextSize;
    /**
     * A colour resource id, resolved when the dialog is built; 0 keeps the default colour.
     */
    public int titleTextColorResId;
    public boolean showTitleLayout;
    /**
     * A colour value, not a resource id; 0 is taken as unset and leaves the layout's colour.
     */
    public int mOkBtnTextColor;
    public int height;
    private float mWidthratio;
    private float mHeighratio;

    /**
     * WinDialogNormal passes this straight to setVisibility, so it takes View.VISIBLE, INVISIBLE
     * or GONE.
     */
    public int rightBtnVisibility = View.VISIBLE;

    /**
     * Shows or hides the dialog's right (OK) button.
     */
    public WinDialogParam setRightBtnVisibility(int visibility) {
        rightBtnVisibility = visibility;
        return this;
    }

    /**
     * Only the type is required; every other field keeps its default until a setter changes it.
     */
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

    public WinDialogParam setBottomView(View view) {
        mBottomView = view;
        return this;
    }

    /**
     * Runs after the left (cancel) button has closed the dialog, unless setCancelOnClick is set.
     */
    public WinDialogParam setOnCancel(Runnable runnable) {
        onCancel = runnable;
        return this;
    }

    public WinDialogParam setContainBackgroundId(int resId) {
        mContainerBackgroundResId = resId;
        return this;
    }

    public WinDialogParam setTitleTextSize(int sp) {
        titleTextSize = sp;
        return this;
    }

    /**
     * @param colorResId a colour resource
     */
    public WinDialogParam setTitleTextColor(int colorResId) {
        titleTextColorResId = colorResId;
        return this;
    }

    public WinDialogParam setShowTitleLayout(boolean show) {
        showTitleLayout = show;
        return this;
    }

    /**
     * @param color a colour value
     */
    public WinDialogParam setmOkBtnTextColor(int color) {
        mOkBtnTextColor = color;
        return this;
    }

    /**
     * The ratios are only stored here; the getters return them, or 0 if they were never set.
     */
    public WinDialogParam setWidthratio(float ratio) {
        mWidthratio = ratio;
        return this;
    }

    public WinDialogParam setHeighratio(float ratio) {
        mHeighratio = ratio;
        return this;
    }

    public WinDialogParam setHeight(int height) {
        this.height = height;
        return this;
    }

    public float getWidthratio() {
        return mWidthratio;
    }

    public float getHeighratio() {
        return mHeighratio;
    }
}
