/*
 * Draws a six-digit code as six boxes while the typing goes to an EditText stacked over them. The
 * boxes are added first and the input last, so the input lies on top and takes the touches, yet
 * its text, cursor and background are invisible; afterTextChanged copies each typed character into
 * its box. getInputContent reads that field, and resetItemWidth squares the boxes once the view
 * has a width.
 */
package ixlaza.zct.hsgd.wincrm.frame.order.verifycodeview;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import ixlaza.zct.hsgd.wincrm.R;

/**
 * The input of a pickup code: one box per digit over a hidden edit field that takes the typing.
 */
public class VerificationCodeView extends FrameLayout {
    private static final int CODE_LENGTH = 6;
    private final LinearLayout mItems;
    private final TextView[] mItemViews = new TextView[CODE_LENGTH];
    private final EditText mInput;

    public VerificationCodeView(Context context) {
        this(context, null);
    }

    public VerificationCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mItems = new LinearLayout(context);
        mItems.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < CODE_LENGTH; i++) {
            TextView item = new TextView(context);
            item.setGravity(Gravity.CENTER);
            item.setBackgroundResource(R.drawable.ixlaza_bg_input_edit);
            item.setTextColor(getResources().getColor(R.color.C16));
            mItemViews[i] = item;
            // Width 0 with weight 1 splits the row evenly among the six boxes.
            mItems.addView(item, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        addView(mItems, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mInput = new EditText(context);
        mInput.setId(R.id.id_verification_code_input);
        mInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        // The length filter caps the text at six characters, so the box loop never sees more
        // characters than boxes.
        mInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(CODE_LENGTH)});
        mInput.setCursorVisible(false);
        // Color 0 is fully transparent, hiding the typed digits so only the boxes show them.
        mInput.setTextColor(0);
        mInput.setBackgroundColor(0);
        mInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                for (int i = 0; i < CODE_LENGTH; i++) {
                    // Boxes past the typed length are cleared, so deleting a digit empties its
                    // box: typing 123 fills the first three boxes and blanks the other three.
                    mItemViews[i].setText(i < s.length() ? String.valueOf(s.charAt(i)) : "");
                }
            }
        });
        addView(mInput, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Makes the digit boxes square, sharing the view's width.
     */
    public void resetItemWidth() {
        // Needs the view laid out: before that getWidth() is 0 and every box gets height 0. A 605
        // px view gives boxes 100 px high, the integer division dropping the rest.
        int width = getWidth() / CODE_LENGTH;
        for (View item : mItemViews) {
            item.getLayoutParams().height = width;
            item.requestLayout();
        }
    }

    public String getInputContent() {
        return mInput.getText().toString();
    }

    /**
     * Gives the input the focus.
     */
    public void getViewFocusable() {
        mInput.setFocusable(true);
        mInput.setFocusableInTouchMode(true);
        mInput.requestFocus();
    }
}
