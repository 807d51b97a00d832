/*
 * Static entry points that build one protocol object per call, attach the caller's callback and
 * send it. The p7xx methods take an Android Context and an IOnResultCallback, and they send with
 * sendRequest(true). The selfsale methods take a RequestPara and a typed IProtocolCallback, and
 * they call sendRequest() with no argument. Only get764PriceType parses the response itself,
 * turning the record into a list before handing it on; the others pass the raw result straight to
 * the caller. The class has no fields, so nothing is kept between calls.
 */
package zct.hsgd.shelfmanagement.mgr;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import zct.hsgd.component.protocol.newprotocol.IProtocolCallback;
import zct.hsgd.component.protocol.p7xx.WinProtocol701;
import zct.hsgd.component.protocol.p7xx.WinProtocol758;
import zct.hsgd.component.protocol.p7xx.WinProtocol759;
import zct.hsgd.component.protocol.p7xx.Winprotocol770;
import zct.hsgd.component.protocol.p7xx.model.M701Request;
import zct.hsgd.component.protocol.p7xx.model.M758Request;
import zct.hsgd.component.protocol.p7xx.model.M759Request;
import zct.hsgd.component.protocol.p7xx.model.M764Request;
import zct.hsgd.component.protocol.p7xx.model.M764Response;
import zct.hsgd.component.protocol.p7xx.model.M770Request;
import zct.hsgd.component.protocol.selfsale.FindByProdSku;
import zct.hsgd.component.protocol.selfsale.GetBrandList;
import zct.hsgd.component.protocol.selfsale.GetClassList;
import zct.hsgd.component.protocol.selfsale.GetProdList;
import zct.hsgd.component.protocol.selfsale.ProductWareHouse;
import zct.hsgd.component.protocol.selfsale.SearchWareProdList;
import zct.hsgd.component.protocol.selfsale.SubmitCommodity;
import zct.hsgd.component.protocol.selfsale.WinDeleteProd;
import zct.hsgd.component.protocol.selfsale.model.SelfBrandList;
import zct.hsgd.component.protocol.selfsale.model.SelfClassList;
import zct.hsgd.component.protocol.selfsale.model.SelfProdInfo;
import zct.hsgd.component.protocol.selfsale.model.SelfSaleFactory;
import zct.hsgd.winbase.protocol.IOnResultCallback;
import zct.hsgd.winbase.winif.IMallCallback;
import zct.hsgd.winbase.winlog.WinLog;

public class ShelfDataManager {

	/**
	 * Parses the response's record object. Each pricetypeList entry becomes one M764Response,
	 * stamped with the record's dealerProdCode and isSelected. A non-zero mError goes to onFail
	 * with the task id instead.
	 */
	public static void get764PriceType(final Context pContext, final M764Request pRequest, final IMallCallback<ArrayList<M764Response>> pCallback) {
		zct.hsgd.component.protocol.p7xx.WinProtocol764 protocol = new zct.hsgd.component.protocol.p7xx.WinProtocol764(pContext, pRequest);
		protocol.setCallback(new zct.hsgd.winbase.protocol.IOnResultCallback() {

			@Override
            public void onProtocolResult(int pProtocolType, zct.hsgd.winbase.parser.Response pResponse, String pThisTaskId) {
				// A JSONException is logged and onSucc still runs with the entries parsed before
				// it. A malformed record therefore yields an empty or partial list, not a failure.
				if (pResponse.mError == 0) {
					JSONObject jsonObj;
					ArrayList <M764Response> records = new ArrayList();
					M764Response m764response;
					try {
						jsonObj = new JSONObject(pResponse.mContent).getJSONObject("record");
						// opt yields null for a missing key, so both shared fields may be null in
						// every M764Response built below.
						String dealerProdCode = (String) jsonObj.opt("dealerProdCode");
						String isSelected = (String) jsonObj.opt("isSelected");
						JSONArray mJsonArray = jsonObj.optJSONArray("pricetypeList");
						// A missing or non-array pricetypeList leaves records empty, and onSucc
						// still fires with that empty list.
						if (mJsonArray != null) {
							// For example, a pricetypeList of three objects gives three responses
							// that share the same dealerProdCode and isSelected.
							for (int i = 0; i < mJsonArray.length(); i++) {
									m764response = new M764Response(mJsonArray.getJSONObject(i) ,dealerProdCode, isSelected);
									records.add(m764response);
							}
						}
					} catch (JSONException pE) {
						WinLog.e(pE);
					}
					// The second onSucc argument is always null on this path.
					pCallback.onSucc(records, null);
				} else {
					pCallback.onFail(pResponse.mError, pThisTaskId, null);
				}
			}
		});
		protocol.sendRequest(true);
	}

	/**
	 * The caller's IOnResultCallback receives the raw Response and must parse mContent itself. The
	 * presenter does this in mOnResult758Callback.
	 */
	public static void get758BrandList(final Context pContext, final M758Request pRequest, final IOnResultCallback pCallback) {
		WinProtocol758 protocol = new WinProtocol758(pContext, pRequest);
		protocol.setCallback(pCallback);
		protocol.sendRequest(true);
	}

	/**
	 * pPageNo and pPageSize go straight to the protocol constructor. ShelfGoodsManagerPresent
	 * passes 0 and 0 for brand-filtered loads, and its page number with PAGE_SIZE otherwise.
	 */
	public static void get701ProdList(final Context pContext, final M701Request pRequest, final int pPageNo, final int pPageSize, final IOnResultCallback pCallback) {
		WinProtocol701 protocol = new WinProtocol701(pContext, pRequest,pPageNo,pPageSize);
		protocol.setCallback(pCallback);
		protocol.sendRequest(true);
	}

	/**
	 * The presenter's controlProd sends the user id, the sale flag and the product id list through
	 * here.
	 */
	public static void get759ShelvesUp(final Context pContext, final M759Request pRequest, final IOnResultCallback pCallback) {
		WinProtocol759 protocol = new WinProtocol759(pContext, pRequest);
		protocol.setCallback(pCallback);
		protocol.sendRequest(true);
	}

	public static void get770Contract(final Context pContext, final M770Request pRequest, final IOnResultCallback pCallback) {
		Winprotocol770 protocol = new Winprotocol770(pContext, pRequest);
		protocol.setCallback(pCallback);
		protocol.sendRequest(true);
	}

    /**
     * Each selfsale wrapper from here on wraps its RequestPara in the matching protocol object,
     * sets the typed callback and sends. Results come back as ResponseData through onSuccessful,
     * onFailure and onDone.
     */
    public static void findByProdSku(FindByProdSku.RequestPara para, IProtocolCallback<SelfSaleFactory> callback) {
        FindByProdSku mFindByProdSku = new FindByProdSku(para);
        mFindByProdSku.setCallback(callback);
        mFindByProdSku.sendRequest();
    }

    /**
     * The presenter fills dealerId, customerId, prodBarcode, reviewStatus and a one-element
     * prodIds list before calling this.
     */
    public static void deleteProd(WinDeleteProd.RequestPara para, IProtocolCallback<String> callback) {
        WinDeleteProd mDelete = new WinDeleteProd(para);
        mDelete.setCallback(callback);
        mDelete.sendRequest();
    }

    public static void submitProd(SubmitCommodity.RequestPara para, IProtocolCallback<String> callback) {
        SubmitCommodity mSubmit = new SubmitCommodity(para);
        mSubmit.setCallback(callback);
        mSubmit.sendRequest();
    }

    /**
     * The callback is typed to a list of SelfBrandList, matching IWareHouseImpl.getBrandListSucc.
     */
    public static void getBrandList(GetBrandList.RequestPara para, IProtocolCallback<List<SelfBrandList>> callback) {
        GetBrandList mGetBrandList = new GetBrandList(para);
        mGetBrandList.setCallback(callback);
        mGetBrandList.sendRequest();
    }

    public static void getClassList(GetClassList.RequestPara para, IProtocolCallback<List<SelfClassList>> callback) {
        GetClassList para1 = new GetClassList(para);
        para1.setCallback(callback);
        para1.sendRequest();
    }

    /**
     * getProdList and searchWareProdList both deliver a SelfProdInfo, but each takes its own
     * RequestPara type.
     */
    public static void getProdList(GetProdList.RequestPara para, IProtocolCallback<SelfProdInfo> callback) {
        GetProdList para1 = new GetProdList(para);
        para1.setCallback(callback);
        para1.sendRequest();
    }

    public static void searchWareProdList(SearchWareProdList.RequestPara para, IProtocolCallback<SelfProdInfo> callback) {
        SearchWareProdList para1 = new SearchWareProdList(para);
        para1.setCallback(callback);
        para1.sendRequest();
    }

	/**
	 * The presenter's prodWarehouse sends a list of WarehouseProductItem copies plus dealer and
	 * customer ids through here.
	 */
	public static void productWarehouse(ProductWareHouse.RequestPara para, IProtocolCallback<String> callback) {
		ProductWareHouse para1 = new ProductWareHouse(para);
		para1.setCallback(callback);
		para1.sendRequest();
	}
}
