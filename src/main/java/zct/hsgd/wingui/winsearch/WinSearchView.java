/*
 * Builds a single-line EditText whose keyboard action key is search and adds it to fill the
 * layout's width. When the editor action fires, the listener, if one is set, gets the trimmed text
 * with enterKey set to true.
 */
package zct.hsgd.wingui.winsearch;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A search box for a title bar: the keyboard's search key hands the typed text to the listener.
 */
public class WinSearchView extends LinearLayout {
    private final EditText mInput;
    private IDoneSearchListener mListener;

    public interface IDoneSearchListener {
        void imeDoneSearch(boolean enterKey, String searchContent);
    }

    public WinSearchView(Context context) {
        super(context);
        mInput = new EditText(context);
        mInput.setSingleLine(true);
        mInput.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        mInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // A hardware Enter key sends both a down event and an up event. Accepting only
                // ACTION_DOWN, or a null event as sent by a soft keyboard's action button, reports
                // each press once.
                if (mListener != null && (event == null || event.getAction() == KeyEvent.ACTION_DOWN)) {
                    mListener.imeDoneSearch(true, mInput.getText().toString().trim());
                }
                // Returning true consumes the action even when no listener is set, so the
                // keyboard's default handling does not run.
                return true;
            }
        });
        addView(mInput, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setHintText(String hint) {
        mInput.setHint(hint);
    }

    public void setDoneSearchListener(IDoneSearchListener listener) {
        mListener = listener;
    }
}
