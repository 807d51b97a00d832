package zct.hsgd.component.libadapter.winim;

import zct.hsgd.winbase.winlog.WinLog;

/**
 * Loads the chat module by name; null when the app is built without it.
 */
public class WinChatParserHelper {
    private static final String CHAT_CLASS = "zct.hsgd.nimsdk.WinNimSdkHelper";
    private static IWinChatIF sChat;

    public static synchronized IWinChatIF getWinChatLibHelper() {
        if (sChat == null) {
            try {
                sChat = (IWinChatIF) Class.forName(CHAT_CLASS).newInstance();
            } catch (ReflectiveOperationException | ClassCastException e) {
                WinLog.e(e);
            }
        }
        return sChat;
    }
}
