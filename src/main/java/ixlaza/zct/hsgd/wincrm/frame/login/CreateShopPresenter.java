/*
 * Runs three independent requests for an ICreateShop view: 1002 loads user data for display, 1003
 * submits store fields, and 1010 logs out. Each callback is wrapped with getWRP before being
 * attached and is handed to removeStrongReference in onDone. The view reference mCreate is cleared
 * in onDestroy.
 */
package ixlaza.zct.hsgd.wincrm.frame.login;

import zct.hsgd.component.protocol.winretailrb.IRBProtocolCallback;
import zct.hsgd.component.protocol.winretailrb.p10xx.WinProtocol1002;
import zct.hsgd.component.protocol.winretailrb.p10xx.WinProtocol1003;
import zct.hsgd.component.protocol.winretailrb.p10xx.WinProtocol1010;
import zct.hsgd.component.protocol.winretailrb.p10xx.model.M1002Response;
import zct.hsgd.component.protocol.winretailrb.p10xx.model.M1003Request;
import zct.hsgd.winbase.libadapter.rbnetwork.RBResponseData;
import zct.hsgd.wingui.winactivity.WRPBasePresenter;

public class CreateShopPresenter extends WRPBasePresenter {

    /**
     * View reference used by every callback; it becomes null after onDestroy.
     */
    private ICreateShop mCreate;
    public CreateShopPresenter(ICreateShop create) {
        super(create);
        mCreate = create;

    }

    @Override
    public void onDestroy() {
        mCreate = null;
        super.onDestroy();
    }

    public void getUserInfo(){
        WinProtocol1002 protocol =new WinProtocol1002();
        protocol.setCallback(getWRP(new IRBProtocolCallback<M1002Response>() {
            @Override
            public void onSuccessful(RBResponseData<M1002Response> rbResponseData) {
                mCreate.showUserInfo(rbResponseData.getData());
            }

            @Override
            public void onFailure(RBResponseData rbResponseData) {
                mCreate.showErrorMessage(rbResponseData.getMessage());
            }

            @Override
            public void onDone() {
                removeStrongReference(this);
            }
        }));
        protocol.sendRequest();
    }

    /**
     * Copies six store fields from a 1002 response into a 1003 request and sends it, so a response
     * loaded by getUserInfo can be submitted back.
     */
    public void saveStroeInfo(M1002Response m1002Response){
        M1003Request request=new M1003Request();
        request.setShopkeeper(m1002Response.getShopkeeper());
        request.setShopOwnerImg(m1002Response.getShopOwnerImg());
        request.setStoreAddress(m1002Response.getStoreAddress());
        request.setStoreName(m1002Response.getStoreName());
        request.setStoreRegionCode(m1002Response.getStoreRegionCode());
        request.setContactMobile(m1002Response.getContactMobile());
        WinProtocol1003 protocol =new WinProtocol1003(request);
        protocol.setCallback(getWRP(new IRBProtocolCallback() {
            // Success produces no view callback; only failures reach the view, through
            // showErrorMessage.
            @Override
            public void onSuccessful(RBResponseData rbResponseData) {

            }

            @Override
            public void onFailure(RBResponseData rbResponseData) {
                mCreate.showErrorMessage(rbResponseData.getMessage());
            }

            @Override
            public void onDone() {
                removeStrongReference(this);
            }
        }));
        protocol.sendRequest();
    }

    //退出登录
    public void loginOut(){
        // Sends a 1010 request; on success the view's showSuccess runs, and on failure the server
        // message is shown.
        WinProtocol1010 protocol =new WinProtocol1010();
        protocol.setCallback(getWRP(new IRBProtocolCallback() {
            @Override
            public void onSuccessful(RBResponseData rbResponseData) {
                mCreate.showSuccess();
            }

            @Override
            public void onFailure(RBResponseData rbResponseData) {
                mCreate.showErrorMessage(rbResponseData.getMessage());
            }

            @Override
            public void onDone() {
                removeStrongReference(this);
            }
        }));
        protocol.sendRequest();
    }

}
