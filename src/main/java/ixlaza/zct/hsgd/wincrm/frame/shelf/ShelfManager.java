/*
 * Thin sender for the shelf network requests. Each method wraps its parameters in a new protocol
 * object, attaches the caller's callback, sends it and returns nothing. Results reach the caller
 * only through the callback. The class keeps no state between calls, so one instance can serve
 * every request of a presenter.
 */
package ixlaza.zct.hsgd.wincrm.frame.shelf;

import zct.hsgd.component.protocol.winretailrb.IRBProtocolCallback;
import zct.hsgd.component.protocol.winretailrb.WinGetMyCommondityProtocol;
import zct.hsgd.component.protocol.winretailrb.WinGetMyCommondityProtocol.GetMyCommondityPojo;
import zct.hsgd.component.protocol.winretailrb.WinGetMyCommondityProtocol.GetMyCommondityRequestParam;
import zct.hsgd.component.protocol.winretailrb.modle.ProdData;
import zct.hsgd.component.protocol.winretailrb.modle.ShelfKindList;
import zct.hsgd.component.protocol.winretailrb.shelf.AllowPutawayProdList;
import zct.hsgd.component.protocol.winretailrb.shelf.LoginCheckSellMoney;
import zct.hsgd.component.protocol.winretailrb.shelf.SearchProductByKey;
import zct.hsgd.component.protocol.winretailrb.shelf.StoreProdOperate;

public class ShelfManager {
    /**
     * 获取上架商品分类
     */
    public void getAllowPutawayProdList(AllowPutawayProdList.RequestPara para, IRBProtocolCallback<ShelfKindList> callback) {
        AllowPutawayProdList protocol = new AllowPutawayProdList(para);
        // The callback is attached before sending, so the reply always has a receiver. The same
        // order holds in every method below.
        protocol.setCallback(callback);
        protocol.sendRequest();
    }

    /**
     * 关键字搜索商品
     */
    public void searchProductByKey(SearchProductByKey.RequestPara para, IRBProtocolCallback<ProdData> callback) {
        SearchProductByKey protocol = new SearchProductByKey(para);
        protocol.setCallback(callback);
        protocol.sendRequest();
    }

    /**
     * 商品编辑
     */
    public void operateShelfProd(StoreProdOperate.RequestPara para, IRBProtocolCallback callback) {
        StoreProdOperate protocol = new StoreProdOperate(para);
        protocol.setCallback(callback);
        protocol.sendRequest();
    }

    /**
     * 检查商品金额
     */
    public void loginCheckSellMoney(IRBProtocolCallback callback) {
        // This request takes no parameters, so the callback is the caller's only input.
        LoginCheckSellMoney protocol = new LoginCheckSellMoney();
        protocol.setCallback(callback);
        protocol.sendRequest();
    }

    /**
     * 商品查询
     */
    public void myStoreProdManager(final GetMyCommondityRequestParam para, IRBProtocolCallback<GetMyCommondityPojo> callBack) {
        // Used by the presenter to list products. Page, sort and status filters all come from the
        // caller's param.
        WinGetMyCommondityProtocol win = new WinGetMyCommondityProtocol(para);
        win.setCallback(callBack);
        win.sendRequest();
    }
}
