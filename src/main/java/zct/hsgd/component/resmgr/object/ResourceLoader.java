/*
 * Fetches one resource tree node with WinGetResourceProtocol and saves it with its subtree through
 * ResourceObject.save. It then reads the node back from the store and passes it to the callback.
 * The request is asynchronous, so loadResourceObject returns before the callback is told.
 */
package zct.hsgd.component.resmgr.object;

import android.app.Activity;

import com.google.gson.JsonElement;

import org.json.JSONException;
import org.json.JSONObject;

import zct.hsgd.component.protocol.winretailrb.IRBProtocolCallback;
import zct.hsgd.component.protocol.winretailrb.WinGetResourceProtocol;
import zct.hsgd.winbase.libadapter.rbnetwork.RBResponseData;
import zct.hsgd.winbase.winlog.WinLog;

/**
 * Loads a node of the resource tree, with its subtree, from the server into the store, and hands
 * it to the callback: result code 0 when it came, else the server's code.
 */
public class ResourceLoader {
    public static final int RESULT_OK = 0;
    /**
     * Used when the reply came but its data could not be parsed or stored, or when the node cannot
     * be read back.
     */
    public static final int RESULT_FAILED = -1;

    public interface IResourceDownloaderCallback {
        void onResourceDownloadFinish(int resultCode, ResourceObject resObj);
    }

    private final String mTreeCode;
    private IResourceDownloaderCallback mCallback;

    public ResourceLoader(Activity activity, String treeCode) {
        // The activity is not kept; only the tree code is used.
        mTreeCode = treeCode;
    }

    /**
     * Returns this so the setter can be chained before loadResourceObject.
     */
    public ResourceLoader setCallback(IResourceDownloaderCallback callback) {
        mCallback = callback;
        return this;
    }

    public void loadResourceObject() {
        WinGetResourceProtocol protocol = new WinGetResourceProtocol(mTreeCode);
        protocol.setCallback(new IRBProtocolCallback<JsonElement>() {
            @Override
            public void onSuccessful(RBResponseData<JsonElement> response) {
                try {
                    JSONObject node = new JSONObject(response.getData().toString());
                    // The node is stored under the parent tree code the server sent, or "" when
                    // that key is absent.
                    ResourceObject.save(node, node.optString("parentTreeCode"));
                    // Reads back by the requested tree code. If the stored node's treeCode differs
                    // from it, get throws and the result is RESULT_FAILED.
                    finish(RESULT_OK, ResourceObject.get(mTreeCode));
                } catch (JSONException | zct.hsgd.winbase.db.NotExistInDBException e) {
                    WinLog.e(e);
                    finish(RESULT_FAILED, null);
                }
            }

            @Override
            public void onFailure(RBResponseData response) {
                // The server's own code is passed on as the result code.
                finish(response.getCode(), null);
            }

            @Override
            public void onDone() {
            }
        });
        protocol.sendRequest();
    }

    private void finish(int resultCode, ResourceObject resObj) {
        if (mCallback != null) {
            mCallback.onResourceDownloadFinish(resultCode, resObj);
        }
    }
}
