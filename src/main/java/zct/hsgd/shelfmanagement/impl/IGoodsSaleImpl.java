/*
 * Callback contract for a self-sale product screen. It receives the result of a SKU lookup as a
 * SelfSaleFactory, a deleted item, the uploaded image list, and submit and sale-state success
 * signals. It also has the inherited progress-dialog control. showInfoSuccess pairs a mode string
 * with a list of WeelIml entries.
 */
package zct.hsgd.shelfmanagement.impl;

import java.util.List;

import zct.hsgd.component.protocol.selfsale.WinSubmisstionUploadProdImgs;
import zct.hsgd.component.protocol.selfsale.model.SelfSaleFactory;
import zct.hsgd.component.protocol.selfsale.model.SelfSaleProductItem;
import zct.hsgd.widget.WeelIml;
import zct.hsgd.wingui.winactivity.IShareWinWeakReferenceHelper;

public interface IGoodsSaleImpl extends ICommonImpl, IShareWinWeakReferenceHelper {
    public void showInfoSuccess(String WinSubmisstionMode, List<WeelIml> classList);

    public void getBrandIndoSuccess();

    public void findProdSuccess(SelfSaleFactory productinfo);

    public void deleteProdSuccess(SelfSaleProductItem item);

    public void uplodeImageSuccess(List<WinSubmisstionUploadProdImgs.CommondityImgPojo> list);

    public void submitProdSuccess();

    public void controlProdListSuccess();

}
