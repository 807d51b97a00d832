/*
 * Builds a bottom popup entirely in code: a row of cancel and confirm buttons above a wheel of the
 * given items. The wheel reports each row the user selects, and its index is kept in mSelected.
 * Confirm dismisses the popup and hands the item at that index to the IOnGetData set by setOnData.
 * Cancel dismisses it and calls onCannel.
 */
package zct.hsgd.component.widget.wheelview;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.List;

import zct.hsgd.component.R;
import zct.hsgd.widget.WeelIml;

/**
 * A popup at the bottom of the screen with a wheel of items, a cancel and a confirm button:
 * confirm hands the item in the middle of the wheel to IOnGetData, cancel reports onCannel.
 */
public class WheelPopupWindow extends PopupWindow {
    private final List<WeelIml> mItems;
    /**
     * Index into mItems of the row the wheel last reported. It is 0 until the user selects, which
     * matches the wheel's own silent start at row 0 after setData.
     */
    private int mSelected;
    private IOnGetData mOnData;

    /**
     * type is not used.
     */
    @SuppressWarnings("unchecked")
    public WheelPopupWindow(int type, Activity activity, List items) {
        super(activity);
        mItems = items;
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        LinearLayout buttons = new LinearLayout(activity);
        TextView cancel = button(activity, activity.getString(R.string.cancel));
        TextView ok = button(activity, activity.getString(R.string.ok));
        // A zero width with weight 1 splits the button row evenly between cancel and confirm.
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(ok, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        content.addView(buttons);
        WheelView wheel = new WheelView(activity);
        wheel.setData(mItems);
        wheel.lsetOnSelectListener(new WheelView.IOnSelectListener() {
            @Override
            public void endSelect(int id, WeelIml bean) {
                mSelected = id;
            }
        });
        content.addView(wheel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mOnData != null) {
                    mOnData.onCannel();
                }
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // A null or empty list leaves nothing to hand back, so confirm then only closes
                // the popup.
                if (mOnData != null && mItems != null && !mItems.isEmpty()) {
                    mOnData.onDataCallBack(mItems.get(mSelected));
                }
            }
        });
        setContentView(content);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable makes the popup take input focus, so key events such as back reach it rather
        // than the screen beneath.
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    private static TextView button(Activity activity, String text) {
        TextView button = new TextView(activity);
        button.setText(text);
        button.setGravity(Gravity.CENTER);
        // 12 dp turned into pixels, e.g. 36 px at density 3.
        int pad = (int) (12 * activity.getResources().getDisplayMetrics().density);
        button.setPadding(pad, pad, pad, pad);
        return button;
    }

    public void setOnData(IOnGetData onData) {
        mOnData = onData;
    }

    /**
     * The item the user confirmed, or that the user cancelled.
     */
    public interface IOnGetData {
        void onDataCallBack(WeelIml model);

        void onCannel();
    }
}
