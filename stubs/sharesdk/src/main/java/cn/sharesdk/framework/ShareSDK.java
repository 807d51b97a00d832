package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

/**
 * Stand-in for ShareSDK's entry point (the SDK is not served by Maven Central): the platforms the
 * app shares to, WeChat, WeChat Moments and SMS, one instance of each per process.
 */
public class ShareSDK {
    private static Context sContext;
    private static Platform[] sPlatforms;

    public static synchronized void initSDK(Context context) {
        sContext = context;
        if (sPlatforms == null) {
            sPlatforms = new Platform[]{new Wechat(), new WechatMoments(), new ShortMessage()};
        }
    }

    static Context getContext() {
        return sContext;
    }

    public static synchronized Platform[] getPlatformList() {
        return sPlatforms == null ? new Platform[0] : sPlatforms.clone();
    }

    /**
     * The platform of this name, or null when there is none (or initSDK has not run).
     */
    public static Platform getPlatform(String name) {
        for (Platform platform : getPlatformList()) {
            if (platform.getName().equals(name)) {
                return platform;
            }
        }
        return null;
    }
}
