/*
 * Compound input built in code, with a title view followed by a row that holds a borderless
 * EditText and a clear button, all inside this LinearLayout. The inner EditText's focus, text,
 * editor-action and click events are forwarded to onWin* hooks that subclasses can override. After
 * each text change the clear button's visibility is worked out again before afterWinTextChanged
 * runs. Most public setters pass straight through to the EditText or the title.
 */
package zct.hsgd.wingui.winedittext.clearableedittext;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * An input with a title and a clear button: the title shows when it has text, the clear button
 * while the input has focus, text and the button is allowed. Subclasses get the input's events
 * through the onWin* hooks.
 */
public class ClearableEditText extends LinearLayout {
    /**
     * Protected so that subclasses can reach the inner input directly; this layout itself is not
     * the focus or text target.
     */
    protected EditText mEditText;
    private TextView mTitleView;
    private TextView mClearBtn;
    /**
     * Lets callers hide the clear button whatever the focus and text.
     */
    private boolean mShowClearBtn = true;

    public ClearableEditText(Context context) {
        super(context);
        init(context);
    }

    public ClearableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ClearableEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        mTitleView = new TextView(context);
        // Hidden until setTitleText gives it non-empty text.
        mTitleView.setVisibility(GONE);
        addView(mTitleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(HORIZONTAL);
        mEditText = new EditText(context);
        // Removes the EditText's own background so that the container's background shows.
        mEditText.setBackground(null);
        // With width 0 and weight 1, the input takes the row's width minus the clear button.
        row.addView(mEditText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        mClearBtn = new TextView(context);
        mClearBtn.setText("\u00d7");
        mClearBtn.setVisibility(GONE);
        mClearBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing fires afterTextChanged, which hides the button again because the length
                // is now 0.
                mEditText.setText("");
            }
        });
        row.addView(mClearBtn, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // This layout keeps LinearLayout's default horizontal orientation, so the title sits to
        // the left of the row, and width 0 with weight 1 gives the row all the remaining width.
        addView(row, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        mEditText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Goes through the hook, whose default works out the clear button again; an
                // override that skips super leaves the button unchanged on focus changes.
                onWinFocusChanged(hasFocus);
            }
        });
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                beforeWinTextChanged(s, start, count, after);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                onWinTextChanged(s, start, before, count);
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs before the hook, so the subclass sees the button already matching the new
                // text.
                updateClearBtn();
                afterWinTextChanged(s);
            }
        });
        mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The default returns false, which lets the EditText handle the action itself.
                return onWinEditorAction(v, actionId, event);
            }
        });
        mEditText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onEditClick(v);
            }
        });
    }

    private void updateClearBtn() {
        // All three must hold: focused with text "ab" but mShowClearBtn false stays hidden, and so
        // does text in an unfocused input.
        boolean show = mShowClearBtn && mEditText.isFocused() && mEditText.length() > 0;
        mClearBtn.setVisibility(show ? VISIBLE : GONE);
    }

    protected void onWinFocusChanged(boolean focused) {
        updateClearBtn();
    }

    protected void onWinTextChanged(CharSequence s, int start, int before, int count) {
    }

    protected void beforeWinTextChanged(CharSequence s, int start, int count, int after) {
    }

    protected void afterWinTextChanged(Editable s) {
    }

    public boolean onWinEditorAction(TextView v, int actionId, KeyEvent event) {
        return false;
    }

    public void onEditClick(View v) {
    }

    public void setTitleColor(int color) {
        mTitleView.setTextColor(color);
    }

    public void setHintColor(int color) {
        mEditText.setHintTextColor(color);
    }

    public CharSequence getText() {
        return mEditText.getText();
    }

    public void setText(CharSequence text) {
        mEditText.setText(text);
    }

    public void setText(int text) {
        mEditText.setText(text);
    }

    public int getSelectionEnd() {
        return mEditText.getSelectionEnd();
    }

    public int getSelectionStart() {
        return mEditText.getSelectionStart();
    }

    public void setHint(CharSequence hint) {
        mEditText.setHint(hint);
    }

    public void setHint(int resid) {
        mEditText.setHint(resid);
    }

    @Override
    public void setFocusable(boolean focusable) {
        // Only the inner input changes; super is not called, so this container's own focusability
        // is left as it was.
        mEditText.setFocusable(focusable);
        mEditText.setFocusableInTouchMode(focusable);
    }

    public void setInputType(int type) {
        mEditText.setInputType(type);
    }

    public void setMaxLength(int len) {
        // Replaces any earlier filters with one length limit, and a later setFilters on the
        // EditText would replace it in turn.
        mEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(len)});
    }

    public void setShowClearBtn(boolean isShow) {
        mShowClearBtn = isShow;
        // Takes effect at once, not at the next focus or text change.
        updateClearBtn();
    }

    public void setMaxLines(int maxLines) {
        mEditText.setMaxLines(maxLines);
    }

    public void setSelection(int index) {
        mEditText.setSelection(index);
    }

    public void setTitleText(int text) {
        // getText keeps any styling in the string resource.
        setTitleText(getContext().getText(text));
    }

    public void setTitleText(CharSequence text) {
        mTitleView.setText(text);
        // Null or empty text hides the title, so the row takes its space.
        mTitleView.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    public void setTextColor(int color) {
        mEditText.setTextColor(color);
    }

    public void setTextSize(int size) {
        // Both views take the size in pixels, not in sp.
        mEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    public void setTextGravity(int gravity) {
        mEditText.setGravity(gravity);
    }
}
