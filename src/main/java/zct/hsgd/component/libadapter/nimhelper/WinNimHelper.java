package zct.hsgd.component.libadapter.nimhelper;

import zct.hsgd.component.libadapter.winim.IWinChatIF;
import zct.hsgd.component.libadapter.winim.WinChatParserHelper;

public class WinNimHelper {

    /**
     * Sends a chat text to the account, when the app is built with chat.
     */
    public static void sendChatMsg(String account, String content) {
        IWinChatIF chat = WinChatParserHelper.getWinChatLibHelper();
        if (chat != null) {
            chat.sendChatMsg(account, content);
        }
    }
}
