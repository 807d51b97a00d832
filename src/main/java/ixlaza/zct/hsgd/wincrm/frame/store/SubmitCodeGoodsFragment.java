/*
 * Lets a store user report a product for review. The form is filled from a barcode lookup, from a
 * product handed in through the intent's extras, or by hand, and is then checked and sent through
 * the presenter. Each network step goes through SubmitMyGoodsContract.Presenter, and its results
 * come back through the View callbacks here, which write into the form's fields and view tags. The
 * ids travel in tags: category ids sit on the two category fields, brand and maker ids on the
 * auto-complete fields, and the uploaded image URL on the image view; on submit, onClick copies
 * them into mRequestParam. onCreate makes the presenter and request object, onCreateView binds the
 * views, and initFragment wires the listeners, so initFragment depends on the views already being
 * bound.
 */
package ixlaza.zct.hsgd.wincrm.frame.store;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.LinkedHashMap;

import ixlaza.zct.hsgd.wincrm.R;

import zct.hsgd.component.common.WinResBaseFragment;
import zct.hsgd.component.libadapter.wintakecropphoto.ITakePhotoActivity;
import zct.hsgd.component.libadapter.wintakecropphoto.TakeCropPhoto;
import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.component.protocol.selfsale.model.SelfSaleBrandInfo;
import zct.hsgd.component.protocol.selfsale.model.SelfSaleFactory;
import zct.hsgd.component.protocol.winretailrb.FindStoreSubmitProductList;
import zct.hsgd.component.protocol.winretailrb.GetProductCategory;
import zct.hsgd.component.protocol.winretailrb.WinSubmisstionCommondityProtocol;
import zct.hsgd.component.protocol.winretailrb.WinSubmisstionUploadCommondityImgsProtocol;
import zct.hsgd.component.protocol.winretailrb.shelf.StoreProdOperate;
import zct.hsgd.component.widget.wheelview.WheelPopupWindow;
import zct.hsgd.shelfmanagement.shelfdb.RecordDbManager;
import zct.hsgd.widget.WeelIml;
import zct.hsgd.widget.WinToast;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.libadapter.rbnetwork.RBResponseData;
import zct.hsgd.winbase.libadapter.winimageloader.ImageManager;
import zct.hsgd.winbase.utils.UtilsBitmap;
import zct.hsgd.winbase.utils.UtilsCollections;
import zct.hsgd.wingui.windialog.WinDialogParam;

public class SubmitCodeGoodsFragment extends WinResBaseFragment implements SubmitMyGoodsContract.View, View.OnClickListener {
    /**
     * Marks a return from the barcode scan screen; onActivityResult hands results with any other
     * request code to the photo helper.
     */
    private static final int REQUEST_SCAN_CODE = 101;
    private EditText mCategoryOneTV;
    private AutoCompleteTextView mBrandName;
    private Button mBtnSubmit;
    private EditText mCategoryTwoTV;

    private EditText mDaysOfLife;
    private AutoCompleteTextView mMakerName;
    private ImageView mProdImgSmallUrl;
    private EditText mProdName;
    private EditText mProdPrice;
    private EditText mSaleSpecification;
    private SubmitMyGoodsContract.Presenter mPresenter;
    /**
     * Submission body. It is replaced by a fresh object on every clear and every shown product,
     * and it is only filled from the form once the submit button passes checkStatus.
     */
    private WinSubmisstionCommondityProtocol.RequestParam mRequestParam;
    private TakeCropPhoto mTakeCropPhoto;
    private TextView mExplain;
    private WheelPopupWindow mPopupWindow;

    private TextView mProdBarCode;
    /**
     * True while the maker field holds a value filled by the local brand lookup. The brand watcher
     * uses it to blank that maker when the brand stops matching, and it leaves a hand-typed maker
     * alone.
     */
    private boolean mIsDbSearch = false;
    private ImageView mScanCodeIV;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = new SubmitMyGoodsPresenter(this);
        mRequestParam = new WinSubmisstionCommondityProtocol.RequestParam();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Every view that the listeners and callbacks touch is bound here, and initFragment uses
        // them without null checks.
        setContentView(R.layout.ixlaza_frgt_submit_code_goods);

        mExplain = (TextView) findViewById(R.id.tv_explain);
        mProdName = (EditText) findViewById(R.id.et_name);
        mProdBarCode = (TextView) findViewById(R.id.tv_goods_scancode);
        mScanCodeIV = (ImageView) findViewById(R.id.iv_scan_code);
        mMakerName = (AutoCompleteTextView) findViewById(R.id.et_factory);
        mBrandName = (AutoCompleteTextView) findViewById(R.id.et_brand);
        mCategoryOneTV = (EditText) findViewById(R.id.tv_category_one);
        mCategoryTwoTV = (EditText) findViewById(R.id.tv_category_two);
        mProdImgSmallUrl = (ImageView) findViewById(R.id.iv_pic);
        mSaleSpecification = (EditText) findViewById(R.id.et_specs);
        mProdPrice = (EditText) findViewById(R.id.et_price);
        mDaysOfLife = (EditText) findViewById(R.id.et_quality);
        mBtnSubmit = (Button) findViewById(R.id.btn_control);

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initFragment() {
        super.initFragment();

        Bundle bundle = getIntent().getExtras();
        // With no product passed in, the form starts editable and the scan icon gets its click
        // listener. With a product, its data fills the form and locks brand, maker and both
        // categories, and the scan icon stays without a listener.
        if (null == bundle.getSerializable("extra_prod")) {
            mScanCodeIV.setOnClickListener(this);
            // A barcode handed on by the scan screen is looked up as a scan result is.
            if (!TextUtils.isEmpty(bundle.getString("scan"))) {
                mProdBarCode.setText(bundle.getString("scan"));
                // Sends the user id, the code and "1" as the service type; the answer is applied
                // by one of the View callbacks.
                mPresenter.findByProdSku(mUserInfo.getId(), bundle.getString("scan"), "1");
            }
        } else {
            FindStoreSubmitProductList.CommondityPojo prod = (FindStoreSubmitProductList.CommondityPojo)
                    bundle.getSerializable("extra_prod");
            // prodId is null here, so fillDataToSubmisstion inside showProdData gets no product
            // id.
            showProdData(null, prod);
        }

        mBrandName.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Suggestion items are WeelIml models. Picking one writes its name and moves the
                // cursor to the end, and setText also fires the brand watcher, which may fill in
                // the maker.
                WeelIml model = (WeelIml) parent.getItemAtPosition(position);
                mBrandName.setText(model.getName());
                mBrandName.setSelection(mBrandName.getText().length());
            }
        });

        mMakerName.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the maker text changes here; the maker tag, and so the submitted maker id,
                // is left as it was.
                WeelIml model = (WeelIml) parent.getItemAtPosition(position);
                mMakerName.setText(model.getName());
                mMakerName.setSelection(mMakerName.getText().length());
            }
        });

        /*
         * 初始化拍照组件 输出大小为200*200
         */
        mTakeCropPhoto = new TakeCropPhoto(mActivity, new ITakePhotoActivity() {

            @Override
            public void addPhoto(Bitmap bitmap) {
                // With a null bitmap the map goes out empty, but the presenter still gets the
                // upload call.
                HashMap<String, byte[]> map = new LinkedHashMap<>();
                if (bitmap != null) {
                    byte[] data = UtilsBitmap.getByteFromBitmap(bitmap);
                    map.put("image1", data);
                }
                mPresenter.uploadImage(map, null);
            }

            @Override
            public void jumpActivity(Intent intent, int REQUEST_CODE) {
                NaviEngine.doJumpForwardWithResult(mActivity, intent, REQUEST_CODE);
            }

        }, 200, 200);

        // The watcher is added after the initial fill from extra_prod, so that fill does not run
        // the local brand lookup; later fills from showProdData, findProdSuccess or
        // clearDateFromView do run it.
        mBrandName.addTextChangedListener(mBranNameTextWatch);
        mBtnSubmit.setOnClickListener(this);
        mCategoryOneTV.setOnClickListener(this);
        mCategoryTwoTV.setOnClickListener(this);
        mProdImgSmallUrl.setOnClickListener(this);

    }

    @Override
    public void onInitTitleBar() {
        super.onInitTitleBar();
        mTitleBarView.setTitle(getResources().getString(R.string.yxd_report_prod));
        mTitleBarView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving through the title back button reports RESULT_OK to the caller, the same
                // exit as doJumpBack.
                SubmitCodeGoodsFragment.this.setResult(Activity.RESULT_OK);
                NaviEngine.doJumpBack(mActivity);
            }
        });

        mTitleBarView.setRightBtnTitle(getString(R.string.yxd_rb_empty_calculate));
        mTitleBarView.setRightBtnVisiable(View.VISIBLE);
        mTitleBarView.setRightBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showGuide();
            }
        });
    }

    // 检查提交状态
    private boolean checkStatus() {
        // Fields are checked top to bottom, and only the first one missing gets a toast.
        // Categories count by their text, not their tag. The picture counts only once its tag
        // holds a URL from an upload or a shown product.
        if (TextUtils.isEmpty(mProdName.getText().toString())) {
            WinToast.show(mActivity, getResources().getString(R.string.shelf_empty_proname));
            return false;
        } else if (TextUtils.isEmpty(mCategoryOneTV.getText())) {
            WinToast.show(mActivity,
                    mActivity.getResources().getString(zct.hsgd.shelfmanagement.R.string.shelf_empty_category));
            return false;
        } else if (TextUtils.isEmpty(mCategoryTwoTV.getText())) {
            WinToast.show(mActivity,
                    mActivity.getResources().getString(zct.hsgd.shelfmanagement.R.string.shelf_empty_category));
            return false;
        } else if (TextUtils.isEmpty(mSaleSpecification.getText().toString())) {
            WinToast.show(mActivity, getResources().getString(zct.hsgd.shelfmanagement.R.string.shelf_empty_spec));
            return false;
        } else if (TextUtils.isEmpty(mProdPrice.getText().toString())) {
            WinToast.show(mActivity, getResources().getString(zct.hsgd.shelfmanagement.R.string.shelf_empty_price));
            return false;
        } else if (TextUtils.isEmpty(mDaysOfLife.getText().toString())) {
            WinToast.show(mActivity, getResources().getString(zct.hsgd.shelfmanagement.R.string.shelf_empty_quality));
            return false;
        } else if (mProdImgSmallUrl.getTag() == null || TextUtils.isEmpty(mProdImgSmallUrl.getTag().toString())) {
            WinToast.show(mActivity, getResources().getString(zct.hsgd.shelfmanagement.R.string.shelf_empty_pic));
            return false;
        }
        return true;
    }

    private void showGuide() {
        // Builds the guide dialog from its own layout, with an empty message and no right button;
        // touching outside or pressing back closes it.
        WinDialogParam dialogParam = new WinDialogParam(22)
                .setLayoutResid(R.layout.yxd_dialog_sale_goods_guide)
                .setMsgTxt("")
                .setRightBtnVisibility(View.GONE)
                .setCancelableonoutside(true)
                .setCancelableOnBack(true);

        Dialog dialog = createDialog(dialogParam);
        dialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A scan result is handled here and never forwarded; if data is null, nothing changes.
        // Results for every other request code go to TakeCropPhoto, so activities it started
        // through jumpActivity report back to it.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_SCAN_CODE) {
            String code;
            if (null != data) {
                code = data.getStringExtra("scan");
                mPresenter.findByProdSku(mUserInfo.getId(), code, "1");
                mProdBarCode.setText(code);
            }
            return;
        }
        if (mTakeCropPhoto != null) {
            mTakeCropPhoto.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void doJumpBack() {
        // View callback that closes the screen with RESULT_OK, the same exit as the title back
        // button.
        setResult(Activity.RESULT_OK);
        NaviEngine.doJumpBack(mActivity);
    }

    @Override
    public void getCategoryListSuccess(final String type, GetProductCategory.Model model) {
        // Type "1" gets the top-level list and "2" the sub-categories, matching the first argument
        // onClick passes to getDictInfo.
        if (TextUtils.equals(type, "1")) {
            mPopupWindow = new WheelPopupWindow(0, mActivity, model.getParentCategoryVOList());
        } else if (TextUtils.equals(type, "2")) {
            mPopupWindow = new WheelPopupWindow(0, mActivity, model.getCategoryVOList());
        }

        // The wheel is anchored at the bottom of a view that is looked up by id in the hosting
        // activity.
        View rootView = mActivity.findViewById(zct.hsgd.shelfmanagement.R.id.ll_invokecheckinfo);
        mPopupWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
        mPopupWindow.setOnData(new WheelPopupWindow.IOnGetData() {
            @Override
            public void onDataCallBack(WeelIml model) {
                // Choosing a top-level category empties the sub-category text, so checkStatus
                // blocks submit until a child of the new parent is picked.
                switch (type) {
                    case "1":
                        mCategoryOneTV.setText(model.getName());
                        mCategoryOneTV.setTag(model.getId());
                        mCategoryTwoTV.setText("");
                        break;
                    case "2":
                        mCategoryTwoTV.setText(model.getName());
                        mCategoryTwoTV.setTag(model.getId());
                        break;
                    default:
                        break;
                }

            }

            @Override
            public void onCannel() {

            }
        });
    }

    /**
     * Runs a lookup in the local record database after every brand edit, including programmatic
     * setText calls, and keeps the maker field in step with the result.
     */
    private TextWatcher mBranNameTextWatch = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String string = s.toString();
            // Both lookups use the whole brand text, and the company result decides the branch.
            // Their results are dereferenced directly, so this code relies on both returning
            // objects, with an empty name when nothing matches.
            SelfSaleBrandInfo factortActory = RecordDbManager.getmInstance().getCompanyName(string);
            SelfSaleBrandInfo brandActory = RecordDbManager.getmInstance().getBrandInfo(string);
            // On a match, the maker name and id and the brand id are filled in. The maker is
            // locked only when selfSale is "0"; for example, selfSale "1" or an empty value keeps
            // it editable.
            if (!TextUtils.isEmpty(factortActory.getName())) {
                mIsDbSearch = true;
                mMakerName.setText(factortActory.getName());
                mMakerName.setTag(factortActory.getId());
                mBrandName.setTag(brandActory.getId());
                if (!TextUtils.isEmpty(factortActory.getSelfSale()) && factortActory.getSelfSale().equals("0")) {
                    mMakerName.setEnabled(false);
                } else {
                    mMakerName.setEnabled(true);
                }
            } else {
                // With no match, only a maker that came from an earlier match is blanked, so a
                // maker the user typed survives brand edits.
                if (mIsDbSearch) {
                    mMakerName.setText("");
                    mMakerName.setTag(null);
                    mBrandName.setTag(null);
                    mIsDbSearch = false;
                }
                mMakerName.setEnabled(true);
            }
        }
    };

    @Override
    public void uploadImageSuccess(WinSubmisstionUploadCommondityImgsProtocol.CommondityImgPojo pojo) {
        // The server URL goes into the tag for submit, while the view shows the local cropped file
        // from TakeCropPhoto.
        mProdImgSmallUrl.setTag(pojo.getImageUrl());
        mProdImgSmallUrl.setImageURI(Uri.parse(mTakeCropPhoto.outUriPath()));
    }

    @Override
    public void findProdSuccess(SelfSaleFactory factory) {
        // Resets the lookup flag and the brand and maker ids, then fills the form. Because the
        // maker text is set before the brand text, the brand watcher runs afterwards; on a local
        // match it replaces the maker name and sets both ids.
        mIsDbSearch = false;
        mMakerName.setTag(null);
        mBrandName.setTag(null);
        mMakerName.setText(factory.getDealerName());
        mBrandName.setText(factory.getBrandName());
        mCategoryOneTV.setText(factory.getParentDictItemName());
        mCategoryOneTV.setTag(factory.getParentDictItemId());
        mCategoryTwoTV.setText(factory.getDictItemName());
        mCategoryTwoTV.setTag(factory.getDictItemId());
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_control) {
            if (checkStatus()) {
                // mRequestParam is reused rather than rebuilt here. When the brand or maker tag is
                // null, brandCode and makerId keep whatever the request already held, such as
                // values from fillDataToSubmisstion. Category ids come from tags set by the wheel
                // picker, findProdSuccess or showProdData.
                mRequestParam.prodName = mProdName.getText().toString();
                mRequestParam.prodBarcode = mProdBarCode.getText().toString();
                mRequestParam.brandName = mBrandName.getText().toString();
                if (mBrandName.getTag() != null) {
                    mRequestParam.brandCode = mBrandName.getTag().toString();
                }
                if (mMakerName.getTag() != null) {
                    mRequestParam.makerId = mMakerName.getTag().toString();
                }
                mRequestParam.makerName = mMakerName.getText().toString();
                mRequestParam.parentCategoryId = mCategoryOneTV.getTag().toString();
                mRequestParam.categoryId = mCategoryTwoTV.getTag().toString();
                mRequestParam.saleSpecification = mSaleSpecification.getText().toString();
                mRequestParam.prodPrice = mProdPrice.getText().toString();
                mRequestParam.daysOfLife = mDaysOfLife.getText().toString();
                mRequestParam.prodImgSmallUrl = mProdImgSmallUrl.getTag().toString();
                mPresenter.submitCommondity(mRequestParam);
            }
        } else if (view.getId() == R.id.tv_category_one) {
            // Top-level categories need no parent, so an empty parent id is sent.
            mPresenter.getDictInfo("1", "");
        } else if (view.getId() == R.id.tv_category_two) {
            // Sub-categories are fetched by the chosen parent's id, so the parent must have been
            // picked first.
            if (mCategoryOneTV.getTag() != null) {
                String id = mCategoryOneTV.getTag().toString();
                mPresenter.getDictInfo("2", id);
            } else {
                WinToast.show(WinBase.getApplicationContext(), "请选择一级品类");
            }

        } else if (view.getId() == R.id.iv_pic) {
            // The cropped picture comes back through addPhoto and is uploaded right away.
            mTakeCropPhoto.openBuzinessCamera(0);
        } else if (view.getId() == R.id.iv_scan_code) {
            Intent intent = new Intent(mActivity, RbShelfScanCodeFragment.class);
            // The scanned code returns in the "scan" extra, which onActivityResult reads.
            intent.putExtra("isSearch", 2);
            NaviEngine.doJumpForwardWithResult(mActivity, intent, REQUEST_SCAN_CODE);
        }
    }

    @Override
    public void refreshUI(String prodId,
                          RBResponseData<FindStoreSubmitProductList.CommondityListPojo> dataPojo) {
        // Only the first item of a non-empty list is shown. Null data or an empty list clears the
        // form and shows a not-found toast.
        if (dataPojo.getData() != null && !UtilsCollections.isEmpty(dataPojo.getData().getDataList())) {
            FindStoreSubmitProductList.CommondityListPojo commondityListPojo = dataPojo.getData();
            FindStoreSubmitProductList.CommondityPojo commondityPojo =
                    (FindStoreSubmitProductList.CommondityPojo) commondityListPojo.getDataList().get(0);
            showProdData(prodId, commondityPojo);
        } else {
            clearDateFromView();
            WinToast.show(R.string.mall_prod_unfound);
        }
    }

    /**
     * Starts from a cleared form, then fills each field and id tag from the product. The explain
     * line follows the audit status: "0" and "1" show fixed tips, and "2" shows the server's audit
     * instructions in another color. Any other status keeps the default tip set by
     * clearDateFromView. A null product leaves the form cleared and shows a not-found toast.
     */
    private void showProdData(String prodId, FindStoreSubmitProductList.CommondityPojo commondityPojo) {
        clearDateFromView();
        if (commondityPojo != null) {
            mProdName.setText(commondityPojo.getProdName());
            mBrandName.setText(commondityPojo.getBrandName());
            mProdBarCode.setText(commondityPojo.getProdBarcode());
            mMakerName.setText(commondityPojo.getMakerName());
            mCategoryOneTV.setText(commondityPojo.getParentCategoryName());
            mCategoryOneTV.setTag(commondityPojo.getParentCategoryId());
            mCategoryTwoTV.setText(commondityPojo.getCategoryName());
            mCategoryTwoTV.setTag(commondityPojo.getCategoryId());
            mProdImgSmallUrl.setTag(commondityPojo.getProdImgSmallUrl());
            ImageManager.getInstance().displayImage(commondityPojo.getProdImgSmallUrl(), mProdImgSmallUrl);
            if (TextUtils.equals(commondityPojo.getAuditStatus(), "0")) {
                mExplain.setText(getString(R.string.yxd_add_submit_tip));
                mExplain.setTextColor(ContextCompat.getColor(WinBase.getApplicationContext(), R.color.C12));
            } else if (TextUtils.equals(commondityPojo.getAuditStatus(), "1")) {
                mExplain.setText(getString(R.string.yxd_add_submit_pass_tip));
                mExplain.setTextColor(ContextCompat.getColor(WinBase.getApplicationContext(), R.color.C12));
            } else if (TextUtils.equals(commondityPojo.getAuditStatus(), "2")) {
                mExplain.setText(commondityPojo.getAuditInstructions());
                mExplain.setTextColor(ContextCompat.getColor(WinBase.getApplicationContext(), R.color.C413));
            }
            mSaleSpecification.setText(commondityPojo.getSaleSpecification());
            mProdPrice.setText(commondityPojo.getProdPrice());
            mDaysOfLife.setText(commondityPojo.getDaysOfLife());
            // The product fills a fresh request with prodId. Because showProdData leaves the brand
            // and maker tags null, onClick does not overwrite brandCode or makerId set here.
            mRequestParam = new WinSubmisstionCommondityProtocol.RequestParam();
            commondityPojo.fillDataToSubmisstion(mRequestParam, prodId);
            // Locking these fields stops a shown product from being moved to another brand, maker
            // or category; clearDateFromView unlocks them again.
            mBrandName.setEnabled(false);
            mMakerName.setEnabled(false);
            mCategoryOneTV.setEnabled(false);
            mCategoryTwoTV.setEnabled(false);
        } else {
            WinToast.show(R.string.mall_prod_unfound);
        }
    }

    /**
     * Returns the form to a blank, editable state with a new request and the default tip. The
     * barcode text is kept, so a code that is not found still shows. Emptying the brand text also
     * fires the brand watcher.
     */
    private void clearDateFromView() {
        mBrandName.setEnabled(true);
        mMakerName.setEnabled(true);
        mCategoryOneTV.setEnabled(true);
        mCategoryTwoTV.setEnabled(true);
        mProdName.setText("");
        mBrandName.setText("");
        mMakerName.setText("");
        mBrandName.setTag(null);
        mMakerName.setTag(null);
        mSaleSpecification.setText("");
        mProdPrice.setText("");
        mDaysOfLife.setText("");
        mCategoryOneTV.setText("");
        mCategoryOneTV.setTag(null);
        mCategoryTwoTV.setText("");
        mCategoryTwoTV.setTag(null);
        mProdImgSmallUrl.setTag(null);
        mProdImgSmallUrl.setImageResource(R.drawable.yxd_ic_to_take_photo);
        mRequestParam = new WinSubmisstionCommondityProtocol.RequestParam();
        mExplain.setText(getString(R.string.yxd_add_submit_tip));
        mExplain.setTextColor(ContextCompat.getColor(WinBase.getApplicationContext(), R.color.C12));
    }

    /**
     * Required by the View contract; this screen does nothing on this callback.
     */
    @Override
    public void deleteOneselfProdSuccess(String id) {

    }

    /**
     * Contract callback that this screen leaves empty.
     */
    @Override
    public void refreshUI(final int index) {

    }

    /**
     * Contract callback that this screen leaves empty.
     */
    @Override
    public void hideLoadAndRefresh() {

    }

    /**
     * Contract callback that this screen leaves empty.
     */
    @Override
    public void prodOperateSuccess(StoreProdOperate.RequestPara requestPara) {

    }
}
