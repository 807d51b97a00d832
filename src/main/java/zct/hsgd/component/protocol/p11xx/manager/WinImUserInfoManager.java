/*
 * Sends the friend-list request and turns its RBResponseData callback into the app's
 * IMallCallback. On success the parsed M1107Response goes to onSucc; on failure the server code
 * and message go to onFail; onDone does nothing.
 */
package zct.hsgd.component.protocol.p11xx.manager;

import android.app.Activity;

import zct.hsgd.component.protocol.p11xx.WinProtocol1107;
import zct.hsgd.component.protocol.p11xx.model.M1107Response;
import zct.hsgd.component.protocol.winretailrb.IRBProtocolCallback;
import zct.hsgd.winbase.libadapter.rbnetwork.RBResponseData;
import zct.hsgd.winbase.winif.IMallCallback;

/**
 * The chat contacts of the signed-in user, from the server.
 */
public class WinImUserInfoManager {

    /**
     * The callback must be non-null, since both paths call it without a check. The method returns
     * at once, before the answer arrives.
     */
    public static void getFriendList(Activity activity, String imUser, String updateTime,
                                     final IMallCallback<M1107Response> callback) {
        WinProtocol1107 protocol = new WinProtocol1107(imUser, updateTime);
        protocol.setCallback(new IRBProtocolCallback<M1107Response>() {
            @Override
            public void onSuccessful(RBResponseData<M1107Response> response) {
                callback.onSucc(response.getData(), null);
            }

            @Override
            public void onFailure(RBResponseData response) {
                callback.onFail(response.getCode(), response.getMessage(), null);
            }

            @Override
            public void onDone() {
            }
        });
        protocol.sendRequest();
    }
}
