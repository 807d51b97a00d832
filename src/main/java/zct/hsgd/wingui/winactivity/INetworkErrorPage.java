package zct.hsgd.wingui.winactivity;

/**
 * A page that shows a network-error block with a retry button in place of its content.
 */
public interface INetworkErrorPage {
    void showNetworkError();

    void hideNetworkError();
}
