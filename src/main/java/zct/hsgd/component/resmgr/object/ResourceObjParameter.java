/*
 * Turns a node's "param" JSON array into a list of ParaElement, each reading its type, data and
 * named values from its own JSON object.
 */
package zct.hsgd.component.resmgr.object;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * A node's parameters: how the screen it opens lays out its children.
 */
public class ResourceObjParameter {
    public ArrayList<ParaElement> mParameters = new ArrayList<>();

    ResourceObjParameter(JSONArray json) {
        // A null array gives an empty list.
        for (int i = 0; json != null && i < json.length(); i++) {
            // A null or non-object entry still adds an element, backed by an empty object.
            mParameters.add(new ParaElement(json.optJSONObject(i)));
        }
    }

    public static class ParaElement {
        private final JSONObject mJson;

        ParaElement(JSONObject json) {
            mJson = json == null ? new JSONObject() : json;
        }

        public String getType() {
            return mJson.optString("type");
        }

        public String getData() {
            return mJson.optString("data");
        }

        public String getValue(String key) {
            JSONObject values = mJson.optJSONObject("values");
            // Unlike getType and getData, this gives null, not "", when "values" is absent or the
            // key is missing.
            return values == null ? null : values.optString(key, null);
        }
    }
}
