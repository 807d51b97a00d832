/*
 * Wraps one of six inner editor layouts in a FrameLayout and forwards most IWinEditText calls to
 * the inner view with id winedittext. The layout is picked from a type given to the constructor or
 * read from XML. initView applies the XML attributes and then registers this wrapper as the inner
 * editor's status listener. Status changes repaint an optional parent view's background and show
 * or hide an optional message TextView. setStatus does nothing until setWinMsgTextView has been
 * called, so it must precede setWinParentView for the initial status to show.
 */
package zct.hsgd.wingui.winedittext;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.annotation.ColorInt;
import android.support.annotation.StringRes;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import zct.hsgd.wingui.R;

/**
 * 自定义EditText
 */

public class WinEditText extends FrameLayout implements IStatuChangeListener, IWinEditText {

    /**
     * Status codes accepted by setStatus and onStatusChange; other values are styled like
     * STATUS_NORMAL.
     */
    public static final int STATUS_NORMAL = 1;
    public static final int STATUS_FOCUSED = 2;
    public static final int STATUS_WARNING = 3;
    public static final int STATUS_ERROR = 4;

    /**
     * Values of the winedittext_type attribute, each choosing one layout in initView; an unknown
     * value falls back to the default layout.
     */
    private static final int TYPE_DEFAULT = 0;
    private static final int TYPE_HAS_TITLE = 1;
    private static final int TYPE_HAS_ARROW = 2;
    private static final int TYPE_HAS_TITLE_LEFT = 3;
    private static final int TYPE_COMMON = 4;
    private static final int TYPE_CONTENT = 5;

    /**
     * Values of the inputType attribute as mapped in initView; they are not Android InputType
     * flags.
     */
    private static final int INPUTTYPE_PHONE = 0;
    private static final int INPUTTYPE_TEXT_PASSWORD = 1;
    private static final int INPUTTYPE_NUMBER_DECIMAL = 2;
    private static final int INPUTTYPE_NUMBER = 3;

    /**
     * Set by the int constructor, then replaced by the winedittext_type attribute when the XML
     * supplies one.
     */
    private int mType = TYPE_DEFAULT;
    private ViewGroup mVpParent;
    private TextView mTvMsg;
    private IWinEditText mWinEditText;

    public WinEditText(Context context) {
        super(context);
        mType = TYPE_DEFAULT;
        initView(context, null);
    }

    public WinEditText(Context context, int type) {
        super(context);
        mType = type;
        initView(context, null);
    }

    public WinEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public WinEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        String text = null;
        String hint = null;
        int maxLength = -1;
        int maxLines = -1;
        int inputType = -1;
        boolean clearBtnVisible = true;
        boolean focusable = true;
        String titleText = null;
        float textSize = 14;
        int textColor = 14;
        int titleColor = 14;
        int hintColor = 14;

        // Called even when attrs is null, in which case every read below falls back to its
        // default (the type to the one the constructor was given).
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.WinEditText);
        if (attributes != null) {
            mType = attributes.getInteger(R.styleable.WinEditText_winedittext_type,
                    mType);
            text = attributes.getString(R.styleable.WinEditText_text);
            hint = attributes.getString(R.styleable.WinEditText_hint);
            maxLength = attributes.getInt(R.styleable.WinEditText_maxLength, -1);
            inputType = attributes.getInt(R.styleable.WinEditText_inputType, -1);
            maxLines = attributes.getInt(R.styleable.WinEditText_maxLines, -1);
            clearBtnVisible = attributes.getBoolean(R.styleable.WinEditText_showClearBtn, true);
            focusable = attributes.getBoolean(R.styleable.WinEditText_focusable, true);
            titleText = attributes.getString(R.styleable.WinEditText_titleText);
            // getDimension converts the attribute to pixels (default 14), and the value is later
            // truncated to int, e.g. 15.6 becomes 15.
            textSize = attributes.getDimension(R.styleable.WinEditText_winTextSize, 14);
            // With no attribute, text and title default to white and the hint to #C1C1C1.
            textColor = attributes.getInteger(R.styleable.WinEditText_winTextColor, Color.parseColor("#ffffff"));
            titleColor = attributes.getInteger(R.styleable.WinEditText_winTitleColor, Color.parseColor("#ffffff"));
            hintColor = attributes.getInteger(R.styleable.WinEditText_winHintColor, Color.parseColor("#C1C1C1"));
            mType = attributes.getInteger(R.styleable.WinEditText_winedittext_type,
                    mType);

            attributes.recycle();
        }

        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = null;
        switch (mType) {
            case TYPE_HAS_ARROW:
                // Inflating with attachToRoot true returns this wrapper, so the lookup below
                // searches the freshly attached children.
                view = layoutInflater.inflate(R.layout.gui_et_has_arrow, this, true);
                break;

            case TYPE_HAS_TITLE:
                view = layoutInflater.inflate(R.layout.gui_et_has_title, this, true);
                break;

            case TYPE_HAS_TITLE_LEFT:
                view = layoutInflater.inflate(R.layout.gui_et_has_title_left, this, true);
                break;

            case TYPE_COMMON:
                view = layoutInflater.inflate(R.layout.gui_et_common, this, true);
                break;

            case TYPE_CONTENT:
                view = layoutInflater.inflate(R.layout.gui_et_content, this, true);
                break;

            case TYPE_DEFAULT:
            default:
                view = layoutInflater.inflate(R.layout.gui_et_default, this, true);
                break;
        }

        // The layout's winedittext view must implement IWinEditText, or this cast throws
        // ClassCastException.
        mWinEditText = (IWinEditText) view.findViewById(R.id.winedittext);
        mWinEditText.setText(text);

        // Only positive limits are applied, so the -1 used for a missing attribute, or 0, leaves
        // the layout's own limit.
        if (maxLength > 0) {
            mWinEditText.setMaxLength(maxLength);
        }

        if (maxLines > 0) {
            mWinEditText.setMaxLines(maxLines);
        }
        mWinEditText.setShowClearBtn(clearBtnVisible);
        mWinEditText.setFocusable(focusable);
        mWinEditText.setTitleText(titleText);
        mWinEditText.setText(text);
        mWinEditText.setHint(hint);
        mWinEditText.setTextColor(textColor);
        mWinEditText.setTitleColor(titleColor);
        mWinEditText.setHintColor(hintColor);
        if(textSize!=0) {
            mWinEditText.setTextSize((int)textSize);
        }
        // A missing attribute (-1) enters the switch, matches no case and keeps the layout's input
        // type. INPUTTYPE_PHONE (0) takes the else branch, where TYPE_CLASS_NUMBER |
        // TYPE_CLASS_TEXT is 2 | 1 = 3, the value of InputType.TYPE_CLASS_PHONE.
        if (inputType != 0) {
            switch (inputType) {
                case INPUTTYPE_TEXT_PASSWORD:
                    mWinEditText.setInputType(InputType.TYPE_CLASS_TEXT
                            | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    break;
                case INPUTTYPE_NUMBER_DECIMAL:
                    mWinEditText.setInputType(InputType.TYPE_CLASS_NUMBER
                            | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                    break;
                case INPUTTYPE_NUMBER:
                    mWinEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
                    break;
            }
        } else {
            mWinEditText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_CLASS_TEXT);
        }

        // Registered after all setup calls, so nothing above can reach setStatus through the inner
        // editor.
        mWinEditText.lsetOnStatusChagerListener(this);
    }

    /**
     * Applies the current focus state at once, but the background only changes if a message view
     * was already set.
     */
    public void setWinParentView(ViewGroup viewGroup) {
        mVpParent = viewGroup;

        int focused = (mWinEditText.isOnFocus() ? STATUS_FOCUSED : STATUS_NORMAL);
        setStatus(focused, null);
    }

    public void setWinMsgTextView(TextView tvMsg) {
        mTvMsg = tvMsg;
    }

    @Override
    public void onStatusChange(int status, String warnString) {
        setStatus(status, warnString);
    }

    /**
     * Maps a status to a parent background and a message style. For example, STATUS_WARNING uses
     * the warning drawable, shows the message in colour C3 and sets warnString. STATUS_NORMAL and
     * unknown codes use the normal drawable and hide the message.
     */
    public void setStatus(int status, String warnString) {
        // Without a message view the method returns early, so the parent background is not
        // repainted either.
        if (mTvMsg == null) {
            return;
        }

        int msgColor = 0;
        int vpParentDrawableID = R.drawable.gui_shape_bg_tablerow_normal;

        Resources resources = getContext().getResources();
        boolean msgTvVisible = false; // 消息提示控件是否显示
        switch (status) {
            case STATUS_NORMAL:
                break;
            case STATUS_FOCUSED:
                vpParentDrawableID = R.drawable.gui_shape_bg_tablerow_focused;
                break;
            case STATUS_WARNING:
                msgTvVisible = true;
                vpParentDrawableID = R.drawable.gui_shape_bg_tablerow_warning;
                msgColor = resources.getColor(R.color.C3);
                break;
            case STATUS_ERROR:
                msgTvVisible = true;
                vpParentDrawableID = R.drawable.gui_shape_bg_tablerow_error;
                msgColor = resources.getColor(R.color.C4);
                break;
        }

        if (mVpParent != null) {
            mVpParent.setBackgroundResource(vpParentDrawableID);
        }

        if (mTvMsg != null) {
            if (msgTvVisible) {
                mTvMsg.setVisibility(View.VISIBLE);
                mTvMsg.setTextColor(msgColor);
            } else {
                mTvMsg.setVisibility(View.GONE);
            }

            // The text is set even when the view is hidden, so a null warning clears any earlier
            // message.
            mTvMsg.setText(warnString);
        }
    }

    @Override
    public void lsetOnStatusChagerListener(IStatuChangeListener onStatusChagerListener) {

    }

    /**
     * Focus is read from the inner editor, since the wrapper itself never takes focus in this
     * class.
     */
    @Override
    public boolean isOnFocus() {
        return mWinEditText.isOnFocus();
    }

    @Override
    public void setTitleColor(@ColorInt int color) {

    }

    @Override
    public void setHintColor(int color) {

    }

    @Override
    public CharSequence getText() {
        return mWinEditText.getText();
    }

    @Override
    public void setText(CharSequence text) {
        mWinEditText.setText(text);
    }

    @Override
    public void setText(@StringRes int text) {
        mWinEditText.setText(text);
    }

    @Override
    public void setHint(CharSequence hint) {
        mWinEditText.setHint(hint);
    }

    @Override
    public void setHint(@StringRes int resid) {
        mWinEditText.setHint(resid);
    }

    @Override
    public void setMaxLength(int len) {
        mWinEditText.setMaxLength(len);
    }

    @Override
    public void setInputType(int type) {
        mWinEditText.setInputType(type);
    }

    @Override
    public void setMaxLines(int maxLines) {
        mWinEditText.setMaxLines(maxLines);
    }

    @Override
    public void setShowClearBtn(boolean isShow) {
        mWinEditText.setShowClearBtn(isShow);
    }

    @Override
    public void setSelection(int index) {
        mWinEditText.setSelection(index);
    }

    @Override
    public void setFocusable(boolean boo) {
        mWinEditText.setFocusable(boo);
    }

    @Override
    public int getSelectionEnd() {
        return mWinEditText.getSelectionEnd();
    }

    @Override
    public int getSelectionStart() {
        return mWinEditText.getSelectionStart();
    }

    @Override
    public void setTextColor(@ColorInt int color) {
        mWinEditText.setTextColor(color);
    }

    @Override
    public void lsetOnTextChangeListener(IWinTextChangeListener onTextChangeListener) {
        mWinEditText.lsetOnTextChangeListener(onTextChangeListener);
    }

    @Override
    public void setOnEditorActionListener(TextView.OnEditorActionListener onEditorActionListener) {
        mWinEditText.setOnEditorActionListener(onEditorActionListener);
    }

    @Override
    public void setOnEditTextClickListener(View.OnClickListener onEditTextClickListener, int resId) {
        mWinEditText.setOnEditTextClickListener(onEditTextClickListener, resId);
    }

    @Override
    public void setTitleText(CharSequence text) {
        mWinEditText.setTitleText(text);
    }

    @Override
    public void setTitleText(@StringRes int text) {
        mWinEditText.setTitleText(text);
    }

    @Override
    public void setMinLines(int minLines) {
        mWinEditText.setMinLines(minLines);
    }

    @Override
    public void setTextSize(int size) {
        mWinEditText.setTextSize(size);
    }

    @Override
    public void setTextGravity(int gravity) {
        mWinEditText.setTextGravity(gravity);
    }
}
