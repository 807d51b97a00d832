/*
 * An on/off switch built entirely on WinCompoundBotton. Both constructors only pass their
 * arguments through, so it behaves exactly as that class does.
 */
package zct.hsgd.wingui.winswitch;

import android.content.Context;
import android.util.AttributeSet;

import zct.hsgd.wingui.wincompoundbutton.WinCompoundBotton;

/**
 * An on/off switch.
 */
public class WinSwitch extends WinCompoundBotton {
    public WinSwitch(Context context) {
        super(context);
    }

    public WinSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
