/*
 * Lets the user edit a product already on the shelf: its price, commission and stock, split by
 * production date if needed, plus its recommend flag. onCreate reads the product passed as
 * "extra_prod", keeps its item ids and resolves the commission permission. initFragment then fills
 * either the single undated price inputs or one dated row per item, with rows built by addProdDate
 * and filled by setDataToView. On confirm the title bar gathers the dated rows through putData, or
 * else the undated inputs, and sends an operate-type 3 request through ShelfEditPresenter.
 * prodOperateSuccess writes the new recommend flag and a price string back into the product and
 * returns it as the result. Rows live in mConditions under keys from mItemId, and the text
 * watchers cap the yuan part at three digits and the cents at two.
 */
package ixlaza.zct.hsgd.wincrm.frame.store;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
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
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import ixlaza.zct.hsgd.wincrm.R;
import ixlaza.zct.hsgd.wincrm.frame.shelf.IShelfEditImpl;
import ixlaza.zct.hsgd.wincrm.frame.shelf.ShelfEditPresenter;
import ixlaza.zct.hsgd.wincrm.frame.utils.PermissionEnum;
import ixlaza.zct.hsgd.wincrm.frame.utils.PermissionUtils;

import zct.hsgd.component.common.WinResBaseFragment;
import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.component.protocol.winretailrb.WinGetMyCommondityProtocol;
import zct.hsgd.component.protocol.winretailrb.p10xx.model.PermissionModel;
import zct.hsgd.component.protocol.winretailrb.shelf.ISkuItem;
import zct.hsgd.component.protocol.winretailrb.shelf.StoreProdOperate;
import zct.hsgd.widget.WinToast;
import zct.hsgd.winbase.libadapter.winimageloader.ImageManager;
import zct.hsgd.winbase.utils.UtilsCollections;
import zct.hsgd.winbase.utils.UtilsNumber;

/**
 * description ：修改上架商品详情
 */

public class EditOntheShelfGoodsFragment extends WinResBaseFragment implements IShelfEditImpl {
    /**
     * Compared with the product's getRecommend() in initFragment to preset the recommend checkbox;
     * any other value leaves it unchecked.
     */
    private static final int RECOMMEND_YES = 1;//推荐产品

    /**
     * Taken from mActivity in onCreateView and used only by addProdDate to inflate dated rows.
     */
    private LayoutInflater mLayoutInflater;
    private ShelfEditPresenter mPresenter;

    private TextView mTvAddProdDate;

    /**
     * Product passed in as the "extra_prod" extra. On confirm its item list is replaced; after
     * success its recommend flag and price string are updated and it is handed back as the result.
     */
    private WinGetMyCommondityProtocol.MyCommondityPojo mData;
    /**
     * Dated price rows now on screen, keyed by the mItemId value they got when created. Keys are
     * not positions: with rows 0, 1 and 2, deleting row 1 leaves keys 0 and 2. Its size drives the
     * eight-row limit and the return of the undated panel.
     */
    private HashMap<Integer, LinearLayout> mConditions = new HashMap<>();//存放所有子layout，key是下标，value是View
    /**
     * Next row key. It is only incremented, so a deleted row's key is never handed out again. It
     * starts at zero, which lets initFragment reach the first n rows as keys 0 to n-1.
     */
    private int mItemId = 0;
    private LinearLayout mLlProdPrice;

    private EditText mUnitPrice;
    private EditText mInventory;
    private CheckBox mWinSwitch;
    /**
     * Item list read from the product in onCreate. putData clears it, refills it and returns it,
     * and the undated confirm path adds its item to that same returned list.
     */
    private List<WinGetMyCommondityProtocol.MyCommondityPojo.Products> mPriceList;

    private TextView mTvEditProd;

    /**
     * Panel for the undated price; hidden whenever a dated row is added and shown again when the
     * last dated row is deleted.
     */
    private LinearLayout mLlPriceNoDate;

    private EditText mPriceTip;
    private EditText mUnitPriceFen;
    private EditText mPriceTipFen;

    private LinearLayout mLlPriceTip;//佣金是否显示

    /**
     * Decides whether commission inputs are made visible, both the undated ones and those in every
     * dated row; true when no permission record is found.
     */
    private boolean mHaveTipPermission;//是否有佣金权限

    /**
     * Ids of the loaded items in their original order. putData gives the row with key k the id at
     * index k when k is in range, so rows built from loaded items keep their ids.
     */
    private List<Integer> mIdList = new ArrayList<>();//存放所有id的list

    /**
     * Reads the product before any view exists, since initFragment and the title bar both rely on
     * mData, mPriceList and mIdList being set. Pan mode keeps the focused input visible above the
     * soft keyboard.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        mPresenter = new ShelfEditPresenter(this);

        // Requires the extra to be present and of this type; the size() call below also needs a
        // non-null item list.
        mData = (WinGetMyCommondityProtocol.MyCommondityPojo) getIntent().getSerializableExtra("extra_prod");

        mPriceList = mData.getStoreProductItemList();

        for (int i = 0; i < mPriceList.size(); i++) {
            mIdList.add(mPriceList.get(i).getId());
        }

        PermissionUtils permissionUtils = new PermissionUtils();
        // Looks up the commission permission of the store manage list; a null model means no
        // record.
        PermissionModel model = permissionUtils.getPermission("storeManageList", PermissionEnum.COMMISSION.getDesc());
        if (null != model) {
            mHaveTipPermission = model.getPermissionShow();
        } else {
            //默认显示
            mHaveTipPermission = true;
        }

    }

    /**
     * The layout is set before the base onCreateView is called and its view returned; the inflater
     * kept here later builds the dated rows.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentView(R.layout.ixlaza_frgt_shelf_prod_detail);
        mLayoutInflater = LayoutInflater.from(mActivity);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Fills the header, wires the inputs and then picks the price layout. A single item with no
     * production date goes into the undated inputs. A single dated item, or several items, become
     * dated rows in list order. An empty list leaves the undated inputs blank.
     */
    @Override
    protected void initFragment() {
        super.initFragment();

        String title = mData.getSkuName();
        TextView mTitle = (TextView) findViewById(R.id.prod_title);
        mTitle.setText(title);

        String img = mData.getSkuImage();
        ImageView mImg = (ImageView) findViewById(R.id.prod_img);
        ImageManager.getInstance().displayImage(img, mImg);

        String skuAttributeOption = mData.getSkuAttributeOption();
        TextView mSkuAttribute = (TextView) findViewById(R.id.prod_attribute);
        mSkuAttribute.setText(skuAttributeOption);

        // 有效期
        String expirationDate = mData.getExpirationDate();
        TextView mExpiration = (TextView) findViewById(R.id.prod_expiration_date);
        if (TextUtils.isEmpty(expirationDate)) {
            // INVISIBLE rather than GONE, so a missing date still keeps its space in the layout.
            mExpiration.setVisibility(View.INVISIBLE);
        }
        mExpiration.setText(expirationDate);

        mLlProdPrice = (LinearLayout) findViewById(R.id.ll_prod_price);

        mLlPriceNoDate = (LinearLayout) findViewById(R.id.prod_price_no_date);//没有日期价格就空白布局

        mUnitPrice = (EditText) findViewById(R.id.prod_price);
        // The watchers are attached before any text is loaded, so loading values below also passes
        // through them.
        mUnitPrice.addTextChangedListener(mTextWatcher);
        mUnitPriceFen = (EditText) findViewById(R.id.prod_price_fen);
        mUnitPriceFen.addTextChangedListener(mTextWatcherFen);

        mLlPriceTip = (LinearLayout) findViewById(R.id.ll_prid_tip);

        mPriceTip = (EditText) findViewById(R.id.prod_sell_tip);
        mPriceTip.addTextChangedListener(mPriceTipWatcher);
        mPriceTipFen = (EditText) findViewById(R.id.prod_sell_tip_fen);
        mPriceTipFen.addTextChangedListener(mPriceTipWatcherFen);

        // The commission inputs are only ever made visible here, never hidden, so without
        // permission they keep the layout's own visibility.
        if (mHaveTipPermission) {
            mLlPriceTip.setVisibility(View.VISIBLE);
        }

        mTvAddProdDate = (TextView) findViewById(R.id.tv_add_prod_date);
        mTvAddProdDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The undated panel is hidden first; if the eight-row limit is reached,
                // addProdDate only shows a toast and the panel stays hidden.
                mLlPriceNoDate.setVisibility(View.GONE);
                addProdDate();
            }
        });

        mInventory = (EditText) findViewById(R.id.prod_stock);
        mInventory.addTextChangedListener(mInventoryWatcher);
        if (!UtilsCollections.isEmpty(mPriceList)) {
            if (mPriceList.size() == 1) {//单个价格
                WinGetMyCommondityProtocol.MyCommondityPojo.Products product = mPriceList.get(0);
                // An undated single item fills the fixed inputs directly; each amount is split by
                // UtilsNumber into a whole part and a decimal part for the two fields.
                if (TextUtils.isEmpty(product.getProductionDate())) {//无日期的价格不需要点击按钮就出现，底下的日期是手动添加的那种有info_have_date布局
                    mUnitPrice.setText(UtilsNumber.getNumberString(product.getSellMoney()));
                    mUnitPriceFen.setText(UtilsNumber.getDecimalString(product.getSellMoney()));
                    mPriceTip.setText(UtilsNumber.getNumberString(product.getCommission()));
                    mPriceTipFen.setText(UtilsNumber.getDecimalString(product.getCommission()));
                    // Runs after the setText calls because the watchers recolor to C10 on every
                    // change; a null or zero amount keeps C12 until the user edits it.
                    if (product.getSellMoney() == null || (new BigDecimal(0).compareTo(product.getSellMoney()) == 0)) {
                        mUnitPrice.setTextColor(getResources().getColor(R.color.C12));
                        mUnitPriceFen.setTextColor(getResources().getColor(R.color.C12));
                    }
                    if (product.getCommission() == null || (new BigDecimal(0).compareTo(product.getCommission()) == 0)) {
                        mPriceTip.setTextColor(getResources().getColor(R.color.C12));
                        mPriceTipFen.setTextColor(getResources().getColor(R.color.C12));
                    }
                    mInventory.setText(product.getInventory() + "");
                } else {//有日期的就细分
                    mLlPriceNoDate.setVisibility(View.GONE);
                    addProdDate();
                    // Key 0 exists here because mItemId is still zero when this first row is
                    // added.
                    setDataToView(0, mPriceList.get(0));
                }
            } else if (mPriceList.size() > 1) {
                mLlPriceNoDate.setVisibility(View.GONE);
                // Each row is added and then filled at once; row i gets key i because no row
                // existed before, so setDataToView(i) finds it.
                for (int i = 0; i < mPriceList.size(); i++) {
                    addProdDate();
                    setDataToView(i, mPriceList.get(i));
                }
            }
        }


        mWinSwitch = (CheckBox) findViewById(R.id.cb_recomment);
        // Only the RECOMMEND_YES value checks the box; the checked state is read again on confirm.
        if (mData.getRecommend() == RECOMMEND_YES) {//是否推荐
            mWinSwitch.setChecked(true);
        } else {
            mWinSwitch.setChecked(false);
        }


        mTvEditProd = (TextView) findViewById(R.id.tv_edit_prod);
        mTvEditProd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the product details page for this product's id; this fragment stays in
                // place underneath.
                Intent intent = new Intent(mActivity, RetailRbProductDetailsFragment.class);
                intent.putExtra("id", mData.getId());
                NaviEngine.doJumpForward(mActivity, intent);
            }
        });
    }

    // 给已上架的商品详情界面设置数据
    private void setDataToView(int position, WinGetMyCommondityProtocol.MyCommondityPojo.Products product) {
        // Copies one item into the dated row stored under the key position. The key must already
        // be in mConditions; initFragment adds the row just before calling this. Each amount is
        // split by UtilsNumber into the whole and decimal inputs.
        LinearLayout prodInfo = mConditions.get(position);
        EditText date = (EditText) prodInfo.findViewById(R.id.prod_date);
        date.setText(product.getProductionDate());
        EditText price = (EditText) prodInfo.findViewById(R.id.prod_price);
        price.setText(UtilsNumber.getNumberString(product.getSellMoney()));
        EditText priceFen = (EditText) prodInfo.findViewById(R.id.prod_price_fen);
        priceFen.setText(UtilsNumber.getDecimalString(product.getSellMoney()));
        EditText tip = (EditText) prodInfo.findViewById(R.id.prod_sell_tip);
        tip.setText(UtilsNumber.getNumberString(product.getCommission()));
        EditText tipFen = (EditText) prodInfo.findViewById(R.id.prod_sell_tip_fen);
        tipFen.setText(UtilsNumber.getDecimalString(product.getCommission()));
        // Colors are set after the texts because the row's watchers switch both inputs of a pair
        // to C10 on every change.
        if (product.getSellMoney() == null || (new BigDecimal(0).compareTo(product.getSellMoney()) == 0)) {
            price.setTextColor(getResources().getColor(R.color.C12));
            priceFen.setTextColor(getResources().getColor(R.color.C12));
        }
        if (product.getCommission() == null || (new BigDecimal(0).compareTo(product.getCommission()) == 0)) {
            tip.setTextColor(getResources().getColor(R.color.C12));
            tipFen.setTextColor(getResources().getColor(R.color.C12));
        }
        EditText stock = (EditText) prodInfo.findViewById(R.id.prod_stock);
        stock.setText(product.getInventory() + "");


    }

    //添加新的日期
    private void addProdDate() {
        //最多输入八个
        if (mConditions.size() == 8) {
            // Counts the rows now on screen, not the rows ever created, so deleting a row frees a
            // slot. Each new row gets its own watchers and a delete button tagged with its key,
            // and is then registered in mConditions and appended to mLlProdPrice.
            WinToast.show(mActivity, getString(R.string.rb_prod_date_more));
            return;
        }

        // Inflated without a parent; it is attached to mLlProdPrice by addView below.
        LinearLayout priceInfo = (LinearLayout) mLayoutInflater.inflate(R.layout.ixlaza_item_shelf_prod_info_have_date, null);

        LinearLayout priceTip = (LinearLayout) priceInfo.findViewById(R.id.ll_prid_tip);
        // Commission inputs in the row follow the same permission as the undated ones.
        if (mHaveTipPermission) {
            priceTip.setVisibility(View.VISIBLE);
        }

        final EditText sProdPrice = (EditText) priceInfo.findViewById(R.id.prod_price);
        final EditText sProdPriceFen = (EditText) priceInfo.findViewById(R.id.prod_price_fen);
        final EditText sProdTip = (EditText) priceInfo.findViewById(R.id.prod_sell_tip);
        final EditText sProdTipFen = (EditText) priceInfo.findViewById(R.id.prod_sell_tip_fen);

        //针对有生产日期的作筛选限制
        sProdPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Editing either input of a pair recolors both, so price whole part and cents
                // always share a color after a change.
                if (sProdPrice != null) {
                    sProdPrice.setTextColor(getResources().getColor(R.color.C10));
                }
                if (sProdPriceFen != null) {
                    sProdPriceFen.setTextColor(getResources().getColor(R.color.C10));
                }

                if (!TextUtils.isEmpty(sProdPrice.getText())) {
                    String text = sProdPrice.getText().toString();
                    // Caps the whole part at three digits. With the cursor inside, the character
                    // just after the cursor is dropped, so a typed digit overwrites the next one:
                    // "123" with 9 typed after the 1 is "1923" with cursor 2, giving "193". With
                    // the cursor past the third digit the tail is cut: "1234" becomes "123".
                    if (text.length() > 3) {
                        int selection = sProdPrice.getSelectionEnd();
                        if (selection <= 3) {
                            text = text.substring(0, selection) + text.substring(selection + 1);
                        } else {
                            text = text.substring(0, 3);
                        }
                    }
                    int selection = sProdPrice.getSelectionEnd();
                    // Strips leading zeros but keeps a lone "0", moving the cursor back one per
                    // zero removed: "007" becomes "7".
                    while (text.length() > 1 && text.startsWith("0")) {
                        text = text.substring(1, text.length());
                        selection = selection - 1;
                    }
                    // Rewrites only when something changed. setText fires this watcher again, and
                    // the cycle ends once a pass leaves the text unchanged. The cursor is clamped
                    // to the new text length.
                    if (!TextUtils.equals(text, sProdPrice.getText().toString())) {
                        sProdPrice.setText(text);
                        if (selection > text.length()) {
                            selection = text.length();
                        }
                        if (selection < 0) {
                            selection = 0;
                        }
                        sProdPrice.setSelection(selection);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        sProdPriceFen.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (sProdPrice != null) {
                    sProdPrice.setTextColor(getResources().getColor(R.color.C10));
                }
                if (sProdPriceFen != null) {
                    sProdPriceFen.setTextColor(getResources().getColor(R.color.C10));
                }

                if (!TextUtils.isEmpty(sProdPriceFen.getText())) {
                    String text = sProdPriceFen.getText().toString();
                    if (text.length() == 0)
                        text = "00";
                    else if (text.length() == 1) {
                        // One digit is padded to two: typing "5" shows "50" with the cursor after
                        // the 5. A next digit 3 then makes "530", which is trimmed below to "53",
                        // overwriting the padded zero. Deleting back to one digit pads again.
                        text += "0";
                    }
                    // Past two digits the character after the cursor is dropped, or the tail is
                    // cut when the cursor is at the end: "534" with cursor 3 gives "53".
                    if (text.length() > 2) {
                        int selection = sProdPriceFen.getSelectionEnd();
                        if (selection <= 2) {
                            text = text.substring(0, selection) + text.substring(selection + 1);
                        } else {
                            text = text.substring(0, 2);
                        }
                    }

                    if (!TextUtils.equals(text, sProdPriceFen.getText().toString())) {
                        int selection = sProdPriceFen.getSelectionEnd();
                        sProdPriceFen.setText(text);
                        if (selection > text.length()) {
                            selection = text.length();
                        }
                        if (selection < 0) {
                            selection = 0;
                        }
                        sProdPriceFen.setSelection(selection);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        sProdTip.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (sProdTip != null) {
                    sProdTip.setTextColor(getResources().getColor(R.color.C10));
                }
                if (sProdTipFen != null) {
                    sProdTipFen.setTextColor(getResources().getColor(R.color.C10));
                }
                if (!TextUtils.isEmpty(sProdTip.getText())) {
                    String text = sProdTip.getText().toString();
                    if (text.length() > 3) {
                        int selection = sProdTip.getSelectionEnd();
                        if (selection <= 3) {
                            text = text.substring(0, selection) + text.substring(selection + 1);
                        } else {
                            text = text.substring(0, 3);
                        }
                    }
                    int selection = sProdTip.getSelectionEnd();
                    while (text.length() > 1 && text.startsWith("0")) {
                        text = text.substring(1, text.length());
                        selection = selection - 1;
                    }
                    if (!TextUtils.equals(text, sProdTip.getText().toString())) {
                        sProdTip.setText(text);
                        if (selection > text.length()) {
                            selection = text.length();
                        }
                        if (selection < 0) {
                            selection = 0;
                        }
                        sProdTip.setSelection(selection);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        sProdTipFen.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (sProdTip != null) {
                    sProdTip.setTextColor(getResources().getColor(R.color.C10));
                }
                if (sProdTipFen != null) {
                    sProdTipFen.setTextColor(getResources().getColor(R.color.C10));
                }
                if (!TextUtils.isEmpty(sProdTipFen.getText())) {
                    String text = sProdTipFen.getText().toString();
                    if (text.length() == 0)
                        text = "00";
                    else if (text.length() == 1) {
                        text += "0";
                    }
                    if (text.length() > 2) {
                        int selection = sProdTipFen.getSelectionEnd();
                        if (selection <= 2) {
                            text = text.substring(0, selection) + text.substring(selection + 1);
                        } else {
                            text = text.substring(0, 2);
                        }
                    }

                    if (!TextUtils.equals(text, sProdTipFen.getText().toString())) {
                        int selection = sProdTipFen.getSelectionEnd();
                        sProdTipFen.setText(text);
                        if (selection > text.length()) {
                            selection = text.length();
                        }
                        if (selection < 0) {
                            selection = 0;
                        }
                        sProdTipFen.setSelection(selection);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        TextView mDelete = (TextView) priceInfo.findViewById(R.id.tv_delete);
        // The tag carries the row's key, not its position, so the handler removes the right row
        // even after earlier rows were deleted.
        mDelete.setTag(mItemId);
        mDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = (int) v.getTag();
                mLlProdPrice.removeView(mConditions.get(id));
                mConditions.remove(id);//删除指定position的布局

                // With no dated rows left, the undated panel returns with whatever its inputs
                // already held.
                if (mConditions.size() == 0) {//日期为空就显示空白布局
                    mLlPriceNoDate.setVisibility(View.VISIBLE);
                }

            }
        });
        // Registered under the current key before the key advances, so the tag and the map key
        // match.
        mConditions.put(mItemId, priceInfo);
        mLlProdPrice.addView(priceInfo);

        ++mItemId;
    }

    /**
     * Rebuilds mPriceList from the dated rows and returns it. It returns null, after a toast, at
     * the first row with no date, a repeated date, a zero price or a commission above the price,
     * or without a toast at stock text that is not an int;
     * mPriceList then holds only the rows accepted so far. With no rows it returns the same, now
     * empty, mPriceList.
     */
    private List<WinGetMyCommondityProtocol.MyCommondityPojo.Products> putData(final List<Integer> idList) {
        mPriceList.clear();
        Set<Map.Entry<Integer, LinearLayout>> entries = mConditions.entrySet();//获得所有子layout的信息，key为id，value为该id对应的linearlayout
        List<String> dates = new ArrayList<>();//存放所有日期的集合
        // Rows are visited in HashMap iteration order, which does not have to match the order they
        // were added; the returned list follows that order.
        for (Map.Entry<Integer, LinearLayout> entry : entries) {
            final int id = entry.getKey();//该layout的使用唯一编号
            LinearLayout priceInfo = entry.getValue();
            final EditText sProdDate = (EditText) priceInfo.findViewById(R.id.prod_date);
            final EditText sProdPrice = (EditText) priceInfo.findViewById(R.id.prod_price);
            final EditText sProdPriceFen = (EditText) priceInfo.findViewById(R.id.prod_price_fen);
            final EditText sProdTip = (EditText) priceInfo.findViewById(R.id.prod_sell_tip);
            final EditText sProdTipFen = (EditText) priceInfo.findViewById(R.id.prod_sell_tip_fen);
            final EditText sProdInventory = (EditText) priceInfo.findViewById(R.id.prod_stock);

            // Dates are compared after trimming, so surrounding spaces do not make two equal dates
            // count as different.
            String date = sProdDate.getText().toString().trim();
            if (TextUtils.isEmpty(date)) {
                WinToast.show(mActivity, getString(R.string.rb_prod_no_date));
                return null;
            } else if (!UtilsCollections.isEmpty(dates) && dates.contains(date)) {
                WinToast.show(mActivity, getString(R.string.rb_prod_date_same));
                return null;
            }
            dates.add(date);

            // "12" and "50" give 12.50; both inputs empty give 0.0, which counts as no price.
            BigDecimal price = mergeMoney(sProdPrice.getText().toString(), sProdPriceFen.getText().toString());
            if (price.compareTo(BigDecimal.ZERO) == 0) {
                WinToast.show(mActivity, getString(R.string.rb_prod_no_price));
                return null;
            }

            BigDecimal tip = mergeMoney(sProdTip.getText().toString(), sProdTipFen.getText().toString());

            // compareTo returns 1 only when the commission is strictly larger, so a commission
            // equal to the price passes; empty commission inputs merge to zero.
            if (tip.compareTo(price) == 1) {
                WinToast.show(mActivity, getString(R.string.rb_prod_high_tip));
                return null;
            }

            WinGetMyCommondityProtocol.MyCommondityPojo.Products prj = new WinGetMyCommondityProtocol.MyCommondityPojo.Products();
            prj.setProductionDate(date);
            prj.setSellMoney(price);
            prj.setCommission(tip);
            // Empty stock leaves the inventory unset on the new item.
            if (!TextUtils.isEmpty(sProdInventory.getText().toString())) {
                try {
                    prj.setInventory(Integer.parseInt(sProdInventory.getText().toString()));
                } catch (NumberFormatException e) {
                    return null;
                }
            }
            // Ties a row back to a loaded item: with ids [501, 502], key 1 gets 502 and key 2 gets
            // none. A single loaded undated item's id goes to a dated row of key 0.
            if (!UtilsCollections.isEmpty(idList) && id < idList.size()) {
                prj.setId(idList.get(id));
            }

            mPriceList.add(prj);

        }
        return mPriceList;
    }

    /**
     * Passes the destroy on to the presenter before the base class handles it.
     */
    @Override
    public void onDestroy() {
        mPresenter.onDestroy();
        super.onDestroy();
    }

    /**
     * Empty implementation of this IShelfEditImpl callback.
     */
    @Override
    public void getNeedToShelfProdSuccess(List<ISkuItem> skuItems) {

    }

    /**
     * Back, labelled cancel, leaves without saving; confirm validates the inputs and sends the
     * edit.
     */
    @Override
    public void onInitTitleBar() {
        super.onInitTitleBar();
        mTitleBarView.setTitle(getString(R.string.onshelfgoods));
        mTitleBarView.setBackTitle(getString(R.string.cancel));
        mTitleBarView.setRightBtnTitle(getString(R.string.confirm));
        mTitleBarView.setBackBackground(null);
        mTitleBarView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NaviEngine.doJumpBack(mActivity);
            }
        });
        mTitleBarView.setRightBtnVisiable(View.VISIBLE);
        mTitleBarView.setRightBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean recomment = mWinSwitch.isChecked();
                // A null result means putData already rejected a dated row; since rows exist, the
                // checks below then send nothing.
                List<WinGetMyCommondityProtocol.MyCommondityPojo.Products> productlist = putData(mIdList);
                // The undated inputs apply only when there are no dated rows at all; putData then
                // returns its emptied list, and the undated item is added to it.
                if (UtilsCollections.isEmpty(productlist) && mConditions.isEmpty()) {
                    // A price is rejected here only when both of its inputs are empty; "0" and
                    // "00" pass on this path.
                    if (TextUtils.isEmpty(mUnitPrice.getText().toString()) && TextUtils.isEmpty(mUnitPriceFen.getText().toString())) {
                        WinToast.show(mActivity, getString(R.string.rb_prod_no_price));
                        return;
                    }
                    // Joins with a dot even when a side is empty: "" and "50" give ".50", read as
                    // 0.50; "12" and "" give "12.", read as 12.
                    String strPrice = mUnitPrice.getText().toString() + "." + mUnitPriceFen.getText().toString();
                    BigDecimal price = new BigDecimal(strPrice);
                    String strTip = mPriceTip.getText().toString() + "." + mPriceTipFen.getText().toString();
                    // Commission defaults to 0.00 and is parsed only when one of its inputs has
                    // text; it then must not exceed the price.
                    BigDecimal tip = new BigDecimal("0.00");
                    if (!TextUtils.isEmpty(mPriceTip.getText().toString()) || !TextUtils.isEmpty(mPriceTipFen.getText().toString())) {
                        tip = new BigDecimal(strTip);
                        if (tip.compareTo(price) == 1) {
                            WinToast.show(mActivity, getString(R.string.rb_prod_high_tip));
                            return;
                        }
                    }
                    WinGetMyCommondityProtocol.MyCommondityPojo.Products prj = new WinGetMyCommondityProtocol.MyCommondityPojo.Products();
                    prj.setSellMoney(price);
                    prj.setCommission(tip);
                    if (!TextUtils.isEmpty(mInventory.getText().toString())) {
                        try {
                            prj.setInventory(Integer.parseInt(mInventory.getText().toString()));
                        } catch (NumberFormatException e) {
                            // Stock that is not an int cancels the save without a message.
                            return;
                        }
                    }
                    // The undated item reuses the first loaded id, so a single undated price is
                    // updated in place.
                    if (!UtilsCollections.isEmpty(mIdList)) {
                        prj.setId(mIdList.get(0));
                    }

                    productlist.add(prj);

                }
                // 如果用户数据不为空，执行修改操作
                if (!UtilsCollections.isEmpty(productlist)) {
                    // Operate type 3 is the value prodOperateSuccess checks for; the presenter
                    // builds the request's products from mData and the recommend flag.
                    mData.setStoreProductItemList(productlist);
                    StoreProdOperate.RequestPara requestPara = new StoreProdOperate.RequestPara();
                    requestPara.mProds = mPresenter.getJsonArrayProd(mData, recomment);
                    requestPara.mOperateType = 3;
                    mPresenter.operateShelfProd(requestPara);
                }
            }
        });
    }


    /**
     * 处理修改成功后的数据
     *
     * @param requestPara
     */
    @Override
    public void prodOperateSuccess(StoreProdOperate.RequestPara requestPara) {
        // Only type 3 results are handled. The first request product gives the new recommend flag
        // and the price text. A single item gives its own price; several give the lowest and
        // highest joined by a dash, e.g. 8.00, 12.50 and 10.00 give "8.00-12.50". The product then
        // goes back as the result under the same "extra_prod" key.
        if (3 == requestPara.mOperateType) {
            StoreProdOperate.Prod prod = requestPara.mProds.get(0);
            mData.setRecommend(prod.recommend);
            if (prod.storeProductList.size() == 1) {
                mData.setSellMoney(prod.storeProductList.get(0).getSellMoney().toString());
            } else {
                List<BigDecimal> prodMoneys = new ArrayList<>();
                for (int i = 0; i < prod.storeProductList.size(); i++) {
                    prodMoneys.add(prod.storeProductList.get(i).getSellMoney());
                }
                mData.setSellMoney(Collections.min(prodMoneys) + "-" + Collections.max(prodMoneys));
            }
            Intent mIntent = new Intent();
            mIntent.putExtra("extra_prod", mData);
            setResult(Activity.RESULT_OK, mIntent);
            NaviEngine.doJumpBack(mActivity);
        }
    }

    // 合并元和分
    private void mergeMoney() {
        // Writes the undated price into mData as text, using "0" for an empty side: "12" and ""
        // give "12.0".
        String yuan = mUnitPrice.getText().toString();
        if (TextUtils.isEmpty(yuan)) {
            yuan = "0";
        }
        String fen = mUnitPriceFen.getText().toString();
        if (TextUtils.isEmpty(fen)) {
            fen = "0";
        }
        mData.setSellMoney(yuan + "." + fen);
    }

    /**
     * Joins the whole and cent parts into a BigDecimal, using "0" for an empty part, so both empty
     * give 0.0, which compares equal to zero. Cents are read as written: "5" gives 0.5, though the
     * cent watchers pad a single digit to "50".
     */
    private BigDecimal mergeMoney(String yuan, String fen) {
        if (TextUtils.isEmpty(yuan)) {
            yuan = "0";
        }
        if (TextUtils.isEmpty(fen)) {
            fen = "0";
        }
        return new BigDecimal(yuan + "." + fen);
    }

    //价格
    private TextWatcher mTextWatcher = new TextWatcher() {
        // Undated price whole part, following the same rules as a dated row: recolor both price
        // inputs to C10, cap at three digits, strip leading zeros.
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            //更改颜色
            if (mUnitPrice != null) {
                mUnitPrice.setTextColor(getResources().getColor(R.color.C10));
            }

            if (mUnitPriceFen != null) {
                mUnitPriceFen.setTextColor(getResources().getColor(R.color.C10));
            }

            // This watcher is attached only after mUnitPrice is assigned in initFragment, so the
            // field is set whenever this runs.
            if (!TextUtils.isEmpty(mUnitPrice.getText())) {
                String text = mUnitPrice.getText().toString();
                if (text.length() > 3) {
                    int selection = mUnitPrice.getSelectionEnd();
                    if (selection <= 3) {
                        text = text.substring(0, selection) + text.substring(selection + 1);
                    } else {
                        text = text.substring(0, 3);
                    }
                }
                int selection = mUnitPrice.getSelectionEnd();
                while (text.length() > 1 && text.startsWith("0")) {
                    text = text.substring(1, text.length());
                    selection = selection - 1;
                }
                // Rewrites only on change; setText re-enters this method, and the next pass leaves
                // the text as is.
                if (!TextUtils.equals(text, mUnitPrice.getText().toString())) {
                    mUnitPrice.setText(text);
                    if (selection > text.length()) {
                        selection = text.length();
                    }
                    if (selection < 0) {
                        selection = 0;
                    }
                    mUnitPrice.setSelection(selection);
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    //分
    private TextWatcher mTextWatcherFen = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (mUnitPrice != null) {
                mUnitPrice.setTextColor(getResources().getColor(R.color.C10));
            }

            if (mUnitPriceFen != null) {
                mUnitPriceFen.setTextColor(getResources().getColor(R.color.C10));
            }

            if (!TextUtils.isEmpty(mUnitPriceFen.getText())) {
                String text = mUnitPriceFen.getText().toString();
                if (text.length() == 0)
                    text = "00";
                else if (text.length() == 1) {
                    // "7" shows as "70", and the cursor stays after the 7, so the next digit
                    // replaces the padded zero.
                    text += "0";
                }
                if (text.length() > 2) {
                    int selection = mUnitPriceFen.getSelectionEnd();
                    if (selection <= 2) {
                        text = text.substring(0, selection) + text.substring(selection + 1);
                    } else {
                        text = text.substring(0, 2);
                    }
                }

                if (!TextUtils.equals(text, mUnitPriceFen.getText().toString())) {
                    int selection = mUnitPriceFen.getSelectionEnd();
                    mUnitPriceFen.setText(text);
                    if (selection > text.length()) {
                        selection = text.length();
                    }
                    if (selection < 0) {
                        selection = 0;
                    }
                    mUnitPriceFen.setSelection(selection);
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    //佣金
    private TextWatcher mPriceTipWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        // Undated commission whole part, with the same three-digit cap and zero stripping as the
        // price.
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (mPriceTip != null) {
                mPriceTip.setTextColor(getResources().getColor(R.color.C10));
            }

            if (mPriceTipFen != null) {
                mPriceTipFen.setTextColor(getResources().getColor(R.color.C10));
            }

            if (!TextUtils.isEmpty(mPriceTip.getText())) {
                String text = mPriceTip.getText().toString();
                if (text.length() > 3) {
                    int selection = mPriceTip.getSelectionEnd();
                    if (selection <= 3) {
                        text = text.substring(0, selection) + text.substring(selection + 1);
                    } else {
                        text = text.substring(0, 3);
                    }
                }
                // Example: typing a fourth digit at the end of "050" gives "0500", which the cap
                // cuts back to "050"; stripping then leaves "50", and the cursor moves from 4 to
                // 3, clamped to 2.
                int selection = mPriceTip.getSelectionEnd();
                while (text.length() > 1 && text.startsWith("0")) {
                    text = text.substring(1, text.length());
                    selection = selection - 1;
                }
                if (!TextUtils.equals(text, mPriceTip.getText().toString())) {
                    mPriceTip.setText(text);
                    if (selection > text.length()) {
                        selection = text.length();
                    }
                    if (selection < 0) {
                        selection = 0;
                    }
                    mPriceTip.setSelection(selection);
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Only recolors the stock input to C10 when it changes; the value is checked as an int on
     * confirm.
     */
    private TextWatcher mInventoryWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (mInventory != null) {
                mInventory.setTextColor(getResources().getColor(R.color.C10));
            }

            if (mInventory != null) {
                mInventory.setTextColor(getResources().getColor(R.color.C10));
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    //佣金分
    private TextWatcher mPriceTipWatcherFen = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        // Undated commission cents, padded and capped at two digits like the price cents.
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (mPriceTip != null) {
                mPriceTip.setTextColor(getResources().getColor(R.color.C10));
            }

            if (mPriceTipFen != null) {
                mPriceTipFen.setTextColor(getResources().getColor(R.color.C10));
            }

            if (!TextUtils.isEmpty(mPriceTipFen.getText())) {
                String text = mPriceTipFen.getText().toString();
                if (text.length() == 0)
                    text = "00";
                else if (text.length() == 1) {
                    text += "0";
                }
                if (text.length() > 2) {
                    int selection = mPriceTipFen.getSelectionEnd();
                    if (selection <= 2) {
                        text = text.substring(0, selection) + text.substring(selection + 1);
                    } else {
                        text = text.substring(0, 2);
                    }
                }

                // The cursor is read before setText and clamped to the new length: with the cursor
                // at 3 on "534", the text becomes "53" and the cursor ends at 2.
                if (!TextUtils.equals(text, mPriceTipFen.getText().toString())) {
                    int selection = mPriceTipFen.getSelectionEnd();
                    mPriceTipFen.setText(text);
                    if (selection > text.length()) {
                        selection = text.length();
                    }
                    if (selection < 0) {
                        selection = 0;
                    }
                    mPriceTipFen.setSelection(selection);
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
}
