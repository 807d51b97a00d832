package zct.hsgd.component.libadapter.winim;

import android.content.Context;

/**
 * The chat module, as the app calls it.
 */
public interface IWinChatIF {
    /**
     * Starts the chat SDK with the saved login; called once at the app's start.
     */
    void initImSdk(Context context);

    void login(String account, String password, IMequestCallback callback);

    void logoutIm();

    /** Opens the P2P chat with the info's account. */
    void jumpChatActivity(ImChatInfo info);

    /** Opens the team chat of the info's team id. */
    void startTeamChatting(ImChatInfo info);

    /** Sends a text to the account. */
    void sendChatMsg(String account, String content);
}
