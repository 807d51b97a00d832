package zct.hsgd.wingui.winedittext;

import android.text.Editable;

/**
 * The text-change callbacks of an input, as a TextWatcher has them.
 */
public interface IWinTextChangeListener {
    void beforeTextChanged(CharSequence s, int start, int count, int after);

    void onTextChanged(CharSequence s, int start, int before, int count);

    void afterTextChanged(Editable s);
}
