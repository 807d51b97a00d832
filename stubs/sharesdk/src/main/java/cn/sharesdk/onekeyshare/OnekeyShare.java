package cn.sharesdk.onekeyshare;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.util.HashMap;
import java.util.Map;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;
import zct.hsgd.winbase.libadapter.winsharesdk.ShareResultListenerType;
import zct.hsgd.winbase.libadapter.winsharesdk.WinShareResultListener;

/**
 * Stand-in for the one-key share panel that ShareSDK ships as source for the app to adapt (this
 * app's copy reports to a WinShareResultListener): a dialog of the platforms, then the share on
 * the one picked. Results: SHARE_SUCCESS, WECHAT_UNINSTALL when WeChat is missing, SHARE_FAILED
 * on other errors, FINISH_SHARE_ACTIVITY_BY_CANCEL when the panel or the share is cancelled.
 */
public class OnekeyShare {
    private final HashMap<String, Object> mParams = new HashMap<>();
    private WinShareResultListener mListener;
    private ShareContentCustomizeCallback mCustomizeCallback;
    private boolean mDisableSSO;

    public void setShareLisener(WinShareResultListener listener) {
        mListener = listener;
    }

    public void setTitle(String title) {
        mParams.put("title", title);
    }

    public void setTitleUrl(String titleUrl) {
        mParams.put("titleUrl", titleUrl);
    }

    public void setText(String text) {
        mParams.put("text", text);
    }

    public void setWechatMomentsTitle(String title) {
        mParams.put("wechatMomentsTitle", title);
    }

    public void setWechatMomentsText(String text) {
        mParams.put("wechatMomentsText", text);
    }

    public void setImagePath(String imagePath) {
        mParams.put("imagePath", imagePath);
    }

    public void setImageUrl(String imageUrl) {
        mParams.put("imageUrl", imageUrl);
    }

    public void setFilePath(String filePath) {
        mParams.put("filePath", filePath);
    }

    public void setUrl(String url) {
        mParams.put("url", url);
    }

    public void setPlatform(String platform) {
        mParams.put("platform", platform);
    }

    public void setComment(String comment) {
        mParams.put("comment", comment);
    }

    public void setSite(String site) {
        mParams.put("site", site);
    }

    /**
     * The body is empty in this stub, unlike ShareSDK's OnekeyShare, where it switches the share
     * panel to its dialog form; here the panel is always the same AlertDialog list.
     */
    public void setDialogMode() {
    }

    public void disableSSOWhenAuthorize() {
        mDisableSSO = true;
    }

    public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
        mCustomizeCallback = callback;
    }

    public HashMap<String, Object> getShareParamsMap() {
        return mParams;
    }

    /**
     * Shares on the set platform, or lets the user pick one from a dialog. followApp (follow the
     * app's official account after sharing) needs the platform's app, so it changes nothing here.
     */
    public void show(Context context, boolean followApp) {
        ShareSDK.initSDK(context);
        Platform fixed = ShareSDK.getPlatform(String.valueOf(mParams.get("platform")));
        if (fixed != null) {
            shareOn(fixed, mParams);
            return;
        }
        final Platform[] platforms = ShareSDK.getPlatformList();
        String[] names = new String[platforms.length];
        for (int i = 0; i < platforms.length; i++) {
            names[i] = platforms[i].getName();
        }
        // This stub shows a system AlertDialog listing only the platform names, unlike ShareSDK's
        // OnekeyShare, which shows its own page of platform icons.
        new AlertDialog.Builder(context)
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        shareOn(platforms[which], mParams);
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        report(null, ShareResultListenerType.FINISH_SHARE_ACTIVITY_BY_CANCEL);
                    }
                })
                .show();
    }

    /**
     * Shares each platform's content on it, without the panel.
     */
    public void share(HashMap<Platform, HashMap<String, Object>> shareData) {
        for (Map.Entry<Platform, HashMap<String, Object>> entry : shareData.entrySet()) {
            shareOn(entry.getKey(), entry.getValue());
        }
    }

    private void shareOn(Platform platform, HashMap<String, Object> data) {
        HashMap<String, Object> map = new HashMap<>(data);
        if (WechatMoments.NAME.equals(platform.getName())) {
            if (map.get("wechatMomentsTitle") != null) {
                map.put("title", map.get("wechatMomentsTitle"));
            }
            if (map.get("wechatMomentsText") != null) {
                map.put("text", map.get("wechatMomentsText"));
            }
        }
        Platform.ShareParams params = new Platform.ShareParams(map);
        if (mCustomizeCallback != null) {
            mCustomizeCallback.onShare(platform, params);
        }
        // Platform.SSOSetting has an empty body in this stub, so disableSSOWhenAuthorize changes
        // nothing. In ShareSDK, passing true makes authorization skip the client's single sign-on
        // and use web authorization instead.
        platform.SSOSetting(mDisableSSO);
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform plat, int action, HashMap<String, Object> res) {
                report(plat.getName(), ShareResultListenerType.SHARE_SUCCESS);
            }

            @Override
            public void onError(Platform plat, int action, Throwable t) {
                boolean wechat = Wechat.NAME.equals(plat.getName()) || WechatMoments.NAME.equals(plat.getName());
                report(plat.getName(), wechat && t instanceof Platform.ClientNotExistException
                        ? ShareResultListenerType.WECHAT_UNINSTALL : ShareResultListenerType.SHARE_FAILED);
            }

            @Override
            public void onCancel(Platform plat, int action) {
                report(plat.getName(), ShareResultListenerType.FINISH_SHARE_ACTIVITY_BY_CANCEL);
            }
        });
        platform.share(params);
    }

    private void report(String platform, ShareResultListenerType type) {
        if (mListener != null) {
            mListener.onResults(platform, type);
        }
    }
}
