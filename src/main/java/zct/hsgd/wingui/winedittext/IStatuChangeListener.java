package zct.hsgd.wingui.winedittext;

/**
 * Told when an input's state changes (WinEditText.STATUS_*), with the message to show.
 */
public interface IStatuChangeListener {
    void onStatusChange(int status, String warnString);
}
