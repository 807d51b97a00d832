/*
 * Contract shared by the WinEditText wrapper and the inner editors it inflates. WinEditText
 * forwards most of these calls to the inner implementation found in its layout, so every method
 * must be callable on each implementation. Some implementations leave some methods as no-ops.
 */
package zct.hsgd.wingui.winedittext;

import android.support.annotation.ColorInt;
import android.support.annotation.StringRes;
import android.view.View;
import android.widget.TextView;

/**
 * 自定义EditText
 */
public interface IWinEditText {

    /**
     * The listener receives WinEditText.STATUS_* codes together with an optional warning text.
     */
    public void lsetOnStatusChagerListener(IStatuChangeListener onStatusChagerListener);

    public boolean isOnFocus();

    public void setTitleColor(@ColorInt int color);

    public void setHintColor(int color);

    public CharSequence getText();

    public void setText(CharSequence text);

    public void setText(@StringRes int text);

    public int getSelectionEnd();

    public int getSelectionStart();

    public void setHint(CharSequence hint);

    public void setHint(@StringRes int resid);

    public void setFocusable(boolean boo);

    public void setInputType(int type);

    /**
     * 设置最大输入长度
     */
    public void setMaxLength(int len);

    /**
     * 显示清空按钮
     */
    public void setShowClearBtn(boolean isShow);

    public void setMaxLines(int maxLines);

    /**
     * 设置EditText点击监听
     */
    public void setOnEditTextClickListener(View.OnClickListener onEditTextClickListener, int resId);

    /**
     * The listener gets the before, on and after text-change callbacks, with the same arguments as
     * TextWatcher.
     */
    public void lsetOnTextChangeListener(IWinTextChangeListener onTextChangeListener);

    public void setOnEditorActionListener(TextView.OnEditorActionListener onEditorActionListener);

    public void setSelection(int index);

    public void setTitleText(@StringRes int text);

    public void setTitleText(CharSequence text);

    public void setTextColor(@ColorInt int color);

    public void setMinLines(int minLines);

    public void setTextSize(int size);

    public void setTextGravity(int gravity);
}
