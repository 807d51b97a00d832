/*
 * A plain EditText that satisfies IWinEditText. Text, hint, selection, input type, max lines and
 * text colour come straight from EditText. The status, title, colour, max length, clear button,
 * click and text-change methods do nothing, and isOnFocus always reports false.
 */
package zct.hsgd.wingui.winedittext;

import android.content.Context;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

/**
 * 自定义EditText
 */

public class WinContentEditTextImpl extends EditText implements IWinEditText {

    public WinContentEditTextImpl(Context context) {
        super(context);
    }

    public WinContentEditTextImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WinContentEditTextImpl(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Status listeners are never stored or called, so a WinEditText wrapping this class never
     * receives focus status changes.
     */
    @Override
    public void lsetOnStatusChagerListener(IStatuChangeListener onStatusChagerListener) {

    }

    @Override
    public boolean isOnFocus() {
        // Reports false whatever the real focus, so WinEditText.setWinParentView always picks
        // STATUS_NORMAL for this implementation.
        return false;
    }

    @Override
    public void setTitleColor(int color) {

    }

    @Override
    public void setHintColor(int color) {

    }

    /**
     * Length limits are ignored here; only maxLines, inherited from EditText, restricts the
     * content.
     */
    @Override
    public void setMaxLength(int len) {

    }

    @Override
    public void setShowClearBtn(boolean isShow) {

    }

    @Override
    public void setOnEditTextClickListener(View.OnClickListener onEditTextClickListener, int resId) {

    }

    @Override
    public void lsetOnTextChangeListener(IWinTextChangeListener onTextChangeListener) {

    }

    @Override
    public void setTitleText(@StringRes int text) {

    }

    @Override
    public void setTitleText(CharSequence text) {

    }

    /**
     * This int overload is separate from TextView's setTextSize(float), so the size WinEditText
     * passes lands here and has no effect.
     */
    @Override
    public void setTextSize(int size) {

    }

    @Override
    public void setTextGravity(int gravity) {

    }
}
