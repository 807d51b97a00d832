/*
 * Shows and edits the product record tied to one scanned barcode and dealer. The screen has a
 * header with factory, brand, sub-brand and two category levels, a list of up to ten product rows,
 * and one control button. initFragment reads the barcode and dealer id from the intent and asks
 * ShelfSaleGoodsPresenter for the existing record, the first category level and the brand
 * suggestion lists; the presenter answers through the IGoodsSaleImpl callbacks further down. In
 * fillData, the flag of the returned SelfSaleFactory decides whether the header is editable with a
 * submit button, read-only with an upper button, or replaced by mAuthorityTV. Row actions store
 * their row in mCurrentItem so later upload and picker replies know which row to update, and
 * mIsSelect tells each dictionary reply whether to auto-fill or open a picker.
 */
package zct.hsgd.shelfmanagement.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import zct.hsgd.component.common.WinResBaseFragment;
import zct.hsgd.component.libadapter.wintakecropphoto.ITakePhotoActivity;
import zct.hsgd.component.libadapter.wintakecropphoto.TakeCropPhoto;
import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.component.protocol.selfsale.WinSubmisstionUploadProdImgs;
import zct.hsgd.component.protocol.selfsale.model.SelfSaleFactory;
import zct.hsgd.component.protocol.selfsale.model.SelfSaleProductItem;
import zct.hsgd.component.widget.OpenCameraPopWindow;
import zct.hsgd.component.widget.wheelview.WheelPopupWindow;
import zct.hsgd.shelfmanagement.R;
import zct.hsgd.shelfmanagement.adapter.SelfFilterAdapter;
import zct.hsgd.shelfmanagement.adapter.SelfSaleGoodsAdapter;
import zct.hsgd.shelfmanagement.impl.IGoodsSaleImpl;
import zct.hsgd.shelfmanagement.presenter.ShelfSaleGoodsPresenter;
import zct.hsgd.shelfmanagement.shelfdb.RecordDbManager;
import zct.hsgd.widget.WeelIml;
import zct.hsgd.widget.WinToast;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.utils.UtilsBitmap;
import zct.hsgd.winbase.utils.UtilsCollections;
import zct.hsgd.winbase.utils.UtilsOS;
import zct.hsgd.wingui.windialog.WinDialogParam;
import zct.hsgd.wingui.winlistview.WinRecyclerView;

/**
 * Acts as the view for ShelfSaleGoodsPresenter and as the row listener of SelfSaleGoodsAdapter; a
 * single onClick serves every header, footer and button tap by comparing the tapped view against
 * the stored references.
 */
public class ShelfAddGoodsFragment extends WinResBaseFragment implements SelfSaleGoodsAdapter.IGoodsAddListener, View.OnClickListener, IGoodsSaleImpl {
    private final static String IMAGE = "image";
    /**
     * Request code for the scan screen; onActivityResult handles only this code itself, and every
     * result, this one included, is also passed on to mTakeCropPhoto.
     */
    private final static int REQUEST_SCAN_CODE = 0X65;
    /**
     * Upper bound on product rows. onClick hides the add text when the list reaches this size and
     * deleteProd shows it again below it: 9 rows plus one add gives 10 and hides it, and one
     * delete gives 9 and shows it.
     */
    private final static int PROD_NUM = 10;
    private SelfSaleGoodsAdapter mAdapter;
    private WinRecyclerView mListView;
    private Button mControlBtn;

    private TextView mAddTV;
    private TextView mAuthorityTV;
    private TextView mGoodsScanCodeTV;
    private TextView mCategoryOneTV;
    private TextView mCategoryTwoTV;
    private TextView mExplainTV;

    private ImageView mScanCodeIV;
    private ImageView mAddExplainIV;

    private AutoCompleteTextView mFactoryET;
    private AutoCompleteTextView mBrandET;
    private AutoCompleteTextView mSubBrandET;


    private View mHeaderView;
    private View mFooterView;
    private SelfSaleFactory mSaleFactory;
    private ShelfSaleGoodsPresenter mPresenter;
    private TakeCropPhoto mTakeCropPhoto;
    /**
     * Id for the next row built by addGoods; fillData sets it to the loaded row count, so new rows
     * continue after the ids 0 to n-1 given to the loaded ones.
     */
    private int mIndex = 0;
    private List<SelfSaleProductItem> mProdItemList;
    private boolean mIsSelect = false;//用来判断是更改品类信息还是获取的品类信息
    /**
     * Row that the last delete, getDict or openCamera call came from; the asynchronous photo
     * upload and wheel picker results are written into this row, so each of those calls sets it
     * before starting its request.
     */
    private SelfSaleProductItem mCurrentItem;
    private String mScanCode;
    private String mDealerId;
    private String mBrandId;
    private String mSubBrandId;
    private String mFactoryId;
    /**
     * Copied from mSaleFactory.getFlag() in fillData; fillData and onClick both branch on its
     * values 1 to 4, and fillData also weighs the rows' review status against it.
     */
    private int mFlagType;
    /**
     * Maps a prefix plus a suggestion id to the name picked from a dropdown, e.g. "brand" plus "7"
     * to the chosen brand name; checkStatus accepts an id only while the typed text still equals
     * that name.
     */
    private HashMap<String, String> mHashMap;
    /**
     * Key prefixes for mHashMap, so the same id picked in different dropdowns gives different
     * keys.
     */
    private static String FACTORY = "factory";
    private static String BRAND = "brand";
    private static String SUB_BRAND = "subbrand";
    /**
     * Suggestion lists for the three dropdowns, created empty in initFragment and filled from
     * RecordDbManager in getBrandIndoSuccess.
     */
    private List<WeelIml> mFactoryFilterList;
    private List<WeelIml> mBrandFilterList;
    private List<WeelIml> mSubBrandFilterList;

    private SelfFilterAdapter mFactoryAdapter;
    private SelfFilterAdapter mBrandAdapter;
    private SelfFilterAdapter mSubBrandAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Header and footer are inflated separately from the content layout and handed to the
        // adapter later in initFragment, so their child views are looked up through mHeaderView
        // and mFooterView rather than findViewById.
        setContentView(R.layout.shelf_frgt_add_goods);
        mListView = (WinRecyclerView) findViewById(R.id.listview);
        // The list neither pages nor refreshes by pull; rows change only through addGoods,
        // fillData and deleteProd.
        mListView.setPullLoadEnable(false);
        mListView.setRefreshEnabled(false);
        mControlBtn = (Button) findViewById(R.id.btn_control);
        mAuthorityTV = (TextView) findViewById(R.id.tv_authority);
        mHeaderView = inflater.inflate(R.layout.shelf_wgt_add_goods_header, null);
        mExplainTV = (TextView) mHeaderView.findViewById(R.id.tv_explain);
        mGoodsScanCodeTV = (TextView) mHeaderView.findViewById(R.id.tv_goods_scancode);
        mScanCodeIV = (ImageView) mHeaderView.findViewById(R.id.iv_scan_code);
        mFactoryET = (AutoCompleteTextView) mHeaderView.findViewById(R.id.et_factory);
        mAddExplainIV = (ImageView) mHeaderView.findViewById(R.id.iv_add_explain);
        mBrandET = (AutoCompleteTextView) mHeaderView.findViewById(R.id.et_brand);
        mSubBrandET = (AutoCompleteTextView) mHeaderView.findViewById(R.id.et_sub_brand);
        mCategoryOneTV = (TextView) mHeaderView.findViewById(R.id.tv_category_one);
        mCategoryTwoTV = (TextView) mHeaderView.findViewById(R.id.tv_category_two);
        mFooterView = inflater.inflate(R.layout.shelf_wgt_add_goods_footer, null);
        mAddTV = (TextView) mFooterView.findViewById(R.id.tv_add);

        mControlBtn.setOnClickListener(this);
        mScanCodeIV.setOnClickListener(this);
        mAddExplainIV.setOnClickListener(this);
        mCategoryOneTV.setOnClickListener(this);
        mCategoryTwoTV.setOnClickListener(this);
        mAddTV.setOnClickListener(this);
        // The presenter is created here, before initFragment sends its first requests through it.
        mPresenter = new ShelfSaleGoodsPresenter(this);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onInitTitleBar() {
        super.onInitTitleBar();
        mTitleBarView.setTitle(getResources().getString(R.string.shelf_add_saled_goods));
        mTitleBarView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving by the back arrow reports RESULT_OK to the caller, the same result as
                // after a successful submit or control call.
                setResult(Activity.RESULT_OK);
                NaviEngine.doJumpBack(mActivity);
            }
        });
    }


    @Override
    protected void initFragment() {
        super.initFragment();
        // The caller passes the barcode under "scan" and the dealer id under "dealerId"; without
        // extras both stay null and are passed as null to findByProdSku below.
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            mScanCode = bundle.getString("scan");
            mDealerId = bundle.getString("dealerId");
        }
        mHashMap = new HashMap<>();
        mSaleFactory = new SelfSaleFactory();
        mProdItemList = new ArrayList<>();
        mAdapter = new SelfSaleGoodsAdapter(this, mProdItemList);
        mAdapter.setHeaderView(mHeaderView);
        mAdapter.setFooterView(mFooterView);
        mListView.setAdapter(mAdapter);

        mFactoryFilterList = new ArrayList<>();
        // Picking a factory suggestion writes its name into the field, puts the cursor at the end,
        // remembers the id and records the id and name pair in mHashMap for checkStatus.
        mFactoryET.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                WeelIml item = (WeelIml) parent.getItemAtPosition(position);
                mFactoryET.setText(item.getName());
                mFactoryET.setSelection(mFactoryET.getText().length());
                mHashMap.put(FACTORY + item.getId(), item.getName());
                mFactoryId = item.getId();
            }
        });

        mBrandFilterList = new ArrayList<>();
        // Same handling as the factory field, stored under the brand prefix and in mBrandId.
        mBrandET.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                WeelIml item = (WeelIml) parent.getItemAtPosition(position);
                mBrandET.setText(item.getName());
                mBrandET.setSelection(mBrandET.getText().length());
                mHashMap.put(BRAND + item.getId(), item.getName());
                mBrandId = item.getId();
            }
        });

        mSubBrandFilterList = new ArrayList<>();

        // Same handling again for the sub-brand field, stored under the sub-brand prefix and in
        // mSubBrandId.
        mSubBrandET.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                WeelIml item = (WeelIml) parent.getItemAtPosition(position);
                mSubBrandET.setText(item.getName());
                mSubBrandET.setSelection(mSubBrandET.getText().length());
                mHashMap.put(SUB_BRAND + item.getId(), item.getName());
                mSubBrandId = item.getId();
            }
        });
        if (!TextUtils.isEmpty(mScanCode)) {
            mGoodsScanCodeTV.setText(mScanCode);
        }

        // Photos taken or picked come back through addPhoto, which turns the bitmap into bytes
        // with UtilsBitmap and uploads them under the "image" key; a null bitmap uploads nothing,
        // and the upload reply arrives in uplodeImageSuccess.
        mTakeCropPhoto = new TakeCropPhoto(mActivity, new ITakePhotoActivity() {
            @Override
            public void addPhoto(Bitmap bitmap) {
                if (bitmap != null) {
                    HashMap map = new LinkedHashMap<>();
                    byte[] b = UtilsBitmap.getByteFromBitmap(bitmap);
                    map.put(IMAGE, b);
                    mPresenter.uploadImage(map);
                }
            }

            @Override
            public void jumpActivity(Intent intent, int requestCodeCatch) {
                // Camera and gallery screens are opened for a result, so onActivityResult can pass
                // that result back to mTakeCropPhoto.
                NaviEngine.doJumpForwardWithResult(mActivity, intent, requestCodeCatch);
            }
        }, 200, 200);
        // Loads the existing record for the barcode; the reply arrives in findProdSuccess, which
        // either fills the form or starts one blank row.
        mPresenter.findByProdSku( mDealerId, mScanCode);
        // Set before the first category request, so that its reply auto-fills the first level and,
        // through getInfoFromCollection, chains on to the second level instead of opening a
        // picker.
        mIsSelect = true;
        mPresenter.getDictInfo("1", "1", "brandClassify", "");
        // The brand suggestion lists for the three dropdowns are attached when this call reports
        // back in getBrandIndoSuccess.
        mPresenter.getBrandInfoList();
    }


    /**
     * Rebuilds the rows and header from mSaleFactory. Each loaded row gets its position as id, and
     * finishflag drops to 0 when any row has review status 0, which forces the read-only upper
     * mode even for flag 1 or 2. Example: flag 2 with rows of status 1 and 0 gives finishflag 0,
     * so the fields are disabled and the button shows the upper text.
     */
    private void fillData() {
        int finishflag = 1;
        mFlagType = mSaleFactory.getFlag();
        // Cleared first so that a second findProdSuccess, such as after a new scan, replaces the
        // rows instead of appending to them.
        mProdItemList.clear();
        if (UtilsCollections.isEmpty((mSaleFactory.getProdList()))) {
            // An empty product list still starts with one blank row, whose id is the current
            // mIndex.
            addGoods();
        } else {
            mIndex = mSaleFactory.getProdList().size();
            for (int i = 0; i < mIndex; i++) {
                SelfSaleProductItem item = (SelfSaleProductItem) mSaleFactory.getProdList().get(i);
                item.setId(i);
                if (item.getReviewStauts() == 0) {
                    finishflag = 0;
                }
                mProdItemList.add(item);
            }
            mAdapter.setFlagType(mFlagType);
            mAdapter.notifyDataSetChanged();
        }
        // Flag 4 hides the button and the list and shows mAuthorityTV; the header field texts are
        // not filled in this case.
        if (mFlagType == 4) {
            mAuthorityTV.setVisibility(View.VISIBLE);
            mControlBtn.setVisibility(View.GONE);
            mListView.setVisibility(View.GONE);
        } else {
            mExplainTV.setVisibility(View.VISIBLE);
            // The header is editable only when the flag is 1 or 2 and no row has review status 0.
            if ((mFlagType == 1 || mFlagType == 2) && finishflag != 0) {
                mExplainTV.setText(WinBase.getApplicationContext().getResources().getString(R.string.shelf_add_submit_explain));
                mExplainTV.setTextColor(ContextCompat.getColor(mActivity, R.color.C11));
                mControlBtn.setText(getResources().getString(R.string.shelf_submit));
                mControlBtn.setVisibility(View.VISIBLE);

                Drawable rightIcon = WinBase.getApplicationContext().getResources().getDrawable(R.drawable.shelf_ic_drop_down);
                // setCompoundDrawables draws a drawable at its bounds, so the bounds are set to
                // its minimum size first; without them the drop-down icon would not appear.
                rightIcon.setBounds(0, 0, rightIcon.getMinimumWidth(), rightIcon.getMinimumHeight());
                mFactoryET.setEnabled(true);
                mFactoryET.setFocusable(true);
                mFactoryET.setBackgroundResource(R.drawable.shelf_goods_add_bg);
                mBrandET.setEnabled(true);
                mBrandET.setFocusable(true);
                mBrandET.setBackgroundResource(R.drawable.shelf_goods_add_bg);
                mSubBrandET.setEnabled(true);
                mSubBrandET.setFocusable(true);
                mSubBrandET.setBackgroundResource(R.drawable.shelf_goods_add_bg);
                mCategoryOneTV.setEnabled(true);
                mCategoryOneTV.setCompoundDrawables(null, null, rightIcon, null);
                mCategoryTwoTV.setEnabled(true);
                mCategoryTwoTV.setCompoundDrawables(null, null, rightIcon, null);
            } else if (mFlagType == 3 || finishflag == 0) {
                mExplainTV.setText(WinBase.getApplicationContext().getResources().getString(R.string.shelf_add_upper_explain));
                mExplainTV.setTextColor(ContextCompat.getColor(mActivity, R.color.C200));
                mControlBtn.setText(getResources().getString(R.string.shelf_upper));
                mControlBtn.setVisibility(View.VISIBLE);
                mFactoryET.setEnabled(false);
                mFactoryET.setFocusable(false);
                mFactoryET.setBackgroundResource(R.drawable.shelf_goods_add_gray_bg);
                mBrandET.setEnabled(false);
                mBrandET.setFocusable(false);
                mBrandET.setBackgroundResource(R.drawable.shelf_goods_add_gray_bg);
                mSubBrandET.setEnabled(false);
                mSubBrandET.setFocusable(false);
                mSubBrandET.setBackgroundResource(R.drawable.shelf_goods_add_gray_bg);
                mCategoryOneTV.setEnabled(false);
                mCategoryOneTV.setCompoundDrawables(null, null, null, null);
                mCategoryTwoTV.setEnabled(false);
                mCategoryTwoTV.setCompoundDrawables(null, null, null, null);
            } else {
                // Any other flag without a status-0 row only hides the control button and leaves
                // the fields in their current state.
                mControlBtn.setVisibility(View.GONE);
            }
            // The header texts come from the record in every case except flag 4.
            mFactoryET.setText(mSaleFactory.getDealerName());
            mBrandET.setText(mSaleFactory.getBrandName());
            mSubBrandET.setText(mSaleFactory.getSubBrandName());
            mCategoryOneTV.setText(mSaleFactory.getParentDictItemName());
            mCategoryTwoTV.setText(mSaleFactory.getDictItemName());
        }
    }

    /**
     * Appends a blank row with the next id and hands the whole list to the adapter with the
     * current flag; the PROD_NUM limit is applied by onClick, not here.
     */
    private void addGoods() {
        SelfSaleProductItem item = new SelfSaleProductItem();
        item.setId(mIndex);
        mIndex++;
        mProdItemList.add(item);
        mAdapter.setFlagType(mFlagType);
        mAdapter.setData(mProdItemList);
    }

    @Override
    public void delete(final SelfSaleProductItem pojo) {
        mCurrentItem = pojo;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                createDialog(new WinDialogParam(21).setmMsgViewGravity(Gravity.CENTER)
                        .setMsgTxt(getString(R.string.shelf_sure_to_shelves_delete)).setOnOK(new Runnable() {
                    @Override
                    public void run() {
                        if (!TextUtils.isEmpty(pojo.getProdId())) {
                            mPresenter.deleteProd( pojo, mScanCode);
                        } else {
                            deleteProd(pojo);
                        }
                    }
                })).show();
            }

        });

    }

    @Override
    public void getDict(final String dicttype, SelfSaleProductItem item) {
        mCurrentItem = item;
        mIsSelect = false;
        mPresenter.getDictInfo(dicttype, "3", "prodNetContentUnits", "");
    }

    @Override
    public void openCamera(SelfSaleProductItem item) {
        mCurrentItem = item;
        // Offers camera or album for the row just stored in mCurrentItem. When
        // UtilsOS.getPhoneModel() is true the camera opens through openWinCamera(0), otherwise
        // through openCamera; the resulting bitmap reaches addPhoto either way.
        new OpenCameraPopWindow(mActivity, mActivity.getWindow().getDecorView(), new OpenCameraPopWindow.IClickCallBack() {
            @Override
            public void clickOpenCreame() {
                if (UtilsOS.getPhoneModel()) {
                    mTakeCropPhoto.openWinCamera(0);
                } else {
                    mTakeCropPhoto.openCamera();
                }

            }

            @Override
            public void clickOpenAlbum() {
                mTakeCropPhoto.openGallery();
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v == mAddTV) {
            addGoods();
            // Hides the add text once the row count reaches PROD_NUM, i.e. when the tenth row is
            // added.
            if (mProdItemList.size() == PROD_NUM) {
                mAddTV.setVisibility(View.INVISIBLE);
            }
        } else if (v == mControlBtn) {
            // checkStatus also copies the header and rows into mSaleFactory, so the record sent
            // below holds the values that were just validated.
            if (!checkStatus()) {
                return;
            }
            mSaleFactory.setProdBarcode(mScanCode);
            mSaleFactory.setDealerId(mDealerId);
            // Flags 1 and 2 submit the whole record after confirmation, flag 3 sends only the
            // check-list changes, and any other flag does nothing after validation.
            if (mFlagType == 1 || mFlagType == 2) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        createDialog(new WinDialogParam(21).setmMsgViewGravity(Gravity.CENTER)
                                .setMsgTxt(getString(R.string.shelf_sure_to_shelves_submit)).setOnOK(new Runnable() {
                            @Override
                            public void run() {
                                mPresenter.submitProd( mSaleFactory);

                            }
                        })).show();
                    }
                });
            } else if (mFlagType == 3) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        createDialog(new WinDialogParam(21).setmMsgViewGravity(Gravity.CENTER)
                                .setMsgTxt(getString(R.string.shelf_sale_to_shelves_upper)).setOnOK(new Runnable() {
                            @Override
                            public void run() {

                                // Rows without a prodId are skipped and an empty id list sends
                                // nothing. The down list goes out with 2 and the upper list with
                                // 1, as two separate calls when both lists have ids.
                                if (mAdapter.getDownCheckList() != null && mAdapter.getDownCheckList().size() > 0) {
                                    List<String> downlist = new ArrayList<>();
                                    for (SelfSaleProductItem pojo : mAdapter.getDownCheckList()) {

                                        if (!TextUtils.isEmpty(pojo.getProdId())) {
                                            downlist.add(pojo.getProdId());
                                        }
                                    }
                                    if (downlist.size() > 0) {
                                        mPresenter.controlProd( 2, downlist);
                                    }
                                }
                                if (mAdapter.getUpperCheckList() != null && mAdapter.getUpperCheckList().size() > 0) {
                                    List<String> upperlist = new ArrayList<>();
                                    for (SelfSaleProductItem pojo : mAdapter.getUpperCheckList()) {
                                        if (!TextUtils.isEmpty(pojo.getProdId())) {
                                            upperlist.add(pojo.getProdId());
                                        }
                                    }
                                    if (upperlist.size() > 0) {
                                        mPresenter.controlProd( 1, upperlist);
                                    }
                                }

                            }
                        })).show();
                    }

                });

            }

        } else if (v == mScanCodeIV) {
            // Opens the scan screen; the scanned code returns in onActivityResult under
            // REQUEST_SCAN_CODE.
            Intent intent = new Intent(mActivity, ShelfScanCodeFragment.class);
            NaviEngine.doJumpForwardWithResult(mActivity, intent, REQUEST_SCAN_CODE);
        } else if (v == mAddExplainIV) {
            showGuide();
        } else if (v == mCategoryOneTV) {
            // Cleared so the reply opens a picker instead of auto-filling; the first level is
            // requested with an empty parent id.
            mIsSelect = false;
            mPresenter.getDictInfo( "1", "1", "brandClassify", "");
        } else if (v == mCategoryTwoTV) {
            mIsSelect = false;
            // The second level is requested for the parent id stored in mSaleFactory, so it lists
            // the entries under the current first-level choice.
            mPresenter.getDictInfo("2", "2", "brandClassify", mSaleFactory.getParentDictItemId());
        }
    }

    /**
     * Checks the inputs in a fixed order, first factory, brand and both categories and then each
     * row, and stops at the first gap with a toast and false. Values that passed are already
     * written into mSaleFactory even when a later check fails.
     */
    private boolean checkStatus() {
        String factory = mFactoryET.getText().toString();
        String brand = mBrandET.getText().toString();
        String subBrand = mSubBrandET.getText().toString();
        String cate = mCategoryOneTV.getText().toString();
        // The second-level text is reset from mSaleFactory before it is read, so validation uses
        // the stored category name rather than whatever the view was showing.
        mCategoryTwoTV.setText(mSaleFactory.getDictItemName());
        String subCate = mCategoryTwoTV.getText().toString();
        if (TextUtils.isEmpty(factory)) {
            WinToast.show(mActivity, R.string.shelf_empty_factory);
            return false;
        } else {
            mSaleFactory.setDealerName(factory);
        }
        if (TextUtils.isEmpty(brand)) {
            WinToast.show(mActivity, R.string.shelf_empty_brand);
            return false;
        } else {
            mSaleFactory.setBrandName(brand);
            // The brand id is set only when the map entry for mBrandId equals the typed text.
            // Example: picking "A" with id "7" stores "brand7" to "A"; editing the field to "AB"
            // afterwards saves the name "AB" but leaves the id unset.
            String today = mHashMap.get(BRAND + mBrandId);
            if (!TextUtils.isEmpty(today) && today.equals(brand)) {
                mSaleFactory.setBrandId(mBrandId);
            }
        }
        // The sub-brand is optional: an empty field sets neither name nor id and does not stop
        // validation.
        if (!TextUtils.isEmpty(subBrand)) {
            mSaleFactory.setSubBrandName(subBrand);
            String today = mHashMap.get(SUB_BRAND + mSubBrandId);
            if (!TextUtils.isEmpty(today) && today.equals(subBrand)) {
                mSaleFactory.setSubBrandId(mSubBrandId);
            }

        }
        if (TextUtils.isEmpty(cate)) {
            WinToast.show(mActivity, R.string.shelf_empty_category);
            return false;
        } else {
            mSaleFactory.setParentDictItemName(cate);
        }
        if (TextUtils.isEmpty(subCate)) {
            WinToast.show(mActivity, R.string.shelf_empty_category);
            return false;
        } else {
            mSaleFactory.setDictItemName(subCate);
        }
        // Each row needs a name, specification, specification system, price, day of life and small
        // image url; the first missing field in the first incomplete row decides which toast is
        // shown.
        for (int i = 0; i < mProdItemList.size(); i++) {
            SelfSaleProductItem item = mProdItemList.get(i);
            if (TextUtils.isEmpty(item.getProdName())) {
                WinToast.show(mActivity, R.string.shelf_empty_proname);
                return false;
            }
            if (TextUtils.isEmpty(item.getSaleSpecification())) {
                WinToast.show(mActivity, R.string.shelf_empty_spec);
                return false;
            }

            if (TextUtils.isEmpty(item.getSaleSpecificationSystem())) {
                WinToast.show(mActivity, R.string.shelf_empty_single_num);
                return false;
            }

            if (TextUtils.isEmpty(item.getProdPrice())) {
                WinToast.show(mActivity, R.string.shelf_empty_price);
                return false;
            }
            if (TextUtils.isEmpty(item.getDayOfLife())) {
                WinToast.show(mActivity, R.string.shelf_empty_quality);
                return false;
            }
            if (TextUtils.isEmpty(item.getProdImgSmallUrl())) {
                WinToast.show(mActivity, R.string.shelf_empty_pic);
                return false;
            }
        }
        // The row list is stored in the record only after every row has passed.
        mSaleFactory.setProdList(mProdItemList);
        return true;
    }

    /**
     * Shows the guide layout in a dialog without its right button and which the back key does not
     * close.
     */
    private void showGuide() {
        createDialog(new WinDialogParam(22).setLayoutResid(R.layout.shelf_dialog_sale_goods_guide)
                .setMsgTxt("")
                .setRightBtnVisibility(View.GONE)
                .setCancelableOnBack(false)).show();
    }

    /**
     * Removes the row from the list and shows the add text again once the count is below PROD_NUM;
     * used both for rows never saved and after a server delete succeeds.
     */
    private void deleteProd(SelfSaleProductItem pojo) {
        mProdItemList.remove(pojo);
        mAdapter.notifyDataSetChanged();
        if (mProdItemList.size() < PROD_NUM) {
            mAddTV.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled here; a scan result with data replaces mScanCode,
        // reloads the record for the new code and shows it in the header.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_SCAN_CODE:
                    if (data != null) {
                        mScanCode = data.getStringExtra("scan");
                        mPresenter.findByProdSku(mDealerId, mScanCode);
                        mGoodsScanCodeTV.setText(mScanCode);
                    }

                    break;
                default:
                    break;
            }
        }
        // Every result, failed ones included, is also handed to mTakeCropPhoto, so the camera and
        // gallery results it started reach it.
        if (mTakeCropPhoto != null) {
            mTakeCropPhoto.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void controlProdListSuccess() {
        // After the check-list change succeeds, the screen closes with RESULT_OK.
        setResult(Activity.RESULT_OK);
        NaviEngine.doJumpBack(mActivity);
    }

    @Override
    public void uplodeImageSuccess(List<WinSubmisstionUploadProdImgs.CommondityImgPojo> list) {
        // Only a reply with exactly one image is applied, and it goes to mCurrentItem, the row
        // that opened the camera; replies of any other size are ignored.
        if (list != null && list.size() == 1) {
            mCurrentItem.setProdImgSmallUrl(list.get(0).getImageUrl());
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void findProdSuccess(SelfSaleFactory saleFactory) {
        // A null record adds one blank row and leaves the header and mFlagType as they are;
        // otherwise the record replaces mSaleFactory and fillData redraws everything.
        if (saleFactory != null) {
            mSaleFactory = saleFactory;
            fillData();
        } else {
            addGoods();
        }
    }

    @Override
    public void submitProdSuccess() {
        // After a successful submit, the screen closes with RESULT_OK.
        setResult(Activity.RESULT_OK);
        NaviEngine.doJumpBack(mActivity);
    }

    @Override
    public void deleteProdSuccess(SelfSaleProductItem item) {
        deleteProd(item);
    }

    @Override
    public void getBrandIndoSuccess() {
        // Appends RecordDbManager's factory, brand and sub-brand lists to the lists made in
        // initFragment and attaches a new SelfFilterAdapter to each field, so it relies on
        // initFragment having run first.
        RecordDbManager mInstance = RecordDbManager.getmInstance();
        mFactoryFilterList.addAll(mInstance.getFactoryList());
        mFactoryAdapter = new SelfFilterAdapter(mFactoryFilterList, mActivity);
        mFactoryET.setAdapter(mFactoryAdapter);

        mBrandFilterList.addAll(mInstance.getBrandList());
        mBrandAdapter = new SelfFilterAdapter(mBrandFilterList, mActivity);
        mBrandET.setAdapter(mBrandAdapter);

        mSubBrandFilterList.addAll(mInstance.getSubBrandList());
        mSubBrandAdapter = new SelfFilterAdapter(mSubBrandFilterList, mActivity);
        mSubBrandET.setAdapter(mSubBrandAdapter);
    }

    @Override
    public void showInfoSuccess(final String type, final List<WeelIml> list) {
        // With mIsSelect true the reply auto-fills through getInfoFromCollection; otherwise a
        // wheel picker opens at the bottom, anchored to the view with id ll_invokecheckinfo. The
        // type string picks the target: "1" and "2" the two category levels, "3" to "5" fields of
        // mCurrentItem.
        if (mIsSelect) {
          getInfoFromCollection(type, list);
        } else {
            WheelPopupWindow mPopupWindow = new WheelPopupWindow(0, mActivity, list);
            mPopupWindow.showAtLocation((View) mActivity
                    .findViewById(R.id.ll_invokecheckinfo), Gravity.BOTTOM, 0, 0);
            mPopupWindow.setOnData(new WheelPopupWindow.IOnGetData() {
                                       @Override
                                       public void onDataCallBack(WeelIml address) {
                                           // Maps type "1" to "5" onto codes 0 to 4; any other
                                           // type stays -1 and the pick is ignored. Example: type
                                           // "4" becomes 3, so the picked name becomes
                                           // mCurrentItem's single product meter unit.
                                           int typeCode = -1;
                                           switch (type) {
                                               case "1":
                                                   typeCode = 0;
                                                   break;
                                               case "2":
                                                   typeCode = 1;
                                                   break;
                                               case "3":
                                                   typeCode = 2;
                                                   break;
                                               case "4":
                                                   typeCode = 3;
                                                   break;
                                               case "5":
                                                   typeCode = 4;
                                               default:
                                                   break;
                                           }

                                           switch (typeCode) {
                                               case 0:
                                                   mCategoryOneTV.setText(address.getName());
                                                   mSaleFactory.setParentDictItemName(address.getName());
                                                   mSaleFactory.setParentDictItemId(address.getId());
                                                   // A new first-level category makes the old second
                                                   // level meaningless, so its text and choice are
                                                   // cleared and the user has to pick it again.
                                                   mCategoryTwoTV.setText("");
                                                   mSaleFactory.setDictItemName("");
                                                   mSaleFactory.setDictItemId("");
                                                   break;
                                               case 1:
                                                   mCategoryTwoTV.setText(address.getName());
                                                   mSaleFactory.setDictItemName(address.getName());
                                                   mSaleFactory.setDictItemId(address.getId());
                                                   break;
                                               case 2:
                                                   // Row-level picks update mCurrentItem and redraw the
                                                   // list so the row shows the new value.
                                                   mCurrentItem.setSingleProduct(address.getName());
                                                   mAdapter.notifyDataSetChanged();
                                                   break;
                                               case 3:
                                                   mCurrentItem.setSingleProductMeterUnit(address.getName());
                                                   mAdapter.notifyDataSetChanged();
                                                   break;
                                               case 4:
                                                   mCurrentItem.setSaleSpecification(address.getName());
                                                   mAdapter.notifyDataSetChanged();
                                                   break;
                                               default:
                                                   break;
                                           }

                                       }

                                       @Override
                                       public void onCannel() {

                                       }
                                   }
            );
        }

    }

    /**
     * Fills a category from the first entry of the list with no user choice; an empty list fills
     * nothing. Choosing level "1" sets the parent id first, keeps mIsSelect true and requests level
     * "2" for that parent, so both levels end up filled in a chain. Level "2" ends the chain.
     */
    private void getInfoFromCollection(String type, List<WeelIml> list) {
        if (UtilsCollections.isEmpty(list)) {
            return;
        }
        switch (type) {
            case "1":
                mCategoryOneTV.setText(list.get(0).getName());
                mSaleFactory.setParentDictItemName(list.get(0).getName());
                mSaleFactory.setParentDictItemId(list.get(0).getId());
                // load the second-level categories for the selected first-level one
                mIsSelect = true;
                mPresenter.getDictInfo("2", "2", "brandClassify", mSaleFactory.getParentDictItemId());
                break;
            case "2":
                // The second level ends the chain; mIsSelect stays true until a category click or
                // getDict clears it.
                mCategoryTwoTV.setText(list.get(0).getName());
                mSaleFactory.setDictItemName(list.get(0).getName());
                mSaleFactory.setDictItemId(list.get(0).getId());
                break;
            default:
                break;
        }
    }
}
