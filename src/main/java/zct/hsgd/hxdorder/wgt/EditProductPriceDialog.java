/*
 * Shows one reusable dialog for changing the discount price of a product's first unity, and
 * reports accepted changes to a listener. The constructor inflates the view and builds the dialog
 * once. showMoneyDialog stores the product, then refreshView fills the price field, the range hint
 * and the title before the dialog shows. On OK, the text is parsed and checkEditTextChange
 * validates it through checkPrice, writes it back and calls the listener only when the value
 * differs. mProduct731 and mCurrentMoney are shared by these steps, so showMoneyDialog must run
 * before OK can act.
 */
package zct.hsgd.hxdorder.wgt;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import zct.hsgd.component.protocol.p7xx.model.Product731;
import zct.hsgd.component.protocol.p7xx.model.ProductUnity;
import zct.hsgd.hxdorder.R;
import zct.hsgd.hxdorder.adapter.IEditableProductListener;
import zct.hsgd.widget.WinToast;
import zct.hsgd.winbase.utils.UtilsInputMethod;
import zct.hsgd.winbase.utils.UtilsNumber;
import zct.hsgd.wingui.winactivity.IActivityDialog;
import zct.hsgd.wingui.windialog.WinDialog;
import zct.hsgd.wingui.windialog.WinDialogParam;

/**
 * @Description: 修改商品价格 dialog
 */

public class EditProductPriceDialog {
    private EditText mEditMoneyCount;
    private TextView mChangeMoneyWarning;
    private TextView mTitleBuyProdTv;
    private Dialog mDialog;
    private Context mContext;
    private TextView mIncreaseTv;
    private TextView mDecreaseTv;
    private IActivityDialog mActivityDialog;
    private IEditableProductListener mPriceChangedListener;
    private View mView;
    /**
     * Set by each showMoneyDialog call; the OK handler edits this same object in place, so the
     * listener receives the caller's product with its price changed.
     */
    private Product731 mProduct731;
    /**
     * Holds the price read at refresh and is overwritten by every parsed OK input, even one that
     * then fails the range check.
     */
    private double mCurrentMoney;

    public EditProductPriceDialog(IActivityDialog activityDialog, Context context, IEditableProductListener priceChangedListener) {
        mActivityDialog = activityDialog;
        mContext = context;
        //回调监听器
        mPriceChangedListener = priceChangedListener;

        // Building the dialog here lets every showMoneyDialog call reuse one view and dialog for
        // different products.
        initDialog();
    }

    private void initDialog() {
        mView = LayoutInflater.from(mContext).inflate(R.layout.order_wgt_prod_order_input_money, null);
        mEditMoneyCount = (EditText) mView.findViewById(R.id.wgt_input_prod_money_view);
        mChangeMoneyWarning = (TextView) mView.findViewById(R.id.retail_change_money_warn);
        mTitleBuyProdTv = (TextView) mView.findViewById(R.id.title_buy_prod_tv);
        mEditMoneyCount.setFocusable(true);
        mEditMoneyCount.setFocusableInTouchMode(true);

        // The OK button dismisses only when the entered price is accepted. An empty field, text
        // that is no number, a product without unities or an out-of-range value leaves the dialog
        // open.
        mDialog = mActivityDialog
                .createDialog(new WinDialogParam(21)
                        .setmMainView(mView)
                        .setOkBtnTxt(mContext.getString(R.string.ok))
                        .setOkOnClick(new WinDialog.IWinDialogOnClick() {
                            @Override
                            public void onClick(WinDialog dialog) {
                                String s = mEditMoneyCount.getText().toString();
                                if (!TextUtils.isEmpty(s) && mProduct731.unities.size() > 0) {
                                    try {
                                        mCurrentMoney = Double.parseDouble(s);
                                    } catch (NumberFormatException e) {
                                        return;
                                    }
                                    // Only the first unity is validated and edited; any further
                                    // unities are left untouched.
                                    if (checkEditTextChange(mCurrentMoney, mProduct731.unities.get(0))) {
                                        dialog.dismiss();
                                    }
                                }
                            }
                        }));
    }

    /**
     * 显示dialog
     *
     * @param product731
     */
    public void showMoneyDialog(Product731 product731) {
        mProduct731 = product731;
        refreshView();
        mDialog.show();
    }

    private void refreshView() {
        if (mProduct731.unities.size() > 0) {
            mCurrentMoney = Double.parseDouble(mProduct731.unities.get(0).unitDiscountPrice);
            // A negative stored price is not shown, so the field keeps whatever text it held
            // before.
            if (mCurrentMoney >= 0) {
                mEditMoneyCount.setText(UtilsNumber.formatMoneyTwo(mCurrentMoney));
                mEditMoneyCount.setSelection(mEditMoneyCount.getText().length());
            }
        }
        ProductUnity unity=null;
        if(mProduct731.unities.size()>0){
            unity = mProduct731.unities.get(0);
        }
        if (unity != null) {
            int minLength = String.valueOf(unity.minPrice).length();
            int maxLength = String.valueOf(unity.maxPrice).length();
            String text = mContext.getString(R.string.modify_price_interval, "", unity.minPrice, unity.maxPrice);
            SpannableString intervalText = new SpannableString(text);
            // The spans assume the numbers start at index 7 of the formatted text and lie two
            // characters apart; with minPrice "10" and maxPrice "100" the first span covers 7 to 9
            // and the second 11 to 14.
            intervalText.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.C413)), 7, minLength + 7, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            intervalText.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.C413)), 7 + minLength + 2, 7 + minLength + 2 + maxLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mChangeMoneyWarning.setText(intervalText);
        }

        mTitleBuyProdTv.setText(mProduct731.name);

        mEditMoneyCount.requestFocus();
        // Focus and keyboard are requested on every show, so the field takes input at once.
        UtilsInputMethod.showInputMethod(mContext, mEditMoneyCount);
    }

    private boolean checkEditTextChange(double editMoney, ProductUnity unity) {
        if (checkPrice(unity, editMoney)) {
            // Values are compared as doubles: a stored "12.50" and an entry of 12.5 are equal, so
            // no callback fires, while an entry of 13 is stored as "13.0" through String.valueOf.
            if (editMoney != Double.valueOf(unity.unitDiscountPrice)) {
                mProduct731.unities.get(0).unitDiscountPrice = String.valueOf(editMoney);
                mPriceChangedListener.onChanged(mProduct731);
            }
            // True means the price is accepted and the caller dismisses the dialog, whether or not
            // the value changed.
            return true;
        }
        return false;
    }

    private boolean checkPrice(ProductUnity mProduct, double editMoney) {
        boolean isRight = true;
        // A missing or empty bound on either side accepts any value and shows no toast.
        if (mProduct.minPrice == null || "".equals(mProduct.minPrice)) {
            return true;
        }
        Double min = Double.valueOf(mProduct.minPrice);
        if (mProduct.maxPrice == null || "".equals(mProduct.maxPrice)) {
            return true;
        }
        Double max = Double.valueOf(mProduct.maxPrice);
        // Both bounds are inclusive: with minPrice "5" and maxPrice "20", 20 passes, while 20.01
        // shows the interval toast and returns false.
        if (editMoney < min || editMoney > max) {
            String text = mContext.getString(R.string.modify_price_interval, "", mProduct.minPrice, mProduct.maxPrice);
            WinToast.show(mContext, text);
            isRight = false;
            return isRight;
        }
        return isRight;
    }

}
