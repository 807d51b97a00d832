/*
 * Reads a node's action icon URL from its "action" JSON, or gives "" when there is none.
 */
package zct.hsgd.component.resmgr.object;

import org.json.JSONObject;

/**
 * A node's action icon.
 */
public class ResourceObjAction {
    public String normalUrl;

    ResourceObjAction(JSONObject json) {
        normalUrl = json == null ? "" : json.optString("normalUrl");
    }
}
