package zct.hsgd.component.resmgr.object;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.db.NotExistInDBException;

/**
 * A node of the resource tree (the app's menu): its tree code, the FC or FV code that says what
 * it opens, its title, data, parameters and the tree codes of its children. Nodes are stored as
 * they come from the server, one JSON text a tree code.
 */
public class ResourceObject {
    public static final String STORE = "resource_objects";

    private final String mTreeCode;
    private final String mParentTreeCode;
    private final String mFCCode;
    private final ResourceObjTitle mTitle;
    private final ResourceObjData mResData;
    private final ResourceObjParameter mParam;
    private final ResourceObjAction mAction;
    private final List<Object> mChilds = new ArrayList<>();

    private ResourceObject(JSONObject json) throws JSONException {
        mTreeCode = json.getString("treeCode");
        mParentTreeCode = json.optString("parentTreeCode");
        mFCCode = json.optString("fcCode");
        mTitle = new ResourceObjTitle(json.optJSONObject("title"));
        mResData = new ResourceObjData(json.optJSONObject("data"));
        mParam = new ResourceObjParameter(json.optJSONArray("param"));
        mAction = new ResourceObjAction(json.optJSONObject("action"));
        JSONArray childs = json.optJSONArray("childs");
        for (int i = 0; childs != null && i < childs.length(); i++) {
            mChilds.add(childs.getString(i));
        }
    }

    private static SharedPreferences store() {
        return WinBase.getApplicationContext().getSharedPreferences(STORE, Context.MODE_PRIVATE);
    }

    public static ResourceObject get(String treeCode) throws NotExistInDBException, JSONException {
        String json = treeCode == null ? null : store().getString(treeCode, null);
        if (json == null) {
            throw new NotExistInDBException("no resource " + treeCode);
        }
        return new ResourceObject(new JSONObject(json));
    }

    /**
     * Stores a node as the server sends it, with its subtree: each node under its tree code,
     * with its parent's tree code and its children's tree codes.
     */
    public static void save(JSONObject node, String parentTreeCode) throws JSONException {
        SharedPreferences.Editor editor = store().edit();
        save(node, parentTreeCode, editor);
        editor.commit();
    }

    private static void save(JSONObject node, String parentTreeCode, SharedPreferences.Editor editor)
            throws JSONException {
        JSONObject stored = new JSONObject(node.toString());
        stored.remove("children");
        stored.put("parentTreeCode", parentTreeCode == null ? "" : parentTreeCode);
        JSONArray childs = new JSONArray();
        JSONArray children = node.optJSONArray("children");
        for (int i = 0; children != null && i < children.length(); i++) {
            JSONObject child = children.getJSONObject(i);
            childs.put(child.getString("treeCode"));
            save(child, node.getString("treeCode"), editor);
        }
        stored.put("childs", childs);
        editor.putString(node.getString("treeCode"), stored.toString());
    }

    public String getTreeCode() {
        return mTreeCode;
    }

    public String getParentTreeCode() {
        return mParentTreeCode;
    }

    public String getFCCode() {
        return mFCCode;
    }

    public ResourceObjTitle getTitle() {
        return mTitle;
    }

    public ResourceObjData getResData() {
        return mResData;
    }

    public ResourceObjParameter getParam() {
        return mParam;
    }

    public ResourceObjAction getAction() {
        return mAction;
    }

    public int getChildCount() {
        return mChilds.size();
    }

    public String getChild(int index) {
        return (String) mChilds.get(index);
    }

    public List<Object> getAllChilds() {
        return mChilds;
    }

    /**
     * The stored child nodes of a tree code, in order; empty when the node is not stored.
     */
    public static ArrayList<ResourceObject> getChildsNood(String treeCode) {
        ArrayList<ResourceObject> list = new ArrayList<>();
        try {
            for (Object child : get(treeCode).getAllChilds()) {
                list.add(get((String) child));
            }
        } catch (NotExistInDBException | JSONException e) {
            return list;
        }
        return list;
    }
}
