/*
 * Wraps the cn.shuzilm Main SDK. initShuMeng registers the SDK with an API key read from string
 * resources. getQueryId builds a JSON body from the customer id, phone and group string, then asks
 * the SDK for a query id. The SDK's callback forwards the result to the caller's listener and
 * records a statistic event that holds the start and end timestamps.
 */
package zct.hsgd.shumen;

import android.content.Context;
import android.support.annotation.Keep;
import android.text.TextUtils;

import cn.shuzilm.core.Listener;
import cn.shuzilm.core.Main;

import org.json.JSONObject;

import zct.hsgd.component.libadapter.smhelper.IShuMengListener;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.libadapter.winstat.WinStatHelper;
import zct.hsgd.winbase.utils.UtilsDate;
import zct.hsgd.winbase.winlog.WinLog;
import zct.hsgd.wincrm.shumeng.R;

/**
 * 手机号检测状态帮助类
 *
 */
@Keep
public class CheckPhoneStatusHelper {

    public void initShuMeng(Context context) {
        Main.init(context, context.getResources().getString(R.string.shumengapiKey));
    }

    /**
     * 手机号状态检测，并统计开始与返回的时间
     * @param context
     * @param customerId
     * @param phone
     * @param listener
     */
    public void getQueryId(final Context context, String customerId, String phone, final IShuMengListener listener){
        JSONObject json = new JSONObject();
        // The start time is taken before the request so the logged pair covers the whole SDK round
        // trip; it is final because the callback reads it.
        final String startTime = UtilsDate.getyyyyMMddHHmmss_f2(System.currentTimeMillis());
        try {
            // A null or empty customer id or phone is left out of the JSON rather than sent as an
            // empty value.
            if (!TextUtils.isEmpty(customerId)) {
                json.put(SmConst.CUSTOMERID,customerId);
            }
            if (!TextUtils.isEmpty(phone)) {
                json.put(SmConst.PHONE,phone);
            }
            json.put(SmConst.GRP, WinBase.getGroupString());

            // The group string goes both as its own argument and inside the JSON under grp.
            Main.getQueryID(context,WinBase.getGroupString(),json.toString(),1, new Listener() {
                @Override
                public void handler(String s) {
                    //有监听则回调结果
                    if (listener != null) {
                        // The listener may be null; the timing event below is still recorded.
                        listener.handler(s);
                    }
                    WinLog.t();
                    //结束时间
                    String endTime = UtilsDate.getyyyyMMddHHmmss_f2(System.currentTimeMillis());
                    // The event value is the two formatted timestamps joined by one space.
                    WinStatHelper.getInstance().addClickEvent(context,"RETAIL_SM_CHECK_TIME_DID","","",startTime +
                            " " + endTime);
                }
            });
        } catch (Exception e) {
            // Errors while building the JSON or making the SDK call are only logged, and the
            // listener is then never called.
            WinLog.e(e);
        }
    }
}
