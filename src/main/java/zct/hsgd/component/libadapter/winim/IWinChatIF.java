package zct.hsgd.component.libadapter.winim;

/**
 * The chat module, as the app calls it.
 */
public interface IWinChatIF {
    void login(String account, String password, IMequestCallback callback);
}
