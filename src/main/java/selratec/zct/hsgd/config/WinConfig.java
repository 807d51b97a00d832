/*
 * Provides static hooks for this project's configuration: redirecting to login, setting up
 * resources and analytics, post-login startup work, and logout. mainActivityOnCreate starts
 * location and sync, enables adverts, signs the analytics profile in, and then requests an
 * incremental brand and maker update. handleLogout signs the profile off and, when a token exists,
 * clears the session and restarts at StartFragmentActivity. The incremental update stores the
 * server's last update time in the "save_time" preferences under "timenew".
 */
package selratec.zct.hsgd.config;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Keep;
import android.text.TextUtils;

import selratec.zct.hsgd.wincrm.R;

import zct.hsgd.component.libadapter.baidulocation.BaiduMapHelper;
import zct.hsgd.component.libadapter.winframe.WinFrameHelper;
import zct.hsgd.component.libadapter.winumengsdk.IWinAnalytics;
import zct.hsgd.component.libadapter.winumengsdk.WinUMengHelper;
import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.component.protocol.selfsale.model.M6601Response;
import zct.hsgd.component.protocol.winretailrb.GetBrandAndMakerApiVOList;
import zct.hsgd.component.protocol.winretailrb.IRBProtocolCallback;
import zct.hsgd.component.usermgr.IWinUserInfo;
import zct.hsgd.component.usermgr.WinUserManagerHelper;
import zct.hsgd.component.xmlparser.FcFvXMLManager;
import zct.hsgd.shelfmanagement.shelfdb.RecordDbManager;
import zct.hsgd.widget.WinToast;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.libadapter.rbnetwork.RBNetworkHeaderUtils;
import zct.hsgd.winbase.libadapter.rbnetwork.RBResponseData;
import zct.hsgd.winbase.utils.UtilsApplication;
import zct.hsgd.winbase.utils.UtilsSharedPreferencesCommonSetting;
import zct.hsgd.winbase.winlog.WinLog;
import zct.hsgd.wincrm.frame.main.StartFragmentActivity;
import zct.hsgd.wingui.winactivity.WinFragmentActivityManager;

/***
 *
 * 功能描述: 功能描述:各个项目的配置工程，主要负责和根结点的通信
 *
 **/
@Keep
public class WinConfig {


    /**
     *
     *功能描述	   配置跳转登录界面的跳转
     * @param activity
     * @param options
     */
    public static void getLoginIntent(Activity activity, Bundle options) {
        try {
            // The login screen class is loaded by name at runtime; if it is absent, the exception
            // is only printed and no navigation happens.
            Class<?> loginClass = Class.forName("ixlaza.zct.hsgd.wincrm.frame.login.RetailRbPhoneNumLoginFragment");
            NaviEngine.doJumpForwardFinish(activity, new Intent(activity, loginClass));
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     *
     *功能描述	   功能描述:进行控件库中一些资源文件的初始化配置
     */
    public static void init() {
        // Registers this project's fcfv XML resource under the application's group string.
        FcFvXMLManager.addSDKResMap(WinBase.getGroupString(),
                R.xml.configuration_fcfv_selratec);

        Context context = WinBase.getApplicationContext();
        String appKey = context.getString(R.string.um_app_key);
        IWinAnalytics winAnalytics = WinUMengHelper.getWinAnalyticsInstance();
        // When no analytics instance is available, UMeng setup is skipped and only a log line is
        // written.
        if(null != winAnalytics){
            winAnalytics.configUmengSdk(context,appKey);
        }else{
            WinLog.t("winAnalytics is a null obj");
        }

    }

    /**
     *
     *功能描述：用户登陆，主界面启动后的相关业务配置
     *
     **/
    public static void mainActivityOnCreate(Activity activity) {

        // Each WinLog.t() call traces progress between the startup steps.
        WinLog.t();
        BaiduMapHelper.startLocationService(activity);

        WinLog.t();
        WinFrameHelper.getFrameImpl().startSync();

        WinLog.t();
        UtilsSharedPreferencesCommonSetting.enableAdvert(true);

        WinLog.t();
        IWinUserInfo userinfo = WinUserManagerHelper.getUserManager(activity).getUserInfo();
        // The analytics profile sign-in happens only when both the user info and the analytics
        // instance exist, and it uses the user's id.
        if(userinfo != null) {
            IWinAnalytics winAnalytics = WinUMengHelper.getWinAnalyticsInstance();
            if(null != winAnalytics){
                String id = userinfo.getId();
                WinLog.t(id);
                winAnalytics.onProfileSignIn(id);
            }
        }

        // 获取品牌和厂商列表
        getBrandInfoList();
    }


    /**
     *
     *功能描述：主动退出
     * 清除登录信息
     */
    public static void handleLogout(final Activity activity){
        IWinAnalytics winAnalytics = WinUMengHelper.getWinAnalyticsInstance();
        if(null != winAnalytics){
            winAnalytics.onProfileSignOff();
        }

        // Full cleanup runs only when a non-empty token is stored; with a null or empty token,
        // only the analytics sign-off happens and the current screen stays.
        String token = RBNetworkHeaderUtils.getHeaderParamsValue("token", null);
        if (!android.text.TextUtils.isEmpty(token)) {

            // The token is blanked first, then the user manager logs out, the preferences are
            // wiped, all activities exit, and the app jumps to the start screen.
            RBNetworkHeaderUtils.saveHeaderParams(activity, "token","");

            WinUserManagerHelper.getUserManager(activity).logout(activity);

            //清除登录配置文件和帐号
            UtilsApplication.cleanSharedPreference(activity);

            WinFragmentActivityManager.exitAPP();

            NaviEngine.doJumpForwardFinish(activity, new Intent(activity, StartFragmentActivity.class));
        }
    }


    /**
     * 功能描述： 获取品牌和厂商表
     */
    private static void getBrandInfoList() {
        // 获取更新时间
        SharedPreferences prefs = WinBase.getApplicationContext().getSharedPreferences("save_time", Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = prefs.edit();
        // On the first run no time is stored, so an empty string is sent as splitTime.
        String timeNew = prefs.getString("timenew", "");
        GetBrandAndMakerApiVOList.RequestParam param = new GetBrandAndMakerApiVOList.RequestParam();
        param.splitTime = timeNew;
        GetBrandAndMakerApiVOList httpApi = new GetBrandAndMakerApiVOList(param);
        httpApi.setCallback(new IRBProtocolCallback<M6601Response>() {
            @Override
            public void onSuccessful(RBResponseData<M6601Response> response) {
                M6601Response data = response.getData();
                if (data != null){
                    RecordDbManager dbManager = RecordDbManager.getmInstance();
                    // All three table updates run regardless of the others' results, because each
                    // flag is computed before it is tested.
                    boolean factoryFlag = dbManager.controlFactoryDb(data.getNewFactoryList(), data.getUpdateFactoryList(), data.getDeleteFactoryList());
                    boolean brandFlag = dbManager.controlBrandDb(data.getNewBrandList(), data.getUpdateBrandList(), data.getDeleteBrandList());
                    boolean subBrandFlag = dbManager.controlSubBrandDb(data.getNewSubBrandList(), data.getUpdateSubBrandList(), data.getDeleteSubBrandList());
                    // The new time is saved only when all three updates return true; if any of
                    // them fails, "timenew" keeps its old value, so the next call asks again from
                    // the same point.
                    if (factoryFlag && brandFlag && subBrandFlag) {
                        editor.putString("timenew", data.getUpdateTime());
                        editor.apply();
                    }
                }
            }

            @Override
            public void onFailure(RBResponseData response) {
                // Failures show a toast with the server message after a dashed prefix, using the
                // application context rather than an activity.
                WinToast.show(WinBase.getApplication(), "-----" + response.getMessage());
            }

            // No work is done on completion; this callback is not wrapped by getWRP.
            @Override
            public void onDone() {

            }
        });
        httpApi.sendRequest();
    }

}
