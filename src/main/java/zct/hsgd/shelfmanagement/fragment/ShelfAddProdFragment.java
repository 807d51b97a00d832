/*
 * Loads a product by scanned barcode, lets the user edit its manufacturer, brand, sub-brand and
 * two category levels plus up to ten product rows, then submits the form or changes which rows are
 * on shelf. initFragment reads the barcode and dealer id, then asks the presenter for the product
 * and for brand data. Results come back through the IGoodsSaleImpl callbacks: findProdSuccess
 * builds the rows through fillData, and getBrandIndoSuccess fills the autocomplete lists from
 * RecordDbManager. Each row is a SaleItemLayout tagged with its item id, and mEditPosition holds
 * the row that is waiting for a unit list or an uploaded photo. The flag from the loaded model
 * decides whether the control button submits, toggles shelf state or is hidden.
 */
package zct.hsgd.shelfmanagement.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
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
import zct.hsgd.component.protocol.selfsale.model.SelfSaleBrandInfo;
import zct.hsgd.component.protocol.selfsale.model.SelfSaleFactory;
import zct.hsgd.component.protocol.selfsale.model.SelfSaleProductItem;
import zct.hsgd.component.widget.OpenCameraPopWindow;
import zct.hsgd.component.widget.wheelview.WheelPopupWindow;
import zct.hsgd.shelfmanagement.R;
import zct.hsgd.shelfmanagement.adapter.SelfFilterAdapter;
import zct.hsgd.shelfmanagement.impl.IGoodsSaleImpl;
import zct.hsgd.shelfmanagement.presenter.ShelfSaleGoodsPresenter;
import zct.hsgd.shelfmanagement.shelfdb.RecordDbManager;
import zct.hsgd.shelfmanagement.view.SaleItemLayout;
import zct.hsgd.widget.WeelIml;
import zct.hsgd.widget.WinToast;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.utils.UtilsBitmap;
import zct.hsgd.winbase.utils.UtilsCollections;
import zct.hsgd.winbase.utils.UtilsOS;
import zct.hsgd.wingui.windialog.WinDialogParam;

/**
 * Description: 添加商品
 */
public class ShelfAddProdFragment extends WinResBaseFragment implements SaleItemLayout.IGoodsAddListener,
		View.OnClickListener, IGoodsSaleImpl {

	/**
	 * Request code for the scan screen; onActivityResult matches it before reloading the product
	 * for the new barcode.
	 */
	private static final int REQUEST_SCAN_CODE = 101;
	/**
	 * Key of the single entry in the upload map that addPhoto builds.
	 */
	private final static String IMAGE = "image";
	/**
	 * onClick stops adding rows and hides mAddTV at this count, and deleteProd shows mAddTV again
	 * once the count drops below it.
	 */
	private final static int PROD_NUM = 10; // 售卖商品数量
	/**
	 * Prefixes joined with a picked id to form mHashMap keys; picking brand id "7" named "Cola"
	 * stores "brand7" -> "Cola".
	 */
	private static String FACTORY = "factory";
	private static String BRAND = "brand";
	private static String SUB_BRAND = "subbrand";

	private ScrollView mScrollView; // 显示添加商品滚动布局
	private LinearLayout mAddProdLL; // 循环添加商品
	private Button mControlBtn; // 控制按钮（上架，下架，提交）
	private TextView mAuthorityTV; // 权重说明，权重为4的时候显示

	private TextView mExplainTV; // 控制说明
	private TextView mGoodsScanCodeTV; // 商品扫码条形码
	private ImageView mScanCodeIV; // 扫码
	private AutoCompleteTextView mFactoryET; // 厂家
	private ImageView mAddExplainIV; // 添加商品说明
	private AutoCompleteTextView mBrandET; // 品牌
	private AutoCompleteTextView mSubBrandET; // 子品牌
	private TextView mCategoryOneTV; // 品类一级
	private TextView mCategoryTwoTV; // 品类二级
	private TextView mAddTV; // 添加商品

	/**
	 * Read from the loaded model in fillData and 0 until then, so a blank row added for an unknown
	 * barcode gets flag 0.
	 */
	private int mFlagType; // 权限控制(1:业务员，2:经销商，3:高级权限,4:权限无权查看)
	/**
	 * Kept in step with the row views: addGoods appends to both, deleteProd removes from both, and
	 * onClick checks its size against PROD_NUM.
	 */
	private List<SelfSaleProductItem> mProdItemList; // 循环添加的商品列表
	private SelfSaleFactory mSaleFactory; // 模型
	private String mScanCode; // 获取商品信息时候的扫描码
	private String mDealerId;// 经销商编号

	private ShelfSaleGoodsPresenter mPresenter; // 控制层
	/**
	 * Item id, which is also the view tag, of the row waiting for a unit-list result or an
	 * uploaded image.
	 */
	private int mEditPosition; // 修改商品信息位置

	private TakeCropPhoto mTakeCropPhoto;
	/**
	 * Next id and tag for a new row. It only grows until a new scan resets it to 0, so ids of
	 * deleted rows are not reused and tags stay distinct.
	 */
	private int mIndex = 0; // 初始化循环次数下标
	/**
	 * Holds the name of each dropdown pick under prefix plus id; checkStatus sends a brand or
	 * sub-brand id only while the typed text still equals the name stored for that id.
	 */
	private HashMap<String, String> mHashMap;

	private List<WeelIml> mFactoryFilterList;
	private SelfFilterAdapter mFactoryAdapter;
	private List<WeelIml> mBrandFilterList;
	private SelfFilterAdapter mBrandAdapter;
	private List<WeelIml> mSubBrandFilterList;
	private SelfFilterAdapter mSubBrandAdapter;

	private String mFactoryId;
	private String mBrandId;
	private String mSubBrandId;
	/**
	 * Local record database that feeds the filter lists and the brand-to-company lookup in the
	 * brand watcher.
	 */
	private RecordDbManager mInstance;
	/**
	 * When true, showInfoSuccess drops the result instead of opening a picker. Only
	 * findProdSuccess sets it, for its background category request, and every user-started request
	 * clears it.
	 */
	private boolean mIsSelect = false;
	/**
	 * Set true in fillData and false again if any loaded row has review status 0; it gates the
	 * brand watcher and whether the header can be edited.
	 */
	private boolean mIsChange; // 是否可修改
	/**
	 * Marks factory text filled by the database lookup, so it is cleared when the brand stops
	 * matching while text the user typed is kept.
	 */
	private boolean mIsDbSearch = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		setContentView(R.layout.shelf_frgt_add_prod);
		mScrollView = (ScrollView) findViewById(R.id.scrollview);
		mAddProdLL = (LinearLayout) findViewById(R.id.ll_add);
		mControlBtn = (Button) findViewById(R.id.btn_control);
		mAuthorityTV = (TextView) findViewById(R.id.tv_authority);
		mExplainTV = (TextView) findViewById(R.id.tv_explain);
		mGoodsScanCodeTV = (TextView) findViewById(R.id.tv_goods_scancode);
		mScanCodeIV = (ImageView) findViewById(R.id.iv_scan_code);
		mFactoryET = (AutoCompleteTextView) findViewById(R.id.et_factory);
		mAddExplainIV = (ImageView) findViewById(R.id.iv_add_explain);
		mBrandET = (AutoCompleteTextView) findViewById(R.id.et_brand);
		mSubBrandET = (AutoCompleteTextView) findViewById(R.id.et_sub_brand);
		mCategoryOneTV = (TextView) findViewById(R.id.tv_category_one);
		mCategoryTwoTV = (TextView) findViewById(R.id.tv_category_two);
		mAddTV = (TextView) findViewById(R.id.tv_add);

		mControlBtn.setOnClickListener(this);
		mScanCodeIV.setOnClickListener(this);
		mAddExplainIV.setOnClickListener(this);
		mCategoryOneTV.setOnClickListener(this);
		mCategoryTwoTV.setOnClickListener(this);
		mAddTV.setOnClickListener(this);

		// The presenter gets this fragment as its callback target, and its results arrive through
		// the overridden success methods below.
		mPresenter = new ShelfSaleGoodsPresenter(this);

		mInstance = RecordDbManager.getmInstance();

		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onInitTitleBar() {
		super.onInitTitleBar();
		mTitleBarView.setTitle(getResources().getString(R.string.shelf_add_saled_goods));
		mTitleBarView.setBackListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// RESULT_OK is set on every back press, even if nothing was saved.
				setResult(Activity.RESULT_OK);
				NaviEngine.doJumpBack(mActivity);
			}
		});
	}

	@Override
	protected void initFragment() {
		super.initFragment();
		// Without extras the barcode and dealer id stay null and are passed to findByProdSku as
		// they are.
		Bundle bundle = getIntent().getExtras();
		if (null != bundle) {
			mScanCode = bundle.getString("scan");
			mDealerId = bundle.getString("dealerId");
		}
		mHashMap = new HashMap<>();
		mSaleFactory = new SelfSaleFactory();
		mProdItemList = new ArrayList<>();
		mFactoryFilterList = new ArrayList<>();
		// Picking a suggestion writes its name, moves the cursor to the end and stores the id
		// under its prefix key, so checkStatus can tell a picked value from free text.
		mFactoryET.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				WeelIml iml = (WeelIml) adapterView.getItemAtPosition(i);
				mFactoryET.setText(iml.getName());
				mFactoryET.setSelection(mFactoryET.getText().length());
				mHashMap.put(FACTORY + iml.getId(), iml.getName());
				mFactoryId = iml.getId();
			}
		});
		mBrandFilterList = new ArrayList<>();
		mBrandET.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				WeelIml iml = (WeelIml) adapterView.getItemAtPosition(i);
				mBrandET.setText(iml.getName());
				mBrandET.setSelection(mBrandET.getText().length());
				mHashMap.put(BRAND + iml.getId(), iml.getName());
				mBrandId = iml.getId();
			}
		});
		mSubBrandFilterList = new ArrayList<>();
		mSubBrandET.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				WeelIml iml = (WeelIml) adapterView.getItemAtPosition(i);
				mSubBrandET.setText(iml.getName());
				mSubBrandET.setSelection(mSubBrandET.getText().length());
				mHashMap.put(SUB_BRAND + iml.getId(), iml.getName());
				mSubBrandId = iml.getId();
			}
		});
		mBrandET.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable editable) {
				// Active only for non-level-3 users on an editable form; mIsChange is false until
				// fillData runs, so earlier text changes are ignored. Equal text to the loaded
				// brand returns early, which keeps fillData's own setText from replacing the
				// loaded factory name.
				if (mFlagType != 3 && mIsChange) {
					if (mSaleFactory != null && editable.toString().equals(mSaleFactory.getBrandName())) {
						return;
					}
					// A company found for the typed brand fills the factory field, and a self-sale
					// value of "0" also locks that field.
					SelfSaleBrandInfo iml = mInstance.getCompanyName(editable.toString());
					if (!TextUtils.isEmpty(iml.getName())) {
						mIsDbSearch = true;
						mFactoryET.setText(iml.getName());
						if (!TextUtils.isEmpty(iml.getSelfSale()) && iml.getSelfSale().equals("0")) {
							mFactoryET.setEnabled(false);
							mFactoryET.setBackgroundResource(R.drawable.shelf_goods_add_gray_bg);
						} else {
							mFactoryET.setEnabled(true);
							mFactoryET.setBackgroundResource(R.drawable.shelf_goods_add_bg);
						}
					} else {
						// On a miss only factory text that came from the lookup is cleared; the
						// field becomes editable either way.
						if (mIsDbSearch) {
							mFactoryET.setText("");
							mIsDbSearch = false;
						}
						mFactoryET.setEnabled(true);
						mFactoryET.setBackgroundResource(R.drawable.shelf_goods_add_bg);
					}
				}
			}
		});

		if (!TextUtils.isEmpty(mScanCode)) {
			mGoodsScanCodeTV.setText(mScanCode);
		}

		// A picked or captured photo is turned into bytes in a one-entry map and uploaded;
		// uplodeImageSuccess then applies the URL to the row in mEditPosition.
		mTakeCropPhoto = new TakeCropPhoto(mActivity, new ITakePhotoActivity() {
			@Override
			public void addPhoto(Bitmap p_BitmapPhoto) {
				if (p_BitmapPhoto != null) {
					HashMap<String, byte[]> p_streamMap = new LinkedHashMap<>();
					p_streamMap.put(IMAGE, UtilsBitmap.getByteFromBitmap(p_BitmapPhoto));
					mPresenter.uploadImage(p_streamMap);
				}
			}

			@Override
			public void jumpActivity(Intent intent, int requestCode) {
				NaviEngine.doJumpForwardWithResult(mActivity, intent, requestCode);
			}
		}, 200, 200);

		// Both requests are started here, and this code does not order their callbacks.
		mPresenter.findByProdSku(mDealerId, mScanCode);

		// 显示品牌信息
		mPresenter.getBrandInfoList();
	}

	/**
	 * Rebuilds the form from mSaleFactory, clearing rows first so a repeated load does not
	 * duplicate them. Loaded items get ids 0..n-1 matching their tags and mIndex becomes n: three
	 * loaded rows get ids 0, 1 and 2, and the next added row gets 3.
	 */
	private void fillData() {
		mFlagType = mSaleFactory.getFlag();
		mIsChange = true;

		mProdItemList.clear();
		mAddProdLL.removeAllViews();

		if (UtilsCollections.isEmpty(mSaleFactory.getProdList())) {
			addGoods();
		} else {
			mIndex = mSaleFactory.getProdList().size();
			for (int i = 0; i < mIndex; i++) {
				SelfSaleProductItem item = mSaleFactory.getProdList().get(i);
				item.setId(i);
				mProdItemList.add(item);
				// One row with review status 0 makes the whole header read-only.
				if (item.getReviewStauts() == 0) {
					mIsChange = false;
				}
				SaleItemLayout view = new SaleItemLayout(mActivity, this);
				view.setFlagType(mFlagType);
				view.fillData(item);
				view.setItem(item);
				view.setTag(i);
				mAddProdLL.addView(view);
			}
		}

		// 判断权限显示信息
		if (mFlagType == 4) {
			// Flag 4 hides the form and the button and shows only the authority text; the header
			// fields are not filled.
			mAuthorityTV.setVisibility(View.VISIBLE);
			mControlBtn.setVisibility(View.GONE);
			mScrollView.setVisibility(View.GONE);
		} else { // （0无权限 1业务员 2经销商 3当前责任人）
			mExplainTV.setVisibility(View.VISIBLE);
			switch (mFlagType) {
			case 1:
			case 2:
				mExplainTV.setText(WinBase.getApplicationContext().getResources()
						.getString(R.string.shelf_add_submit_explain));
				mExplainTV.setTextColor(ContextCompat.getColor(mActivity, R.color.C11));
				mControlBtn.setText(getResources().getString(R.string.shelf_submit));
				mControlBtn.setVisibility(View.VISIBLE);
				mAddTV.setVisibility(View.VISIBLE);
				modify(mIsChange);
				break;
			case 3:
				mExplainTV.setText(WinBase.getApplicationContext().getResources()
						.getString(R.string.shelf_add_upper_explain));
				mExplainTV.setTextColor(ContextCompat.getColor(mActivity, R.color.C413));
				mControlBtn.setText(getResources().getString(R.string.shelf_upper));
				mControlBtn.setVisibility(View.VISIBLE);
				mAddTV.setVisibility(View.INVISIBLE);
				// Level 3 always locks the header whatever mIsChange is, and rows cannot be added.
				modify(false);
				break;
			default:
				// Any other flag, 0 included, hides the button but still shows the explain view
				// and fills the header.
				mControlBtn.setVisibility(View.GONE);
				break;
			}
			mFactoryET.setText(mSaleFactory.getDealerName());
			// This triggers the brand watcher, which returns early because the text equals the
			// loaded brand name.
			mBrandET.setText(mSaleFactory.getBrandName());
			mSubBrandET.setText(mSaleFactory.getSubBrandName());
			mCategoryOneTV.setText(mSaleFactory.getParentDictItemName());
			mCategoryTwoTV.setText(mSaleFactory.getDictItemName());
		}
	}

	/**
	 * 修改参数
	 *
	 * @param isEdit 是否可编辑
	 */
	private void modify(boolean isEdit) {
		if (isEdit) {
			// setCompoundDrawables uses the drawable's own bounds, so they are set first or the
			// icon would not show.
			Drawable icon = WinBase.getApplicationContext().getResources().getDrawable(R.drawable.shelf_ic_drop_down);
			icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());

			mFactoryET.setEnabled(true);
			mFactoryET.setBackgroundResource(R.drawable.shelf_goods_add_bg);

			mBrandET.setEnabled(true);
			mBrandET.setBackgroundResource(R.drawable.shelf_goods_add_bg);

			mSubBrandET.setEnabled(true);
			mSubBrandET.setBackgroundResource(R.drawable.shelf_goods_add_bg);

			mCategoryOneTV.setEnabled(true);
			mCategoryOneTV.setCompoundDrawables(null, null, icon, null);

			mCategoryTwoTV.setEnabled(true);
			mCategoryTwoTV.setCompoundDrawables(null, null, icon, null);
		} else {
			mFactoryET.setEnabled(false);
			mFactoryET.setBackgroundResource(R.drawable.shelf_goods_add_gray_bg);

			mBrandET.setEnabled(false);
			mBrandET.setBackgroundResource(R.drawable.shelf_goods_add_gray_bg);

			mSubBrandET.setEnabled(false);
			mSubBrandET.setBackgroundResource(R.drawable.shelf_goods_add_gray_bg);

			mCategoryOneTV.setEnabled(false);
			mCategoryOneTV.setCompoundDrawables(null, null, null, null);

			mCategoryTwoTV.setEnabled(false);
			mCategoryTwoTV.setCompoundDrawables(null, null, null, null);
		}
	}

	/**
	 * 添加商品
	 */
	private void addGoods() {
		// The tag equals the item id so findViewWithTag can find the row later. This method does
		// not check PROD_NUM; onClick does that before calling it.
		SelfSaleProductItem item = new SelfSaleProductItem();
		item.setId(mIndex);
		SaleItemLayout view = new SaleItemLayout(mActivity, this);
		view.setFlagType(mFlagType);
		view.fillData(item);
		view.setItem(item);
		view.setTag(mIndex);
		mAddProdLL.addView(view);
		mProdItemList.add(item);
		mIndex++;
	}

	// 删除商品
	@Override
	public void delete(final SelfSaleProductItem pojo) {
		// Asks for confirmation first. Rows with a product id are deleted through the presenter
		// and removed in deleteProdSuccess, while unsaved rows are removed at once.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				createDialog(
						new WinDialogParam(21).setmMsgViewGravity(Gravity.CENTER)
								.setMsgTxt(getString(R.string.shelf_sure_to_shelves_delete)).setOnOK(new Runnable() {
									@Override
									public void run() {
										// 已有商品编号的通过接口删除，否则直接从界面删除
										if (!TextUtils.isEmpty(pojo.getProdId())) {
											mPresenter.deleteProd(pojo, mScanCode);
										} else {
											deleteProd(pojo);
										}
									}
								})).show();
			}
		});
	}

	// 获取商品单位
	@Override
	public void getDict(String parentCatgId, SelfSaleProductItem item) {
		// Clears mIsSelect so the result opens a picker. Any result type other than "1" or "2" is
		// routed to the row tagged mEditPosition.
		mIsSelect = false;
		mEditPosition = item.getId();
		mPresenter.getDictInfo(parentCatgId, "3", "prodNetContentUnits", "");
	}

	// 打开相机
	@Override
	public void openCamera(int postion) {
		// Records the row so the uploaded image goes back to it.
		mEditPosition = postion;
		new OpenCameraPopWindow(mActivity, mActivity.getWindow().getDecorView(),
				new OpenCameraPopWindow.IClickCallBack() {
					@Override
					public void clickOpenCreame() {
						// Chooses openWinCamera(0) or the plain camera based on
						// UtilsOS.getPhoneModel().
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
		if (v == mAddTV) { // 添加商品
			// The limit is checked again after adding: with nine rows, a tap adds the tenth and
			// hides the add button.
			if (mProdItemList.size() < PROD_NUM) {
				addGoods();
			}
			if (mProdItemList.size() >= PROD_NUM) {
				mAddTV.setVisibility(View.INVISIBLE);
			}

		} else if (v == mControlBtn) {
			// Items are read from the views in screen order and written into the model with the
			// barcode and dealer id before the flag is checked.
			List<SelfSaleProductItem> list = new ArrayList<>();
			for (int i = 0; i < mAddProdLL.getChildCount(); i++) {
				SaleItemLayout itemLayout = (SaleItemLayout) mAddProdLL.getChildAt(i);
				list.add(itemLayout.getItem());
			}
			mSaleFactory.setProdBarcode(mScanCode);
			mSaleFactory.setDealerId(mDealerId);
			mSaleFactory.setProdList(list);
			switch (mFlagType) { // （0无权限 1业务员 2经销商 3当前责任人）
			// Flags 0 and 4 only update the model.
			case 0:
			case 4:
				break;
			case 1:
			case 2:
				// Validation runs before the dialog; a failure shows a toast and nothing is sent.
				if (!checkStatus()) {
					return;
				}
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						createDialog(
								new WinDialogParam(21).setmMsgViewGravity(Gravity.CENTER)
										.setMsgTxt(getString(R.string.shelf_sure_to_shelves_submit))
										.setOnOK(new Runnable() {
											@Override
											public void run() {
												mPresenter.submitProd(mSaleFactory);
											}
										})).show();
					}
				});
				break;
			case 3:
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						createDialog(
								new WinDialogParam(21).setmMsgViewGravity(Gravity.CENTER)
										.setMsgTxt(getString(R.string.shelf_sale_to_shelves_upper))
										.setOnOK(new Runnable() {
											@Override
											public void run() {
												upper();
											}
										})).show();
					}
				});
				break;
			}

		} else if (v == mScanCodeIV) { // 打开扫码
			// The result returns to onActivityResult under REQUEST_SCAN_CODE.
			Intent intent = new Intent(mActivity, ShelfScanCodeFragment.class);
			NaviEngine.doJumpForwardWithResult(mActivity, intent, REQUEST_SCAN_CODE);

		} else if (v == mAddExplainIV) { // 蒙板说明
			showGuide();

		} else if (v == mCategoryOneTV) { // 品类一级
			mIsSelect = false;
			mPresenter.getDictInfo("1", "1", "brandClassify", "");

		} else if (v == mCategoryTwoTV) { // 品类二级
			mIsSelect = false;
			// Level two is requested with the chosen level-one id, and a new level-one pick clears
			// level two in showInfoSuccess.
			mPresenter.getDictInfo("2", "2", "brandClassify", mSaleFactory.getParentDictItemId());

		}
	}

	/**
	 * Sends shelf on/off requests for all rows. A checked row with isSale "0" or "2" goes to
	 * controlProd(1), and an unchecked row that is on sale goes to controlProd(2). The off-shelf request is
	 * sent first.
	 */
	private void upper() {
		// A checked row with isSale "0" is put on shelf, while a checked row with "1" is skipped.
		// An unchecked row with "1" is taken off, while an unchecked row with "2" is skipped.
		// Values are trimmed before they are compared.
		List<String> saleProd = new ArrayList<>(); // 上架商品
		List<String> noSaleProd = new ArrayList<>(); // 下架商品
		for (int i = 0; i < mAddProdLL.getChildCount(); i++) {
			SaleItemLayout itemLayout = (SaleItemLayout) mAddProdLL.getChildAt(i);
			SelfSaleProductItem item = itemLayout.getItem();
			if (item.isProdIsCheck()) {
				if (item.getIsSale().trim().equals("0") || item.getIsSale().trim().equals("2")) {
					saleProd.add(item.getProdId());
				}
			} else {
				if (!item.getIsSale().trim().equals("0") && !item.getIsSale().trim().equals("2")) {
					noSaleProd.add(item.getProdId());
				}
			}
		}

		if (noSaleProd.size() > 0) {
			mPresenter.controlProd(2, noSaleProd);
		}

		if (saleProd.size() > 0) {
			mPresenter.controlProd(1, saleProd);
		}

	}

	// 检测参数
	private boolean checkStatus() {
		// Checks run in a fixed order and stop at the first failure with one toast. Header values
		// are written into mSaleFactory as each check passes, so a failure leaves the earlier
		// fields updated.
		if (TextUtils.isEmpty(mFactoryET.getText().toString())) {
			WinToast.show(mActivity, mActivity.getResources().getString(R.string.shelf_empty_factory));
			return false;
		}
		mSaleFactory.setDealerName(mFactoryET.getText().toString());

		if (TextUtils.isEmpty(mBrandET.getText().toString())) {
			WinToast.show(mActivity, mActivity.getResources().getString(R.string.shelf_empty_brand));
			return false;
		}
		mSaleFactory.setBrandName(mBrandET.getText().toString());

		// Picking brand "A" with id 5 and then typing "B" leaves the stored name unequal, so brand
		// id 5 is not sent.
		String brandS = mHashMap.get(BRAND + mBrandId);
		if (!TextUtils.isEmpty(brandS) && brandS.equals(mBrandET.getText().toString())) {
			mSaleFactory.setBrandId(mBrandId);
		}

		// The sub-brand is optional; its name and id are written only when text is present.
		if (!TextUtils.isEmpty(mSubBrandET.getText().toString())) {
			mSaleFactory.setSubBrandName(mSubBrandET.getText().toString());

			String subBrandS = mHashMap.get(SUB_BRAND + mSubBrandId);
			if (!TextUtils.isEmpty(subBrandS) && subBrandS.equals(mSubBrandET.getText().toString())) {
				mSaleFactory.setSubBrandId(mSubBrandId);
			}
		}

		if (TextUtils.isEmpty(mCategoryOneTV.getText())) {
			WinToast.show(mActivity, mActivity.getResources().getString(R.string.shelf_empty_category));
			return false;
		}
		mSaleFactory.setParentDictItemName(mCategoryOneTV.getText().toString());

		if (TextUtils.isEmpty(mCategoryTwoTV.getText())) {
			WinToast.show(mActivity, mActivity.getResources().getString(R.string.shelf_empty_category));
			return false;
		}
		mSaleFactory.setDictItemName(mCategoryTwoTV.getText().toString());

		// Each row needs a name, spec, price, shelf life and small image, and the first gap found
		// in any row is the one reported.
		for (int i = 0; i < mSaleFactory.getProdList().size(); i++) {
			SelfSaleProductItem item = mSaleFactory.getProdList().get(i);
			if (TextUtils.isEmpty(item.getProdName())) {
				WinToast.show(mActivity, mActivity.getResources().getString(R.string.shelf_empty_proname));
				return false;
			}

			if (TextUtils.isEmpty(item.getSaleSpecification())) {
				WinToast.show(mActivity, mActivity.getResources().getString(R.string.shelf_empty_spec));
				return false;
			}

			if (TextUtils.isEmpty(item.getProdPrice())) {
				WinToast.show(mActivity, mActivity.getResources().getString(R.string.shelf_empty_price));
				return false;
			}

			if (TextUtils.isEmpty(item.getDayOfLife())) {
				WinToast.show(mActivity, mActivity.getResources().getString(R.string.shelf_empty_quality));
				return false;
			}

			if (TextUtils.isEmpty(item.getProdImgSmallUrl())) {
				WinToast.show(mActivity, mActivity.getResources().getString(R.string.shelf_empty_pic));
				return false;
			}
		}
		return true;
	}

	// 显示添加商品向导
	private void showGuide() {
		// The guide dialog hides its right button and ignores the back key.
		createDialog(new WinDialogParam(22)
				.setLayoutResid(R.layout.shelf_dialog_sale_goods_guide).setMsgTxt("").setRightBtnVisibility(View.GONE)
				.setCancelableOnBack(false)).show();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A new barcode resets mIndex and the rows and reloads the product. The header views keep
		// their text until a loaded model refills them.
		if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_SCAN_CODE) {
			if (data != null) {
				mIndex = 0;
				mProdItemList.clear();
				mAddProdLL.removeAllViews();
				mScanCode = data.getStringExtra("scan");
				mPresenter.findByProdSku(mDealerId, mScanCode);
				mGoodsScanCodeTV.setText(mScanCode);
			}
		}
		// Every result is also passed to TakeCropPhoto, which handles its own camera and crop
		// results.
		if (mTakeCropPhoto != null) {
			mTakeCropPhoto.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void showInfoSuccess(final String type, List<WeelIml> list) {
		// Results of the background category request in findProdSuccess are dropped here.
		if (!mIsSelect) {
			WheelPopupWindow menuWindow = new WheelPopupWindow(0, mActivity, list);
			// 显示窗口
			menuWindow.showAtLocation((View) mActivity.findViewById(R.id.ll_invokecheckinfo), Gravity.BOTTOM, 0, 0);
			menuWindow.setOnData(new WheelPopupWindow.IOnGetData() {
				@Override
				public void onDataCallBack(WeelIml iml) {
					switch (type) {
					case "1":
						mCategoryOneTV.setText(iml.getName());
						mSaleFactory.setParentDictItemName(iml.getName());
						mSaleFactory.setParentDictItemId(iml.getId());
						// A new level one clears the level-two text because the old child category
						// may not belong to it.
						mCategoryTwoTV.setText("");
						break;
					case "2":
						mCategoryTwoTV.setText(iml.getName());
						mSaleFactory.setDictItemName(iml.getName());
						mSaleFactory.setDictItemId(iml.getId());
						break;
					default:
						// Row-level results, such as units, go to the row tagged with
						// mEditPosition.
						SaleItemLayout layout = (SaleItemLayout) mAddProdLL.findViewWithTag(mEditPosition);
						layout.setDict(type, iml.getName());
						break;
					}
				}

				@Override
				public void onCannel() {

				}
			});
		}

	}

	@Override
	public void controlProdListSuccess() {
		setResult(Activity.RESULT_OK);
		NaviEngine.doJumpBack(mActivity);
	}

	@Override
	public void uplodeImageSuccess(List<WinSubmisstionUploadProdImgs.CommondityImgPojo> list) {
		// Only a response with exactly one image is applied, to the row in mEditPosition.
		if (list != null && list.size() == 1) {
			SaleItemLayout layout = (SaleItemLayout) mAddProdLL.findViewWithTag(mEditPosition);
			layout.setImage(list.get(0).getImageUrl());
		}

	}

	@Override
	public void findProdSuccess(SelfSaleFactory pojo) {
		// For a known product the model is adopted and, if it has no level-one category, a silent
		// category request is sent before fillData. An unknown barcode gets one blank row with
		// flag 0.
		if (pojo != null) {
			mSaleFactory = pojo;
			if (TextUtils.isEmpty(mSaleFactory.getParentDictItemName())) {
				mIsSelect = true;
				mPresenter.getDictInfo("1", "1", "brandClassify", "");
			}
			fillData();
		} else {
			addGoods();
		}
	}

	@Override
	public void submitProdSuccess() {
		setResult(Activity.RESULT_OK);
		NaviEngine.doJumpBack(mActivity);
	}

	@Override
	public void deleteProdSuccess(SelfSaleProductItem pojo) {
		deleteProd(pojo);
	}

	/**
	 * 添加筛选列表
	 */
	@Override
	public void getBrandIndoSuccess() {
		// Appends the local database lists to the filter lists and attaches new adapters to the
		// three autocomplete fields.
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

	private void deleteProd(SelfSaleProductItem pojo) {
		// The item is removed by object, and ids are not renumbered, so mIndex keeps growing and
		// tags stay distinct.
		mProdItemList.remove(pojo);
		// 按标签查找视图，删除后子视图下标会变化
		mAddProdLL.removeView(mAddProdLL.findViewWithTag(pojo.getId()));
		// Deleting below the limit shows the add button again.
		if (mProdItemList.size() < PROD_NUM) {
			mAddTV.setVisibility(View.VISIBLE);
		}
	}

}
