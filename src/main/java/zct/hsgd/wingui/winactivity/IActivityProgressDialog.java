package zct.hsgd.wingui.winactivity;

public interface IActivityProgressDialog {
    void showProgressDialog(int msgResId);

    void hideProgressDialog();
}
