package zct.hsgd.component.libadapter.winumengsdk;

import android.content.Context;

/**
 * 统计接口
 */

public interface IWinAnalytics {
    /**
     * 初始化Umeng统计配置
     *
     * @param context Application Context
     * @param mode    模式
     */
    void configUmengSdk(Context context, String mode);

    /**
     * 登录
     *
     * @param userId 用户id
     */
    void onProfileSignIn(String userId);

    /**
     * 退出登录
     */
    void onProfileSignOff();
}
