/*
 * At process start, initialises WinBase with this application and the "selratec" group, then the
 * project's WinConfig, and starts the chat SDK only when a chat library helper is returned.
 */
package zct.hsgd.wincrm.frame.main;

import android.app.Application;

import selratec.zct.hsgd.config.WinConfig;
import zct.hsgd.component.libadapter.winim.IWinChatIF;
import zct.hsgd.component.libadapter.winim.WinChatParserHelper;
import zct.hsgd.winbase.WinBase;

/**
 * The app: hands itself to the framework, then lets the project configure it.
 */
public class WinCRMApplication extends Application {
    public static final String GROUP = "selratec";

    @Override
    public void onCreate() {
        super.onCreate();
        WinBase.init(this, GROUP);
        WinConfig.init();
        IWinChatIF chat = WinChatParserHelper.getWinChatLibHelper();
        if (chat != null) {
            chat.initImSdk(this);
        }
    }
}
