/*
 * Presenter for an IGoodsManagerImpl shelf-goods view. Each public request method shows the
 * progress dialog, builds a request stamped with the current user id, and sends it through
 * ShelfDataManager. The matching callback hides the dialog, then reports success or failure to the
 * view, toasting an error message on most failures. IOnResultCallback callbacks are wrapped with
 * getWRP, and two of them call removeStrongReference on themselves once a result arrives.
 * IProtocolCallback callbacks are passed directly. User info is read once at construction, so a
 * later change of user is not seen.
 */
package zct.hsgd.shelfmanagement.presenter;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import zct.hsgd.component.protocol.newprotocol.IProtocolCallback;
import zct.hsgd.component.protocol.p7xx.model.M701Request;
import zct.hsgd.component.protocol.p7xx.model.M701Response;
import zct.hsgd.component.protocol.p7xx.model.M758Request;
import zct.hsgd.component.protocol.p7xx.model.M758Response;
import zct.hsgd.component.protocol.p7xx.model.M759Request;
import zct.hsgd.component.protocol.p7xx.model.ProductItem;
import zct.hsgd.component.protocol.selfsale.ProductWareHouse;
import zct.hsgd.component.protocol.selfsale.WinDeleteProd;
import zct.hsgd.component.protocol.selfsale.model.WarehouseProductItem;
import zct.hsgd.component.usermgr.IWinUserInfo;
import zct.hsgd.component.usermgr.WinUserManagerHelper;
import zct.hsgd.shelfmanagement.R;
import zct.hsgd.shelfmanagement.impl.IGoodsManagerImpl;
import zct.hsgd.shelfmanagement.mgr.ShelfDataManager;
import zct.hsgd.widget.WinToast;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.libadapter.newframe.ResponseData;
import zct.hsgd.winbase.protocol.IOnResultCallback;
import zct.hsgd.winbase.protocol.datemodel.ErrorInfoConstants;
import zct.hsgd.winbase.winlog.WinLog;
import zct.hsgd.wingui.winactivity.WRPBasePresenter;

public class ShelfGoodsManagerPresent extends WRPBasePresenter {
	/**
	 * Page size sent with paged product-list requests. Brand-filtered loads send 0 instead.
	 */
	public static final int PAGE_SIZE = 20;
	private IGoodsManagerImpl mImpl;
	/**
	 * Set once in the constructor. If it is null, getUserId and getDealerId return null and
	 * requests go out without those ids.
	 */
	protected IWinUserInfo mUserInfo;

	public ShelfGoodsManagerPresent(IGoodsManagerImpl impl) {
		super(impl);
		mImpl = impl;
		mUserInfo = WinUserManagerHelper.getUserManager(
				WinBase.getApplicationContext()).getUserInfo();
	}

	public String getUserId() {
		return mUserInfo != null ? mUserInfo.getId() : null;
	}

	public String getDealerId() {
		// The dealer id is read from the user's orgId field.
		return mUserInfo != null ? mUserInfo.getString("orgId") : null;
	}

	/**
	 * Asks for the brand list of one shelf type, with a blank brand code and operation type "1".
	 * The response is parsed by mOnResult758Callback.
	 */
	public void getBrandList(int shelfType) {
		mImpl.showProgressDialog();
		M758Request request = new M758Request();
		request.setUserId(getUserId());
		request.setBrandCode("");
		request.setShelfType("" + shelfType);
		request.setOperationType("1");
		ShelfDataManager.get758BrandList(WinBase.getApplicationContext(),
				request, getWRP(mOnResult758Callback));
	}

	/**
	 * Brand-filtered load: page number and page size are both sent as 0. position and
	 * checkThisGroup are handed back unchanged to getBrandProdListSuccess or
	 * getBrandProdListError. reProductType is fixed at "1" here.
	 */
	public void getProdList(int shelfType, int position, boolean checkThisGroup,
			List<String> brands) {
		mImpl.showProgressDialog();
		M701Request request = new M701Request();
		request.setUserid(getUserId());
		request.setBrands(brands);
		request.setShelfType("" + shelfType);
		request.setReProductType("1");
		request.setSort(1);
		ShelfDataManager.get701ProdList(WinBase.getApplicationContext(),
				request, 0, 0, getWRP(new BrandProd701CallBack(0, position,
						checkThisGroup)));
	}

	/**
	 * Paged load without a brand filter: cateCode is cleared and pageNo is sent with PAGE_SIZE.
	 * For example, pageNo 2 sends page 2 with size 20, and on success the view receives
	 * getBrandProdListSuccess(2, 0, response, false).
	 */
	public void getProdList(int shelfType, int reProductType, int pageNo) {
		mImpl.showProgressDialog();
		M701Request request = new M701Request();
		request.setUserid(getUserId());
		request.setCateCode(null);
		request.setShelfType("" + shelfType);
		request.setReProductType("" + reProductType);
		request.setSort(1);
		ShelfDataManager.get701ProdList(WinBase.getApplicationContext(),
				request, pageNo, PAGE_SIZE, getWRP(new BrandProd701CallBack(
						pageNo, 0, false)));
	}

	/**
	 * Same paged load as above, with an added product-name filter.
	 */
	public void getProdList(int shelfType, int reProductType, String proName,
			int pageNo) {
		mImpl.showProgressDialog();
		M701Request request = new M701Request();
		request.setUserid(getUserId());
		request.setCateCode(null);
		request.setShelfType("" + shelfType);
		request.setReProductType("" + reProductType);
		request.setProName(proName);
		request.setSort(1);
		ShelfDataManager.get701ProdList(WinBase.getApplicationContext(),
				request, pageNo, PAGE_SIZE, getWRP(new BrandProd701CallBack(
						pageNo, 0, false)));
	}

	/**
	 * isSale is sent as a string. On success controlProdListSuccess carries no arguments, so the
	 * view gets no echo of which action it requested.
	 */
	public void controlProd(int isSale, List<String> prodList) {
		mImpl.showProgressDialog();
		M759Request request = new M759Request();
		request.setUserId(getUserId());
		request.setIsSale("" + isSale);
		request.setProdList(prodList);
		ShelfDataManager.get759ShelvesUp(WinBase.getApplicationContext(),
				request, getWRP(new Shelves759ResultCallback(isSale)));
	}

	/**
	 * Deletes one product: its id becomes a one-element prodIds list and reviewStatus is turned
	 * into a string. dealerId comes from the item, while prodWarehouse uses the user's orgId
	 * instead.
	 */
	public void deleteProd(ProductItem item) {
		mImpl.showProgressDialog();
		WinDeleteProd.RequestPara para = new WinDeleteProd.RequestPara();
		para.dealerId = item.getDealerId();
		para.customerId = getUserId();
		para.prodBarcode = item.getProdCode();
		para.reviewStatus = "" + item.getReviewStatus();
		List<String> prodIds = new ArrayList<>();
		prodIds.add(item.getProdId());
		para.prodIds = prodIds;
		ShelfDataManager.deleteProd(para, new ControlProdCallback(item));
	}


	/**
	 * Copies brand code, brand name, product id and market price from each ProductItem into a new
	 * WarehouseProductItem, keeping the order. No other fields carry over. An empty list still
	 * sends a request with an empty productList.
	 */
	public void prodWarehouse(List<ProductItem> list) {
		List<WarehouseProductItem> listNew = new ArrayList<WarehouseProductItem>();
		for (int i = 0; i < list.size(); i++) {
			WarehouseProductItem item = new WarehouseProductItem();
			item.setBrandCode(list.get(i).getBrandCode());
			item.setBrandName(list.get(i).getBrandName());
			item.setProdId(list.get(i).getProdId());
			item.setMarketPrice(list.get(i).getMarketPrice());
			listNew.add(item);
		}

		mImpl.showProgressDialog();
		ProductWareHouse.RequestPara para = new ProductWareHouse.RequestPara();
		para.dealerId = getDealerId();
		para.customerId = getUserId();
		para.reType = 0;
		para.productList = listNew;
		ShelfDataManager.productWarehouse(para,new ProductWarehoustCallback());

	}





	/**
	 * Parses the whole response body into M758Response. A parse error and a server error both end
	 * in getBrandListError, but only the server error also shows a toast. This single shared
	 * instance never calls removeStrongReference.
	 */
	private IOnResultCallback mOnResult758Callback = new IOnResultCallback() {

		@Override
		public void onProtocolResult(int pProtocolType,
				zct.hsgd.winbase.parser.Response pResponse, String pThisTaskId) {
			// The dialog is hidden before the error check, so it closes on every outcome.
			mImpl.hideProgressDialog();
			if (pResponse.mError == 0) {
				try {
					JSONObject object = new JSONObject(pResponse.mContent);
					M758Response mM758Response = new M758Response(object);
					mImpl.getBrandListSuccess(mM758Response);
				} catch (JSONException pE) {
					// On a parse error the view gets getBrandListError.
					WinLog.e(pE);
					mImpl.getBrandListError();
				}
			} else {
				mImpl.getBrandListError();
				WinToast.show(WinBase.getApplicationContext(),
						ErrorInfoConstants.getErrMsg(pResponse.mError));
			}
		}
	};


	/**
	 * On success it toasts shelf_remove_succ and tells the view. On failure it shows subMessage
	 * only when present, so a failure without one just closes the dialog without telling the view.
	 */
	private class ProductWarehoustCallback implements IProtocolCallback<String> {

		@Override
		public void onSuccessful(ResponseData<String> data) {
			mImpl.hideProgressDialog();
			WinToast.show(WinBase.getApplicationContext(),
					R.string.shelf_remove_succ);
			mImpl.productWareHouseSucc();
		}

		@Override
		public void onFailure(ResponseData data) {
			mImpl.hideProgressDialog();
			if (data != null && !TextUtils.isEmpty(data.getSubMessage())) {
				WinToast.show(WinBase.getApplicationContext(),
						data.getSubMessage());
			}
		}

		@Override
		public void onDone() {

		}
	}



	/**
	 * Holds the page number, group position and check flag of one request, so the response reaches
	 * the view with the same values. Each load builds a fresh instance.
	 */
	private class BrandProd701CallBack implements IOnResultCallback {

		private M701Response mP701Response;
		private int mPosition;
		private boolean mCheckThisGroup;
		private int mPageNo;

		public BrandProd701CallBack(int pageNo, int position, boolean checkThisGroup) {
			mPosition = position;
			mCheckThisGroup = checkThisGroup;
			mPageNo = pageNo;
		}

		@Override
		public void onProtocolResult(int pProtocolType,
				zct.hsgd.winbase.parser.Response pResponse, String pThisTaskId) {
			// Calls removeStrongReference on itself first, so that runs even when the response
			// turns out to be null.
			removeStrongReference(this);
			mImpl.hideProgressDialog();
			// A null response returns after hiding the dialog, with no call to the view.
			if (pResponse == null) {
				return;
			}

			if (pResponse.mError == 0) {
				try {
					mP701Response = new M701Response(new JSONObject(
							pResponse.mContent));
					mImpl.getBrandProdListSuccess(mPageNo, mPosition,
							mP701Response, mCheckThisGroup);
				} catch (JSONException pE) {
					// A parse error is logged and reported to the view through the error callback.
					WinLog.e(pE);
					// On this parse-failure path mError is always 0, and the task id fills the
					// thisResponse slot.
					mImpl.getBrandProdListError(mPageNo, mPosition, pResponse.mError,
							pThisTaskId);
				}
			} else {
				// Server-error path: the view gets the non-zero code, then a toast shows its
				// mapped message.
				mImpl.getBrandProdListError(mPageNo, mPosition, pResponse.mError, pThisTaskId);
				WinToast.show(WinBase.getApplicationContext(),
						ErrorInfoConstants.getErrMsg(pResponse.mError));
			}

		}
	}

	/**
	 * Success calls controlProdListSuccess; failure only shows a toast and calls nothing on the
	 * view.
	 */
	private class Shelves759ResultCallback implements IOnResultCallback {
		private int mType;

		public Shelves759ResultCallback(int type) {
			mType = type;
		}

		@Override
		public void onProtocolResult(int pProtocolType,
				zct.hsgd.winbase.parser.Response pResponse, String pThisTaskId) {
			mImpl.hideProgressDialog();
			removeStrongReference(this);
			if (pResponse.mError == 0) {
				mImpl.controlProdListSuccess();
			} else {
				WinToast.show(WinBase.getApplicationContext(),
						ErrorInfoConstants.getErrMsg(pResponse.mError));
			}
		}
	}

	/**
	 * Keeps the ProductItem passed to deleteProd, so deleteProdSuccess receives that same object.
	 */
	private class ControlProdCallback implements IProtocolCallback<String> {

		private ProductItem mItem;

		public ControlProdCallback(ProductItem item) {
			mItem = item;
		}
		@Override
		public void onSuccessful(ResponseData<String> data) {
			mImpl.hideProgressDialog();
			mImpl.deleteProdSuccess(mItem);
		}

		@Override
		public void onFailure(ResponseData data) {
			mImpl.hideProgressDialog();
			// As in ProductWarehoustCallback, an empty or missing subMessage leaves the failure
			// without a toast or view call.
			if (data != null&& !TextUtils.isEmpty(data.getSubMessage())) {
				WinToast.show(WinBase.getApplicationContext(),
						data.getSubMessage());
			}

		}

		@Override
		public void onDone() {

		}
	}

}
