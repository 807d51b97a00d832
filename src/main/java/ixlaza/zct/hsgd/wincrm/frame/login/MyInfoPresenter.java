/*
 * Logs the user out for an IMyInfoImpl view by sending a 1010 request and reporting either success
 * or the failure message to the view.
 */
package ixlaza.zct.hsgd.wincrm.frame.login;

import zct.hsgd.component.protocol.winretailrb.IRBProtocolCallback;
import zct.hsgd.component.protocol.winretailrb.p10xx.WinProtocol1010;
import zct.hsgd.winbase.libadapter.rbnetwork.RBResponseData;
import zct.hsgd.wingui.winactivity.WRPBasePresenter;

public class MyInfoPresenter extends WRPBasePresenter {
    /**
     * View reference, set in the constructor and cleared in onDestroy.
     */
    private IMyInfoImpl mImpl;
    public MyInfoPresenter(IMyInfoImpl impl) {
        super(impl);
        mImpl = impl;
    }

    @Override
    public void onDestroy() {
        mImpl = null;
        super.onDestroy();
    }

    //退出登录
    public void loginOut(){
        WinProtocol1010 protocol =new WinProtocol1010();
        // The callback is wrapped with getWRP and is handed to removeStrongReference in onDone
        // once the request is done.
        protocol.setCallback(getWRP(new IRBProtocolCallback() {
            @Override
            public void onSuccessful(RBResponseData rbResponseData) {
                mImpl.showSuccess();
            }

            @Override
            public void onFailure(RBResponseData rbResponseData) {
                mImpl.showErrorMessage(rbResponseData.getMessage());
            }

            @Override
            public void onDone() {
                removeStrongReference(this);
            }
        }));
        protocol.sendRequest();
    }

}
