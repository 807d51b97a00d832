/*
 * Callbacks for a shelf-editing view: one reports a successful product operation with its request
 * parameters, and one delivers the SKUs that still need shelving. Progress-dialog control comes
 * from ICommonImpl.
 */
package ixlaza.zct.hsgd.wincrm.frame.shelf;

import java.util.List;

import zct.hsgd.component.protocol.winretailrb.shelf.ISkuItem;
import zct.hsgd.component.protocol.winretailrb.shelf.StoreProdOperate;
import zct.hsgd.wingui.winactivity.IShareWinWeakReferenceHelper;

public interface IShelfEditImpl extends ICommonImpl,IShareWinWeakReferenceHelper {
    void prodOperateSuccess(StoreProdOperate.RequestPara para);

    void getNeedToShelfProdSuccess(List<ISkuItem> prods);
}
