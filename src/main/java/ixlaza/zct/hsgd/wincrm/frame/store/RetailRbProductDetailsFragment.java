/*
 * Lets the user compose a product's detail text with inline images in a rich text editor, then
 * either hands the result back to the calling screen or saves it through the presenter. At start
 * the fragment reads a product id, a source flag and optional prefilled content from the intent. A
 * nonzero id triggers a fetch whose JSON answer arrives in getProdSuccess, and prefilled content
 * goes through the same method. There the entries are merged into mInfoList and replayed into the
 * editor as images and text runs. Photos picked through the camera or gallery dialog are uploaded
 * by the presenter, and the returned URL is inserted via uplodeImageSuccess.
 */
package ixlaza.zct.hsgd.wincrm.frame.store;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ixlaza.zct.hsgd.wincrm.R;

import zct.hsgd.component.common.WinResBaseFragment;
import zct.hsgd.component.libadapter.wintakecropphoto.ITakePhotoActivity;
import zct.hsgd.component.libadapter.wintakecropphoto.TakeCropPhoto;
import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.component.protocol.winretailrb.WinSubmisstionUploadCommondityImgsProtocol;
import zct.hsgd.component.protocol.winretailrb.p10xx.model.M1052Request;
import zct.hsgd.component.widget.richtexteditor.EditData;
import zct.hsgd.component.widget.richtexteditor.RichTextEditor;
import zct.hsgd.widget.WinToast;
import zct.hsgd.winbase.utils.UtilsBitmap;
import zct.hsgd.winbase.winlog.WinLog;
import zct.hsgd.wingui.windialog.WinDialogHelper;

/**
 * @desc 商品详细界面
 */

public class RetailRbProductDetailsFragment extends WinResBaseFragment implements IProdDetailsImpl {

    /**
     * Intent extra keys; EXTRA_PRODDETAILS is also the key under which the built detail string is
     * returned when mIsCache is set.
     */
    private static final String EXTRA_ID = "id";
    private static final String EXTRA_PRODDETAILS = "prodDetails";
    private static final String EXTRA_SOURCE = "source";
    private static final String EXTRA_CONTENT = "content";
    /**
     * IMGURL and TEXT are the keys read from each JSON entry in getProdSuccess; IMAGE is the map
     * key under which a picked photo's bytes are uploaded.
     */
    private static final String IMGURL = "imgUrl";
    private static final String TEXT = "text";
    private static final String IMAGE = "image";
    private int mProdId;
    private String mProdDetails;
    /**
     * Set when the intent carries a non-empty source extra; finishing then returns the content to
     * the caller instead of saving it remotely.
     */
    private boolean mIsCache;
    private ProductDetailsPresenter mPresenter;

    private TextView mTvAddPhoto;
    private RichTextEditor mRteProdDetails;
    /**
     * Merged entries built by add() and then replayed into the editor; nothing here clears it, so
     * each getProdSuccess call appends to what earlier calls left.
     */
    private ArrayList<Info> mInfoList = new ArrayList<>();
    private TakeCropPhoto mTakeCropPhoto;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentView(R.layout.ixlaza_frgt_product_edtails);
        mTvAddPhoto = (TextView) findViewById(R.id.tv_add_photo);
        mRteProdDetails = (RichTextEditor) findViewById(R.id.rte_product_details);
        mTvAddPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addPhoto();
            }
        });
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initFragment() {
        super.initFragment();
        initTakeCropPhoto();
        // The photo helper and presenter are created before getData and the photo dialog, both of
        // which use them.
        mPresenter = new ProductDetailsPresenter(mActivity, this);
        mProdId = getIntent().getIntExtra(EXTRA_ID, 0);
        // An id of 0, which is also the default when the extra is missing, skips the fetch.
        if (mProdId != 0) {
            getData();
        }
        if (!TextUtils.isEmpty(getIntent().getStringExtra(EXTRA_SOURCE))) {
            mIsCache = true;
        }
        // Prefilled content takes the same parsing path as a fetched answer.
        String prodDetails = getIntent().getStringExtra(EXTRA_CONTENT);
        if (!TextUtils.isEmpty(prodDetails)) {
            getProdSuccess(prodDetails);
        }
    }

    private void getData() {
        M1052Request request = new M1052Request();
        request.setProdId(mProdId);
        // The fetch sends an empty detail; saving uses the same request type with the built detail
        // string.
        request.setmProdDetail("");
        mPresenter.getProdEdtails(request);
    }

    private void addPhoto() {
        mRteProdDetails.hideKeyBoard();
        String[] pic_get_ways = getResources().getStringArray(R.array.pic_get_ways);
        Dialog dialog = WinDialogHelper.showSelectDialog(mActivity, pic_get_ways, mOnPicItemClickListener);
        mActivity.showDialog(dialog);
    }

    private DialogInterface.OnClickListener mOnPicItemClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // The order of the pic_get_ways array must match these cases: index 0 opens the
            // camera, index 1 the gallery, and any other index does nothing.
            switch (which) {
                case 0:
                    addClickEvent(mActivity, "COMMON_TAKE_PHOTO_CLICK", getString(R.string.COMMON_TAKE_PHOTO_CLICK));
                    mTakeCropPhoto.openCamera();
                    break;
                case 1:
                    addClickEvent(mActivity, "COMMON_PHOTO_ALBUM_CLICK", getString(R.string.COMMON_PHOTO_ALBUM_CLICK));
                    mTakeCropPhoto.openGallery();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onInitTitleBar() {
        super.onInitTitleBar();
        mTitleBarView.setTitle(getString(R.string.rb_prod_detail));
        mTitleBarView.setRightBtnVisiable(View.VISIBLE);
        mTitleBarView.setRightBtnTitle(getString(R.string.finish));
        mTitleBarView.setRightBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                uploadProdDetails();
            }
        });
    }

    private void uploadProdDetails() {
        List<EditData> editList = mRteProdDetails.buildEditData();
        // The presenter flattens the editor's blocks into one string; an empty result sends or
        // returns nothing and the screen stays open.
        mProdDetails = mPresenter.dealEditData(editList);
        if (!TextUtils.isEmpty(mProdDetails)) {
            // In cache mode the string goes back to the caller with RESULT_OK; otherwise it is
            // saved remotely and saveProdSuccess closes the screen.
            if (mIsCache) {
                Intent intent = new Intent();
                intent.putExtra(EXTRA_PRODDETAILS, mProdDetails);
                setResult(FragmentActivity.RESULT_OK, intent);
                NaviEngine.doJumpBack(mActivity);
            } else {
                M1052Request request = new M1052Request();
                request.setProdId(mProdId);
                request.setmProdDetail(mProdDetails);
                mPresenter.saveProdEdtails(request);
            }

        }
    }

    private void initTakeCropPhoto() {
        ITakePhotoActivity activity = new ITakePhotoActivity() {
            @Override
            public void addPhoto(Bitmap bitmap) {
                // A null bitmap is ignored; otherwise its bytes go under IMAGE in an
                // insertion-ordered map, and a successful upload comes back through
                // uplodeImageSuccess.
                if (bitmap != null) {
                    HashMap<String, byte[]> uploadParam = new LinkedHashMap<String, byte[]>();
                    // 设置图片参数
                    if (bitmap != null) {
                        uploadParam.put(IMAGE, UtilsBitmap.getByteFromBitmap(bitmap));
                    }
                    mPresenter.uploadImage(uploadParam);
                }
            }

            @Override
            public void jumpActivity(Intent intent, int res) {
                try {
                    // Navigation failures are only logged, so the photo flow simply does not
                    // start.
                    NaviEngine.doJumpForwardWithResult(mActivity, intent, res);
                } catch (Exception e) {
                    WinLog.t(e);
                }
            }
        };

        mTakeCropPhoto = new TakeCropPhoto(mActivity, activity, 200, 200);//裁剪后图片的宽高
    }


    private void insertBitmap(String path) {
        mRteProdDetails.insertImage(path);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Camera, gallery and crop results arrive here and must be forwarded to mTakeCropPhoto,
        // which then calls addPhoto on the callback built in initTakeCropPhoto.
        mTakeCropPhoto.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void showErrorMsg(String errorMsg) {
        hideProgressDialog();
        WinToast.show(mActivity, errorMsg);
    }

    @Override
    public void saveProdSuccess() {
        WinToast.show(mActivity, getString(R.string.rb_prod_detail_upload_success));
        NaviEngine.doJumpBack(mActivity);
    }

    /**
     * Merges one JSON entry into mInfoList. A non-empty imgUrl starts a new image entry and its
     * text is dropped, while text is appended to the last entry if that is text, or starts a new
     * entry after an image or on an empty list. Example: (text "a"), (text "b"), (image u), (text
     * "c") become [text "ab", image u, text "c"].
     */
    private void add(String imgUrl, String text) {
        if (!TextUtils.isEmpty(imgUrl)) {
            Info info = new Info();
            info.mIsurl = true;
            info.mStr = imgUrl;
            mInfoList.add(info);
        } else {
            if (mInfoList != null) {
                int lastIndex = mInfoList.size() - 1;
                if (lastIndex >= 0) {
                    Info info = mInfoList.get(lastIndex);
                    if (info.mIsurl) {
                        info = new Info();
                        info.mStr = text;
                        mInfoList.add(info);
                    } else {
                        info.mStr = info.mStr + text;
                    }
                } else {
                    Info info = new Info();
                    info.mStr = text;
                    mInfoList.add(info);
                }
            }
        }
    }

    @Override
    public void getProdSuccess(String modle) {

        if (!TextUtils.isEmpty(modle)) {
            try {
                // Each element is reparsed as an object and both keys must exist; a missing key
                // throws out of the loop, skipping the remaining elements, but entries already
                // merged are still shown below.
                JSONArray jsonArray = new JSONArray(modle);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = new JSONObject(jsonArray.get(i).toString());
                    String text = jsonObject.getString(TEXT);
                    String imgUrl = jsonObject.getString(IMGURL);

                    add(imgUrl, text);

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Image entries are inserted by URL, and empty text entries are skipped.
            if (mInfoList != null)
                for (int i = 0; i < mInfoList.size(); i++) {
                    if (mInfoList.get(i).mIsurl) {
                        insertBitmap(mInfoList.get(i).mStr);
                    } else {
                        if (!TextUtils.isEmpty(mInfoList.get(i).mStr))
                            mRteProdDetails.inserText(mInfoList.get(i).mStr);
                    }

                }
        }
    }

    @Override
    public void uplodeImageSuccess(List<WinSubmisstionUploadCommondityImgsProtocol.CommondityImgPojo> bean) {
        // Only the first returned URL is inserted; a null or empty list inserts nothing.
        if (bean != null && !bean.isEmpty()) {

            insertBitmap(bean.get(0).getImageUrl());
        }
    }


}
