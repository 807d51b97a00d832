/*
 * Shows a decimal number field in a dialog for the voucher amount of one dealer's part of the
 * order. On OK an empty field counts as 0. An amount above maxMoney shows the limit and keeps the
 * dialog open. Otherwise the amount is written into prodClass with two decimals and the listener
 * is told.
 */
package zct.hsgd.wincrm.frame.view;

import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.widget.EditText;

import zct.hsgd.component.protocol.datamodle.ProdClass;
import zct.hsgd.widget.WinToast;
import zct.hsgd.wincrm.R;
import zct.hsgd.wingui.winactivity.IActivityDialog;
import zct.hsgd.wingui.windialog.WinDialog;
import zct.hsgd.wingui.windialog.WinDialogParam;

/**
 * Types how much of the store's e-cash voucher a dealer's part of the order uses, at most the
 * amount allowed.
 */
public class AddVoucherDialog {
    /**
     * Must also be an IActivityDialog, because the dialog is created through that cast.
     */
    private final Context mContext;
    private IAddVoucherListener mListener;

    public interface IAddVoucherListener {
        void addVoucherSucc(ProdClass prodClass);
    }

    public AddVoucherDialog(Context context) {
        mContext = context;
    }

    public void setListener(IAddVoucherListener listener) {
        mListener = listener;
    }

    public void showVoucherDialog(final ProdClass prodClass, String amount, final double maxMoney) {
        final EditText input = new EditText(mContext);
        // Allows digits and a decimal point only, so no minus sign can be typed.
        input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        input.setText(amount);
        ((IActivityDialog) mContext).createDialog(new WinDialogParam(21)
                .setmMainView(input)
                .setOkOnClick(new WinDialog.IWinDialogOnClick() {
                    @Override
                    public void onClick(WinDialog dialog) {
                        String text = input.getText().toString().trim();
                        double money;
                        try {
                            money = TextUtils.isEmpty(text) ? 0 : Double.parseDouble(text);
                        } catch (NumberFormatException e) {
                            // Text that is not a number, such as a lone ".", leaves the dialog
                            // open with no message.
                            return;
                        }
                        if (money > maxMoney) {
                            WinToast.show(mContext, mContext.getString(R.string.voucher_over_max,
                                    String.format("%1$.2f", maxMoney)));
                            return;
                        }
                        // Example: an entry of 12.5 is stored as "12.50"; the format uses the
                        // default locale.
                        prodClass.setVoucher(String.format("%1$.2f", money));
                        dialog.dismiss();
                        if (mListener != null) {
                            mListener.addVoucherSucc(prodClass);
                        }
                    }
                })).show();
    }
}
