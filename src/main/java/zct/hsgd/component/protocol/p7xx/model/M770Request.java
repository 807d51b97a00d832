package zct.hsgd.component.protocol.p7xx.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The dealer contract query (770); it carries no fields of its own.
 */
public class M770Request {

    public void addArgs(JSONObject content) throws JSONException {
    }
}
