/*
 * A Switch that reports every checked-state change, whether from a tap or from code, to one
 * IOnWinCheckedChangeListener through its own OnCheckedChangeListener, which both constructors
 * install.
 */
package zct.hsgd.wingui.wincompoundbutton;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;
import android.widget.Switch;

/**
 * A two-state button that tells its listener each change of state, tapped or set.
 */
public class WinCompoundBotton extends Switch implements IWinCompoundButton {
    private IOnWinCheckedChangeListener mListener;

    public interface IOnWinCheckedChangeListener {
        void onStatusChange(IWinCompoundButton button, boolean isChecked);
    }

    public WinCompoundBotton(Context context) {
        super(context);
        init();
    }

    public WinCompoundBotton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Replacing this with another setOnCheckedChangeListener call would cut off the
        // IOnWinCheckedChangeListener.
        setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // With no listener set, changes go unreported.
                if (mListener != null) {
                    mListener.onStatusChange(WinCompoundBotton.this, isChecked);
                }
            }
        });
    }

    public void lsetWinOnCheckedChangeListener(IOnWinCheckedChangeListener listener) {
        mListener = listener;
    }

    @Override
    public boolean isWinChecked() {
        return isChecked();
    }

    @Override
    public void setWinChecked(boolean checked) {
        // Setting the current state again does nothing, so no callback follows.
        if (checked != isChecked()) {
            setChecked(checked);
        }
    }
}
