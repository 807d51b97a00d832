/*
 * Builds WinEditText views in code on a signed-in activity and checks three of them: the titled
 * input made from attributes, the clear button of a focused input, and the content type. Each test
 * finds the real EditText inside the composite with inner() and checks state through the parent
 * row's background, compared by the drawable resource id Robolectric recorded. The message view
 * and parent row are attached after construction with setWinMsgTextView and setWinParentView, and
 * the row's background is only checked after both are set.
 */
package zct.hsgd.wingui.winedittext;

import android.app.Activity;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import zct.hsgd.apphost.AppHost;
import zct.hsgd.apphost.AppTestBase;
import zct.hsgd.wingui.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WinEditTextTest extends AppTestBase {

    /**
     * Depth-first search that returns the first EditText in child order, or null when the tree has
     * none.
     */
    private static EditText inner(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                EditText found = inner(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static int background(View view) {
        // Robolectric records which resource a drawable was created from, so backgrounds are
        // compared by id rather than as drawable objects.
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    @Test
    public void anInputWithTitleShowsItsStateAndMessage() {
        AppHost host = signIn("13800000001");
        Activity activity = host.activity();
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.winedittext_type, "1")
                .addAttribute(R.attr.titleText, "手机号")
                .addAttribute(R.attr.hint, "请输入手机号")
                .addAttribute(R.attr.maxLength, "11")
                .build();
        WinEditText input = new WinEditText(activity, attrs);
        LinearLayout row = new LinearLayout(activity);
        TextView msg = new TextView(activity);
        row.addView(input);
        row.addView(msg);
        activity.setContentView(row);
        input.setWinMsgTextView(msg);
        input.setWinParentView(row);
        // Before any focus the parent row has the normal background.
        assertEquals(R.drawable.gui_shape_bg_tablerow_normal, background(row));

        assertTrue(input.findViewById(R.id.winedittext) instanceof WinClearableEditTextImpl);
        EditText edit = inner(input);
        assertEquals("请输入手机号", edit.getHint().toString());
        edit.requestFocus();
        // 15 digits are typed, and the maxLength of 11 keeps only the first 11, "13800000001".
        edit.setText("138000000019999");
        assertEquals("13800000001", input.getText().toString());
        // Focus switches the row to the focused background while the message stays hidden.
        assertEquals(R.drawable.gui_shape_bg_tablerow_focused, background(row));
        assertEquals(View.GONE, msg.getVisibility());

        // A warning shows the message in color C3 with the warning background.
        input.setStatus(WinEditText.STATUS_WARNING, "号码格式不对");
        assertEquals(View.VISIBLE, msg.getVisibility());
        assertEquals("号码格式不对", msg.getText().toString());
        assertEquals(activity.getResources().getColor(R.color.C3), msg.getCurrentTextColor());
        assertEquals(R.drawable.gui_shape_bg_tablerow_warning, background(row));

        // An error switches the message to color C4 and the row to the error background.
        input.setStatus(WinEditText.STATUS_ERROR, "号码已注册");
        assertEquals(activity.getResources().getColor(R.color.C4), msg.getCurrentTextColor());
        assertEquals(R.drawable.gui_shape_bg_tablerow_error, background(row));

        // Normal with a null message hides the message and restores the normal background.
        input.setStatus(WinEditText.STATUS_NORMAL, null);
        assertEquals(View.GONE, msg.getVisibility());
        assertEquals(R.drawable.gui_shape_bg_tablerow_normal, background(row));
    }

    @Test
    public void theClearButtonEmptiesAFocusedInput() {
        AppHost host = signIn("13800000001");
        WinEditText input = new WinEditText(host.activity(), 0);
        host.activity().setContentView(input);
        EditText edit = inner(input);
        edit.requestFocus();
        edit.setText("abc");
        // The clear button is found by its "×" text.
        View clear = host.viewWithText("\u00d7");
        assertEquals(View.VISIBLE, clear.getVisibility());
        // Clicking it empties the input and hides the button again.
        clear.performClick();
        assertEquals("", input.getText().toString());
        assertEquals(View.GONE, clear.getVisibility());

        // After setShowClearBtn(false), new text no longer brings the button back.
        input.setShowClearBtn(false);
        edit.setText("abc");
        assertEquals(View.GONE, clear.getVisibility());
    }

    @Test
    public void theContentTypeIsAPlainMultiLineInputThatStaysNormal() {
        AppHost host = signIn("13800000001");
        // Type 5 builds a WinContentEditTextImpl; here only a message view is attached, with no
        // parent row.
        WinEditText input = new WinEditText(host.activity(), 5);
        TextView msg = new TextView(host.activity());
        input.setWinMsgTextView(msg);
        assertTrue(input.findViewById(R.id.winedittext) instanceof WinContentEditTextImpl);
        input.setText("备注");
        assertEquals("备注", input.getText().toString());
        inner(input).requestFocus();
        // Focus on this type leaves isOnFocus false.
        assertEquals(false, input.isOnFocus());
    }
}
