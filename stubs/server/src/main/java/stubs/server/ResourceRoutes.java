// The stand-in for the app's server: the resource tree (the app's menu) and the newest app version,
// from the data file.
package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

import stubs.server.StandInServer.ApiError;
import stubs.server.StandInServer.Route;

/**
 * "resources" in the data file is the tree: nodes {treeCode, fcCode, title, data, param, action,
 * children}. A request names a tree code and gets that node with its subtree.
 */
final class ResourceRoutes {
    static final int CODE_NO_RESOURCE = 102001;

    private ResourceRoutes() {
    }

    static void register(Map<String, Route> routes) {
        routes.put("api-customer/api/resource/2001/v1/findResource", ResourceRoutes::findResource);
        routes.put("api-customer/api/app/2002/v1/checkVersion", ResourceRoutes::checkVersion);
    }

    private static JsonElement findResource(Call call) throws ApiError {
        String treeCode = call.required("treeCode");
        JsonObject node = find(call.mState.data().getAsJsonObject("resources"), treeCode, "");
        if (node == null) {
            throw new ApiError(CODE_NO_RESOURCE, "no resource " + treeCode);
        }
        return node;
    }

    /** The newest version ("appVersion" in the data file); the app compares it with its own. */
    private static JsonElement checkVersion(Call call) {
        return call.mState.data().getAsJsonObject("appVersion");
    }

    /** The node with this tree code, with its parent's tree code added, or null. */
    private static JsonObject find(JsonObject node, String treeCode, String parent) {
        if (node == null) {
            return null;
        }
        if (treeCode.equals(node.get("treeCode").getAsString())) {
            JsonObject found = node.deepCopy();
            found.addProperty("parentTreeCode", parent);
            return found;
        }
        if (node.has("children")) {
            for (JsonElement child : node.getAsJsonArray("children")) {
                JsonObject found = find(child.getAsJsonObject(), treeCode, node.get("treeCode").getAsString());
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
