/*
 * Turns the numeric pay code in an M731Response into a localized payment label, and classifies an
 * order by its source tag. getPayType maps codes straight to labels using a Context passed in by
 * the caller. getPayMode uses the application context and a different label table, then lets
 * onlinePayStatus and the hph002 source override the first result. The is* checks compare
 * orderSource against fixed tags, and isHdh builds on isHdhThd.
 */
package zct.hsgd.hxdorder.utils;

import android.content.Context;
import android.text.TextUtils;

import zct.hsgd.component.R;
import zct.hsgd.component.protocol.p7xx.model.M731Response;
import zct.hsgd.winbase.WinBase;

/**
 * Stateless helpers that are called statically and keep no shared fields.
 */
public class OrderUtils {


    /**
     * Returns an empty string when the order is null, when payInfo is empty, or when the code is
     * not listed, because there is no default branch.
     */
    public static String getPayType(Context mContext, M731Response mfOrderDetails) {
        String payType = "";
        if (mfOrderDetails != null && !TextUtils.isEmpty(mfOrderDetails.payInfo)) {
            String type = mfOrderDetails.payInfo;
            switch (type) {
                case "1":
                    // Code "1" splits on arrivalDate. A set date gives the cash label and an empty
                    // date gives the offline label, so "1" with no date shows the same label as
                    // code "2".
                    payType = !TextUtils.isEmpty(mfOrderDetails.arrivalDate) ? mContext.getResources().getString(R.string.pay_cash) : mContext.getResources().getString(R.string.pay_offline_case);
                    break;
                case "2":
                    payType = mContext.getResources().getString(R.string.pay_offline_case);
                    break;
                case "5":
                    payType = mContext.getResources().getString(R.string.pay_unknown);
                    break;
                case "10":
                    payType = mContext.getResources().getString(R.string.pay_lakala_sdk);
                    break;
                case "11":
                    payType = mContext.getResources().getString(R.string.pay_lakala_wm);
                    break;

                case "12":
                    payType = mContext.getResources().getString(R.string.pay_lakala_mpos);
                    break;
                case "13":
                    payType = mContext.getResources().getString(R.string.pay_scode_alipay);
                    break;
                case "14":
                    payType = mContext.getResources().getString(R.string.pay_alipay);
                    break;
                case "15":
                    payType = mContext.getResources().getString(R.string.pay_autonomy);
                    break;
                case "16":
                    payType = mContext.getResources().getString(R.string.winretail_pay_mode_transfer);
                    break;
                // Codes 31 and 32 both map to the same wallet label.
                case "31":
                case "32":
                    payType = mContext.getResources().getString(R.string.winretail_pay_mode_huiqianbao);
                    break;
                case "36":
                    payType = mContext.getResources().getString(R.string.winretail_pay_mode_balance);
                    break;
                case "50":
                    payType = mContext.getResources().getString(R.string.winretail_pay_mode_balance_qianbao);
                    break;
                case "52":
                    payType = mContext.getResources().getString(R.string.winretail_pay_mode_prerecharge_yue);
                    break;
                case "59":
                    payType = mContext.getResources().getString(R.string.winretail_pay_mode_large);
                    break;
            }
        }


        return payType;
    }



    public static final String PAY_PLATEFORM = "1";



    /**
     * The order must be non-null, because payInfo is read without a check. An empty payInfo leaves
     * the mode empty unless one of the later overrides applies.
     */
    public static String getPayMode(M731Response mOrderDetails) {
        Context mContext = WinBase.getApplicationContext();
        String payMode = "";
        if (!TextUtils.isEmpty(mOrderDetails.payInfo)) {
            String type = mOrderDetails.payInfo;
            switch (type) {
                case "2":
                case "10":
                    // In this table code "2" means quick pay, whereas getPayType shows it as
                    // offline; the two methods do not give the same text for the same code.
                    payMode = mContext.getString(R.string.order_pay_now_kj);
                    break;
                case "13":
                    payMode = mContext.getString(R.string.pay_scode_alipay);
                    break;
                case "14":
                    payMode = mContext.getString(R.string.order_pay_now_zhifubao);
                    break;
                case "15":
                    payMode = mContext.getString(R.string.pay_autonomy);
                    break;
                case "11":
                    payMode = mContext.getString(R.string.order_wx_pay_code);
                    break;
                case "12":
                    payMode = mContext.getString(R.string.order_pay_pos);
                    break;
                case "1":
                    // Code "1" with an arrivalDate shows offline cash, and without one shows cash
                    // on delivery.
                    if (!TextUtils.isEmpty(mOrderDetails.arrivalDate)) {
                        payMode = mContext.getString(R.string.ordercommit_pay_offline);
                    } else {
                        payMode = mContext.getString(R.string.order_pay_delivery);
                    }
                    break;
                case "16":
                    payMode = mContext.getString(R.string.winretail_pay_mode_transfer);
                    break;
                case "31":
                case "32":
                    payMode = mContext.getString(R.string.winretail_pay_mode_huiqianbao);
                    break;
                case "50":
                    payMode = mContext.getString(R.string.winretail_pay_mode_balance_qianbao);
                    break;
                case "52":
                    payMode = mContext.getString(R.string.winretail_pay_mode_prerecharge_yue);
                    break;
                case "36":
                    payMode = mContext.getResources().getString(R.string.winretail_pay_mode_balance);
                    break;
                case "59":
                    payMode = mContext.getResources().getString(R.string.winretail_pay_mode_large);
                    break;
                // Any unlisted non-empty code falls back to the offline label instead of staying
                // empty.
                default:
                    payMode = mContext.getString(R.string.ordercommit_pay_offline);
            }
        }

        // Any online pay status other than 0 or 1 overrides the mode from payInfo
        if (mOrderDetails.onlinePayStatus != 0 && mOrderDetails.onlinePayStatus != 1){
            // For example, payInfo "2" with onlinePayStatus 2 replaces the quick-pay label with
            // cash on delivery, while payInfo "14" with the same status becomes offline.
            if(TextUtils.equals(mOrderDetails.payInfo, "2")){
                payMode = mContext.getString(R.string.order_pay_delivery);
            }else{
                payMode = mContext.getString(R.string.ordercommit_pay_offline);
            }
        }
        // Runs last, so its label wins over the others. Here orderSource is dereferenced directly,
        // so a null source throws NullPointerException, unlike the null-tolerant TextUtils checks
        // below.
        if(mOrderDetails.orderSource.equals("hph002")){
            // With status 0, an hph002 order shows the online-offline label whatever its payInfo
            // is, even when payInfo is empty.
            if(mOrderDetails.onlinePayStatus==0){
                payMode = mContext.getString(R.string.pay_offline_case_online);
            }

        }
        return payMode;
    }


    public static boolean isHdhThd(M731Response mOrderDetails){
        // TextUtils.equals returns false for a null orderSource, but mOrderDetails itself must be
        // non-null.
        return TextUtils.equals(mOrderDetails.orderSource, "HDHTHD");
    }


    public static boolean isHph(M731Response mOrderDetails){
        return TextUtils.equals(mOrderDetails.orderSource, "hph002");
    }


    public static boolean isHdh(M731Response mOrderDetails){
        // Every HDHTHD order is also counted as HDH here, so callers that must tell the two apart
        // have to test isHdhThd first.
        return isHdhThd(mOrderDetails)||TextUtils.equals(mOrderDetails.orderSource, "hdh001");
    }

}
