/*
 * Reads and sets the checked state of a two-state control.
 */
package zct.hsgd.wingui.wincompoundbutton;

/**
 * A two-state button.
 */
public interface IWinCompoundButton {
    boolean isWinChecked();

    void setWinChecked(boolean checked);
}
