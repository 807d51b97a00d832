/*
 * Provides a search bar, made of an input field and a clear icon, that is inflated into this
 * LinearLayout. A text watcher shows the clear icon only while there is text and keeps the caret
 * at the end. Pressing the keyboard's search action trims the input, passes any non-empty value to
 * the listener set through lsetDoneSearchListener, and hides the keyboard.
 */
package zct.hsgd.shelfmanagement.view;

import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONObject;

import zct.hsgd.shelfmanagement.R;
import zct.hsgd.winbase.utils.UtilsEvent;
import zct.hsgd.winbase.utils.UtilsInputMethod;

public class ShelfSearchView extends LinearLayout implements View.OnClickListener {
    private EditText mSearchEdt;//搜索输入框
    private ImageView mDelSearchImg;//清除搜索内容图标
    private IDoneSearchListener mDoneSearchListener;
    private Context mContext;
    /**
     * Read by initView, so it must be assigned before initView runs. Only the constructor that
     * takes a boolean sets it; in all the others it stays false.
     */
    private boolean mNeedChangeHint;

    public ShelfSearchView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ShelfSearchView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @RequiresApi (api = Build.VERSION_CODES.LOLLIPOP)
    public ShelfSearchView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    public ShelfSearchView(Context context) {
        super(context);
        initView(context);
    }

    /**
     * The flag is assigned before initView so that the keyword hint replaces the layout's default
     * hint.
     */
    public ShelfSearchView(Context context, boolean needChangeHint) {
        super(context);
        mNeedChangeHint = needChangeHint;
        initView(context);
    }

    /**
     * Makes the field focusable in touch mode before requesting focus, so that focus can be taken
     * and the keyboard opened for it.
     */
    public void showSoftInput() {
        mSearchEdt.setFocusable(true);
        mSearchEdt.setFocusableInTouchMode(true);
        mSearchEdt.requestFocus();
        UtilsInputMethod.showInputMethod(mContext, mSearchEdt);
    }

    private void initView(Context context) {
        mContext = context;
        LayoutInflater inflater = LayoutInflater.from(mContext);
        inflater.inflate(R.layout.shelf_wgt_search_header, this);
        mSearchEdt = (EditText) findViewById(R.id.tv_search);
        if (mNeedChangeHint) {
            mSearchEdt.setHint(mContext.getString(R.string.shelf_search_keyword));
        }
        mSearchEdt.setFocusable(true);
        mSearchEdt.addTextChangedListener(new EditChangeListener());
        mDelSearchImg = (ImageView) findViewById(R.id.img_delete);
        mDelSearchImg.setOnClickListener(this);
        mSearchEdt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Other editor actions do nothing, yet they are still reported as handled, because
                // true is returned for every action.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //搜索逻辑
                    String searchValue = mSearchEdt.getText().toString();
                    // Because of the trim, input made only of spaces counts as empty and is not
                    // sent to the listener, though the keyboard is still hidden.
                    searchValue = searchValue.trim();
                    UtilsEvent.getEventExtra(new JSONObject(), "keyWord", searchValue);
                    if (!TextUtils.isEmpty(searchValue)) {
                        mDelSearchImg.setVisibility(VISIBLE);
                        mDoneSearchListener.imeDoneSearch(searchValue);
                    }
                    UtilsInputMethod.hideKeyBoard(mSearchEdt);
                }
                return true;
            }
        });
    }

    public void lsetDoneSearchListener(IDoneSearchListener doneSearchListener) {
        this.mDoneSearchListener = doneSearchListener;
    }

    /**
     * Null or empty values are ignored, so this overload cannot clear the field; the overload with
     * force set to true can.
     */
    public void setSearchText(String searchValue) {
        if (!TextUtils.isEmpty(searchValue)) {
            mSearchEdt.setText(searchValue);
        }
    }

    /**
     * With force true, any value replaces the text; an empty value then makes the watcher hide the
     * clear icon.
     */
    public void setSearchText(String searchValue, boolean force) {
        if (force) {
            mSearchEdt.setText(searchValue);
        } else {
            if (!TextUtils.isEmpty(searchValue)) {
                mSearchEdt.setText(searchValue);
            }
        }
    }


    public String getSearchText() {
        return mSearchEdt.getText().toString();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.img_delete) {
            // Only the field is emptied; the search listener is not notified of the cleared query.
            mSearchEdt.setText("");
            mDelSearchImg.setVisibility(INVISIBLE);
        }
    }

    public interface IDoneSearchListener {
        void imeDoneSearch(String searchValue);
    }

    /**
     * Text set from code also triggers this watcher, so setSearchText shows the icon and puts the
     * caret after the last character, for example at position 4 for "milk".
     */
    private class EditChangeListener implements TextWatcher {

        @Override
        public void afterTextChanged(Editable s) {
            if (s != null && s.length() > 0) {
                mDelSearchImg.setVisibility(VISIBLE);
                mSearchEdt.setSelection(s.length());
            } else {
                mDelSearchImg.setVisibility(INVISIBLE);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }
    }
}
