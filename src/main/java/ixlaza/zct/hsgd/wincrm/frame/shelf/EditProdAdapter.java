/*
 * Shows a list of SKU items as editable shelf cards and writes each edit straight back into the
 * bound item. Each card either shows one fixed set of price, commission and stock inputs tied to
 * the SKU itself (noProdDate) or, when the SKU has production-date entries, one inflated row per
 * Products entry (addProdDate). fillData picks between the two each time a card is bound. Adding
 * or deleting a date entry changes the SKU's list and calls notifyDataSetChanged so fillData
 * redraws from the new list. Price and commission are each split into a whole part of up to three
 * digits and a two-digit fraction, joined by mergeMoney into a BigDecimal.
 */
package ixlaza.zct.hsgd.wincrm.frame.shelf;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import ixlaza.zct.hsgd.wincrm.R;
import ixlaza.zct.hsgd.wincrm.frame.utils.PermissionEnum;
import ixlaza.zct.hsgd.wincrm.frame.utils.PermissionUtils;

import zct.hsgd.component.protocol.winretailrb.WinGetMyCommondityProtocol.MyCommondityPojo.Products;
import zct.hsgd.component.protocol.winretailrb.p10xx.model.PermissionModel;
import zct.hsgd.component.protocol.winretailrb.shelf.ISkuItem;
import zct.hsgd.widget.WinToast;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.libadapter.winimageloader.ImageManager;
import zct.hsgd.winbase.utils.UtilsCollections;
import zct.hsgd.winbase.utils.UtilsNumber;
import zct.hsgd.wingui.winactivity.WinStatBaseActivity;
import zct.hsgd.wingui.winlistview.winrecycleview.BaseRecyclerAdapter;

/**
 * Recycler adapter over ISkuItem with one KindProdHolder per card; a holder's views and shared
 * watchers are reused for other items as cards are recycled.
 */
public class EditProdAdapter extends BaseRecyclerAdapter<EditProdAdapter.KindProdHolder, ISkuItem> {
    /**
     * Used by addProdDate to inflate date rows; it is set in createViewHolder from the application
     * context, so no date row can be built before a holder has been created.
     */
    private LayoutInflater mLayoutInflater;

    /**
     * Must be set through setEditProdDetailClickListener before a card's edit button is tapped,
     * since the click handler in fillData calls it directly.
     */
    private IProdDetailClickListener mProdDetailClickListener;


    /**
     * Shared loader used to display each card's SKU image.
     */
    private ImageManager mImageManager = ImageManager.getInstance();

    /**
     * Whether commission inputs are shown. It stays false with the one-argument constructor, and
     * both the holder constructor and addProdDate read it, so it must be settled before any holder
     * is created.
     */
    private boolean mHaveTipPermission;

    /**
     * Leaves mHaveTipPermission at false, so cards from this adapter never switch their commission
     * inputs to VISIBLE.
     */
    public EditProdAdapter(List<ISkuItem> dataList) {
        super(dataList);
    }

    public EditProdAdapter(WinStatBaseActivity activity, List<ISkuItem> dataList) {
        super(dataList);
        PermissionUtils permissionUtils = new PermissionUtils();
        // Looks up the commission permission for the store-management list; a missing entry counts
        // as allowed, so only an entry whose getPermissionShow is false hides commission. The
        // activity argument is not used here.
        PermissionModel model = permissionUtils.getPermission("storeManageList", PermissionEnum.COMMISSION.getDesc());
        if (model != null) {
            mHaveTipPermission = model.getPermissionShow();
        } else {
            mHaveTipPermission = true;
        }
    }

    /**
     * Binds from mDataList by position rather than from the item argument, then fills the card.
     */
    @Override
    public void onBindViewHolder(BaseRecyclerAdapter<KindProdHolder, ISkuItem>.BaseRecyclerViewHolder holder, int position, ISkuItem item) {
        ((KindProdHolder) holder).fillData(mDataList.get(position));
    }


    @Override
    public KindProdHolder createViewHolder(LayoutInflater layoutInflater, ViewGroup parent, int type) {
        // Inflating without a parent means the item root's layout params are not taken from the
        // list; the inflater for date rows is refreshed on the next line on every holder creation.
        View view = layoutInflater.inflate(R.layout.ixlaza_item_shelf_prod, null);
        mLayoutInflater = LayoutInflater.from(WinBase.getApplicationContext());
        return new KindProdHolder(view);
    }


    /**
     * Stores the single callback for edit-button taps; a later call replaces the earlier listener.
     */
    public void setEditProdDetailClickListener(IProdDetailClickListener listener) {
        mProdDetailClickListener = listener;
    }


    /**
     * 商品种类内容
     */
    class KindProdHolder extends BaseRecyclerAdapter.BaseRecyclerViewHolder {
        //商品图片
        private ImageView mProdImg;
        //商品标题
        private TextView mProdTitle;
        //商品属性标签
        private TextView mProdTip;
        //商品展示页，初始化时隐藏
        private LinearLayout mShowLayout;
        //编辑内容
        private LinearLayout mEditLayout;

        //商品价格输入框
        private EditText mEditPrice;
        /**
         * Two-digit fraction of the SKU-level sell price, joined with mEditPrice by mergeMoney.
         */
        private EditText mEditPriceFen;

        /**
         * Row holding the expiration date; fillData hides it when the SKU has no date.
         */
        private LinearLayout mProdExpirationDate;
        //商品保质期
        private TextView mExporationDate;
        //编辑商品信息
        private TextView mEditProd;
        //佣金
        private LinearLayout mLlPriceTip;
        //佣金输入框
        private EditText mPriceTip;
        /**
         * Two-digit fraction of the SKU-level commission, paired with mPriceTip.
         */
        private EditText mPriceTipFen;

        private LinearLayout mProdPriceNoData;
        /**
         * Container of the SKU-level editors; noProdDate shows it and fillData hides it once any
         * date row is drawn.
         */
        private LinearLayout mEidtNoData;

        /**
         * Button that appends a new date entry to the SKU; fillData gives it the SKU as its tag.
         */
        private TextView mAddProdDate;

        /**
         * SKU-level stock input, watched by mStockWatcher.
         */
        private EditText mEditStock;
        /**
         * Stock row, shown by noProdDate only when the stored inventory is above zero.
         */
        private LinearLayout mStockTip;

        /**
         * The SKU's store product list as read by the last fillData; the delete buttons of date
         * rows remove entries from it.
         */
        private List<Products> mList;

        /**
         * Finds every view once and puts the card in edit mode: the display layer hidden, the
         * edit, expiration, edit-button and add-date views shown.
         */
        public KindProdHolder(View itemView) {
            super(itemView);
            mProdImg = (ImageView) itemView.findViewById(R.id.prod_img);
            mProdTitle = (TextView) itemView.findViewById(R.id.prod_title);
            mProdTip = (TextView) itemView.findViewById(R.id.prod_tip);

            mShowLayout = (LinearLayout) itemView.findViewById(R.id.show_layout);
            mEditLayout = (LinearLayout) itemView.findViewById(R.id.edit_layout);

            mEditPrice = (EditText) itemView.findViewById(R.id.prod_price);
            // 输入框小数部分
            mEditPriceFen = (EditText) itemView.findViewById(R.id.prod_price_fen);

            mProdExpirationDate = (LinearLayout) itemView.findViewById(R.id.ll_prod_expiration_date);
            mExporationDate = (TextView) itemView.findViewById(R.id.prod_expiration_date);

            mEditProd = (TextView) itemView.findViewById(R.id.edit_prod);
            mLlPriceTip = (LinearLayout) itemView.findViewById(R.id.ll_prid_tip);
            mPriceTip = (EditText) itemView.findViewById(R.id.prod_sell_tip);
            mPriceTipFen = (EditText) itemView.findViewById(R.id.prod_sell_tip_fen);
            mProdPriceNoData = (LinearLayout) itemView.findViewById(R.id.prod_price_no_date);
            mEidtNoData = (LinearLayout) itemView.findViewById(R.id.edit_layout_no_data);

            mAddProdDate = (TextView) itemView.findViewById(R.id.tv_add_prod_date);


            mShowLayout.setVisibility(View.GONE);//展示层，初始化是不可见的
            mEditLayout.setVisibility(View.VISIBLE);

            mProdExpirationDate.setVisibility(View.VISIBLE);
            mExporationDate.setVisibility(View.VISIBLE);

            mEditProd.setVisibility(View.VISIBLE);

            mEidtNoData.setVisibility(View.VISIBLE);
            mAddProdDate.setVisibility(View.VISIBLE);

            // The commission row is only switched on here, never off, using the outer adapter's
            // permission flag.
            if (mHaveTipPermission) {
                mLlPriceTip.setVisibility(View.VISIBLE);
            }


            mEditStock = (EditText) itemView.findViewById(R.id.prod_stock);
            mStockTip = (LinearLayout) itemView.findViewById(R.id.ll_stock_tip);
        }

        /**
         * 填充内容
         */
        public void fillData(final ISkuItem data) {
            mProdTip.setTag(data);
            // INVISIBLE keeps the row's space. It is set back to VISIBLE when the item has a date.
            if (TextUtils.isEmpty(data.getExpirationDate())) {
                mProdExpirationDate.setVisibility(View.INVISIBLE);
            } else {
                mProdExpirationDate.setVisibility(View.VISIBLE);
            }
            mExporationDate.setText(data.getExpirationDate());
            // Clears date rows left from the item this holder showed before; without it, rebinding
            // a recycled holder would stack rows from several SKUs.
            mEditLayout.removeAllViews();
            //添加填入商品信息内容
            mList = data.getStoreProductItemList();
            // Three layouts: no entries gives the SKU-level editors; exactly one entry that has no
            // production date and was not added by the user also gives them; anything else gives
            // one date row per entry with the SKU-level editors hidden. Example: after tapping add
            // on an SKU with no entries, the list holds one entry with isAdd true, so it is drawn
            // as a date row with empty fields.
            if (!UtilsCollections.isEmpty(mList)) {
                if (mList.size() == 1) {
                    Products product = mList.get(0);
                    if (TextUtils.isEmpty(product.getProductionDate()) && !product.getIsAdd()) {
                        //添加价格
                        noProdDate(data);
                    } else {
                        mEidtNoData.setVisibility(View.GONE);
                        addProdDate(product);
                    }

                } else {

                    mEidtNoData.setVisibility(View.GONE);
                    // Rows are added in list order, so on-screen order matches
                    // getStoreProductItemList.
                    for (int i = 0; i < mList.size(); i++) {
                        addProdDate(mList.get(i));
                    }
                }
            } else {
                noProdDate(data);
            }


            // A new listener on each bind captures the current item, so the callback gets the SKU
            // now shown, not one from an earlier bind.
            mEditProd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mProdDetailClickListener.editProdDetailClickListener(v, data);
                }
            });

            // The add button reads its SKU from this tag at tap time.
            mAddProdDate.setTag(data);

            mAddProdDate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v.getTag() != null) {
                        ISkuItem skuItem = (ISkuItem) v.getTag();
                        // Limit of eight entries per SKU: with eight or more the toast is shown
                        // and nothing is added.
                        if (!UtilsCollections.isEmpty(skuItem.getStoreProductItemList()) && skuItem.getStoreProductItemList().size() >= 8) {
                            WinToast.show(WinBase.getApplicationContext(), WinBase.getApplication().getString(R.string.rb_prod_date_more));
                        } else {
                            Products products = new Products();
                            // A null list is replaced with a new ArrayList first so the first add
                            // works; the new entry is flagged isAdd so fillData draws it as a row
                            // even though its date is empty.
                            if (skuItem.getStoreProductItemList() == null) {
                                skuItem.setStoreProductItemList(new ArrayList<Products>());
                            }
                            products.setIsAdd(true);
                            skuItem.getStoreProductItemList().add(products);
                        }
                    }
                    mEidtNoData.setVisibility(View.GONE);
                    // The full rebind lets fillData redraw this card from the changed list.
                    notifyDataSetChanged();
                }
            });

            //加载图片
            mProdImg.setImageDrawable(null);
            //商品属性标签
            mProdTip.setText(data.getSkuAttributeOption());
            // Clears any compound drawables left on the tag view from a previous use.
            mProdTip.setCompoundDrawables(null, null, null, null);
            // The image was cleared above, so a recycled card does not show the previous SKU's
            // picture while this one loads.
            mImageManager.displayImage(data.getSkuImage(), mProdImg);
            //商品标题
            mProdTitle.setText(data.getProdName());
        }

        /**
         * Watches the SKU-level whole-price field: caps it at three digits, strips leading zeros,
         * then stores whole plus fraction as the SKU's sell price. The field's tag, set by
         * noProdDate, names the SKU to update.
         */
        private TextWatcher mTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (mEditPrice.getTag() == null) {
                    return;
                }
                if (mEditPrice.getTag() instanceof ISkuItem) {
                    ISkuItem skuItem = (ISkuItem) mEditPrice.getTag();
                    // An empty field returns early, so clearing the box leaves the stored sell
                    // price unchanged.
                    if (TextUtils.isEmpty(mEditPrice.getText())){
                        return;
                    }
                    String inputContent = mEditPrice.getText().toString();
                    // Over three characters, the character right after the cursor is dropped so
                    // the typed digit overwrites the next one; with the cursor past the third
                    // place the text is cut to three. Example: typing 9 at the front of 123 gives
                    // 9123 with cursor 1, which becomes 923; typing 4 at the end gives cursor 4
                    // and text 123.
                    if (inputContent.length() > 3) {
                        int selectionEnd = mEditPrice.getSelectionEnd();
                        if (selectionEnd <= 3) {
                            inputContent = inputContent.substring(0, selectionEnd) + inputContent.substring(selectionEnd + 1);
                        } else {
                            inputContent = inputContent.substring(0, 3);
                        }
                    }

                    // The cursor is read again and moved left once per stripped zero. Example: 05
                    // with cursor 2 becomes 5 with cursor 1; a lone 0 is kept.
                    int selectionEnd = mEditPrice.getSelectionEnd();

                    while (inputContent.length() > 1 && inputContent.startsWith("0")){
                        inputContent = inputContent.substring(1 , inputContent.length());
                        selectionEnd -= 1;
                    }
                    // setText fires this watcher again; that nested call finds the text already
                    // normalized and skips this block, so it ends after one round. The cursor is
                    // then clamped to the new text's length.
                    if (!TextUtils.equals(inputContent, mEditPrice.getText().toString())) {
                        mEditPrice.setText(inputContent);
                        if (selectionEnd > inputContent.length()) {
                            selectionEnd = inputContent.length();
                        }
                        if (selectionEnd < 0) {
                            selectionEnd = 0;
                        }
                        mEditPrice.setSelection(selectionEnd);
                    }
                    // Both fields are read fresh, so the stored value reflects the text after
                    // normalizing.
                    skuItem.setSellBigMoney(mergeMoney(mEditPrice.getText().toString(), mEditPriceFen.getText().toString()));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {


            }
        };

        /**
         * Joins whole and fraction text as whole.fraction, using 0 for an empty part. Example: 12
         * and 5 give 12.5, 12 and 05 give 12.05, two empty strings give 0.0. Both parts must be
         * digits for the BigDecimal constructor to accept the result.
         */
        private BigDecimal mergeMoney(String str1, String str2) {
            //如果金额为空时，传0
            str1 = TextUtils.isEmpty(str1) ? "0" : str1;
            str2 = TextUtils.isEmpty(str2) ? "0" : str2;
            return new BigDecimal(str1 + "." + str2);
        }

        /**
         * Writes the SKU-level stock input to the SKU's inventory; empty text is skipped so the
         * last stored count remains. The text must parse as an int.
         */
        private TextWatcher mStockWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (mEditStock.getTag() == null) {
                    return;
                }
                if (mEditStock.getTag() instanceof ISkuItem) {
                    ISkuItem skuItem = (ISkuItem) mEditStock.getTag();
                    if (!TextUtils.isEmpty(mEditStock.getText().toString()) ) {
                        skuItem.setInventory(Integer.parseInt(mEditStock.getText().toString()));
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };

        /**
         * Keeps the SKU-level price fraction at exactly two digits and stores the merged sell
         * price.
         */
        private TextWatcher mTextWatcherFen = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


                if (mEditPriceFen.getTag() == null) {
                    return;
                }
                if (mEditPriceFen.getTag() instanceof ISkuItem) {
                    ISkuItem skuItem = (ISkuItem) mEditPriceFen.getTag();
                    if (TextUtils.isEmpty(mEditPriceFen.getText())){
                        return;
                    }
                    String inputContent = mEditPriceFen.getText().toString();
                    if (inputContent.length() == 0) {
                        inputContent = "00";
                    }
                    // One digit gains a trailing zero, so typing 5 into an empty box shows 50 with
                    // the cursor kept after the 5.
                    if (inputContent.length() == 1) {
                        inputContent = inputContent + "0";
                    }

                    // Over two digits, the character after the cursor is dropped. Example: from 50
                    // with cursor 1, typing 3 gives 530 with cursor 2, which becomes 53;
                    // backspacing 53 to 5 pads it back to 50.
                    if (inputContent.length() > 2) {
                        int selectionEnd = mEditPriceFen.getSelectionEnd();
                        if (selectionEnd <= 2) {
                            inputContent = inputContent.substring(0, selectionEnd) + inputContent.substring(selectionEnd + 1);
                        } else {
                            inputContent = inputContent.substring(0, 2);
                        }
                    }
                    if (!TextUtils.equals(inputContent, mEditPriceFen.getText().toString())) {
                        // The cursor is read before setText, which re-enters this watcher with the
                        // normalized text.
                        int selectionEnd = mEditPriceFen.getSelectionEnd();
                        mEditPriceFen.setText(inputContent);
                        if (selectionEnd > inputContent.length()) {
                            selectionEnd = inputContent.length();
                        }
                        if (selectionEnd < 0) {
                            selectionEnd = 0;
                        }
                        mEditPriceFen.setSelection(selectionEnd);
                    }
                    // Updates the sell price from both halves, as mTextWatcher does.
                    skuItem.setSellBigMoney(mergeMoney(mEditPrice.getText().toString(), mEditPriceFen.getText().toString()));

                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };

        /**
         * Same three-digit and leading-zero rules as mTextWatcher, applied to the SKU-level
         * commission and stored with setPriceTip.
         */
        private TextWatcher mTipWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (mPriceTip.getTag() == null) {
                    return;
                }
                if (mPriceTip.getTag() instanceof ISkuItem) {
                    ISkuItem skuItem = (ISkuItem) mPriceTip.getTag();
                    if (TextUtils.isEmpty(mPriceTip.getText())){
                        return;
                    }
                    String inputContent = mPriceTip.getText().toString();
                    if (inputContent.length() > 3) {
                        int selectionEnd = mPriceTip.getSelectionEnd();
                        if (selectionEnd <= 3) {
                            inputContent = inputContent.substring(0, selectionEnd) + inputContent.substring(selectionEnd + 1);
                        } else {
                            inputContent = inputContent.substring(0, 3);
                        }
                    }
                    int selectionEnd = mPriceTip.getSelectionEnd();
                    while (inputContent.length() > 1 && inputContent.startsWith("0")){
                        inputContent = inputContent.substring(1 , inputContent.length());
                        selectionEnd -= 1;
                    }
                    if (!TextUtils.equals(inputContent, mPriceTip.getText().toString())) {
                        mPriceTip.setText(inputContent);
                        if (selectionEnd > inputContent.length()) {
                            selectionEnd = inputContent.length();
                        }
                        if (selectionEnd < 0) {
                            selectionEnd = 0;
                        }
                        mPriceTip.setSelection(selectionEnd);
                    }
                    skuItem.setPriceTip(mergeMoney(mPriceTip.getText().toString(), mPriceTipFen.getText().toString()));
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        /**
         * Same two-digit rules as mTextWatcherFen, applied to the SKU-level commission fraction.
         */
        private TextWatcher mTipWatcherFen = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (mPriceTipFen.getTag() == null) {
                    return;
                }
                if (mPriceTipFen.getTag() instanceof ISkuItem) {
                    ISkuItem skuItem = (ISkuItem) mPriceTipFen.getTag();
                    if (TextUtils.isEmpty(mPriceTipFen.getText())){
                        return;
                    }
                    String inputContent = mPriceTipFen.getText().toString();
                    if (inputContent.length() == 0) {
                        inputContent = "00";
                    }
                    if (inputContent.length() == 1) {
                        inputContent = inputContent + "0";
                    }
                    if (inputContent.length() > 2) {
                        int selectionEnd = mPriceTipFen.getSelectionEnd();
                        if (selectionEnd <= 2) {
                            inputContent = inputContent.substring(0, selectionEnd) + inputContent.substring(selectionEnd + 1);
                        } else {
                            inputContent = inputContent.substring(0, 2);
                        }
                    }
                    if (!TextUtils.equals(inputContent, mPriceTipFen.getText().toString())) {
                        int selectionEnd = mPriceTipFen.getSelectionEnd();
                        mPriceTipFen.setText(inputContent);
                        if (selectionEnd > inputContent.length()) {
                            selectionEnd = inputContent.length();
                        }
                        if (selectionEnd < 0) {
                            selectionEnd = 0;
                        }
                        mPriceTipFen.setSelection(selectionEnd);
                    }
                    skuItem.setPriceTip(mergeMoney(mPriceTip.getText().toString(), mPriceTipFen.getText().toString()));

                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };

        /**
         * Builds one date row for a Products entry, fills it, then attaches watchers that write
         * straight into that entry. Watchers are added after the initial setText calls, so filling
         * does not write back, and the row is fresh from the inflater, so no watcher removal is
         * needed, unlike noProdDate.
         */
        private void addProdDate(final Products data) {
            final LinearLayout sProdHaveDate = (LinearLayout) mLayoutInflater.inflate(R.layout.ixlaza_item_shelf_prod_info_have_date, null);
            TextView view = (TextView) sProdHaveDate.findViewById(R.id.tv_delete);
            final EditText sDate = (EditText) sProdHaveDate.findViewById(R.id.prod_date);

            // 输入框部分
            final EditText sProdPrice = (EditText) sProdHaveDate.findViewById(R.id.prod_price);
            // 输入框小数部分
            final EditText sProdPriceFen = (EditText) sProdHaveDate.findViewById(R.id.prod_price_fen);
            // 佣金部分
            final LinearLayout layout2 = (LinearLayout) sProdHaveDate.findViewById(R.id.ll_prid_tip);
            final LinearLayout layout3 = (LinearLayout) sProdHaveDate.findViewById(R.id.ll_stock_tip);
            // 佣金输入框
            final EditText sProdTip = (EditText) sProdHaveDate.findViewById(R.id.prod_sell_tip);
            final EditText sProdTipFen = (EditText) sProdHaveDate.findViewById(R.id.prod_sell_tip_fen);
            // The commission row is only shown with permission; the entry's commission is still
            // filled and watched either way.
            if (mHaveTipPermission) {
                layout2.setVisibility(View.VISIBLE);
            }
            final EditText sEditStock = (EditText) sProdHaveDate.findViewById(R.id.prod_stock);
            // Delete finds its entry through the row tag set at the end of this method, removes it
            // from mList and shows the SKU-level editors when nothing remains; the rebind then
            // redraws the card.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Products value = (Products) sProdHaveDate.getTag();
                    mList.remove(value);
                    if (UtilsCollections.isEmpty(mList)) {
                        mEidtNoData.setVisibility(View.VISIBLE);
                    }
                    notifyDataSetChanged();
                }
            });

            sDate.setText(data.getProductionDate());

            // Whole and fraction text of the entry's stored sell price, split by UtilsNumber.
            sProdPrice.setText(UtilsNumber.getNumberString(data.getSellMoney()));
            sProdPriceFen.setText(UtilsNumber.getDecimalString(data.getSellMoney()));

            sProdTip.setText(UtilsNumber.getNumberString(data.getCommission()));
            sProdTipFen.setText(UtilsNumber.getDecimalString(data.getCommission()));

            // The stock row is shown only for a positive count; otherwise its input stays empty.
            int stock = data.getInventory();
            if (stock > 0) {
                layout3.setVisibility(View.VISIBLE);
                sEditStock.setText(stock + "");
            }


            // Every change to the date text is stored at once, an empty string included.
            sDate.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    data.setProductionDate(sDate.getText().toString());
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            // Empty stock text is skipped, so clearing the box keeps the last count.
            sEditStock.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (!TextUtils.isEmpty(sEditStock.getText().toString()) ) {
                        data.setInventory(Integer.parseInt(sEditStock.getText().toString()));
                    }


                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });


            // Same three-digit and leading-zero rules as mTextWatcher for this entry's whole
            // price.
            sProdPrice.addTextChangedListener(new TextWatcher() {


                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (!TextUtils.isEmpty(sProdPrice.getText())){
                        String inputContent = sProdPrice.getText().toString();
                        if (inputContent.length() > 3) {
                            int selectionEnd = sProdPrice.getSelectionEnd();
                            if (selectionEnd <= 3) {
                                inputContent = inputContent.substring(0, selectionEnd) + inputContent.substring(selectionEnd + 1);
                            } else {
                                inputContent = inputContent.substring(0, 3);
                            }
                        }
                        int selectionEnd = sProdPrice.getSelectionEnd();
                        while (inputContent.length() > 1 && inputContent.startsWith("0")){
                            inputContent = inputContent.substring(1 , inputContent.length());
                            selectionEnd -= 1;
                        }
                        if (!TextUtils.equals(inputContent, sProdPrice.getText().toString())) {
                            sProdPrice.setText(inputContent);
                            if (selectionEnd > inputContent.length()) {
                                selectionEnd = inputContent.length();
                            }
                            if (selectionEnd < 0) {
                                selectionEnd = 0;
                            }
                            sProdPrice.setSelection(selectionEnd);
                        }
                    }
                    // Outside the empty check, so clearing the whole part still stores a price
                    // with 0 as whole part; example: empty and 50 give 0.50.
                    data.setSellMoney(mergeMoney(sProdPrice.getText().toString(), sProdPriceFen.getText().toString()));
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            // Same two-digit rules as mTextWatcherFen for this entry's price fraction.
            sProdPriceFen.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (!TextUtils.isEmpty(sProdPriceFen.getText())){
                        String inputContent = sProdPriceFen.getText().toString();
                        if (inputContent.length() == 0) {
                            inputContent = "00";
                        }
                        if (inputContent.length() == 1) {
                            inputContent = inputContent + "0";
                        }
                        if (inputContent.length() > 2) {
                            int selectionEnd = sProdPriceFen.getSelectionEnd();
                            if (selectionEnd <= 2) {
                                inputContent = inputContent.substring(0, selectionEnd) + inputContent.substring(selectionEnd + 1);
                            } else {
                                inputContent = inputContent.substring(0, 2);
                            }
                        }

                        if (!TextUtils.equals(inputContent, sProdPriceFen.getText().toString())) {
                            int selectionEnd = sProdPriceFen.getSelectionEnd();
                            sProdPriceFen.setText(inputContent);
                            if (selectionEnd > inputContent.length()) {
                                selectionEnd = inputContent.length();
                            }
                            if (selectionEnd < 0) {
                                selectionEnd = 0;
                            }
                            sProdPriceFen.setSelection(selectionEnd);
                        }
                    }
                    // Like the whole-part watcher, this runs even on empty text and stores 0 for
                    // the missing part.
                    data.setSellMoney(mergeMoney(sProdPrice.getText().toString(), sProdPriceFen.getText().toString()));
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            // Commission whole part of this entry, same rules as the price, stored with
            // setCommission.
            sProdTip.addTextChangedListener(new TextWatcher() {


                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (!TextUtils.isEmpty(sProdTip.getText())){
                        String inputContent = sProdTip.getText().toString();
                        if (inputContent.length() > 3) {
                            int selectionEnd = sProdTip.getSelectionEnd();
                            if (selectionEnd <= 3) {
                                inputContent = inputContent.substring(0, selectionEnd) + inputContent.substring(selectionEnd + 1);
                            } else {
                                inputContent = inputContent.substring(0, 3);
                            }
                        }
                        int selectionEnd = sProdTip.getSelectionEnd();
                        while (inputContent.length() > 1 && inputContent.startsWith("0")){
                            inputContent = inputContent.substring(1 , inputContent.length());
                            selectionEnd -= 1;
                        }
                        if (!TextUtils.equals(inputContent, sProdTip.getText().toString())) {
                            sProdTip.setText(inputContent);
                            if (selectionEnd > inputContent.length()) {
                                selectionEnd = inputContent.length();
                            }
                            if (selectionEnd < 0) {
                                selectionEnd = 0;
                            }
                            sProdTip.setSelection(selectionEnd);
                        }
                    }
                    data.setCommission(mergeMoney(sProdTip.getText().toString(), sProdTipFen.getText().toString()));
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            // Commission fraction of this entry, same two-digit rules, stored with setCommission.
            sProdTipFen.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (!TextUtils.isEmpty(sProdTipFen.getText())){
                        String inputContent = sProdTipFen.getText().toString();
                        if (inputContent.length() == 0) {
                            inputContent = "00";
                        }
                        if (inputContent.length() == 1) {
                            inputContent = inputContent + "0";
                        }
                        if (inputContent.length() > 2) {
                            int selectionEnd = sProdTipFen.getSelectionEnd();
                            if (selectionEnd <= 2) {
                                inputContent = inputContent.substring(0, selectionEnd) + inputContent.substring(selectionEnd + 1);
                            } else {
                                inputContent = inputContent.substring(0, 2);
                            }
                        }
                        if (!TextUtils.equals(inputContent, sProdTipFen.getText().toString())) {
                            int selectionEnd = sProdTipFen.getSelectionEnd();
                            sProdTipFen.setText(inputContent);
                            if (selectionEnd > inputContent.length()) {
                                selectionEnd = inputContent.length();
                            }
                            if (selectionEnd < 0) {
                                selectionEnd = 0;
                            }
                            sProdTipFen.setSelection(selectionEnd);
                        }
                    }
                    data.setCommission(mergeMoney(sProdTip.getText().toString(), sProdTipFen.getText().toString()));
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });


            // The tag lets the delete handler find this row's entry.
            sProdHaveDate.setTag(data);

            // Rows stack in mEditLayout, which fillData empties before each bind.
            mEditLayout.addView(sProdHaveDate);


        }

        /**
         * Fills the holder's fixed editors from the SKU itself. Each field gets the SKU as its tag
         * and has its watcher removed before setText and re-added at the end, which keeps
         * programmatic filling from normalizing or writing back, and keeps one watcher per field
         * when a recycled holder is bound again.
         */
        private void noProdDate(ISkuItem data) {
            mEidtNoData.setVisibility(View.VISIBLE);
            mEditPrice.setTag(data);
            mEditPrice.removeTextChangedListener(mTextWatcher);
            // Sell price arrives as text; empty or the literal string null leaves the whole-price
            // field blank.
            if (TextUtils.isEmpty(data.getSellMoney()) || TextUtils.equals("null", data.getSellMoney())) {
                mEditPrice.setText(null);
            } else {
                mEditPrice.setText(UtilsNumber.getNumberString(new BigDecimal(data.getSellMoney())));
            }
            mEditStock.setTag(data);
            mEditStock.removeTextChangedListener(mStockWatcher);

            // A zero or negative inventory shows a blank stock field.
            if (data.getInventory() > 0) {
                mEditStock.setText("" + data.getInventory());
                mStockTip.setVisibility(View.VISIBLE);
            } else {
                mEditStock.setText(null);
            }

            mEditPriceFen.setTag(data);
            mEditPriceFen.removeTextChangedListener(mTextWatcherFen);
            // The same empty-or-null rule blanks the fraction field.
            if (TextUtils.isEmpty(data.getSellMoney()) || TextUtils.equals("null", data.getSellMoney())) {
                mEditPriceFen.setText(null);
            } else {
                mEditPriceFen.setText(UtilsNumber.getDecimalString(new BigDecimal(data.getSellMoney())));
            }

            mPriceTip.setTag(data);
            mPriceTip.removeTextChangedListener(mTipWatcher);
            // A whole part of 0 shows as an empty field rather than 0.
            String getNumString = UtilsNumber.getNumberString(data.getPriceTip());
            if (!TextUtils.equals(getNumString, "0")) {
                mPriceTip.setText(getNumString);
            } else {
                mPriceTip.setText(null);
            }

            mPriceTipFen.setTag(data);
            mPriceTipFen.removeTextChangedListener(mTipWatcherFen);
            String getDecommalString = UtilsNumber.getDecimalString(data.getPriceTip());
            // Likewise a fraction of 0 leaves the commission fraction field empty.
            if (!TextUtils.equals(getDecommalString, "0")) {
                mPriceTipFen.setText(getDecommalString);
            } else {
                mPriceTipFen.setText(null);
            }

            // Watchers are re-attached only after every field holds the new SKU's values.
            mEditPriceFen.addTextChangedListener(mTextWatcherFen);
            mEditPrice.addTextChangedListener(mTextWatcher);
            mPriceTip.addTextChangedListener(mTipWatcher);
            mPriceTipFen.addTextChangedListener(mTipWatcherFen);
            mEditStock.addTextChangedListener(mStockWatcher);
        }
    }

    /**
     * Callback for a card's edit button, given the tapped view and that card's SKU.
     */
    public interface IProdDetailClickListener {
        void editProdDetailClickListener(View view, ISkuItem skuInfo);
    }
}
