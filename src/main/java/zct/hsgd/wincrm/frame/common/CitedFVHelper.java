package zct.hsgd.wincrm.frame.common;

import android.app.Activity;

import zct.hsgd.component.common.WinResBaseFragment;
import zct.hsgd.component.resmgr.object.ResourceObject;
import zct.hsgd.component.xmlparser.FcFvXMLManager;
import zct.hsgd.winbase.winlog.WinLog;

/**
 * The screen a child node cites by its FV code, made to be shown as a page of its parent's screen.
 */
public class CitedFVHelper {
    /**
     * The page of the child node; null when its code names no screen of this app.
     */
    public static WinResBaseFragment getCitedFVView(Activity activity, ResourceObject child, ResourceObject parent) {
        String className = FcFvXMLManager.getClassName(child.getFCCode());
        if (className == null) {
            return null;
        }
        try {
            Object page = Class.forName(className).newInstance();
            return page instanceof WinResBaseFragment ? (WinResBaseFragment) page : null;
        } catch (ReflectiveOperationException e) {
            WinLog.e(e);
            return null;
        }
    }
}
