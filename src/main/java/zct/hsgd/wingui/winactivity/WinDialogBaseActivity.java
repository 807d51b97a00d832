package zct.hsgd.wingui.winactivity;

/**
 * An activity that shows the app's dialogs (createDialog).
 */
public class WinDialogBaseActivity extends WinProgressDialogBaseActivity {
}
