/*
 * Loads data for the withdrawal screen of a view that implements ICapitalWithdrawImpl, using two
 * independent requests. Protocol 6013 returns the full account information, and protocol 6107
 * returns the withdrawal modes. Both follow the same pattern: wrap the callback with getWRP, send
 * the request, then report either the data or the server message to mWithDraw. onDestroy clears
 * that view reference before the base teardown.
 */
package ixlaza.zct.hsgd.wincrm.frame.capital;

import java.util.List;

import zct.hsgd.component.protocol.winretailrb.IRBProtocolCallback;
import zct.hsgd.component.protocol.winretailrb.p6xx.WinProtocol6013;
import zct.hsgd.component.protocol.winretailrb.p6xx.WinProtocol6107;
import zct.hsgd.component.protocol.winretailrb.p6xx.model.M6013Response;
import zct.hsgd.component.protocol.winretailrb.p6xx.model.M6107Response;
import zct.hsgd.widget.WeelIml;
import zct.hsgd.winbase.libadapter.rbnetwork.RBResponseData;
import zct.hsgd.wingui.winactivity.WRPBasePresenter;

public class CapitalWithdrawPresenter extends WRPBasePresenter{

    private ICapitalWithdrawImpl mWithDraw;

    public CapitalWithdrawPresenter(ICapitalWithdrawImpl impl) {
        super(impl);
        mWithDraw = impl;
    }

    @Override
    public void onDestroy() {
        // The view reference is dropped before super.onDestroy.
        mWithDraw = null;
        super.onDestroy();
    }


    /**
     * 功能描述：查询所有信息
     */
    public void getAllInfo(){
        final WinProtocol6013 winProtocol6013 = new WinProtocol6013();
        winProtocol6013.setCallback(getWRP(new IRBProtocolCallback<M6013Response>() {
            @Override
            public void onSuccessful(RBResponseData<M6013Response> rbResponseData) {
                // The whole M6013Response is passed to the view without any processing.
                mWithDraw.showAllData(rbResponseData.getData());
            }

            @Override
            public void onFailure(RBResponseData rbResponseData) {
                mWithDraw.showErrorMessage(rbResponseData.getMessage());
            }

            @Override
            public void onDone() {
                removeStrongReference(this);
            }
        }));

        winProtocol6013.sendRequest();
    }

    /**
     * 功能描述：获取提现模式
     */
    public void getWithdrawType(){
        final WinProtocol6107 winProtocol6107 = new WinProtocol6107();
        winProtocol6107.setCallback(getWRP(new IRBProtocolCallback<M6107Response>() {
            @Override
            public void onSuccessful(RBResponseData<M6107Response> rbResponseData) {
                // Only the withdrawal-mode list is taken from the 6107 response; the rest of the
                // data is not used here.
                List<WeelIml> lists = rbResponseData.getData().getWithDrawList();
                mWithDraw.showWithdrawTypeData(lists);
            }

            @Override
            public void onFailure(RBResponseData rbResponseData) {
                mWithDraw.showErrorMessage(rbResponseData.getMessage());
            }

            @Override
            public void onDone() {
                removeStrongReference(this);
            }
        }));

        winProtocol6107.sendRequest();
    }
}
