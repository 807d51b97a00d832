/*
 * Loads the price-type rows for one shelf product from the server, shows them in a list whose
 * header holds the product's name, code, image, dealer product code, handpick flag and stock
 * status, and saves the edits or takes the product off the shelf. initFragment reads the product
 * from the intent and requests the rows. On success it fills the header and the adapter from that
 * list and snapshots the original prices. All edits go into mProd, and item 0 also carries the
 * product-level fields, so the save button sends that one list through protocol 756. The back
 * paths first compare the current values with the snapshot. initFragment writes into views looked
 * up in onCreateView, so it relies on those lookups having run first.
 */
package zct.hsgd.shelfmanagement.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import zct.hsgd.component.common.WinResBaseFragment;
import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.component.protocol.p7xx.WinProtocol756;
import zct.hsgd.component.protocol.p7xx.model.M759Request;
import zct.hsgd.component.protocol.p7xx.model.M764Request;
import zct.hsgd.component.protocol.p7xx.model.M764Response;
import zct.hsgd.component.protocol.p7xx.model.ProductItem;
import zct.hsgd.component.usermgr.IWinUserInfo;
import zct.hsgd.component.usermgr.WinUserManagerHelper;
import zct.hsgd.shelfmanagement.R;
import zct.hsgd.shelfmanagement.adapter.EditProdInfoAdapter;
import zct.hsgd.shelfmanagement.mgr.ShelfDataManager;
import zct.hsgd.widget.WinToast;
import zct.hsgd.widget.WinToastParam;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.libadapter.winimageloader.ImageManager;
import zct.hsgd.winbase.parser.Response;
import zct.hsgd.winbase.protocol.IOnResultCallback;
import zct.hsgd.winbase.protocol.datemodel.ErrorInfoConstants;
import zct.hsgd.winbase.task.ForeTask;
import zct.hsgd.winbase.winif.IMallCallback;
import zct.hsgd.wincrm.frame.common.fcactivity.mp.HomeDisplayImageOption;
import zct.hsgd.wingui.windialog.WinDialogParam;

/**
 * Package : zct.hsgd.shelfmanagement.fragment
 * Description : 编辑商品信息
 */

public class ShelfEditeProdInfoFragment extends WinResBaseFragment implements View.OnClickListener {
    private static final int UPDATE_CODE = 209;
    private EditProdInfoAdapter mAdapter;
    private ListView mPricetypeLV;
    private TextView mProdNameTV, mProdCodeTV;
    private ImageView mProdImgIV;
    private EditText mDealerProdCodeET;
    private LinearLayout mProdCategoryLL;
    private LinearLayout mDealerProdCodeLL;
    private ImageManager mImageManager;
    /**
     * Rows from the 764 response, passed unchanged to the save request. Item 0 also stores the
     * dealer code, handpick flag and stock status set in the header. It starts as an empty list,
     * so the size checks made before the response arrives see zero.
     */
    private List<M764Response> mProd;
    private TextView mNoPiceInfoTV;
    private String mProdId;
    private ImageView mHandpickProdIV;
    /**
     * Handpick flag as the server sent it, then toggled between "0" and "1". It stays null until a
     * response carries a non-empty value, and until then a tap on the checkbox does nothing.
     */
    private String mSelected;
    private ProductItem mProductItem;
    /**
     * When true, leaving without changes still reports RESULT_OK to the caller.
     */
    private boolean mIsNewShelvesUpProd;
    private String mDealerId;
    private int mReProductType;
    private RadioGroup mShortageOfPromptRG;
    private RadioButton mNormalRB;
    private RadioButton mLowStockRB;
    private RadioButton mOutOfStockRB;
    /**
     * Stock status as loaded from the server. mStockStatusUpdate is set only by the radio
     * listener, and priceUpdate compares the two values.
     */
    private String mStockStatus;
    private String mStockStatusUpdate;

    /**
     * Formats the range bounds in the error message with two decimals, e.g. 1.5 becomes "1.50".
     */
    private DecimalFormat mDf = new DecimalFormat("0.00");
    /**
     * Original prices in the same order as mProd, captured after a successful load. priceUpdate
     * compares the two lists index by index.
     */
    private List mPriceList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout must be set before the findViewById calls below can resolve anything.
        setContentView(R.layout.shelf_frgt_prod_edit_info);
        setPageInfo(getString(R.string.prod_edit_info), null, null, "");
        mPricetypeLV = (ListView) findViewById(R.id.pricetypeLV);
        mNoPiceInfoTV = (TextView) findViewById(R.id.noPiceInfoTV);

        // The header is inflated on its own with no parent, so its views are looked up through
        // headerView rather than the fragment.
        View headerView = mInflater.inflate(R.layout.shelf_wgt_prod_info_header, null);
        mProdImgIV = (ImageView) headerView.findViewById(R.id.prod_itemIV);
        mProdNameTV = (TextView) headerView.findViewById(R.id.prodNameTV);
        mProdCodeTV = (TextView) headerView.findViewById(R.id.prodCodeTV);
        mDealerProdCodeET = (EditText) headerView.findViewById(R.id.dealerProdCodeET);
        mDealerProdCodeET.addTextChangedListener(mChangeListener);
        mProdCategoryLL = (LinearLayout) headerView.findViewById(R.id.prodCategoryLL);
        mHandpickProdIV = (ImageView) headerView.findViewById(R.id.handpickProdIV);
        mHandpickProdIV.setOnClickListener(this);
        mDealerProdCodeLL = (LinearLayout) headerView.findViewById(R.id.dealerProdCodeLL);
        mShortageOfPromptRG = (RadioGroup) headerView.findViewById(R.id.shortageOfPromptRG);
        mNormalRB = (RadioButton) headerView.findViewById(R.id.normalRB);
        mLowStockRB = (RadioButton) headerView.findViewById(R.id.lowStockRB);
        mOutOfStockRB = (RadioButton) headerView.findViewById(R.id.outOfStockRB);
        // Square image side scaled from screen width against a 375-unit design. For a 750 px
        // screen: 750*83 = 62250, and 62250/375 = 166 px. The multiplication comes first, so
        // integer division loses less.
        int Def_ImageW = mScreenWidth * 83 / 375;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(Def_ImageW, Def_ImageW);
        mProdImgIV.setLayoutParams(layoutParams);

        //下架
        Button shelvesDownBTN = (Button) findViewById(R.id.shelves_down_btn);
        shelvesDownBTN.setVisibility(View.VISIBLE);
        shelvesDownBTN.setOnClickListener(this);

        View footerView = mInflater.inflate(R.layout.shelf_wgt_prod_info_footer, null);
        // Header and footer are attached here, before the adapter is set on a successful load.
        mPricetypeLV.addHeaderView(headerView);
        mPricetypeLV.addFooterView(footerView);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onInitTitleBar() {
        super.onInitTitleBar();
        mTitleBarView.setBackBtnVisiable(View.VISIBLE);
        mTitleBarView.setTitle(getString(R.string.prod_edit_info));
        mTitleBarView.setRightBtnVisiable(View.VISIBLE);
        mTitleBarView.setRightBtnTitle(getString(R.string.shelf_userinfos_save));
        mTitleBarView.setRightBackground(R.color.C105);
        mTitleBarView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The title-bar back button goes through the same unsaved-change check as the
                // hardware back key.
                prodPriceIsUpdate(); // 返回键
            }
        });
        mTitleBarView.setRightBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {   // 保存键 修改商品信息
                boolean isAllRight = true;
                String dealerCode = mDealerProdCodeET.getText().toString();
                // The dealer code is stored only on the first row, the one that carries
                // product-level fields in the request.
                if (mProd.size() > 0) mProd.get(0).setDealerProdCode(dealerCode);

                String priceErrorStr = getString(R.string.prod_price_error);
                for (M764Response item : mProd) {
                    // A bound left at 0, because it was empty or failed to parse, turns the range
                    // check off for this row. If max fails to parse, min is never parsed.
                    float max = 0;
                    float min = 0;
                    try {
                        if (!TextUtils.isEmpty(item.getMaxPrice())) {
                            max = Float.parseFloat(item.getMaxPrice());
                        }
                        if (!TextUtils.isEmpty(item.getMinPrice())) {
                            min = Float.parseFloat(item.getMinPrice());
                        }
                    } catch (NumberFormatException exception) {
                        exception.printStackTrace();
                    }
                    float price = 0.0f;
                    boolean isHavePrice = false;//有的商品没有价格
                    if (!TextUtils.isEmpty(item.getPrice())) {
                        isHavePrice = true;
                        price = Float.parseFloat(item.getPrice());
                    }
                    // The range is enforced only when both bounds are non-zero and the row has a
                    // price. For min 1.5, max 3 and price 4, the message names the row with "1.50"
                    // and "3.00", and the loop stops at this first offending row.
                    if (max != 0 && min != 0 && isHavePrice && (price < min || price > max)) {
                        isAllRight = false;
                        priceErrorStr = String.format(getString(R.string.modify_price_interval), item.getName(), mDf.format(min), mDf.format(max));
                        break;
                    } else {
                        // Outside the range case, a price below 0.01 marks the form invalid but
                        // the loop continues. The toast then shows the generic price error, not a
                        // range message.
                        if (price < 0.01f && isHavePrice) {
                            isAllRight = false;
                        }
                    }
                }
                // For the order type tested by isHphOrder the checks are ignored. The adapter is
                // also built with its flag negated for it, and the dealer code field is made
                // unfocusable.
                if (isHphOrder(mProductItem)) {
                    isAllRight = true;
                }
                if (isAllRight) {
                    addClickEvent(mActivity, getString(R.string.prod_edit_info), "", "", getString(R.string.shelf_userinfos_save), null);
                    // Records the click event, then submits the whole list.
                    productUnity(mProd);
                } else {
                    WinToast.show(getApplicationContext(), priceErrorStr);
                }

            }
        });
    }

    @Override
    protected void initFragment() {
        super.initFragment();
        mProd = new ArrayList<M764Response>();
        mImageManager = ImageManager.getInstance();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // The product, dealer id and reProductType read here are reused by the 764, 756 and
            // 759 requests.
            mProductItem = (ProductItem) bundle.getSerializable("prod_item");
            mIsNewShelvesUpProd = bundle.getBoolean("new_shelves_up_prod", false);
            mDealerId = bundle.getString("dealerId");
            mReProductType = bundle.getInt("reProductType");
        }

        String barCode = mProductItem.getProdBarCode();
        mProdId = mProductItem.getProdId();
        String prodName = mProductItem.getProdName();
        mProdNameTV.setText(prodName);
        mProdCodeTV.setText(barCode);
        String picurl = mProductItem.getProdSmallImgUrl();

        mImageManager.displayImage(picurl, mProdImgIV,
                HomeDisplayImageOption.getRountDisplayImageOptions(), 10);
        // Hidden in both the failure and the success callback.
        showProgressDialog();
        IWinUserInfo userInfo = WinUserManagerHelper.getUserManager(mActivity).getUserInfo();
        M764Request m764Request = new M764Request();
        m764Request.setUserId(userInfo.getId());
        m764Request.setProdId(mProdId);
        m764Request.setDealerId(mDealerId);
        // reProductType is sent as text, e.g. 3 becomes "3".
        m764Request.setReProductType("" + mReProductType);
        ShelfDataManager.get764PriceType(mActivity, m764Request, new IMallCallback<ArrayList<M764Response>>() {
            @Override
            public void onFail(final int errorCode, final String errorMsg, String data) {
                // The failure path wraps its dialog and toast updates in a ForeTask.
                new ForeTask() {
                    @Override
                    public void onFore() {
                        hideProgressDialog();
                        if (!TextUtils.isEmpty(errorMsg)) {
                            WinToast.show(getApplicationContext(), errorMsg);
                        } else {
                            WinToast.show(getApplicationContext(), ErrorInfoConstants.getErrMsg(errorCode));
                            // The empty-list view is set only when the server gave no message of
                            // its own.
                            mPricetypeLV.setEmptyView(mNoPiceInfoTV);
                        }
                    }
                }.start();
            }

            @Override
            public void onSucc(final ArrayList<M764Response> result, String data) {
                new ForeTask() {
                    @Override
                    public void onFore() {
                        hideProgressDialog();
                        // A null or empty result leaves mProd as the empty list and no adapter
                        // set.
                        if (result != null && result.size() > 0) {
                            // mProd now refers to the server's list, which is also the list handed
                            // to the adapter, so adapter edits land in what is saved.
                            mProd = result;
                            String dealerProdCode = result.get(0).getDealerProdCode();
                            mDealerProdCodeLL.setVisibility(View.VISIBLE);
                            if (!TextUtils.isEmpty(dealerProdCode)) {
                                mDealerProdCodeET.setText(dealerProdCode);
                            }
                            if (isHphOrder(mProductItem)) {
                                mDealerProdCodeET.setFocusable(false);
                                mDealerProdCodeET.setFocusableInTouchMode(false);
                            }
                            // A non-empty flag hides the category row and shows the checkbox: "0"
                            // shows unchecked, any other value shows checked.
                            String isSelected = result.get(0).getIsSelected();
                            if (!TextUtils.isEmpty(isSelected)) {
                                mProdCategoryLL.setVisibility(View.GONE);
                                mSelected = isSelected;
                                if (isSelected.equals("0")) {
                                    mHandpickProdIV.setImageResource(R.drawable.component_ic_wr_unchecked);
                                } else {
                                    mHandpickProdIV.setImageResource(R.drawable.component_ic_wr_checked);
                                }
                            }
                            // The adapter is created only on the first successful load; later
                            // loads only call notifyDataSetChanged.
                            if (mAdapter == null) {
                                mAdapter = new EditProdInfoAdapter(mActivity, mProd, !isHphOrder(mProductItem));
                                mPricetypeLV.setAdapter(mAdapter);
                            } else {
                                mAdapter.notifyDataSetChanged();
                            }
                            // Snapshot taken before the user can edit, used later to detect
                            // unsaved price changes.
                            for (M764Response item : mProd) {
                                String price = item.getPrice();
                                mPriceList.add(price);
                            }

                            mStockStatus = mProd.get(0).getStockstatus();
                            // "0" 是正常 “-1” 是缺货 “2” 是警戒
                            if ("0".equals(mStockStatus)) {
                                mShortageOfPromptRG.check(R.id.normalRB);
                            } else if ("2".equals(mStockStatus)) {
                                mShortageOfPromptRG.check(R.id.lowStockRB);
                            } else if ("-1".equals(mStockStatus)) {
                                mShortageOfPromptRG.check(R.id.outOfStockRB);
                            }
                            mShortageOfPromptRG.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                                @Override
                                public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                                    if (checkedId == mNormalRB.getId()) {
                                        mStockStatusUpdate = "0";
                                    } else if (checkedId == mLowStockRB.getId()) {
                                        mStockStatusUpdate = "2";
                                    } else if (checkedId == mOutOfStockRB.getId()) {
                                        mStockStatusUpdate = "-1";
                                    }
                                    // The chosen status is written into row 0 so it goes out with
                                    // the save request.
                                    if (mProd.size() > 0) mProd.get(0).setStockstatus(mStockStatusUpdate);

                                }
                            });
                        }
                    }
                }.start();
            }
        });
    }

    private boolean isHphOrder(ProductItem productItem) {
        // True only when teu is exactly "1".
        return !TextUtils.isEmpty(productItem.getTeu()) && productItem.getTeu().equals("1");
    }

    /**
     * 修改商品价格
     */
    private void productUnity(List<M764Response> prodList) {
        // Sends protocol 756 with the user id, the full edited list, product id, dealer id and
        // reProductType. On success it shows a toast, sets RESULT_OK and goes back.
        showProgressDialog();
        WinProtocol756 mRequest = new WinProtocol756(WinBase.getApplicationContext(),
                WinUserManagerHelper.getUserManager(mActivity).getUserInfo().getId(), prodList, mProdId, mDealerId, "" + mReProductType);
        mRequest.setCallback(getWRP(new IOnResultCallback() {
            @Override
            public void onProtocolResult(int code, final Response response, String errorDesc) {
                // The first step of the callback, before any branch, so the reference is released
                // whatever the outcome.
                removeStrongReference(this);
                new ForeTask() {
                    @Override
                    public void onFore() {
                        hideProgressDialog();
                        // A non-zero mError shows the mapped error text and keeps the page open
                        // for another try.
                        if (response.mError != 0) {
                            WinToast.show(getApplicationContext(), ErrorInfoConstants.getErrMsg(response.mError));
                        } else {
                            WinToast.appendB(new WinToastParam().setMsgid(R.string.prod_price_update_success));
                            setResult(Activity.RESULT_OK);
                            NaviEngine.doJumpBack(mActivity);
                        }
                    }
                }.start();
            }
        }));
        mRequest.sendRequest(true);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.handpickProdIV) {
            // Toggles between "0" and "1" and copies the new value into row 0 so the save request
            // carries it.
            if (!TextUtils.isEmpty(mSelected)) {
                if (mSelected.equals("0")) {
                    mHandpickProdIV.setImageResource(R.drawable.component_ic_wr_checked);
                    mSelected = "1";
                } else {
                    mHandpickProdIV.setImageResource(R.drawable.component_ic_wr_unchecked);
                    mSelected = "0";
                }
                if (mProd.size() > 0) mProd.get(0).setIsSelected(mSelected);
            }
        } else if (id == R.id.shelves_down_btn) {//弹出下架dialog
            showShelvesDownDialog();
        }
    }

    /**
     * 下架
     */
    private void showShelvesDownDialog() {
        // Reuses the shelves-up dialog layout, with its text replaced by the take-down
        // confirmation.
        View shelfUpViews = LayoutInflater.from(mActivity).inflate(R.layout.shelf_dlg_prod_shelves_up, null);
        ((TextView) shelfUpViews.findViewById(R.id.dlg_content_tv)).setText(R.string.sure_to_shelves_down);
        createDialog(new WinDialogParam(21)
                .setmMainView(shelfUpViews)
                .setOkBtnTxt(mActivity.getString(R.string.ok))
                .setOnOK(new Runnable() { //下架
                    @Override
                    public void run() {
                        // The take-down request is sent only after the user confirms, and its
                        // callback is wrapped in getWRP.
                        ShelfDataManager.get759ShelvesUp(mActivity, init759Request(mProductItem),
                                (IOnResultCallback) getWRP(new Shelves759ResultCallback(mProductItem)));
                    }
                })).show();
    }

    /**
     * Handles the take-down result. A null response or a non-zero error shows a request-error
     * toast. Success shows a toast, sets RESULT_OK and leaves the page.
     */
    private class Shelves759ResultCallback implements IOnResultCallback {
        private ProductItem mProdItem;

        public Shelves759ResultCallback(ProductItem item) {
            mProdItem = item;
        }

        @Override
        public void onProtocolResult(int code, Response response, String errorDesc) {
            // Called first, so the callback is released on both paths.
            removeStrongReference(this);
            if (response == null || response.mError != 0) {
                WinToast.show(getApplicationContext(), R.string.shelf_request_error);
            } else {
                new ForeTask() {
                    @Override
                    public void onFore() {
                        WinToast.appendB(new WinToastParam().setMsgid(R.string.shelves_down_success));
                        setResult(Activity.RESULT_OK);
                        NaviEngine.doJumpBack(mActivity);
                    }
                }.start();
            }
        }
    }

    /**
     * Builds a 759 request for just this one product, with the current user id and isSale "2".
     */
    private M759Request init759Request(ProductItem productItem) {
        M759Request m759Request = new M759Request();
        m759Request.setUserId(WinUserManagerHelper.getUserManager(mActivity).getUserInfo().getId());
        m759Request.setIsSale("2");
        List<String> prodList = new ArrayList<>();
        prodList.add(productItem.getProdId());
        m759Request.setProdList(prodList);
        return m759Request;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key runs the change check, and the method returns true for every key, reporting
        // each event as handled.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            prodPriceIsUpdate();
        }
        return true;
    }

    /**
     * 判断价格是否处理修改状态，进行相应的跳转
     */
    private void prodPriceIsUpdate() {
        // Any unsaved change blocks leaving: a toast is shown and the page stays open.
        if (priceUpdate()) {
            WinToast.show(getApplicationContext(), R.string.prod_price_modify);
        } else {
            // Only when nothing changed does the page close, and RESULT_OK is set only for a newly
            // shelved product.
            if (mIsNewShelvesUpProd) {
                setResult(Activity.RESULT_OK);
            }
            NaviEngine.doJumpBack(mActivity); //返回键
        }
    }

    /**
     * 判断价格是否有修改
     *
     * @return true为有修改
     */
    private boolean priceUpdate() {
        boolean is = false;
        // A stock status change counts first. Server "0" with user choice "2" returns true.
        // Choosing "0" again gives false here and falls through to the price loop.
        if (!TextUtils.isEmpty(mStockStatusUpdate) && !mStockStatusUpdate.equals(mStockStatus)) {
            is = true;
            return is;
        }
        // Prices are compared with the snapshot by index and numerically, so "5" and "5.00" are
        // equal. A price added where the snapshot had none, or cleared where it had one, also
        // counts. The loop stops at the first difference.
        for (int i = 0; i < mProd.size(); i++) {
            String price = mProd.get(i).getPrice();
            if ((price != null && !TextUtils.isEmpty(price))) {
                String str = (String) mPriceList.get(i);
                if (!TextUtils.isEmpty(str)) {
                    if (Double.parseDouble(str) != Double.parseDouble(price)) {
                        is = true;
                    }
                } else {
                    is = true;
                }
            } else if (mPriceList.get(i) != null && !TextUtils.isEmpty((String) mPriceList.get(i))) {
                is = true;
            }
            if (is) {
                break;
            }
        }
        return is;
    }

    private TextWatcher mChangeListener = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start,
                                      int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start,
                                  int before, int count) {
            // 只允许输入字母和数字
            String str = s.toString().trim();
            // Strips every character that is not an ASCII letter or digit. Typing "ab-1" becomes
            // "ab1", and the cursor moves to the end. The setText call fires this watcher again,
            // but the cleaned text equals itself, so it stops there. Both sides are trimmed before
            // the comparison, so whitespace alone at either end does not trigger a rewrite.
            String regEx = "[^a-zA-Z0-9]";
            Pattern p = Pattern.compile(regEx);
            Matcher m = p.matcher(str);
            String newStrName = m.replaceAll("").trim();
            if (!str.equals(newStrName)) {
                mDealerProdCodeET.setText(newStrName);
                mDealerProdCodeET.setSelection(newStrName.length());
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };
}
