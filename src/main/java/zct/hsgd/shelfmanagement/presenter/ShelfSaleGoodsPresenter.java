/*
 * Backs the goods-for-sale screen by turning view requests into network calls and reporting
 * results to an IGoodsSaleImpl view. Most request methods show a progress dialog, fill a request
 * that carries the logged-in user's id, and send it through a protocol class or ShelfDataManager;
 * an inner callback then hides the dialog, calls the view's success method or shows a toast with
 * the error text. Dictionary lookups first check an in-memory map of earlier raw responses and
 * only go to the network on a miss. getBrandInfoList syncs factory, brand and sub-brand tables in
 * the local database from a last-update time kept in shared preferences. onDestroy clears the view
 * reference, and the callbacks that test it for null stop quietly once the screen is gone.
 */
package zct.hsgd.shelfmanagement.presenter;

import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import zct.hsgd.component.protocol.datamodle.M350Response;
import zct.hsgd.component.protocol.newprotocol.IProtocolCallback;
import zct.hsgd.component.protocol.p3xx.WinProtocol350;
import zct.hsgd.component.protocol.p7xx.model.M759Request;
import zct.hsgd.component.protocol.selfsale.FindByProdSku;
import zct.hsgd.component.protocol.selfsale.SubmitCommodity;
import zct.hsgd.component.protocol.selfsale.WinDeleteProd;
import zct.hsgd.component.protocol.selfsale.WinProtocol6601;
import zct.hsgd.component.protocol.selfsale.WinSubmisstionUploadProdImgs;
import zct.hsgd.component.protocol.selfsale.model.M6601Response;
import zct.hsgd.component.protocol.selfsale.model.SelfSaleFactory;
import zct.hsgd.component.protocol.selfsale.model.SelfSaleProductItem;
import zct.hsgd.component.protocol.winretailrb.IRBProtocolCallback;
import zct.hsgd.component.usermgr.IWinUserInfo;
import zct.hsgd.component.usermgr.WinUserManagerHelper;
import zct.hsgd.shelfmanagement.R;
import zct.hsgd.shelfmanagement.impl.IGoodsSaleImpl;
import zct.hsgd.shelfmanagement.mgr.ShelfDataManager;
import zct.hsgd.shelfmanagement.shelfdb.RecordDbManager;
import zct.hsgd.widget.WeelIml;
import zct.hsgd.widget.WinToast;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.libadapter.newframe.ResponseData;
import zct.hsgd.winbase.libadapter.rbnetwork.RBResponseData;
import zct.hsgd.winbase.parser.Response;
import zct.hsgd.winbase.protocol.IOnResultCallback;
import zct.hsgd.winbase.protocol.datemodel.ErrorInfoConstants;
import zct.hsgd.winbase.utils.UtilsCollections;
import zct.hsgd.winbase.winlog.WinLog;
import zct.hsgd.wingui.winactivity.WRPBasePresenter;

public class ShelfSaleGoodsPresenter extends WRPBasePresenter {

    //保存业态及品牌信息
    private HashMap<String, String> mSaveDictInfo;
    /**
     * Set to null in onDestroy. The callbacks not wrapped by getWRP check for null before using
     * it.
     */
    private IGoodsSaleImpl mImpl;
    //当前登录用户信息
    protected IWinUserInfo mUserInfo;
    public ShelfSaleGoodsPresenter(IGoodsSaleImpl iImpl) {
        super(iImpl);
        mImpl = iImpl;
        mSaveDictInfo = new HashMap<>();
        mUserInfo = WinUserManagerHelper.getUserManager(WinBase.getApplicationContext()).getUserInfo();
    }

    public String getUserId() {
        if (mUserInfo != null) {
            return mUserInfo.getId();
        }
        return null;
    }

    /**
     * Parses the "items" array of a JSON object into M350Response entries. Null or empty input, a
     * missing "items" key or malformed JSON all give an empty list, and parse errors are only
     * logged, so callers always receive a non-null list. For example, '{"items":[{…},{…}]}' gives
     * two entries; if the second element is not an object, the list keeps the first.
     */
    private List<WeelIml> json2Identity(String data) {
        List<WeelIml> mlist = new ArrayList<>();
        try {
            if (!TextUtils.isEmpty(data)) {
                JSONObject result = new JSONObject(data);
                JSONArray array = result.optJSONArray("items");
                if (array != null) {
                    for (int i = 0; i < array.length(); i++) {
                        mlist.add(new M350Response(array.getJSONObject(i)));
                    }
                }
            }
        } catch (JSONException e) {
            WinLog.e(e);
        }
        return mlist;
    }

    /**
     * The cache key is ParentDictId when it is non-empty, otherwise retype. For example, retype
     * "2" with parent "A" looks up "A", while retype "1" with an empty parent looks up "1". On a
     * hit the view is answered synchronously from the cached JSON, and on a miss a WinProtocol350
     * request is sent.
     */
    public void getDictInfo(String type, String retype, String DictId, String ParentDictId) {
        String info = "";
        //根据不同id获取数据，查看有没有缓存，有就使用缓存，没有就发请求
        if (!TextUtils.isEmpty(ParentDictId)) {
            info = mSaveDictInfo.get(ParentDictId);
        } else {
            info = mSaveDictInfo.get(retype);
        }
        if (!TextUtils.isEmpty(info)) {
            List<WeelIml> mlist = json2Identity(info);
            mImpl.showInfoSuccess(type, mlist);
        } else {
            //直接网络请求获取的全局缓存键值对
            WinProtocol350 protocol350 = new WinProtocol350(WinBase.getApplicationContext(), retype, DictId, ParentDictId);
            // The callback keeps type, retype and parent id so that the response can be stored
            // under the same keys used for the lookup above, and so that the view knows which
            // picker the list is for.
            protocol350.setCallback(getWRP(new WinProtocol350Callback(type, retype, ParentDictId)));
            protocol350.sendRequest(false);
        }
    }

    //控制商品上下架
    public void controlProd(int isSale, List<String> prodList) {
        mImpl.showProgressDialog();
        M759Request mM759Request = new M759Request();
        mM759Request.setUserId(getUserId());
        mM759Request.setIsSale(isSale + "");
        mM759Request.setProdList(prodList);
        ShelfDataManager.get759ShelvesUp(WinBase.getApplicationContext(), mM759Request, getWRP(new Shelves759ResultCallback(isSale)));
    }

    /**
     * 商品上下架结果回调
     */
    private class Shelves759ResultCallback implements IOnResultCallback {
        private int mType;

        public Shelves759ResultCallback(int type) {
            mType = type;
        }

        @Override
        public void onProtocolResult(int code, Response response, String cookie) {
            // The dialog is hidden before the error code is checked, so it closes whether the call
            // succeeds or fails.
            mImpl.hideProgressDialog();
            removeStrongReference(this);
            if (response.mError == 0) {
                //返回成功
                if (mType == 2) {
                    //是下架
                    WinToast.show(WinBase.getApplicationContext(), R.string.shelves_down_success);
                } else {
                    WinToast.show(WinBase.getApplicationContext(), R.string.sale_success);
                }
                mImpl.controlProdListSuccess();
            } else {
                //获取请求错误信息
                String text = ErrorInfoConstants.getErrMsg(response.mError);
                WinToast.show(WinBase.getApplicationContext(), text);
            }
        }
    }

    /**
     * 页面获取业态及品牌信息
     */
    private class WinProtocol350Callback implements IOnResultCallback {
        private String mType;
        private String mReType;
        private String mParentDictId;

        public WinProtocol350Callback(String type, String retype, String ParentDictId) {
            this.mType = type;
            this.mReType = retype;
            this.mParentDictId = ParentDictId;
        }

        @Override
        public void onProtocolResult(int code, Response response, String cookie) {
            // When mImpl is already null, the response is dropped entirely: nothing is cached and
            // no toast is shown.
            removeStrongReference(this);
            if (mImpl != null) {
                if (response.mError == 0) {
                    //请求成功
                    if ("2".equals(mReType)) {
                        //缓存品牌
                        mSaveDictInfo.put(mParentDictId, response.mContent);
                    }
                    //缓存业态
                    mSaveDictInfo.put(mReType, response.mContent);
                    List<WeelIml> mlist = json2Identity(response.mContent);
                    mImpl.showInfoSuccess(mType, mlist);
                } else {
                    //获取请求错误信息
                    String text = ErrorInfoConstants.getErrMsg(response.mError);
                    WinToast.show(WinBase.getApplicationContext(), text);
                }
            }
        }
    }

    /**
     * 按条码查询商品
     */
    public void findByProdSku(String dealerId, String prodSku) {
        mImpl.showProgressDialog();
        FindByProdSku.RequestPara requestPara = new FindByProdSku.RequestPara();
        requestPara.customerId = getUserId();
        requestPara.dealerId = dealerId;
        requestPara.prodBarcode = prodSku;
        ShelfDataManager.findByProdSku(requestPara, new FindByProdCallback());
    }

    //findByProdCallback回调
    private class FindByProdCallback implements IProtocolCallback<SelfSaleFactory> {
        @Override
        public void onSuccessful(ResponseData<SelfSaleFactory> data) {
            if (mImpl == null) {
                return;
            }
            mImpl.hideProgressDialog();
            mImpl.findProdSuccess(data.getData());
        }

        @Override
        public void onFailure(ResponseData data) {
            // The failure toast is shown only when a sub message is present, and it is shown even
            // after the view has been destroyed.
            if (mImpl != null) {
                mImpl.hideProgressDialog();
            }
            if (data != null && data.getSubMessage() != null) {
                WinToast.show(WinBase.getApplicationContext(), data.getSubMessage());
            }
        }

        @Override
        public void onDone() {

        }
    }

    /**
     * 提交商品逻辑
     */
    public void submitProd(SelfSaleFactory factory) {
        // Type 1 with no item tells ControlProdCallback to report submitProdSuccess when the call
        // succeeds.
        mImpl.showProgressDialog();
        SubmitCommodity.RequestPara requestPara = new SubmitCommodity.RequestPara();
        requestPara.factory = factory;
        requestPara.customerId = getUserId();
        ShelfDataManager.submitProd(requestPara, new ControlProdCallback(1, null));
    }

    /**
     * The dealer id, the numeric review status (sent as a string) and the product id come from
     * item, and that product id is sent as a one-element prodIds list. The prodId argument fills
     * prodBarcode, and on success the same item is handed back to the view through
     * deleteProdSuccess.
     */
    public void deleteProd(SelfSaleProductItem item, String prodId) {
        mImpl.showProgressDialog();
        WinDeleteProd.RequestPara requestPara = new WinDeleteProd.RequestPara();
        requestPara.dealerId = item.getDealerId();
        requestPara.customerId = getUserId();
        requestPara.prodBarcode = prodId;
        requestPara.reviewStatus = item.getReviewStauts() + "";
        List<String> list = new ArrayList<>();
        list.add(item.getProdId());
        requestPara.prodIds = list;
        ShelfDataManager.deleteProd(requestPara, new ControlProdCallback(2, item));
    }

    /**
     * 提交(1)及删除(2)商品回调
     */
    private class ControlProdCallback implements IProtocolCallback<String> {
        /**
         * 1 means submit and 2 means delete. On success any other value only hides the dialog.
         */
        private int mType;
        private SelfSaleProductItem mItem;

        public ControlProdCallback(int type, SelfSaleProductItem item) {
            mType = type;
            mItem = item;
        }

        @Override
        public void onSuccessful(ResponseData<String> data) {
            if (mImpl == null) {
                return;
            }
            mImpl.hideProgressDialog();
            if (mType == 1) {
                mImpl.submitProdSuccess();
            } else if (mType == 2) {
                mImpl.deleteProdSuccess(mItem);
            }
        }

        @Override
        public void onFailure(ResponseData data) {
            if (mImpl != null) {
                mImpl.hideProgressDialog();
            }
            // A toast is shown only when the sub message is non-empty. The view gets no failure
            // callback, only a hidden dialog.
            if (!TextUtils.isEmpty(data.getSubMessage())) {
                WinToast.show(WinBase.getApplicationContext(), data.getSubMessage());
            }
        }

        @Override
        public void onDone() {

        }
    }

    /**
     * dataUpdate数据更新
     */
    public void getBrandInfoList() {
        // The stored "time" defaults to an empty string on first use, so the first request asks
        // from no starting time. Mode 0 is MODE_PRIVATE.
        SharedPreferences info = WinBase.getApplicationContext().getSharedPreferences("save_time", 0);
        final SharedPreferences.Editor edit = info.edit();
        String time = info.getString("time", "");
        final RecordDbManager sInstance = RecordDbManager.getmInstance();
        WinProtocol6601 protocol6601 = new WinProtocol6601(WinBase.getApplicationContext(), time);
        protocol6601.setCallback(new IOnResultCallback() {
            @Override
            public void onProtocolResult(int code, Response response, String cookie) {
                if (response.mError == 0) {
                    //请求成功
                    try {
                        JSONObject result = new JSONObject(response.mContent);
                        M6601Response m6601Response = new M6601Response(result);
                        // All three tables are written on every success, because each result goes
                        // into its own variable before the results are combined. Each table
                        // receives new, updated and deleted rows from the same response.
                        boolean b1 = sInstance.controlFactoryDb(m6601Response.getNewFactoryList(),
                                m6601Response.getUpdateFactoryList(), m6601Response.getDeleteFactoryList());
                        boolean b2 = sInstance.controlBrandDb(m6601Response.getNewBrandList(),
                                m6601Response.getUpdateBrandList(), m6601Response.getDeleteBrandList());
                        boolean b3 = sInstance.controlSubBrandDb(m6601Response.getNewSubBrandList(),
                                m6601Response.getUpdateSubBrandList(), m6601Response.getDeleteSubBrandList());
                        // The new update time is saved only when all three writes report success.
                        // If any write fails, the next call sends the old time again and the same
                        // changes are re-fetched.
                        if (b1 && b2 && b3) {
                            edit.putString("time", m6601Response.getUpdateTime());
                            edit.apply();
                        }
                        // The view is notified whenever the response parses, even if a database
                        // write failed. A non-zero mError or a JSON error leaves the view without
                        // any notice.
                        if (mImpl != null) {
                            mImpl.getBrandIndoSuccess();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        protocol6601.sendRequest(true);
    }

    /**
     * @param image 上传商品图片
     */
    public void uploadImage(HashMap<String, byte[]> image) {
        // The image map goes to WinSubmisstionUploadProdImgs keyed as supplied. The callback
        // releases itself in onDone after the success or failure handler has run.
        mImpl.showProgressDialog();
        WinSubmisstionUploadProdImgs winSubmisstionUploadProdImgs = new WinSubmisstionUploadProdImgs(null, image);
        winSubmisstionUploadProdImgs.setCallback(new IRBProtocolCallback<WinSubmisstionUploadProdImgs.CommondityImgsListPojo>() {
            @Override
            public void onSuccessful(RBResponseData<WinSubmisstionUploadProdImgs.CommondityImgsListPojo> rbResponseData) {
                if (mImpl == null) {
                    return;
                }
                mImpl.hideProgressDialog();
                if (rbResponseData != null && mImpl != null) {
                    if (rbResponseData.getData() != null) {
                        // An upload whose result list is null or empty only hides the dialog, with
                        // no success call and no toast.
                        if (!UtilsCollections.isEmpty(rbResponseData.getData().getDataList())) {
                            mImpl.uplodeImageSuccess(rbResponseData.getData().getDataList());
                        }
                    }
                }
            }

            @Override
            public void onFailure(RBResponseData rbResponseData) {
                if (mImpl != null) {
                    mImpl.hideProgressDialog();
                }
                if (rbResponseData != null && !TextUtils.isEmpty(rbResponseData.getMessage())) {
                    WinToast.show(WinBase.getApplicationContext(), rbResponseData.getMessage());
                } else {
                    WinToast.show(WinBase.getApplicationContext(), R.string.shelf_pic_error);
                }
            }

            @Override
            public void onDone() {
                removeStrongReference(this);
            }
        });
        winSubmisstionUploadProdImgs.sendRequest();
    }

    @Override
    public void onDestroy() {
        // mImpl is cleared before the base teardown, so any callback that arrives later sees null
        // and skips the view.
        mImpl = null;
        super.onDestroy();
    }
}
