package zct.hsgd.winbase.libadapter.winsharesdk;

/**
 * Told how a share went, with the platform's name (QQ, Wechat, WechatMoments...).
 */
public interface WinShareResultListener {
    void onResults(String platform, ShareResultListenerType type);
}
