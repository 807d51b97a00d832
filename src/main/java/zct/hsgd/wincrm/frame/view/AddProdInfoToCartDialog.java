/*
 * Lets the user type or step the count of one cart line and then sends it to the cart. showDialog
 * reads the line's minimum, maximum and step into fields that both the +/- buttons and the OK
 * check use, so it must run before either. OK sends only a count that isValid accepts; otherwise a
 * warning shows the limits and the dialog stays open. On success the ProdInfo given to showDialog
 * gets the new count and the listener is told.
 */
package zct.hsgd.wincrm.frame.view;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import zct.hsgd.component.protocol.datamodle.ProdInfo;
import zct.hsgd.component.protocol.p7xx.model.M704Request;
import zct.hsgd.widget.WinToast;
import zct.hsgd.winbase.parser.Response;
import zct.hsgd.winbase.protocol.IOnResultCallback;
import zct.hsgd.winbase.protocol.datemodel.ErrorInfoConstants;
import zct.hsgd.wincrm.R;
import zct.hsgd.wincrm.frame.manager.MallRetailSalerManager;
import zct.hsgd.wingui.winactivity.IActivityDialog;
import zct.hsgd.wingui.windialog.WinDialog;
import zct.hsgd.wingui.windialog.WinDialogParam;

/**
 * Types the count of a cart line: within its minimum and maximum and a multiple of its step; OK
 * sets the count in the cart (704) and tells the listener.
 */
public class AddProdInfoToCartDialog implements View.OnClickListener {
    /**
     * Maximum used when the product gives none, or gives zero or unreadable text.
     */
    private static final int DEFAULT_MAX_COUNT = 9999;

    private final Activity mActivity;
    private final String mSalerId;
    private final String mTaskId;
    private final String mDriverId;
    /**
     * Set through setPreOrderNo before OK so the cart change carries the preorder; null otherwise.
     */
    private String mPreOrderNo;
    private IAddProductListener mListener;
    private Dialog mDialog;
    private EditText mProdCount;
    private TextView mBuyWarnTv;
    private ProdInfo mProdInfo;
    private int mMinCount = 1;
    private int mMaxCount = DEFAULT_MAX_COUNT;
    private int mStep = 1;

    public interface IAddProductListener {
        void addProductSucc();
    }

    public AddProdInfoToCartDialog(Activity activity, String salerId, String taskId, String driverId) {
        mActivity = activity;
        mSalerId = salerId;
        mTaskId = taskId;
        mDriverId = driverId;
    }

    public void setListener(IAddProductListener listener) {
        mListener = listener;
    }

    public void setPreOrderNo(String preOrderNo) {
        mPreOrderNo = preOrderNo;
    }

    public void showDialog(ProdInfo info) {
        mProdInfo = info;
        // Zero or missing limits fall back to the defaults through parse, so the step is never 0
        // and the modulo checks cannot divide by zero.
        mMinCount = parse(info.getMinOrderQuantity(), 1);
        mMaxCount = parse(info.getMaxOrderQuantity(), DEFAULT_MAX_COUNT);
        mStep = parse(info.getMinOrderRatio(), 1);
        View inputView = LayoutInflater.from(mActivity).inflate(R.layout.preorder_wgt_order_input, null);
        mProdCount = (EditText) inputView.findViewById(R.id.wgt_input_prod_num_view);
        mBuyWarnTv = (TextView) inputView.findViewById(R.id.retail_buy_warn_tv);
        ((Button) inputView.findViewById(R.id.btn_decrease)).setOnClickListener(this);
        ((Button) inputView.findViewById(R.id.btn_increase)).setOnClickListener(this);
        mProdCount.setText(String.valueOf(info.getProdNum()));
        mDialog = ((IActivityDialog) mActivity).createDialog(new WinDialogParam(21)
                .setmMainView(inputView)
                .setOkBtnTxt(mActivity.getString(R.string.ok))
                .setOkOnClick(new WinDialog.IWinDialogOnClick() {
                    @Override
                    public void onClick(WinDialog dialog) {
                        // The default here is 0, not the minimum, so empty or unreadable text
                        // fails isValid whenever the minimum is above 0. The user then sees the
                        // warning instead of having the count sent.
                        int count = parse(mProdCount.getText().toString().trim(), 0);
                        if (isValid(count)) {
                            setCount(count);
                            dialog.dismiss();
                        } else {
                            mBuyWarnTv.setVisibility(View.VISIBLE);
                            mBuyWarnTv.setText(mActivity.getString(R.string.buy_count_warn, mMinCount, mMaxCount, mStep));
                        }
                    }
                }));
        mDialog.show();
    }

    @Override
    public void onClick(View v) {
        // Unreadable text makes the buttons step from the minimum.
        int count = parse(mProdCount.getText().toString().trim(), mMinCount);
        if (v.getId() == R.id.btn_increase) {
            // A count below the minimum jumps to the minimum. Otherwise the count is rounded down
            // to a multiple of the step, one step is added, and the result is capped at the
            // maximum. Example with step 6: count 10 gives 10 - 4 + 6 = 12, and count 12 gives 18.
            count = count < mMinCount ? mMinCount : count - count % mStep + mStep;
            count = Math.min(count, mMaxCount);
        } else if (v.getId() == R.id.btn_decrease) {
            // A multiple of the step drops one whole step, and any other count drops to the
            // multiple below it, never going under the minimum. Example with step 6 and minimum 6:
            // 12 gives 6, 10 gives 6, and 6 stays 6.
            count = Math.max(mMinCount, count - (count % mStep == 0 ? mStep : count % mStep));
        }
        mProdCount.setText(String.valueOf(count));
    }

    private boolean isValid(int count) {
        return count >= mMinCount && count <= mMaxCount && count % mStep == 0;
    }

    private void setCount(final int count) {
        // A fresh ProdInfo carries only the ids the cart needs plus the new count, so mProdInfo
        // changes only after the server accepts the change.
        ProdInfo info = new ProdInfo();
        info.setProdId(mProdInfo.getProdId());
        info.setProdCode(mProdInfo.getProdCode());
        info.setBrandCode(mProdInfo.getBrandCode());
        info.setCarId(mProdInfo.getCarId());
        info.setDealId(mProdInfo.getDealId());
        info.setRealDealerId(mProdInfo.getRealDealerId());
        info.setSonProd(mProdInfo.getSonProd());
        info.setProdNum(count);
        List<ProdInfo> infos = new ArrayList<>();
        infos.add(info);
        M704Request request = MallRetailSalerManager.initM704Request(mActivity, 1, infos, "1");
        request.setProxiedStoreCustomerId(mSalerId);
        request.setPreOrderNo(mPreOrderNo);
        request.setTaskId(mTaskId);
        request.setDriverCustomerId(mDriverId);
        MallRetailSalerManager.prod2ShoppingCart(mActivity, request, new IOnResultCallback() {
            @Override
            public void onProtocolResult(int type, Response response, String message) {
                if (response.mError != 0) {
                    WinToast.show(mActivity, ErrorInfoConstants.getErrMsg(response.mError));
                } else {
                    // Keeps the shown line in step with the cart; on error the old count stays.
                    mProdInfo.setProdNum(count);
                    if (mListener != null) {
                        mListener.addProductSucc();
                    }
                }
            }
        });
    }

    /**
     * Empty or unreadable text gives def. Zero also gives def when def is positive, so a zero
     * limit falls back just like a missing one. Example: parse("0", 1) is 1, and parse("0", 0) is
     * 0.
     */
    private static int parse(String text, int def) {
        try {
            int value = TextUtils.isEmpty(text) ? def : Integer.parseInt(text);
            return value == 0 && def > 0 ? def : value;
        } catch (NumberFormatException e) {
            return def;
        }
    }
}
