/*
 * Keeps, per group, an XML resource of item elements with code and class attributes, and answers
 * which class name a code maps to. Every registered resource is parsed into one shared map on the
 * first lookup. That map is cached until a group is registered again. Both methods are
 * synchronized because they share this static state.
 */
package zct.hsgd.component.xmlparser;

import android.content.res.XmlResourceParser;

import org.xmlpull.v1.XmlPullParser;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.winlog.WinLog;

/**
 * The FC/FV code maps (res/xml, items {code, class}) that each project registers under its group:
 * what a resource node's code opens.
 */
public class FcFvXMLManager {
    private static final Map<String, Integer> SDK_RES_MAPS = new LinkedHashMap<>();
    private static Map<String, String> sClasses;

    public static synchronized void addSDKResMap(String group, int xmlResId) {
        SDK_RES_MAPS.put(group, xmlResId);
        // Dropping the cache makes the next lookup reparse every registered resource, this one
        // included; registering the same group again replaces its resource.
        sClasses = null;
    }

    /**
     * The class name that the code maps to, or null.
     */
    public static synchronized String getClassName(String code) {
        if (sClasses == null) {
            sClasses = new HashMap<>();
            for (int xmlResId : SDK_RES_MAPS.values()) {
                // Resources are read in registration order, so a code in a later one overrides the
                // same code in an earlier one.
                parse(xmlResId, sClasses);
            }
        }
        return code == null ? null : sClasses.get(code);
    }

    private static void parse(int xmlResId, Map<String, String> classes) {
        XmlResourceParser parser = WinBase.getApplicationContext().getResources().getXml(xmlResId);
        try {
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && "item".equals(parser.getName())) {
                    classes.put(parser.getAttributeValue(null, "code"), parser.getAttributeValue(null, "class"));
                }
            }
        } catch (Exception e) {
            // A broken resource is logged, and the items read before the error stay in the map.
            WinLog.e(e);
        } finally {
            parser.close();
        }
    }
}
