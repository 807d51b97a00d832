/*
 * View contract for ShelfGoodsManagerPresent. It has success and error callbacks for the brand
 * list, product list, sale-state change, delete and warehouse requests, and it inherits
 * progress-dialog control from ICommonImpl.
 */
package zct.hsgd.shelfmanagement.impl;

import zct.hsgd.component.protocol.p7xx.model.M701Response;
import zct.hsgd.component.protocol.p7xx.model.M758Response;
import zct.hsgd.component.protocol.p7xx.model.ProductItem;
import zct.hsgd.wingui.winactivity.IShareWinWeakReferenceHelper;

public interface IGoodsManagerImpl extends ICommonImpl, IShareWinWeakReferenceHelper {
	public void getBrandListSuccess(M758Response pM758Response);

	/**
	 * The presenter passes its page number as pType and the group position as pPosition.
	 * Brand-filtered loads send page 0.
	 */
	public void getBrandProdListSuccess(int pType, int pPosition, M701Response pM701Response, boolean pCheckThisGroup);

	public void controlProdListSuccess();

	public void deleteProdSuccess(ProductItem item);

	public void getBrandListError();

	public void getBrandProdListError(int pType, int pPosition, int pError, String thisResponse);

	public void productWareHouseSucc();
}
