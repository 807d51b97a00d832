/*
 * Runs the three requests behind the withdraw screen: WinProtocol6108 loads withdraw info for an
 * eaid, WinProtocol6109 confirms a withdrawal, and WinProtocol6111 loads rate data for a coin type
 * and eaid. Each success hands the response payload, or a bare completion, to the
 * IWithDrawPutFrowardImpl view. Every failure goes to the same showErrorMsg, so the view cannot
 * tell which request failed.
 */
package ixlaza.zct.hsgd.wincrm.frame.capital;

import zct.hsgd.component.protocol.winretailrb.IRBProtocolCallback;
import zct.hsgd.component.protocol.winretailrb.p6xx.WinProtocol6108;
import zct.hsgd.component.protocol.winretailrb.p6xx.WinProtocol6109;
import zct.hsgd.component.protocol.winretailrb.p6xx.WinProtocol6111;
import zct.hsgd.component.protocol.winretailrb.p6xx.model.M6108Response;
import zct.hsgd.component.protocol.winretailrb.p6xx.model.M6109Request;
import zct.hsgd.component.protocol.winretailrb.p6xx.model.M6111Response;
import zct.hsgd.winbase.libadapter.rbnetwork.RBResponseData;
import zct.hsgd.wingui.winactivity.WRPBasePresenter;

public class WithDrawPutFrowardPresenter extends WRPBasePresenter {
    private IWithDrawPutFrowardImpl mWithDraw;

    public WithDrawPutFrowardPresenter(IWithDrawPutFrowardImpl iWithDrawPutForward) {
        super(iWithDrawPutForward);
        mWithDraw = iWithDrawPutForward;
    }

    /**
     * The typed callback gives the M6108Response payload straight to showWithDrawInfo.
     */
    public void getWithDrawInfo(final int eaid) {
        WinProtocol6108 wincrm6108 = new WinProtocol6108(eaid);
        wincrm6108.setCallback(getWRP(new IRBProtocolCallback<M6108Response>() {

            @Override
            public void onSuccessful(RBResponseData<M6108Response> data) {
                mWithDraw.showWithDrawInfo(data.getData());
            }

            @Override
            public void onFailure(RBResponseData data) {
                mWithDraw.showErrorMsg(data.getMessage());
            }

            @Override
            public void onDone() {
                // Passes the wrapped callback to removeStrongReference, the same way in all three
                // requests.
                removeStrongReference(this);
            }
        }));
        wincrm6108.sendRequest();
    }

    /**
     * Success carries no payload; the view is only told through showSuccess.
     */
    public void toConfirmWithDraw(M6109Request model) {
        WinProtocol6109 win6109 = new WinProtocol6109(model);
        win6109.setCallback(getWRP(new IRBProtocolCallback() {
            @Override
            public void onSuccessful(RBResponseData data) {
                mWithDraw.showSuccess();
            }

            @Override
            public void onFailure(RBResponseData data) {
                mWithDraw.showErrorMsg(data.getMessage());
            }

            @Override
            public void onDone() {
                removeStrongReference(this);
            }
        }));
        win6109.sendRequest();
    }

    /**
     * The coin type and eaid go to the request unchanged, and the M6111Response payload is passed
     * to showRateData.
     */
    public void getRateData(String cointype, int eaid) {
        WinProtocol6111 win6111 = new WinProtocol6111(cointype, eaid);
        win6111.setCallback(getWRP(new IRBProtocolCallback<M6111Response>() {
            @Override
            public void onSuccessful(RBResponseData<M6111Response> data) {
                mWithDraw.showRateData(data.getData());
            }

            @Override
            public void onFailure(RBResponseData data) {
                mWithDraw.showErrorMsg(data.getMessage());
            }

            @Override
            public void onDone() {
                removeStrongReference(this);
            }
        }));
        win6111.sendRequest();
    }
}
