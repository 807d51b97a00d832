/*
 * Callback contract for a warehouse screen. Product info, the class list and the brand list each
 * have a success and an error callback. A separate success callback covers the warehouse request,
 * and progress-dialog control is inherited.
 */
package zct.hsgd.shelfmanagement.impl;

import java.util.List;

import zct.hsgd.component.protocol.selfsale.model.SelfBrandList;
import zct.hsgd.component.protocol.selfsale.model.SelfClassList;
import zct.hsgd.component.protocol.selfsale.model.SelfProdInfo;
import zct.hsgd.wingui.winactivity.IShareWinWeakReferenceHelper;

public interface IWareHouseImpl extends ICommonImpl, IShareWinWeakReferenceHelper {
    public void getProdListSucc(SelfProdInfo prodinfo);

    public void getClassListSucc(List<SelfClassList> list);

    public void getBrandListSucc(List<SelfBrandList> list);

    public void productWareHouseSucc();

    public void getProdListError();

    public void getClassListError();

    public void getBrandListError();
}
