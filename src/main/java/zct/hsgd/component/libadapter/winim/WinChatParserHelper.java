package zct.hsgd.component.libadapter.winim;

import android.app.Application;

import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.winlog.WinLog;

/**
 * Loads the chat module by name, one for the running application; null when the app is built
 * without it.
 */
public class WinChatParserHelper {
    private static final String CHAT_CLASS = "zct.hsgd.nimsdk.WinNimSdkHelper";
    private static IWinChatIF sChat;
    private static Application sApplication;

    public static synchronized IWinChatIF getWinChatLibHelper() {
        if (sChat == null || sApplication != WinBase.getApplication()) {
            sChat = null;
            sApplication = WinBase.getApplication();
            try {
                sChat = (IWinChatIF) Class.forName(CHAT_CLASS).newInstance();
            } catch (ReflectiveOperationException | ClassCastException e) {
                WinLog.e(e);
            }
        }
        return sChat;
    }
}
