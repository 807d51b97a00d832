/*
 * Prepares and sends product-detail data for a rich-text editing view, and passes every server
 * reply back to that view through IProdDetailsImpl. dealEditData turns the editor blocks into a
 * JSON string and checks size limits before saving. saveProdEdtails and getProdEdtails send
 * protocols 1052 and 1053, both built from an M1052Request, and uploadImage posts image bytes
 * through StoreManagementModel. Each network callback is wrapped with getWRP and passed to
 * removeStrongReference in onDone.
 */
package ixlaza.zct.hsgd.wincrm.frame.store;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.List;

import ixlaza.zct.hsgd.wincrm.R;

import zct.hsgd.component.protocol.winretailrb.IRBProtocolCallback;
import zct.hsgd.component.protocol.winretailrb.WinSubmisstionUploadCommondityImgsProtocol;
import zct.hsgd.component.protocol.winretailrb.p10xx.WinProtocol1052;
import zct.hsgd.component.protocol.winretailrb.p10xx.WinProtocol1053;
import zct.hsgd.component.protocol.winretailrb.p10xx.model.M1052Request;
import zct.hsgd.component.protocol.winretailrb.p10xx.model.M1053Response;
import zct.hsgd.component.widget.richtexteditor.EditData;
import zct.hsgd.winbase.libadapter.rbnetwork.RBResponseData;
import zct.hsgd.wingui.winactivity.WRPBasePresenter;
import zct.hsgd.wingui.winactivity.WinStatBaseActivity;

/**
 * 商品详情
 *
 */
public class ProductDetailsPresenter extends WRPBasePresenter {

    private StoreManagementModel mModel;
    private IProdDetailsImpl mProdEdtails;

    /**
     * Only the two-argument constructor sets this. dealEditData reads its toast strings through
     * it, so callers that can reach those toasts need that constructor.
     */
    private WinStatBaseActivity mActicity;
    //文本个数
    private int mTextNum = 0;
    //图片个数
    private int mImageNum = 0;

    public ProductDetailsPresenter(IProdDetailsImpl impl) {
        super(impl);
        mProdEdtails = impl;
        mModel = new StoreManagementModel();
    }

    public ProductDetailsPresenter(WinStatBaseActivity activity,IProdDetailsImpl impl) {
        super(impl);
        mProdEdtails = impl;
        mModel = new StoreManagementModel();
        mActicity = activity;
    }

    /**
     * Each block becomes an object with text and imgUrl keys, one of them blank. Text wins when a
     * block has both, and a block with neither is dropped. For the blocks "abc" and one image
     * path, the counts become 3 characters and 1 image, and the result is a two-element array
     * string.
     */
    public String dealEditData(List<EditData> datas){
        JSONArray array = new JSONArray();
        // The counters are fields that outlive the call, so they are reset at the start of each
        // call.
        mImageNum = 0;
        mTextNum = 0;
        for (EditData data:datas) {
            JSONObject contentObj = new JSONObject();
            if(!TextUtils.isEmpty(data.getInputStr())){
                contentObj.put("text", data.getInputStr());
                contentObj.put("imgUrl","");
                mTextNum = mTextNum + data.getInputStr().length();
            }else if(!TextUtils.isEmpty(data.getImagePath())){
                contentObj.put("text","");
                contentObj.put("imgUrl",data.getImagePath());
                mImageNum ++ ;
            }else{
                continue;
            }
            array.add(contentObj);
        }
        // More than 500 characters or more than 10 images shows a toast and returns an empty
        // string. No content at all returns an empty string without a toast, so callers must treat
        // an empty result as nothing to save.
        if(mTextNum > 500){
            mProdEdtails.showToast(mActicity.getString(R.string.rb_prod_detail_more_text));
            return "";
        }
        if(mImageNum > 10){
            mProdEdtails.showToast(mActicity.getString(R.string.rb_prod_detail_more_photo));
            return "";
        }
        if(mTextNum < 0 && mImageNum < 0){
            mProdEdtails.showToast(mActicity.getString(R.string.rb_prod_no_detail));
            return "";
        }
        if(mTextNum == 0 && mImageNum == 0){
            return "";
        }


        return array.toString();
    }


    /**
     * 保存编辑详情
     */
    public void saveProdEdtails(M1052Request request){
        WinProtocol1052 protocol = new WinProtocol1052(request);
        protocol.setCallback(getWRP(new IRBProtocolCallback() {
            @Override
            public void onSuccessful(RBResponseData data) {
               mProdEdtails.saveProdSuccess();
            }

            @Override
            public void onFailure(RBResponseData data) {
                mProdEdtails.showErrorMsg(data.getMessage());
            }

            @Override
            public void onDone() {
                removeStrongReference(this);
            }
        }));
        protocol.sendRequest();
    }

    /**
     * 获取商品详情
     */
    public void getProdEdtails(M1052Request request){
        WinProtocol1053 protocol = new WinProtocol1053(request);
        protocol.setCallback(getWRP(new IRBProtocolCallback<M1053Response>() {
            @Override
            public void onSuccessful(RBResponseData<M1053Response> data) {
                if(data != null){
                    // Only the product-detail part of the response reaches the view, and a null
                    // response is ignored.
                    mProdEdtails.getProdSuccess(data.getData().getProdDetail());
                }
            }

            @Override
            public void onFailure(RBResponseData data) {
                mProdEdtails.showErrorMsg(data.getMessage());
            }

            @Override
            public void onDone() {
                removeStrongReference(this);
            }
        }));
        protocol.sendRequest();
    }
    /**
     * 把图片上传到服务器
     */
    public void uploadImage(HashMap<String, byte[]> files) {
        // The map's byte arrays go to the model's upload call, and on success the view receives
        // the returned image list.
        mModel.uploadMyCommidityImgs(files,getWRP(new IRBProtocolCallback<WinSubmisstionUploadCommondityImgsProtocol.CommondityImgsListPojo>() {
            @Override
            public void onSuccessful(RBResponseData<WinSubmisstionUploadCommondityImgsProtocol.CommondityImgsListPojo> data) {
                mProdEdtails.uplodeImageSuccess(data.getData().getDataList());
            }

            @Override
            public void onFailure(RBResponseData data) {
                mProdEdtails.showErrorMsg(data.getMessage());
            }

            @Override
            public void onDone() {
                removeStrongReference(this);
            }
        }));
    }

}
