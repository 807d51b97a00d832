package zct.hsgd.component.xmlparser;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The FC/FV code maps (res/xml) that each project registers under its group.
 */
public class FcFvXMLManager {
    private static final Map<String, Integer> SDK_RES_MAPS = new LinkedHashMap<>();

    public static synchronized void addSDKResMap(String group, int xmlResId) {
        SDK_RES_MAPS.put(group, xmlResId);
    }
}
