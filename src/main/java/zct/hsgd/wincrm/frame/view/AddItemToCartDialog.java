/*
 * Shows a quantity-picker dialog for one product and sends the chosen amount to the shopping cart.
 * The constructor builds the dialog once. showDialog then loads the item's min, max and step
 * limits through inputCount. The plus/minus buttons, the text watcher and showWarnView keep
 * mCurrentCount, the field text, the button states and the warning line in step. Pressing OK calls
 * addItemToCart, which sends a one-product request; ProdMallCallback writes the returned cart
 * quantity back into the item and notifies the listener. The Activity passed in must implement
 * IActivityDialog.
 */
package zct.hsgd.wincrm.frame.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import zct.hsgd.component.protocol.datamodle.ProdInfo;
import zct.hsgd.component.protocol.p7xx.model.M704Request;
import zct.hsgd.component.protocol.p7xx.model.M704Response;
import zct.hsgd.component.protocol.p7xx.model.ProductItem;
import zct.hsgd.widget.WinToast;
import zct.hsgd.winbase.libadapter.winstat.WinStatHelper;
import zct.hsgd.winbase.protocol.datemodel.ErrorInfoConstants;
import zct.hsgd.winbase.task.ForeTask;
import zct.hsgd.winbase.utils.UtilsCollections;
import zct.hsgd.winbase.utils.UtilsInputMethod;
import zct.hsgd.winbase.winif.IMallCallback;
import zct.hsgd.wincrm.frame.manager.MallRetailSalerManager;
import zct.hsgd.wincrm.frame.order.R;
import zct.hsgd.wingui.winactivity.IActivityDialog;
import zct.hsgd.wingui.windialog.WinDialog;
import zct.hsgd.wingui.windialog.WinDialogParam;

public class AddItemToCartDialog implements View.OnClickListener {

    /**
     * Holds the Activity given to the constructor; initView casts it to IActivityDialog to build
     * the dialog.
     */
    private Context mActivity;
    private Dialog mDialog;
    /**
     * The product currently shown, set by showDialog; the OK handler reads its dealer id, so
     * showDialog must run before OK can be pressed.
     */
    private ProductItem mItem;
    private Button mIncreaseTv;
    private Button mDecreaseTv;
    private EditText mProdCount;
    private TextView mBuyWarnTv;
    private IAddProductListener mListener;

    /**
     * Sent as the request's pre-order number; it stays null unless setPreOrderNo is called before
     * adding.
     */
    private String mPreOrderNo;
    /**
     * 顾客拜访记录
     */
    private String mTaskId;

    /**
     * CRM会员Id
     **/
    private String mProxiedStoreCustomerId;

    /**
     * 代下单经销商ID
     **/
    private String mDealerId;

    /**
     * The quantity the controls work from; the text watcher keeps it in step with the field, and
     * the OK handler uses it whenever it is not zero.
     */
    private int mCurrentCount = 0;
    private int mMinCount = 1;
    /**
     * Order step: valid quantities are multiples of it. inputCount never leaves it at zero, so the
     * % operations elsewhere never divide by zero.
     */
    private int mDouble = 1;
    /**
     * Upper limit; a zero or missing value in the item falls back to DEFAULT_MAX_COUNT.
     */
    private int mMaxCount = DEFAULT_MAX_COUNT;
    private Button mOkButton;
    private static final int DEFAULT_MAX_COUNT = 9999;

    public void setPreOrderNo(String preOrderNo) {
        this.mPreOrderNo = preOrderNo;
    }

    public void setListener(IAddProductListener listener) {
        this.mListener = listener;
    }




    public AddItemToCartDialog(Activity act, String consumerId, String dealerId,
                               String taskId) {
        super();
        mActivity = act;
        mDealerId = dealerId;
        mTaskId = taskId;
        mProxiedStoreCustomerId = consumerId;
        // The dialog and mOkButton must exist before showDialog, because inputCount changes the OK
        // button's state.
        initView();
    }

    private void initView() {
        View inputView = LayoutInflater.from(mActivity).inflate(
                R.layout.preorder_wgt_order_input, null);
        mProdCount = (EditText) inputView
                .findViewById(R.id.wgt_input_prod_num_view);
        mDecreaseTv = (Button) inputView.findViewById(R.id.btn_decrease);
        mIncreaseTv = (Button) inputView.findViewById(R.id.btn_increase);
        mBuyWarnTv = (TextView) inputView.findViewById(R.id.retail_buy_warn_tv);
        mDecreaseTv.setOnClickListener(this);
        mIncreaseTv.setOnClickListener(this);
        mProdCount.setFocusable(true);
        mProdCount.setFocusableInTouchMode(true);
        mProdCount.requestFocus();
        int lenght = mProdCount.getText().length();
        mProdCount.setSelection(lenght);
        mProdCount.addTextChangedListener(new EditChangeListener());
        mDialog = ((IActivityDialog) mActivity)
                .createDialog(new WinDialogParam(21)
                        .setmMainView(inputView)
                        .setOkBtnTxt(mActivity.getString(R.string.ok))
                        .setOkOnClick(new WinDialog.IWinDialogOnClick() {

                            @Override
                            public void onClick(WinDialog dialog) {
                                WinStatHelper.getInstance().addClickEvent(
                                        mActivity,
                                        "click_warehouse_ok",
                                        "page_warehouse_cangku",
                                        "",
                                        mActivity.getString(R.string.WAREHOUSE_CART_DIALOG_OK_CLICK));
                                String prodCountStr = mProdCount.getText()
                                        .toString()
                                        .trim();
                                if (TextUtils.isEmpty(prodCountStr)) {
                                    prodCountStr = mMinCount + "";
                                }
                                // The watcher keeps mCurrentCount equal to the typed number, or to
                                // the hint when the field is empty, so it normally wins over
                                // prodCountStr; the text is parsed only when the count is zero.
                                int prodCount = Integer.parseInt(mCurrentCount != 0 ? mCurrentCount + "" :
                                        prodCountStr);
                                // A zero count leaves the dialog open and sends nothing.
                                if (prodCount != 0) {
                                    String dealerId = mItem.getDealerId();
                                    // Uses type 1 and the item's own dealer id; addItemToCart
                                    // falls back to the constructor's dealer id if that id is
                                    // empty.
                                    addItemToCart(1, dealerId, mItem,
                                            prodCount);
                                    dialog.dismiss();
                                }
                            }
                        })
                        .setCancelOnClick(new WinDialog.IWinDialogOnClick() {

                            @Override
                            public void onClick(WinDialog dialog) {
                                WinStatHelper
                                        .getInstance()
                                        .addClickEvent(
                                                mActivity,
                                                "click_warehouse_cancel",
                                                "page_warehouse_cangku",
                                                "",
                                                mActivity
                                                        .getString(R.string.WAREHOUSE_CART_DIALOG_CLOSE_CLICK));
                                dialog.dismiss();
                            }
                        }));
        // The OK and cancel buttons are looked up in the created dialog by the WinDialog ids so
        // their colours and enabled state can be set.
        mOkButton = mDialog.findViewById(R.id.win_dialog_right_btn);

        mOkButton.setTextColor(ContextCompat.getColor(mActivity, R.color.C413));
        Button cancelButton = mDialog.findViewById(R.id.win_dialog_left_btn);
        cancelButton.setTextColor(ContextCompat.getColor(mActivity, R.color.C11));
    }

    public void showDialog(ProductItem item) {
        mItem = item;
        // For stock status "-1" only a toast is shown and the dialog is not opened.
        if (item.getStockStatus()
                .compareTo("-1") == 0) {
            WinToast.show(mActivity,
                    R.string.retail_have_no_prod);
            return;
        } else {
            inputCount(item);
        }
        // inputCount has just cleared the field, so a quantity already in the cart replaces it.
        // For example, a cart number of 12 shows "12", and the watcher sets mCurrentCount to 12.
        if (item.getProdCartNum() > 0) {
            mProdCount.setText(item.getProdCartNum() + "");
            int lenght = mProdCount.getText().length();
            mProdCount.setSelection(lenght);
        }
        mDialog.show();
        UtilsInputMethod.showInputMethod(mActivity,
                mProdCount);
    }

    /**
     * Resets the limits from the item on every showDialog, so values from a previous product do
     * not carry over. An empty min becomes 1, and an empty or zero step becomes 1. Example: min 5,
     * step 3, max 10 gives a starting count of 6, shown as the hint over an emptied field.
     */
    private void inputCount(ProductItem item) {
        mCurrentCount = 1;
        if (!TextUtils.isEmpty(item.getMinOrderQuantity())) {
            mMinCount = Integer.parseInt(item.getMinOrderQuantity());
        } else {
            mMinCount = 1;
        }
        if (!TextUtils.isEmpty(item.getMaxOrderQuantity())) {
            mMaxCount = Integer.parseInt(item.getMaxOrderQuantity());
        } else {
            mMaxCount = DEFAULT_MAX_COUNT;
        }
        if (!TextUtils.isEmpty(item.getMinOrderRatio())) {
            mDouble = Integer.parseInt(item.getMinOrderRatio());
        } else {
            mDouble = 0;
        }
        if (mDouble == 0) {
            mDouble = 1;
        }
        if (mMaxCount == 0) {
            mMaxCount = DEFAULT_MAX_COUNT;
        }
        // A minimum of zero skips rounding and keeps the starting count of 1.
        if (mMinCount != 0) {
            mCurrentCount = getSuitCount(mMinCount, mDouble);
        }
        mProdCount.setHint(String.valueOf(mCurrentCount));
        mProdCount.setText("");
        showWarnView();
        // The OK button is greyed with colour C29 when the count is zero and set back to C413
        // otherwise.
        if (mCurrentCount == 0) {
            mOkButton.setEnabled(false);
            mOkButton.setTextColor(ContextCompat.getColor(mActivity, R.color.C29));
        } else {
            mOkButton.setEnabled(true);
            mOkButton.setTextColor(ContextCompat.getColor(mActivity, R.color.C413));
        }
    }

    /**
     * Chooses the warning text and the plus/minus enabled states from the current count. A min
     * above 1 gives the min message, with the step included when the step is above 1. A step alone
     * gives the step message. Reaching the max replaces any of these with the max message. An
     * empty message hides the line but keeps its space, since the view is INVISIBLE rather than
     * GONE.
     */
    private void showWarnView() {
        String warnStr = "";
        if (mMinCount > 1) {
            if (mDouble <= 1) {
                warnStr = String.format(
                        mActivity.getString(R.string.retail_buy_min_num_limit),
                        mMinCount + "");
            } else {
                warnStr = String.format(
                        mActivity
                                .getString(R.string.retail_buy_min_double_limit),
                        mMinCount + "", mDouble + "");
            }
        } else if (mDouble > 1) {
            warnStr = String.format(
                    mActivity.getString(R.string.retail_buy_double_limit),
                    mDouble + "");
        }
        if (mCurrentCount >= mMaxCount) {
            mIncreaseTv.setEnabled(false);
            warnStr = String.format(
                    mActivity.getString(R.string.retail_buy_max_num_limit),
                    mMaxCount + "");
        } else if (mCurrentCount == mMaxCount - mMaxCount % mDouble) {
            mIncreaseTv.setEnabled(false);
        } else {
            mIncreaseTv.setEnabled(true);
        }
        // Minus is disabled at or below the lowest valid count; with min 5 and step 3 that means
        // any count up to 6.
        if (mCurrentCount <= mMinCount
                || mCurrentCount <= getSuitCount(mMinCount, mDouble)) {
            mDecreaseTv.setEnabled(false);
        } else {
            mDecreaseTv.setEnabled(true);
        }
        if (!TextUtils.isEmpty(warnStr)) {
            mBuyWarnTv.setVisibility(View.VISIBLE);
            mBuyWarnTv.setText(warnStr);
        } else {
            mBuyWarnTv.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_decrease) {
            WinStatHelper.getInstance().addClickEvent(mActivity,
                    "click_warehouse_less",
                    "page_warehouse_cangku",
                    null,
                    mActivity.getString(R.string.WAREHOUSE_CART_DLG_DECREASE_CLICK));
            // Starts from the typed value, or from the minimum when the field is empty.
            String countStr = mProdCount.getText().toString();
            if (!TextUtils.isEmpty(countStr)) {
                mCurrentCount = Integer.parseInt(countStr);
            } else {
                mCurrentCount = mMinCount;
            }
            // Above the max, the count drops to the largest step multiple within it. Otherwise it
            // steps down one multiple, or rounds down to a multiple if it is not one. With step 3,
            // 6 becomes 3 and 7 becomes 6; with max 10, a typed 12 becomes 9.
            if (mCurrentCount > mMaxCount) {
                mCurrentCount = mMaxCount - mMaxCount % mDouble;
            } else if (mCurrentCount % mDouble == 0) {
                mCurrentCount = mCurrentCount - mDouble;
            } else {
                mCurrentCount = mCurrentCount - mCurrentCount % mDouble;
            }
            // Setting the text fires the watcher, which re-checks the OK button and the warnings.
            mProdCount.setText(mCurrentCount + "");
            int lenght = mProdCount.getText().length();
            mProdCount.setSelection(lenght);
        } else if (id == R.id.btn_increase) {
            WinStatHelper.getInstance().addClickEvent(mActivity,
                    "click_warehouse_add",
                    "page_warehouse_cangku",
                    null,
                    mActivity.getString(R.string.WAREHOUSE_CART_DLG_ADD_CLICK));
            String countStr = mProdCount.getText().toString();
            // With an empty field, the value the watcher took from the hint is kept.
            if (!TextUtils.isEmpty(countStr)) {
                mCurrentCount = Integer.parseInt(countStr);
            }
            // Below the minimum, the count jumps to the first valid count. Otherwise it rounds
            // down to a step multiple and adds one step: with step 3, 7 becomes 6 + 3 = 9 and 6
            // becomes 9.
            if (mCurrentCount < mMinCount) {
                mCurrentCount = getSuitCount(mMinCount, mDouble);
            } else {
                mCurrentCount = mCurrentCount - mCurrentCount % mDouble;
                mCurrentCount = mCurrentCount + mDouble;
            }
            mProdCount.setText(mCurrentCount + "");
            int lenght = mProdCount.getText().length();
            mProdCount.setSelection(lenght);
        }
    }

    /**
     * Rounds min up to the next multiple of n, so min 5 and n 3 give 5 + 3 - 2 = 6, while min 6
     * stays 6; n must not be zero.
     */
    private int getSuitCount(int min, int n) {
        int m = min;
        if (min % n == 0) {
            m = min;
        } else {
            m = min + n - min % n;
        }
        return m;
    }

    // 添加数据到购物车接口
    public void addItemToCart(int type, String dealerId, ProductItem item,
                              int prodCount) {
        // Builds a single ProdInfo for the item with the given quantity. An empty dealerId falls
        // back to the constructor's dealer id, while the request's filter dealer id is always the
        // constructor's. The customer, pre-order number and task id are added to the request, and
        // ProdMallCallback handles the reply for this item.
        ProdInfo info = new ProdInfo();
        info.setPromotionActivityProdId(item.getPromotionActivityProdId());
        info.setBrandCode(item.getBrandCode());
        info.setCarId(item.getCatId());
        info.setProdCode(item.getProdBarCode());
        info.setProdId(item.getProdId());
        if (!TextUtils.isEmpty(dealerId)) {
            info.setDealId(dealerId);
        } else {
            info.setDealId(mDealerId);
        }

        info.setProdNum(prodCount);
        info.setSonProd(item.getSonProd());
        info.setRealDealerId(item.getRelDealerId());
        List<ProdInfo> infos = new ArrayList<ProdInfo>();
        infos.add(info);
        M704Request req = MallRetailSalerManager.initM704Request(mActivity,
                type, infos, "1");
        req.setProxiedStoreCustomerId(mProxiedStoreCustomerId);
        req.setFilterDealerId(mDealerId);
        req.setPreOrderNo(mPreOrderNo);
        req.setTaskId(mTaskId);
        MallRetailSalerManager.prod2ShoppingCart(mActivity, req,
                new ProdMallCallback(item));
    }

    public interface IAddProductListener {
        public void addProductSucc(M704Response response);
    }

    /**
     * Recomputes mCurrentCount on each edit from the typed text or, when the field is empty, from
     * the hint set by inputCount. OK is enabled only for a count at or above the minimum, a
     * multiple of the step and at or below the max. With min 5, step 3 and max 10, only 6 and 9
     * qualify.
     */
    class EditChangeListener implements TextWatcher {
        public EditChangeListener() {
            super();
        }

        @Override
        public void afterTextChanged(Editable editable) {}

        @Override
        public void beforeTextChanged(CharSequence sequence, int start, int count,
                                      int after) {}

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            if (!TextUtils.isEmpty(s)) {
                mCurrentCount = Integer.parseInt(s.toString());
            } else {
                mCurrentCount = Integer.parseInt(mProdCount.getHint()
                        .toString());
            }
            // 当前数量小于最小购买数调用getSuitCount(mMinCount, mDouble)之后
            // 除不尽，进行此判断
            if (mCurrentCount >= mMinCount && mCurrentCount % mDouble == 0
                    && mCurrentCount <= mMaxCount) {
                mOkButton.setEnabled(true);

                mOkButton.setTextColor(ContextCompat.getColor(mActivity, R.color.C413));
            } else {
                mOkButton.setEnabled(false);

                mOkButton.setTextColor(ContextCompat.getColor(mActivity, R.color.C29));
            }
            showWarnView();
        }

    }

    class ProdMallCallback implements IMallCallback<Integer> {

        private ProductItem mProdItem;

        public ProdMallCallback(ProductItem item) {
            this.mProdItem = item;
        }

        @Override
        public void onFail(int errorCode, String message, String json) {
            // Shows the message mapped from the error code and leaves the item and listener
            // untouched.
            WinToast.show(mActivity,
                    ErrorInfoConstants.getErrMsg(errorCode));
        }

        @Override
        public void onSucc(Integer result, final String json) {
            // The reply is handled in a ForeTask. The first returned product's quantity becomes
            // the item's cart number and product number, or both are set to 0 when no product
            // comes back. The listener then receives the parsed response.
            new ForeTask() {
                @Override
                public void onFore() {
                    WinToast.show(mActivity,
                            R.string.shopping_cart_success);
                    M704Response m704Response = new M704Response();
                    m704Response.instance(json);

                    if (!UtilsCollections.isEmpty(m704Response.getProdInfos())) {
                        mProdItem.setProdCartNum(m704Response.getProdInfos()
                                .get(0)
                                .getProdNum());
                        mProdItem.setProdNum(m704Response.getProdInfos()
                                .get(0)
                                .getProdNum());
                    } else {
                        mProdItem.setProdCartNum(0);
                        mProdItem.setProdNum(0);
                    }
                    if (mListener != null) { // 往购物车里添加商品成功
                        mListener.addProductSucc(m704Response);
                    }
                }
            }.start();
        }
    }
}
