/*
 * Thin request layer for the store screens. Each method builds a protocol's request parameters,
 * wraps them in that protocol, attaches the caller's callback and sends it. Nothing is returned;
 * results and errors reach the caller only through IRBProtocolCallback, so callers must react
 * there instead of after the call returns. No state is kept between calls: every request creates
 * its own protocol object.
 */
package ixlaza.zct.hsgd.wincrm.frame.store;

import java.util.HashMap;

import zct.hsgd.component.protocol.winretailrb.FindStoreSubmitProductList;
import zct.hsgd.component.protocol.winretailrb.IRBProtocolCallback;
import zct.hsgd.component.protocol.winretailrb.WinGetMyCouponListProtocol;
import zct.hsgd.component.protocol.winretailrb.WinGetStoreHomeProtocol;
import zct.hsgd.component.protocol.winretailrb.WinGetStoreMessageProtocol;
import zct.hsgd.component.protocol.winretailrb.WinStoreTurnoverInfoProtocol;
import zct.hsgd.component.protocol.winretailrb.WinSubmisstionCommondityProtocol;
import zct.hsgd.component.protocol.winretailrb.WinSubmisstionUploadCommondityImgsProtocol;

public class StoreManagementModel {

    //获取门店营业额数据
    public void getStoreTurnoverInfo(IRBProtocolCallback callback) {

        // Turnover needs no parameters, so an empty parameter object is sent.
        WinStoreTurnoverInfoProtocol.GetStoreTurnoverInfoRequestParams requestParams = new WinStoreTurnoverInfoProtocol.GetStoreTurnoverInfoRequestParams();
        WinStoreTurnoverInfoProtocol protocol = new WinStoreTurnoverInfoProtocol(requestParams);
        protocol.setCallback(callback);
        protocol.sendRequest();
    }

    //获取门店信息
    public void getStoreMessage(IRBProtocolCallback callback) {

        WinGetStoreMessageProtocol.GetStoreMessageRequestParams requestParams = new WinGetStoreMessageProtocol.GetStoreMessageRequestParams();
        WinGetStoreMessageProtocol protocol = new WinGetStoreMessageProtocol(requestParams);
        protocol.setCallback(callback);
        protocol.sendRequest();
    }

//======================我的商品————商品入驻================================================================================

    public void getMyCommondityList( int pageNo,int pageSize,IRBProtocolCallback callback){

        // Page number and page size pass through unchanged; paging rules belong to the protocol
        // and the server.
        WinGetMyCouponListProtocol.GetMyCouponRequestParam requestParam = new WinGetMyCouponListProtocol.GetMyCouponRequestParam();
        requestParam.pageNo = pageNo;
        requestParam.pageSize = pageSize;
        WinGetMyCouponListProtocol protocol = new WinGetMyCouponListProtocol(requestParam);
        protocol.setCallback(callback);
        protocol.sendRequest();

    }

    /**
     * The caller builds the full parameter object; it is passed on as given.
     */
    public void getSubmissionList( FindStoreSubmitProductList.RequestParams requestParams,IRBProtocolCallback callback){
        FindStoreSubmitProductList protocol = new FindStoreSubmitProductList(requestParams);
        protocol.setCallback(callback);
        protocol.sendRequest();
    }

    /**
     * 上传商品图片
     * @param images
     * @param callback
     */
    public void uploadMyCommidityImgs( HashMap<String, byte[]> images
            , IRBProtocolCallback callback) {
        // Passes null as the first constructor argument and the image map, keyed by string, as the
        // upload body.
        WinSubmisstionUploadCommondityImgsProtocol winSubmisstionUploadCommondityImgsProtocol = new WinSubmisstionUploadCommondityImgsProtocol(null, images);
        winSubmisstionUploadCommondityImgsProtocol.setCallback(callback);
        winSubmisstionUploadCommondityImgsProtocol.sendRequest();
    }

    /**
     *提交提报
     * @param param
     * @param callback
     */
    public void submitMyCommondity(WinSubmisstionCommondityProtocol.RequestParam param
            , IRBProtocolCallback callback) {
        // The caller supplies the whole submission parameter object, and it is sent unchanged.
        WinSubmisstionCommondityProtocol winSubmisstionCommondityProtocol = new WinSubmisstionCommondityProtocol(param);
        winSubmisstionCommondityProtocol.setCallback(callback);
        winSubmisstionCommondityProtocol.sendRequest();
    }

    /**
     * 获取门店首页信息
     */
    public void getStoreHomeData(String mShow, String mType,IRBProtocolCallback iRBProtocolCallback) {
        // Show flag and type are copied as given; the home fragment passes "1" and "storeManage".
        WinGetStoreHomeProtocol.GetStoreRequestParams rp = new WinGetStoreHomeProtocol.GetStoreRequestParams();
        rp.mShow = mShow;
        rp.mType = mType;
        WinGetStoreHomeProtocol mWinGetShopStatusProtocol = new WinGetStoreHomeProtocol(rp);
        mWinGetShopStatusProtocol.setCallback(iRBProtocolCallback);
        mWinGetShopStatusProtocol.sendRequest();
    }

}
