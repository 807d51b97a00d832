/*
 * Lets a store owner edit one shelf product: the recommend flag, the sell price, the discount
 * price, whether the discount is shown, and the stock. onCreate reads the product passed as
 * "extra_prod", keeps the ids of its existing price items in mIdList, and decides from the
 * commission permission whether the discount block is shown. initFragment binds the views,
 * pre-fills a single undated item, and wires the save button. Save builds a Products list either
 * from the dated rows added by addProdDate (through putData) or from the undated fields, then
 * sends it through ShelfEditPresenter with operate type 1 or 3. prodOperateSuccess hands the
 * updated product back to the caller. The nested fragment receives the current field values
 * through TempData and builds a share preview from them.
 */
package ixlaza.zct.hsgd.wincrm.frame.store;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import ixlaza.zct.hsgd.wincrm.R;
import ixlaza.zct.hsgd.wincrm.frame.message.domain.RbProdParamMessage;
import ixlaza.zct.hsgd.wincrm.frame.message.protocol.WinShareRbProdProtocol;
import ixlaza.zct.hsgd.wincrm.frame.message.share.ProdSharePopWindow;
import ixlaza.zct.hsgd.wincrm.frame.shelf.IShelfEditImpl;
import ixlaza.zct.hsgd.wincrm.frame.shelf.ShelfEditPresenter;
import ixlaza.zct.hsgd.wincrm.frame.utils.PermissionEnum;
import ixlaza.zct.hsgd.wincrm.frame.utils.PermissionUtils;

import zct.hsgd.component.common.WinResBaseFragment;
import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.component.protocol.winretailrb.IRBProtocolCallback;
import zct.hsgd.component.protocol.winretailrb.WinGetMyCommondityProtocol;
import zct.hsgd.component.protocol.winretailrb.WinGetMyCommondityProtocol.MyCommondityPojo.Products;
import zct.hsgd.component.protocol.winretailrb.p10xx.model.PermissionModel;
import zct.hsgd.component.protocol.winretailrb.shelf.ISkuItem;
import zct.hsgd.component.protocol.winretailrb.shelf.StoreProdOperate;
import zct.hsgd.component.widget.WinImageView;
import zct.hsgd.widget.WinToast;
import zct.hsgd.widget.WinToastParam;
import zct.hsgd.winbase.TempData;
import zct.hsgd.winbase.libadapter.rbnetwork.RBResponseData;
import zct.hsgd.winbase.libadapter.winimageloader.ImageManager;
import zct.hsgd.winbase.utils.UtilsCollections;
import zct.hsgd.winbase.utils.UtilsInputMethod;
import zct.hsgd.winbase.utils.UtilsNumber;
import zct.hsgd.wingui.wintextview.WinTextView;

/**
 * 类描述：货柜管理，商品编辑
 *
 * 功能如下：
 * 1.编辑商品信息（推荐，商品设置：价格，生产日期，库存，折扣价）
 */
public class YxdEditOntheShelfGoodsFragment extends WinResBaseFragment implements
        IShelfEditImpl {

    /**
     * Compared with mData.getRecommend() to decide whether the recommend checkbox starts checked.
     */
    private static final int RECOMMEND_YES = 1;
    private TextView mTvAddProdDate;
    private LinearLayout mLlProdPrice;
    /**
     * Dated price rows keyed by the mItemId value they were created with. Keys are never reused
     * after a delete, because mItemId only grows, and putData uses each key as an index into
     * mIdList.
     */
    private HashMap<Integer, LinearLayout> mConditions = new HashMap<>();
    /**
     * Key for the next dated row. It starts at 0 and is incremented after each addProdDate, so
     * rows get 0, 1, 2, … in creation order.
     */
    private int mItemId = 0;
    private LinearLayout mLlPriceNoDate;
    private LayoutInflater mLayoutInflater;
    private LinearLayout mLlPriceTip;
    private String mActionType;
    private ShelfEditPresenter mPresenter;
    private EditText mUnitPrice;
    private EditText mUnitPriceFen;
    private TextView mTvEditProd;
    private EditText mPriceDiscountTip;
    private EditText mPriceDiscountFen;
    private EditText mInventory;
    private WinGetMyCommondityProtocol.MyCommondityPojo mData;
    /**
     * Starts as the product's own item list. putData clears and refills this same list, so after
     * any save attempt it holds the rows just built, not the originals.
     */
    private List<WinGetMyCommondityProtocol.MyCommondityPojo.Products> mPriceList;
    private CheckBox mWinSwitch;
    private CheckBox mDiscountSwitch;
    /**
     * Ids of the original items in their original order. They are copied here in onCreate because
     * putData later clears mPriceList and those ids would otherwise be lost.
     */
    private List<Integer> mIdList = new ArrayList<>();
    ImageView mProdIV;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ADJUST_PAN makes the window pan to keep the focused field visible when the keyboard
        // opens, instead of resizing the layout.
        mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        mPresenter = new ShelfEditPresenter(this);
        // The caller must supply "extra_prod". Without it mData is null and the next line throws.
        mData = (WinGetMyCommondityProtocol.MyCommondityPojo) getIntent().getSerializableExtra("extra_prod");
        mPriceList = mData.getStoreProductItemList();
        // A null item list leaves mIdList empty, so saved items then carry no id.
        if (mPriceList != null) {
            for (int i = 0; i < mPriceList.size(); i++) {
                mIdList.add(mPriceList.get(i).getId());
            }
        }
        new PermissionUtils();
        // When no permission entry is found, mHaveTipPermission defaults to true and the discount
        // block is shown. The flag is read again in initFragment and addProdDate.
        PermissionModel permission = PermissionUtils.getPermission("storeManageList",
                PermissionEnum.COMMISSION.getDesc());
        if (permission != null) {
            mHaveTipPermission = permission.getPermissionShow();
        } else {
            mHaveTipPermission = true;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The content layout is set before delegating to the base implementation, whose returned
        // view is the one this method gives back.
        setContentView(R.layout.ixlaza_frgt_shelf_prod_detail1);
        mLayoutInflater = LayoutInflater.from(mActivity);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * 金额的整数部分
     */
    public static String getNumberString(BigDecimal money) {
        if (money == null) {
            return "";
        }
        return "" + money.intValue();
    }

    /**
     * 金额的两位小数部分（不含小数点）
     */
    public static String getDecimalString(BigDecimal money) {
        if (money == null) {
            return "";
        }
        if (!money.toString().contains(".")) {
            return "";
        }
        BigDecimal decimalPart = BigDecimal.valueOf(money.floatValue() - money.intValue());
        return new DecimalFormat(".00").format(decimalPart).substring(1);
    }

    /**
     * 渲染数据
     */
    private void setDataToView(int key, WinGetMyCommondityProtocol.MyCommondityPojo.Products products) {
        LinearLayout linearLayout = mConditions.get(key);
        EditText dateText = (EditText) linearLayout.findViewById(R.id.prod_date);
        dateText.setText(products.getProductionDate());
        EditText sellText = (EditText) linearLayout.findViewById(R.id.prod_price);
        sellText.setText(UtilsNumber.getNumberString(products.getSellMoney()));
        EditText sellTextfen = (EditText) linearLayout.findViewById(R.id.prod_price_fen);
        sellTextfen.setText(UtilsNumber.getDecimalString(products.getSellMoney()));
        EditText disPriceText = (EditText) linearLayout.findViewById(R.id.prod_discount);
        disPriceText.setText(UtilsNumber.getNumberString(products.getDiscountPrice()));
        EditText disPriceTextfen = (EditText) linearLayout.findViewById(R.id.prod_discount_fen);
        disPriceTextfen.setText(UtilsNumber.getDecimalString(products.getDiscountPrice()));

        if (products.getSellMoney() != null) {
            new BigDecimal(0).compareTo(products.getSellMoney());
        }
        if (products.getDiscountPrice() != null) {
            new BigDecimal(0).compareTo(products.getDiscountPrice());
        }
        EditText stockText = (EditText) linearLayout.findViewById(R.id.prod_stock);
        // Concatenating with "" turns the inventory into its text form, so a stock of 0 shows "0"
        // rather than leaving the field empty.
        stockText.setText(products.getInventory() + "");
    }

    /**
     * Keeps the yuan price field to at most three digits with no leading zeros. Because setText
     * re-enters onTextChanged, the method rewrites the field only when the cleaned text differs
     * from what is shown.
     */
    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start,
                                      int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            if (TextUtils.isEmpty(mUnitPrice.getText())) {
                return;
            }
            String tempPercentSpend = mUnitPrice.getText().toString();
            String calculationDate = mUnitPrice.getText().toString();// 输入的字符
            // Over three characters, the character at the cursor position is removed when the
            // cursor is within the first three. For example, "1234" with the cursor at 2 becomes
            // "12" + "4" = "124". With the cursor past position 3, only the first three characters
            // "123" are kept.
            if (calculationDate.length() > 3) {// 输入位数大于3
                int index = mUnitPrice.getSelectionEnd();// 获取输入焦点的位置index
                if (index <= 3) {
                    tempPercentSpend = calculationDate.substring(0, index) + calculationDate.substring(index + 1);
                } else {
                    tempPercentSpend = calculationDate.substring(0, 3);
                }
            }

            // The cursor position is read again, and each stripped leading zero below moves it one
            // place left.
            int index = mUnitPrice.getSelectionEnd();
            // 去掉前导零逻辑
            while (tempPercentSpend.length() > 1 && tempPercentSpend.startsWith("0")) {
                tempPercentSpend = tempPercentSpend.substring(1);
                index--;
            }

            // This inequality is what ends the recursion: the re-entered call finds the text
            // already clean and does nothing.
            if (!TextUtils.equals(tempPercentSpend, mUnitPrice.getText()
                    .toString())) {
                mUnitPrice.setText(tempPercentSpend);
                // 确保编辑框切换到输入内容的末尾
                if (index > tempPercentSpend.length()) {
                    index = tempPercentSpend.length();
                }

                if (index < 0) {
                    index = 0;
                }

                mUnitPrice.setSelection(index);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Same trimming as the yuan watcher, but for the two-digit fen field and without zero
     * stripping, since "05" is a meaningful fen value. For example, "395" with the cursor at 1
     * becomes "35", and with the cursor at 3 it becomes "39".
     */
    private TextWatcher mTextWatcherFen = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start,
                                      int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            if (TextUtils.isEmpty(mUnitPriceFen.getText())) {
                return;
            }
            String tempPercentSpend = mUnitPriceFen.getText().toString();
            String calculationDate = mUnitPriceFen.getText().toString();// 输入的字符
            if (calculationDate.length() > 2) {// 输入位数大于2
                int index = mUnitPriceFen.getSelectionEnd();// 获取输入焦点的位置index
                if (index <= 2) {
                    tempPercentSpend = calculationDate.substring(0, index) + calculationDate.substring(index + 1);
                } else {
                    tempPercentSpend = calculationDate.substring(0, 2);
                }
            }
            if (!TextUtils.equals(tempPercentSpend, mUnitPriceFen.getText()
                    .toString())) {
                // The cursor is read before setText, because setText replaces the content and its
                // selection.
                int index = mUnitPriceFen.getSelectionEnd();
                mUnitPriceFen.setText(tempPercentSpend);
                // 确保编辑框切换到输入内容的末尾
                if (index > tempPercentSpend.length()) {
                    index = tempPercentSpend.length();
                }

                if (index < 0) {
                    index = 0;
                }

                mUnitPriceFen.setSelection(index);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };


    /**
     * Applies the yuan rules (three digits, no leading zeros, rewrite only on change) to the
     * discount yuan field.
     */
    private TextWatcher mPriceTipWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start,
                                      int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            if (TextUtils.isEmpty(mPriceDiscountTip.getText())) {
                return;
            }
            String tempPercentSpend = mPriceDiscountTip.getText().toString();
            String calculationDate = mPriceDiscountTip.getText().toString();// 输入的字符
            if (calculationDate.length() > 3) {// 输入位数大于3
                int index = mPriceDiscountTip.getSelectionEnd();// 获取输入焦点的位置index
                if (index <= 3) {
                    tempPercentSpend = calculationDate.substring(0, index) + calculationDate.substring(index + 1);
                } else {
                    tempPercentSpend = calculationDate.substring(0, 3);
                }
            }
            int index = mPriceDiscountTip.getSelectionEnd();
            // 去掉前导零逻辑
            while (tempPercentSpend.length() > 1 && tempPercentSpend.startsWith("0")) {
                tempPercentSpend = tempPercentSpend.substring(1);
                index--;
            }
            if (!TextUtils.equals(tempPercentSpend, mPriceDiscountTip.getText()
                    .toString())) {
                mPriceDiscountTip.setText(tempPercentSpend);
                // 确保编辑框切换到输入内容的末尾
                if (index > tempPercentSpend.length()) {
                    index = tempPercentSpend.length();
                }

                if (index < 0) {
                    index = 0;
                }

                mPriceDiscountTip.setSelection(index);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * All three callbacks are empty, so the stock text is checked only when save is pressed.
     */
    private TextWatcher mInventoryWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };


    /**
     * Applies the two-digit fen rule to the discount fen field.
     */
    private TextWatcher mPriceTipWatcherFen = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start,
                                      int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            if (TextUtils.isEmpty(mPriceDiscountFen.getText())) {
                return;
            }
            String tempPercentSpend = mPriceDiscountFen.getText().toString();
            String calculationDate = mPriceDiscountFen.getText().toString();// 输入的字符
            if (calculationDate.length() > 2) {// 输入位数大于2
                int index = mPriceDiscountFen.getSelectionEnd();// 获取输入焦点的位置index
                if (index <= 2) {
                    tempPercentSpend = calculationDate.substring(0, index) + calculationDate.substring(index + 1);
                } else {
                    tempPercentSpend = calculationDate.substring(0, 2);
                }
            }
            if (!TextUtils.equals(tempPercentSpend, mPriceDiscountFen.getText()
                    .toString())) {
                int index = mPriceDiscountFen.getSelectionEnd();
                mPriceDiscountFen.setText(tempPercentSpend);
                // 确保编辑框切换到输入内容的末尾
                if (index > tempPercentSpend.length()) {
                    index = tempPercentSpend.length();
                }

                if (index < 0) {
                    index = 0;
                }

                mPriceDiscountFen.setSelection(index);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Set in onCreate from the commission permission. It controls whether the discount block is
     * made visible in initFragment.
     */
    private boolean mHaveTipPermission;

    @Override
    protected void initFragment() {
        super.initFragment();


        String prodTitle = mData.getSkuName();
        TextView prodTitleTV = (TextView) findViewById(R.id.prod_title);
        prodTitleTV.setText(prodTitle);

        String prodImg = mData.getSkuImage();
        mProdIV = (ImageView) findViewById(R.id.prod_img);
        ImageManager.getInstance().displayImage(prodImg, mProdIV);


        String prodAttribute = mData.getSkuAttributeOption();
        TextView prodAttributeTV = (TextView) findViewById(R.id.prod_attribute);
        prodAttributeTV.setText(prodAttribute);

        String produDate = mData.getExpirationDate();
        TextView prodDate = (TextView) findViewById(R.id.prod_expiration_date);
        // With no expiration date the label is made INVISIBLE, not GONE, so it still takes up its
        // space. Its text is still set below.
        if (TextUtils.isEmpty(produDate)) {
            prodDate.setVisibility(View.INVISIBLE);
        }
        prodDate.setText(produDate + getString(R.string.calendar_days_of_unit));

        // "type_special" selects operate type 1 with updateFlag 1 on save. Any other value, or
        // none, selects type 3.
        mActionType = getIntent().getStringExtra("action_type");

        // 价格
        mLlProdPrice = (LinearLayout) findViewById(R.id.ll_prod_price);
        mLlPriceNoDate = (LinearLayout) findViewById(R.id.prod_price_no_date);
        mUnitPrice = (EditText) findViewById(R.id.prod_price);
        // The watchers are attached before the pre-fill below, so pre-filled values also pass
        // through the digit and zero rules.
        mUnitPrice.addTextChangedListener(mTextWatcher);
        mUnitPriceFen = (EditText) findViewById(R.id.prod_price_fen);
        mUnitPriceFen.addTextChangedListener(mTextWatcherFen);

        // 折扣价
        mLlPriceTip = (LinearLayout) findViewById(R.id.ll_discount_tip);
        mPriceDiscountTip = (EditText) findViewById(R.id.prod_discount);
        mPriceDiscountTip.addTextChangedListener(mPriceTipWatcher);

        mPriceDiscountFen = (EditText) findViewById(R.id.prod_discount_fen);
        mPriceDiscountFen.addTextChangedListener(mPriceTipWatcherFen);

        // Without the permission the discount block keeps whatever visibility the layout declares.
        if (mHaveTipPermission) {
            mLlPriceTip.setVisibility(View.VISIBLE);
        }

        mTvAddProdDate = (TextView) findViewById(R.id.tv_add_prod_date);
        // The add-date button starts hidden. When clicked, it hides the undated row and appends a
        // dated row through addProdDate.
        mTvAddProdDate.setVisibility(View.GONE);

        // 添加日期按钮
        mTvAddProdDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLlPriceNoDate.setVisibility(View.GONE);
                addProdDate();
            }
        });

        mInventory = (EditText) findViewById(R.id.prod_stock);

        // Opens the soft keyboard on the stock field as soon as the screen is set up.
        UtilsInputMethod.showInputMethod(mActivity, mInventory);
        mInventory.addTextChangedListener(mInventoryWatcher);

        // 没有分批数据和日期数据
        if (!UtilsCollections.isEmpty(mPriceList)) {
            // Pre-fill happens only when there is exactly one item and it has no production date.
            // In every other case the undated fields start empty.
            if (mPriceList.size() == 1) {
                Products products = mPriceList.get(0);
                if (TextUtils.isEmpty(products.getProductionDate())) {
                    if (products.getSellMoney() != null) {
                        // For a sell money of 12.50, the yuan field gets "12" and the fen field
                        // gets "50". Either part is skipped when its string is empty.
                        String numStr = getNumberString(products.getSellMoney());
                        if (!TextUtils.isEmpty(numStr)) {
                            mUnitPrice.setText(numStr);
                        }
                        String decimalStr = getDecimalString(products.getSellMoney());
                        if (!TextUtils.isEmpty(decimalStr)) {
                            mUnitPriceFen.setText(decimalStr);
                        }
                    }

                    if (products.getDiscountPrice() != null) {
                        String numStr = getNumberString(products.getDiscountPrice());
                        String decimalStr = getDecimalString(products.getDiscountPrice());
                        if (!TextUtils.isEmpty(numStr)) {
                            mPriceDiscountTip.setText(numStr);
                        }

                        if (!TextUtils.isEmpty(decimalStr)) {
                            mPriceDiscountFen.setText(decimalStr);
                        }
                    }

                    // 库存
                    mInventory.setText(products.getInventory() + "");
                }
            }
        }

        // 总开关：推荐
        mWinSwitch = (CheckBox) findViewById(R.id.cb_recomment);
        if (mData.getRecommend() == RECOMMEND_YES) {
            mWinSwitch.setChecked(true);
        } else {
            mWinSwitch.setChecked(false);
        }

        // 折扣
        mDiscountSwitch = (CheckBox) findViewById(R.id.cb_show_discount);
        // The discount switch follows the first item's showDiscountPrice (1 means on). An empty or
        // missing list leaves it unchecked.
        if (!UtilsCollections.isEmpty(mData.getStoreProductItemList()) && mData.getStoreProductItemList().get(0).getShowDiscountPrice() == 1) {
            mDiscountSwitch.setChecked(true);
        } else {
            mDiscountSwitch.setChecked(false);
        }

        mTvEditProd = (TextView) findViewById(R.id.tv_edit_prod);
        // The edit link is hidden. Its click handler opens RetailRbProductDetailsFragment with
        // this product's id.
        mTvEditProd.setVisibility(View.GONE);
        mTvEditProd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, RetailRbProductDetailsFragment.class);
                intent.putExtra("id", mData.getId());
                NaviEngine.doJumpForward(mActivity, intent);

            }
        });

        findViewById(R.id.id_store_edit_prod_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean recommend = mWinSwitch.isChecked();
                boolean discount = mDiscountSwitch.isChecked();
                // With no dated rows, putData returns the emptied mPriceList, which is non-null,
                // so the undated branch can add its single product to it. When dated rows exist,
                // the undated branch is skipped and putData's result is submitted directly.
                List<Products> priceList = putData(mIdList);
                if (UtilsCollections.isEmpty(priceList) && mConditions.isEmpty()) {
                    // Builds the price text from the two fields. For "12" and "5" this gives
                    // "12.5". An empty yuan field becomes "0", and an empty fen field adds no
                    // fraction, so "12" and "" gives 12.
                    String priceInt = TextUtils.isEmpty(mUnitPrice.getText().toString()) ? "0" : mUnitPrice.getText().toString();
                    String priceDecimal = TextUtils.isEmpty(mUnitPriceFen.getText().toString()) ? "" : "." + mUnitPriceFen.getText().toString();
                    BigDecimal sellMoney = new BigDecimal(priceInt + priceDecimal);

                    String priceTip = TextUtils.isEmpty(mPriceDiscountTip.getText().toString()) ? "0" : mPriceDiscountTip.getText().toString();
                    String priceTipFen = TextUtils.isEmpty(mPriceDiscountFen.getText().toString()) ? "" : "." + mPriceDiscountFen.getText().toString();


                    BigDecimal discountPrice = new BigDecimal(priceTip + priceTipFen);

                    // The comparison runs only when some discount text was entered. A discount
                    // equal to the price is allowed; only a higher one is rejected.
                    if (!TextUtils.isEmpty(mPriceDiscountTip.getText().toString()) || !TextUtils.isEmpty(mPriceDiscountFen.getText().toString())) {
                        boolean tip = discountPrice.compareTo(sellMoney) > 0;
                        if (tip) {
                            WinToast.show(mActivity, getString(R.string.rb_prod_high_tip));
                            return;
                        }
                    }

                    // 价格输入校验
                    if (TextUtils.isEmpty(mUnitPrice.getText().toString()) && TextUtils.isEmpty(mUnitPriceFen.getText().toString())) {
                        WinToast.show(mActivity, "请编辑商品价格");
                        return;
                    }

                    // 折扣价输入校验
                    if (TextUtils.isEmpty(mPriceDiscountTip.getText().toString()) && TextUtils.isEmpty(mPriceDiscountFen.getText().toString()) && discount) {
                        WinToast.show(mActivity, "请设置折扣价");
                        return;
                    }

                    // 折扣价只填了"00"时视为未设置
                    boolean discountTrue = false;
                    // A discount entered only as fen "00" counts as unset. With the switch on it
                    // is rejected; with the switch off, discountTrue keeps any discount price off
                    // the product.
                    if (TextUtils.isEmpty(mPriceDiscountTip.getText().toString()) && TextUtils.equals(mPriceDiscountFen.getText().toString(), "00")) {
                        if (discount) {
                            WinToast.show(mActivity, "请设置折扣价");
                            return;
                        } else {
                            discountTrue = true;
                        }
                    }

                    // compareTo ignores scale, so prices such as "0", "0.0" and "0.00" are all
                    // rejected here.
                    if (sellMoney.compareTo(new BigDecimal("0.00")) == 0) {
                        WinToast.show(mActivity, getString(R.string.rb_shelf_prod_price_tip));
                        return;
                    }

                    if (TextUtils.isEmpty(mInventory.getText().toString())) {
                        WinToast.show(mActivity, "请编辑库存");
                        return;
                    } else {
                        String prodStock = mInventory.getText().toString();
                        // compareTo returns 1 only above 9999, so 9999 itself is accepted. The
                        // stock text is expected to be plain digits.
                        if (new BigDecimal(prodStock).compareTo(new BigDecimal(9999)) == 1) {
                            WinToast.show(mActivity, getString(R.string.rb_prod_inventory_maxlimit));

                            return;
                        }
                    }

                    Products product = new Products();
                    product.setSellMoney(sellMoney);
                    if (!TextUtils.isEmpty(mInventory.getText().toString())) {
                        // The limit check above keeps the value at or below 9999, which fits
                        // easily in an int.
                        product.setInventory(Integer.parseInt(mInventory.getText().toString()));
                    }

                    // Both branches set the discount price the same way; only the show flag
                    // differs (1 when the switch is on, 0 when off).
                    if (discount) {
                        product.setShowDiscountPrice(1);

                        if (discountTrue == false) {
                            product.setDiscountPrice(discountPrice);
                        }
                    } else {
                        product.setShowDiscountPrice(0);
                        if (discountTrue == false) {
                            product.setDiscountPrice(discountPrice);
                        }
                    }

                    // The single undated product takes the id of the first original item. With no
                    // original items it carries no id.
                    if (!UtilsCollections.isEmpty(mIdList)) {
                        product.setId(mIdList.get(0));
                    }
                    priceList.add(product);

                }

                // A null or empty list, including one from a failed putData check that has already
                // shown a toast, sends nothing.
                if (!UtilsCollections.isEmpty(priceList)) {
                    mData.setStoreProductItemList(priceList);

                    StoreProdOperate.RequestPara requestPara = new StoreProdOperate.RequestPara();
                    // The presenter builds the request items from mData, which now holds the new
                    // item list, together with the recommend switch state.
                    requestPara.mProds = mPresenter.getJsonArrayProd(mData, recommend);
                    // prodOperateSuccess branches on these same operate types (1 and 3) when the
                    // request succeeds.
                    if (TextUtils.equals(mActionType, "type_special")) {
                        requestPara.mOperateType = 1;
                        requestPara.updateFlag = 1;
                    } else {
                        requestPara.mOperateType = 3;
                    }
                    mPresenter.operateShelfProd(requestPara);
                }
            }
        });
    }


    /**
     * Appends one dated price row, allowing at most eight at a time. Each row's delete button
     * carries the row's key as its tag.
     */
    private void addProdDate() {
        if (mConditions.size() == 8) {
            WinToast.show(mActivity, getString(R.string.rb_prod_date_more));
            return;
        }
        LinearLayout view = (LinearLayout) mLayoutInflater.inflate(R.layout.ixlaza_item_shelf_prod_info_have_date, null);
        LinearLayout llTip = (LinearLayout) view.findViewById(R.id.ll_prid_tip);
        if (mHaveTipPermission) {
            llTip.setVisibility(View.GONE);
        } else {
            llTip.setVisibility(View.GONE);
        }

        // 设置删除监听事件
        TextView tvDelete = (TextView) view.findViewById(R.id.tv_delete);
        tvDelete.setTag(mItemId);
        tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is the key captured when the row was created, so the right row is
                // removed even after other rows have been deleted.
                int dataTag = (int) v.getTag();
                mLlProdPrice.removeView(mConditions.get(dataTag));
                mConditions.remove(dataTag);
                // Removing the last dated row shows the undated row again. With mConditions now
                // empty, save goes back to the undated branch.
                if (mConditions.size() == 0) {
                    mLlPriceNoDate.setVisibility(View.VISIBLE);
                }
            }
        });
        mConditions.put(mItemId, view);
        mLlProdPrice.addView(view);
        mItemId++;
    }


    /**
     * 校验各生产日期条目并组装商品数据，校验失败时返回 null
     */
    private List<Products> putData(List<Integer> idList) {
        if (mPriceList == null) {
            mPriceList = new ArrayList<>();
        }
        // The shared list is cleared first, so any rows from an earlier failed attempt do not
        // build up.
        mPriceList.clear();
        Set<Map.Entry<Integer, LinearLayout>> set = mConditions.entrySet();
        List<String> strDates = new ArrayList<>();
        for (Map.Entry<Integer, LinearLayout> entry : set) {
            int key = entry.getKey();
            LinearLayout layout = entry.getValue();
            // 类型条目布局
            EditText setProdDate = (EditText) layout.findViewById(R.id.prod_date);
            EditText setProdPrice = (EditText) layout.findViewById(R.id.prod_price);
            EditText setProdPriceFen = (EditText) layout.findViewById(R.id.prod_price_fen);
            EditText setProdTip = (EditText) layout.findViewById(R.id.prod_discount);
            EditText setProdTipFen = (EditText) layout.findViewById(R.id.prod_discount_fen);
            EditText setProdNumber = (EditText) layout.findViewById(R.id.prod_stock);
            // The switch is looked up on the fragment's root view, not inside the row, so every
            // row uses the single discount-visibility switch.
            CheckBox switchBox = (CheckBox) findViewById(R.id.cb_show_discount);
            // 日期
            String produDateStr = setProdDate.getText().toString().trim();
            if (TextUtils.isEmpty(produDateStr)) {
                WinToast.show(mActivity, getString(R.string.rb_prod_no_date));
                return null;
            }

            // Dates are compared as trimmed text, so two rows are duplicates only when their date
            // strings are identical.
            if (!UtilsCollections.isEmpty(strDates)) {
                if (strDates.contains(produDateStr)) {
                    WinToast.show(mActivity, getString(R.string.rb_prod_date_same));
                    return null;
                }
            }

            strDates.add(produDateStr);

            // 价格
            BigDecimal sellMoney = mergeMoney(setProdPrice.getText().toString(), setProdPriceFen.getText().toString());
            boolean priceTip = sellMoney.compareTo(BigDecimal.ZERO) == 0;
            if (priceTip) {
                WinToast.show(mActivity, getString(R.string.rb_prod_no_price));
                return null;
            }

            // 折扣
            BigDecimal discountPrice = mergeMoney(setProdTip.getText().toString(), setProdTipFen.getText().toString());
            // compareTo equal to 1 means strictly greater, so a discount equal to the price
            // passes.
            boolean tip = discountPrice.compareTo(sellMoney) == 1;
            if (tip) {
                WinToast.show(mActivity, getString(R.string.rb_prod_high_tip));
                return null;
            }

            Products product = new Products();
            product.setProductionDate(produDateStr);
            product.setSellMoney(sellMoney);
            if (switchBox.isChecked()) {
                product.setShowDiscountPrice(1);
                product.setDiscountPrice(discountPrice);
            } else {
                product.setShowDiscountPrice(0);
                product.setDiscountPrice(discountPrice);
            }

            if (!TextUtils.isEmpty(setProdNumber.getText().toString())) {
                // Stock text that does not parse as an int makes the method return null without a
                // toast. Empty stock leaves the inventory unset.
                try {
                    product.setInventory(Integer.parseInt(setProdNumber.getText().toString()));
                } catch (NumberFormatException e) {
                    return null;
                }
            }
            // The row key doubles as an index into the original ids. For example, rows with keys 0
            // and 1 take the first and second original ids, and rows whose key is beyond the list
            // get no id.
            if (!UtilsCollections.isEmpty(idList)) {
                if (key < idList.size()) {
                    product.setId(idList.get(key));
                }
            }
            mPriceList.add(product);
        }
        return mPriceList;
    }

    @Override
    public void onDestroy() {
        // The presenter is released before the base class tears the fragment down.
        mPresenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onInitTitleBar() {
        super.onInitTitleBar();
        mTitleBarView.setTitle(getString(R.string.onshelfgoods));
        mTitleBarView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NaviEngine.doJumpBack(mActivity);
            }
        });
        // 已上架商品才显示分享按钮
        if (mData.getProdStatus() == 1) {
            Drawable normalDrawable = getResources().getDrawable(R.drawable.ixlaza_icon_share_prod);
            Drawable pressedDrawable = getResources().getDrawable(R.drawable.ixlaza_icon_share_prod);
            mTitleBarView.setRightBtnResource("", normalDrawable, pressedDrawable);
            mTitleBarView.setRightBtnVisiable(View.VISIBLE);
            mTitleBarView.setRightBtnListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TempData.put(YxdEditShareProdInfoFragment.class.getSimpleName(), new HashMap<String, Object>() {
                        {
                            put("dataid", mData.getId());
                            put("unitprice", mUnitPrice.getText().toString());
                            put("unitpricefen", mUnitPriceFen.getText().toString());
                            put("skuname", mData.getSkuName());
                            put("skuimg", mData.getSkuImage());
                            put("discount", mPriceDiscountTip.getText().toString());
                            put("discountfen", mPriceDiscountFen.getText().toString());
                            put("discountchecked", mDiscountSwitch.isChecked());
                            put("guige", mData.getSkuAttributeOption());
                        }
                    });
                    NaviEngine.doJumpForward(mActivity, new Intent(mActivity, YxdEditShareProdInfoFragment.class));
                }
            });
        }
    }

    @Override
    public void prodOperateSuccess(StoreProdOperate.RequestPara requestPara) {
        if (3 == requestPara.mOperateType) {
            List<StoreProdOperate.Prod> prods = requestPara.mProds;
            StoreProdOperate.Prod prod = prods.get(0);
            mData.setRecommend(prod.recommend);
            if (prod.storeProductList.size() == 1) {
                mData.setSellMoney(prod.storeProductList.get(0).getSellMoney().toString());
            } else {
                // 多个价格时显示为 最低价-最高价
                List<BigDecimal> sellMoneyList = new ArrayList<>();
                for (int i = 0; i < prod.storeProductList.size(); i++) {
                    sellMoneyList.add(prod.storeProductList.get(i).getSellMoney());
                }
                mData.setSellMoney(String.valueOf(Collections.min(sellMoneyList)) + "-"
                        + String.valueOf(Collections.max(sellMoneyList)));
            }
            Intent intent = new Intent();
            intent.putExtra("extra_prod", mData);
            setResult(Activity.RESULT_OK, intent);
            NaviEngine.doJumpBack(mActivity);
        } else if (1 == requestPara.mOperateType) {
            setResult(Activity.RESULT_OK);
            NaviEngine.doJumpBack(mActivity);
        }
    }

    /**
     * Writes "yuan.fen" into mData's sell money, using "0" for an empty part. For example, "12"
     * with an empty fen field gives "12.0".
     */
    private void mergeMoney() {
        String priceStr = mUnitPrice.getText().toString();
        String priceInt = TextUtils.isEmpty(priceStr) ? "0" : priceStr;
        String priceFenStr = mUnitPriceFen.getText().toString();
        String priceFen = TextUtils.isEmpty(priceFenStr) ? "0" : priceFenStr;
        mData.setSellMoney(priceInt + "." + priceFen);
    }

    /**
     * Joins the parts as text, so the fen part is read as a decimal fraction: "12" and "05" give
     * 12.05, while "12" and "5" give 12.5.
     */
    private BigDecimal mergeMoney(String intPart, String fenPart) {
        String priceInt = TextUtils.isEmpty(intPart) ? "0" : intPart;
        String priceFen = TextUtils.isEmpty(fenPart) ? "0" : fenPart;
        return new BigDecimal(priceInt + "." + priceFen);
    }

    @Override
    public void getNeedToShelfProdSuccess(List<ISkuItem> list) {
    }


    /**
     * Share editor that previews the product from the values copied into TempData by the parent.
     * It asks for the mini-program share data once, then opens ProdSharePopWindow with everything
     * collected in mMap.
     */
    public static class YxdEditShareProdInfoFragment extends WinResBaseFragment {

        HashMap<String, Object> mMap;
        private RBResponseData<RbProdParamMessage> mMessagedata;
        ProdSharePopWindow mPopWindow;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
            setContentView(R.layout.ixlaza_frgt_edit_shareprod_info);

            // The parent must have stored the map before navigating here. Otherwise mMap is null
            // and the later reads from it throw.
            mMap = TempData.get(YxdEditShareProdInfoFragment.class.getSimpleName(), null);

            final EditText haibao = (EditText) findViewById(R.id.id_yxd_shareprod_editinfo);
            final WinTextView btn = (WinTextView) findViewById(R.id.id_yxd_shareprod_editinfo_btn);
            haibao.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                // Only restyles the button to show whether poster text is present. The click
                // handler checks the text again on its own.
                @Override
                public void afterTextChanged(Editable editable) {
                    if (!TextUtils.isEmpty(haibao.getText())) {
                        btn.setBackground(ContextCompat.getDrawable(mActivity, R.drawable.ixlaza_shape_share_btn_enable));
                    } else {
                        btn.setBackground(ContextCompat.getDrawable(mActivity, R.drawable.ixlaza_shape_share_btn_disable));
                    }
                }
            });
            final EditText desc = (EditText) findViewById(R.id.id_yxd_shareprod_editdesc);
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!TextUtils.isEmpty(haibao.getText())) {
                        // The activity and its decor view are added to mMap because
                        // ProdSharePopWindow is built from that map alone.
                        mMap.put("mActivity", mActivity);
                        mMap.put("parent", mActivity.getWindow().getDecorView());
                        mMap.put("haibao", haibao.getText().toString());
                        mMap.put("desc", desc.getText().toString());
                        // The share data is requested only once. Later taps reuse the cached
                        // response and just rebuild the popup with the newly entered text.
                        if (mMessagedata == null) {
                            showProgressDialog();
                            getShareMiniContent(new IRBProtocolCallback<RbProdParamMessage>() {
                                @Override
                                public void onSuccessful(RBResponseData<RbProdParamMessage> response) {
                                    // An empty code URL shows an error and caches nothing, so the
                                    // next tap sends the request again.
                                    if (TextUtils.isEmpty(response.getData().getMminiProgramCodeUrl())) {
                                        WinToast.appendF(new WinToastParam().setMsg("获取二维码出错"));
                                    } else {
                                        mMessagedata = response;
                                        mMap.put("messagedata", mMessagedata);
                                        mPopWindow = new ProdSharePopWindow(mMap);
                                    }
                                }

                                @Override
                                public void onFailure(RBResponseData response) {
                                    WinToast.show(mActivity, response.getMessage());
                                }

                                @Override
                                public void onDone() {
                                    hideProgressDialog();
                                }
                            }, (int) mMap.get("dataid"));
                        } else {
                            mMap.put("messagedata", mMessagedata);
                            mPopWindow = new ProdSharePopWindow(mMap);
                        }
                    }
                }

                // Sends a WinShareRbProdProtocol request for the given product id and reports the
                // result to the callback.
                private void getShareMiniContent(IRBProtocolCallback<RbProdParamMessage> iRBProtocolCallback, int id) {
                    WinShareRbProdProtocol protocol = new WinShareRbProdProtocol(id);
                    protocol.setCallback(iRBProtocolCallback);
                    protocol.sendRequest();
                }
            });

            WinImageView imgView = (WinImageView) findViewById(R.id.id_yxd_shareprod_img);
            ImageManager.getInstance().displayImage((String) mMap.get("skuimg"), imgView);

            WinTextView nameView = (WinTextView) findViewById(R.id.id_yxd_shareprod_name);
            nameView.setText((String) mMap.get("skuname"));

            WinTextView specificationView = (WinTextView) findViewById(R.id.id_yxd_shareprod_guige);
            String specificationStr = (String) mMap.get("guige");
            if (!TextUtils.isEmpty(specificationStr)) {
                specificationView.setText(this.getString(R.string.editgoodsspecification) + ": " + specificationStr);
                specificationView.setAutoAdjust(true);
                specificationView.setAdjuster(new WinTextView.DownSizeAdjuster(specificationView.getTextSize()));
            } else {
                specificationView.setVisibility(View.INVISIBLE);
            }

            // Unboxes the Boolean stored by the parent under "discountchecked". It chooses between
            // the two-price and one-price layouts.
            boolean showPriceRight = (boolean) mMap.get("discountchecked");

            WinTextView priceLeftView = (WinTextView) findViewById(R.id.id_yxd_shareprod_priceleft);
            WinTextView priceRightView = (WinTextView) findViewById(R.id.id_yxd_shareprod_priceright);

            String priceStr = (String) mMap.get("unitprice");
            String priceFenStr = (String) mMap.get("unitpricefen");

            // Uses the same rule as save: an empty yuan part shows "0", and an empty fen part adds
            // no fraction.
            String priceInt = TextUtils.isEmpty(priceStr) ? "0" : priceStr;
            String priceDecimal = TextUtils.isEmpty(priceFenStr) ? "" : "." + priceFenStr;

            if (showPriceRight) {
                String discountTipStr = (String) mMap.get("discount");
                String discountFenStr = (String) mMap.get("discountfen");
                String discountTipInt = TextUtils.isEmpty(discountTipStr) ? "0" : discountTipStr;
                String discountDecimal = TextUtils.isEmpty(discountFenStr) ? "" : "." + discountFenStr;

                priceLeftView.setVisibility(View.VISIBLE);
                String priceLeftStr = getString(R.string.rb_shelf_yuan) + priceInt + priceDecimal;
                String priceRightStr = getString(R.string.rb_shelf_yuan) + discountTipInt + discountDecimal;
                priceLeftView.setText(priceLeftStr);
                priceRightView.setText(priceRightStr);

                //用paintflags设置删除线
                priceLeftView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            } else {
                priceRightView.setText(getString(R.string.rb_shelf_yuan) + priceInt + priceDecimal);
                priceLeftView.setVisibility(View.GONE);
            }

            return super.onCreateView(inflater, parent, savedInstanceState);
        }

        @Override
        public void onInitTitleBar() {
            super.onInitTitleBar();
            mTitleBarView.setTitle("编辑");
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            // A share popup that is still open is dismissed when this screen is destroyed.
            if (mPopWindow != null) {
                mPopWindow.dismiss();
            }
        }
    }
}
