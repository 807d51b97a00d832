/*
 * Starts ShareSDK share flows as a static facade: it fills the single ShareEntrance with text,
 * images, links and a result listener, then shows the share dialog or shares straight to one
 * platform. Every start path calls clear() and clearListener() on the shared entrance first. It
 * then sets the context, the content and, where one is given, a listener, and only then calls
 * share. Because the entrance is one object for the whole process, a new start discards the
 * previous share's content and listeners. sShareInstace keeps the last entrance used so
 * removeListener can reach it later, while getPlatform resolves a platform name through ShareSDK
 * without touching that state.
 */
package zct.hsgd.sharedsdk;

import android.content.Context;
import android.support.annotation.Keep;
import android.text.TextUtils;

import cn.sharesdk.framework.ShareSDK;

import java.util.ArrayList;

import zct.hsgd.winbase.libadapter.winsharesdk.Image;
import zct.hsgd.winbase.libadapter.winsharesdk.ShareParam;
import zct.hsgd.winbase.libadapter.winsharesdk.WinShareResultListener;

@Keep
public class Share {
	public static final String ACTION_SHARE_SUCCESS = "com.share.success";//分享成功
	public static final String ACTION_SHARE_FAILED = "com.share.failed";//分享失败
	public static final String ACTION_SHARE_CANCLE = "com.share.cancle";//分享取消
	public static final String ACTION_SHARE_MESSAGE = "com.share.message";//分享消息(clearTop)
	public static final String SDK_SINAWEIBO_UID = "YOUR_SINAWEIBO_UID";//新浪微博ID
	public static final String SDK_TENCENTWEIBO_UID = "shareSDK";//腾讯微博ID
	public static final String SDK_IMAGE_UID = "image";
	/**
	 * Set by every startShare overload and null until the first one runs, which is why
	 * removeListener checks it before use.
	 */
	private static ShareEntrance sShareInstace;
	/**
	 * Static flag with no effect inside this class; it is only read by getFlag and written by
	 * setFlag.
	 */
	private static boolean SHAREFLAG;


	/**
	 * 启动分享
	 *
	 * @param context
	 * @param title
	 */
	public static void startShare(Context context, String title) {
		// No listener is added in this overload, so after clearListener the result callbacks of
		// this share have no receiver.
		sShareInstace = ShareEntrance.getInstance();
		sShareInstace.clear();
		sShareInstace.clearListener();
		sShareInstace.setContext(context);
		sShareInstace.setShareTxt(title);
		// followApp is fixed to false here; only the overload taking a boolean lets the caller
		// choose it.
		sShareInstace.share(false);
	}
	
	/**
	 * 启动分享
	 * 
	 * @param context
	 * @param shareParam
	 * @param mOneKeyShareListener
	 */
	public static void startShare(Context context, ShareParam shareParam,
			WinShareResultListener mOneKeyShareListener) {
		initShareInstance(context, shareParam, mOneKeyShareListener);
		sShareInstace.share(false);
	}

	public static void startShare(Context context, ShareParam shareParam,
								  boolean followApp,WinShareResultListener mOneKeyShareListener) {
		// followApp reaches OnekeyShare.show unchanged through ShareEntrance.share(boolean).
		initShareInstance(context, shareParam, mOneKeyShareListener);
		sShareInstace.share(followApp);
	}

	/**
	 * 启动分享，只跳转到platform指定的平台分享
	 * 
	 * @param context
	 * @param platform 分享平台
	 * @param shareParam
	 * @param mOneKeyShareListener
	 */
	public static void startShare(Context context, String platform,
			ShareParam shareParam, WinShareResultListener mOneKeyShareListener) {
		// The platform is written into the caller's ShareParam before initShareInstance, so it
		// also becomes the entrance's mPlatform.
		shareParam.setPlatform(platform);
		initShareInstance(context, shareParam, mOneKeyShareListener);
		// share(ShareParam) skips the dialog and pairs the content only with the ShareSDK platform
		// whose name equals platform; a name matching no platform leaves that pairing empty.
		sShareInstace.share(shareParam);
	}
	
	/**
	 * 获取分享入口的分享状态标识
	 *
	 * @return
	 */
	public static boolean getFlag() {
		return SHAREFLAG;
	}
	
	/**
	 * 设置分享入口的分享状态标识
	 * 
	 * @param flag
	 */
	public static void setFlag(boolean flag) {
		SHAREFLAG = flag;
	}
	
	/**
	 * 设置分享实例
	 * 
	 * @param context
	 * @param shareParam
	 * @param mOneKeyShareListener
	 */
	private static void initShareInstance(Context context, ShareParam shareParam,
										  WinShareResultListener mOneKeyShareListener) {
		// Order matters: clear() also nulls the context, so setContext must come after it, and the
		// listener is added after clearListener so it is the only one registered.
		sShareInstace = ShareEntrance.getInstance();
		sShareInstace.clear();
		sShareInstace.clearListener();
		sShareInstace.addListener(mOneKeyShareListener);
		sShareInstace.setContext(context);
		// Each ShareParam value is copied as given; null or empty values are later skipped by
		// getOnekeyShare, which leaves OnekeyShare's own value for them.
		sShareInstace.setShareTxt(shareParam.getShareText());
		sShareInstace.setShareImgs(shareParam.getShareImgs());
		sShareInstace.setImagePath(shareParam.getImagePath());
		sShareInstace.setImageUrl(shareParam.getImageUrl());
		sShareInstace.setUrl(shareParam.getUrl());
		sShareInstace.setTitle(shareParam.getTitle());
		sShareInstace.setWechatMomentsTitle(shareParam.getWechatMomentsTitle());
		sShareInstace.setWechatMomentsText(shareParam.getWechatMomentsText());
		sShareInstace.setWechatDistinguish(shareParam.getWechatDistinguish());
		sShareInstace.setTitleUrl(shareParam.getmTitleUrl());
		sShareInstace.setFilePath(shareParam.getFilePath());
		
		// A null platform keeps mPlatform at the null set by clear(), so getOnekeyShare does not
		// call setPlatform.
		if (null != shareParam.getPlatform()) {
			sShareInstace.setPlatform(shareParam.getPlatform());
		}
	}

	/**
	 * 启动混合分享
	 *
	 * @param context
	 * @param title 标题
	 * @param mShareImgs 分享图片集合
	 */
	public static void startShare(Context context, String title, ArrayList<Image> mShareImgs) {
		// share(boolean) reads only the first Image in mShareImgs; the list is kept by reference
		// and emptied in place by the next clear().
		sShareInstace = ShareEntrance.getInstance();
		sShareInstace.clear();
		sShareInstace.clearListener();
		sShareInstace.setContext(context);
		sShareInstace.setShareTxt(title);
		sShareInstace.setShareImgs(mShareImgs);
		sShareInstace.share(false);
	}

	/**
	 * 启动分享
	 *
	 * @param context
	 * @param title 标题
	 */
	public static void startShare(Context context, String title, WinShareResultListener mOneKeyShareListener) {
		sShareInstace = ShareEntrance.getInstance();
		sShareInstace.clear();
		sShareInstace.clearListener();
		sShareInstace.addListener(mOneKeyShareListener);
		sShareInstace.setContext(context);
		sShareInstace.setShareTxt(title);
		sShareInstace.share(false);
	}

	/**
	 * 启动混合分享
	 *
	 * @param context
	 * @param title 标题
	 * @param mShareImgs 分享图片集合
	 */
	public static void startShare(Context context, String title, ArrayList<Image> mShareImgs, WinShareResultListener mOneKeyShareListener) {
		// Like the other overloads, this one clears listeners first, so listeners from earlier
		// shares do not get this share's results.
		sShareInstace = ShareEntrance.getInstance();
		sShareInstace.clear();
		sShareInstace.clearListener();
		sShareInstace.addListener(mOneKeyShareListener);
		sShareInstace.setContext(context);
		sShareInstace.setShareTxt(title);
		sShareInstace.setShareImgs(mShareImgs);
		sShareInstace.share(false);
	}

	/**
	 * Matches by reference and does nothing before any startShare call has set sShareInstace.
	 */
	public static void removeListener(WinShareResultListener listener) {
		if (sShareInstace != null) {
			sShareInstace.removeListener(listener);
		}
	}

	/**
	 * 获取对应平台的名字
	 *
	 * @param context
	 * @param typeName
	 * @return
	 */
	public static String getPlatform(Context context, String typeName) {
		// A null or empty typeName returns null without touching ShareSDK; otherwise initSDK runs
		// before the lookup, and the found platform's own getName() is returned.
		if (!TextUtils.isEmpty(typeName)) {
			ShareSDK.initSDK(context);
			return ShareSDK.getPlatform(typeName).getName();
		}
		return null;
	}
}
