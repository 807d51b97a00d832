/*
 * Adapts ClearableEditText to IWinEditText. It stores the listeners it is given and relays the
 * superclass's onWin/afterWin/beforeWin hooks to them. Focus changes become STATUS_FOCUSED or
 * STATUS_NORMAL reports, and text-change hooks go to the IWinTextChangeListener. Editor actions
 * and edit clicks go to their own listeners. Each relay returns early when its listener is null,
 * and setting a listener replaces the previous one.
 */
package zct.hsgd.wingui.winedittext;

import android.content.Context;
import android.support.annotation.ColorInt;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import zct.hsgd.wingui.winedittext.clearableedittext.ClearableEditText;

/**
 * 自定义EditText
 */

public class WinClearableEditTextImpl extends ClearableEditText implements IWinEditText {

    private IStatuChangeListener mOnStatusChagerListener;
    private TextView.OnEditorActionListener mOnEditorActionListener;
    private View.OnClickListener mOnClickListener;
    private IWinTextChangeListener mOnTextChangeListener;
    /**
     * Id given to the clicked view in onEditClick; it defaults to 0 until
     * setOnEditTextClickListener is called.
     */
    private int mViewId;

    public WinClearableEditTextImpl(Context context) {
        super(context);
    }

    public WinClearableEditTextImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WinClearableEditTextImpl(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void lsetOnStatusChagerListener(IStatuChangeListener onStatusChagerListener) {
        mOnStatusChagerListener = onStatusChagerListener;
    }

    @Override
    public void lsetOnTextChangeListener(IWinTextChangeListener onTextChangeListener) {
        this.mOnTextChangeListener = onTextChangeListener;
    }

    @Override
    public void setOnEditorActionListener(TextView.OnEditorActionListener onEditorActionListener) {
        this.mOnEditorActionListener = onEditorActionListener;
    }

    @Override
    public void setOnEditTextClickListener(View.OnClickListener onEditTextClickListener, int resId) {
        this.mOnClickListener = onEditTextClickListener;
        this.mViewId=resId;
    }

    @Override
    protected void onWinFocusChanged(boolean focused) {
        // The superclass hook runs first, so its own focus handling happens even when no status
        // listener is set.
        super.onWinFocusChanged(focused);
        if (mOnStatusChagerListener == null) {
            return;
        }
        if (focused){
            // The warning text is null, so WinEditText.setStatus shows no message for a plain
            // focus change.
            mOnStatusChagerListener.onStatusChange(WinEditText.STATUS_FOCUSED, null);
        } else {
            mOnStatusChagerListener.onStatusChange(WinEditText.STATUS_NORMAL, null);
        }
    }

    @Override
    public boolean isOnFocus() {
        // mEditText is the inner editor inherited from ClearableEditText; before it exists, the
        // field reports no focus.
        if(mEditText == null) {
            return false;
        }
        return mEditText.isFocused();
    }

    @Override
    public void setTitleColor(@ColorInt int color) {
        super.setTitleColor(color);
    }

    @Override
    public void setHintColor(@ColorInt int color) {
        super.setHintColor(color);
    }

    @Override
    protected void onWinTextChanged(CharSequence s, int start, int before, int count) {
        if(mOnTextChangeListener == null) {
            return;
        }
        mOnTextChangeListener.onTextChanged(s, start, before, count);
    }

    @Override
    protected void afterWinTextChanged(Editable s) {
        if(mOnTextChangeListener == null) {
            return;
        }
        mOnTextChangeListener.afterTextChanged(s);
    }

    @Override
    protected void beforeWinTextChanged(CharSequence s, int start, int count, int after) {
        if(mOnTextChangeListener == null) {
            return;
        }
        mOnTextChangeListener.beforeTextChanged(s, start, count, after);
    }

    @Override
    public boolean onWinEditorAction(TextView v, int actionId, KeyEvent event) {
        // Reports the action as not handled when no editor action listener has been set.
        if (mOnEditorActionListener == null) {
            return false;
        }
        return mOnEditorActionListener.onEditorAction(v, actionId, event);
    }

    @Override
    public void setMinLines(int minLines) {

    }

    @Override
    public void onEditClick(View v) {
        super.onEditClick(v);
        if(mOnClickListener==null) {
            return;
        }
        // The clicked view keeps this new id after the callback returns, not just during it.
        v.setId(mViewId);
        mOnClickListener.onClick(v);
    }
}
