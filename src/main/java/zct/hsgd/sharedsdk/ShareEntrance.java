/*
 * Holds the content of one share as a process-wide singleton, turns it into a configured
 * OnekeyShare, and passes the OnekeyShare result on to the registered WinShareResultListeners.
 * Callers fill the fields through the setters after clear(). They then call share(boolean), which
 * may save the first image as a PNG in the ShareSDK cache before showing the dialog, or
 * share(ShareParam), which sends straight to one named platform. Every OnekeyShare built here
 * reports to mOneKeyShareListener, which forwards each result to notifyResultListener. Each one
 * also uses this object as its content callback, so onShare can adjust SMS and WeChat Moments
 * content and record a click statistic per chosen platform. All state lives in the singleton's
 * fields, so a later share replaces the earlier one's content and listeners.
 */
package zct.hsgd.sharedsdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.wechat.moments.WechatMoments;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import zct.hsgd.winbase.libadapter.winsharesdk.Image;
import zct.hsgd.winbase.libadapter.winsharesdk.ShareParam;
import zct.hsgd.winbase.libadapter.winsharesdk.ShareResultListenerType;
import zct.hsgd.winbase.libadapter.winsharesdk.WinShareResultListener;
import zct.hsgd.winbase.libadapter.winstat.WinStatHelper;
import zct.hsgd.winbase.utils.UtilsClose;
import zct.hsgd.winbase.winlog.WinLog;

public class ShareEntrance implements ShareContentCustomizeCallback {
	private static final String TAG = "ShareEntrance";
	private static ShareEntrance sShareEntrance;
	/**
	 * Fixed file name, so every image share overwrites the same PNG in the cache directory.
	 */
	private final String mFileName = "share.png";
	private Context mContext;
	private String mShareTxt;
	private String mWechatMomentsText;
	private String mWechatMomentsTitle;
	/**
	 * Holds the caller's own list object; only index 0 is read, and clear() empties this list in
	 * place.
	 */
	private ArrayList<Image> mShareImgs;
	private String mImagePath,mImageUrl;
	/**
	 * Path of the PNG written by initImagePath; while it is set, it overrides mImagePath in
	 * getOnekeyShare until clear() runs.
	 */
	private String mImagePic;
	private String mUrl;//网站路径
	private String mPlatform;//平台名字
	private String mTitle; //标题
	private String mTitleUrl; //标题点击打开的软件路径
	private String mFilePath; //本地文件路径
	private String mWechatDistinguish;//微信朋友圈的单独的分享标题
	/**
	 * Compared by identity, and holds plain references, so a listener stays reachable until it is
	 * removed or the list is cleared.
	 */
	private List<WinShareResultListener> mWeakListenerList = new ArrayList<WinShareResultListener>();

    /**
     * Given to every OnekeyShare; it sends each result on under the same type, so callers see
     * OnekeyShare results only through notifyResultListener.
     */
    private WinShareResultListener mOneKeyShareListener = new WinShareResultListener() {
        @Override
        public void onResults(String data, ShareResultListenerType type) {
            switch (type)
            {
                case SHARE_SUCCESS:
                	 notifyResultListener(data, ShareResultListenerType.SHARE_SUCCESS);
                    break;
                case FINISH_SHARE_ACTIVITY_BY_CANCEL:
                	 notifyResultListener(data, ShareResultListenerType.FINISH_SHARE_ACTIVITY_BY_CANCEL);
                    break;
                case WECHAT_UNINSTALL:
                	 notifyResultListener(data, ShareResultListenerType.WECHAT_UNINSTALL);
                    break;
                case SHARE_PLATEFORM:
                	 notifyResultListener(data, ShareResultListenerType.SHARE_PLATEFORM);
                	break;
                // SHARE_FAILED and any type not listed above are all reported as SHARE_FAILED.
                case SHARE_FAILED:
                default:
               	    notifyResultListener(data, ShareResultListenerType.SHARE_FAILED);
                	break;
            }
        }
    };
	//空构造
	private ShareEntrance(){
	}
	
	/**
	 * Lazy singleton; synchronized so two threads calling it first at the same moment still get
	 * one instance.
	 */
	public synchronized static ShareEntrance getInstance() {
		if (sShareEntrance == null) {
			sShareEntrance = new ShareEntrance();
		}
		return sShareEntrance;
	}

	/**
	 * Shares to the platform named in shareParam without a dialog, by adding that name to the
	 * OnekeyShare parameter map and pairing the map with each ShareSDK platform whose getName()
	 * equals it.
	 */
	public void share(ShareParam shareParam) {
		ShareSDK.initSDK(mContext);
		// The map comes from one OnekeyShare, and share() is called on a second one built from the
		// same fields.
		HashMap<String, Object> map = getOnekeyShare().getShareParamsMap();
		map.put("platform", shareParam.getPlatform());
		Platform[] platforms = ShareSDK.getPlatformList();
		HashMap<Platform, HashMap<String, Object>> shareData = new HashMap<>();
		for (Platform platform : platforms) {
			if (platform.getName().equals(shareParam.getPlatform())) {
				shareData.put(platform, map);
			}
		}
		getOnekeyShare().share(shareData);
	}
	
	/**
	 * Only the first image is used, decoded from its resource id. If decoding fails, mImagePic
	 * keeps what was set since the last clear().
	 */
	public void share(boolean followApp) {
		//若mShareImg不是空，且长度大于0的时候才设置分享的内容
			if (mShareImgs != null && mShareImgs.size() > 0) {
				// decodeResource returns null for a resource that cannot be decoded as a bitmap,
				// and in that case no file is written.
				Image mImage = mShareImgs.get(0);
				Bitmap bit = BitmapFactory.decodeResource(
						mContext.getResources(), mImage.getImageResource());
				if (bit != null) {
					initImagePath(bit);
				}
			}
			// mContext must have been set after the last clear(), since clear() nulls it and show
			// needs it.
			getOnekeyShare().show(mContext,followApp);
	}
	/**
	 * 初始化OneKeyShare
	 * 
	 * @return
	 */
	private OnekeyShare getOnekeyShare() {
		// A fresh OnekeyShare on each call; fields that are null or empty are skipped, so
		// OnekeyShare keeps its own value for them.
		OnekeyShare oneKeyShare = new OnekeyShare();
		oneKeyShare.setShareLisener(mOneKeyShareListener);
		if (!TextUtils.isEmpty(mTitle)) {
			oneKeyShare.setTitle(mTitle);
		}
		if (!TextUtils.isEmpty(mTitleUrl)) {
			oneKeyShare.setTitleUrl(mTitleUrl);
		}
		if (!TextUtils.isEmpty(mShareTxt)) {
			oneKeyShare.setText(mShareTxt);
		}
		if (!TextUtils.isEmpty(mWechatMomentsTitle)) {
			oneKeyShare.setWechatMomentsTitle(mWechatMomentsTitle);
		}
		if (!TextUtils.isEmpty(mWechatMomentsText)) {
			oneKeyShare.setWechatMomentsText(mWechatMomentsText);
    	}
		// Until clear() runs, a cached image path replaces the caller's image path in every
		// later share.
		if(!TextUtils.isEmpty(mImagePic)){
			mImagePath = mImagePic;
		}
		if (!TextUtils.isEmpty(mImagePath)) {
			oneKeyShare.setImagePath(mImagePath);
		}
		if(!TextUtils.isEmpty(mImageUrl)){
			oneKeyShare.setImageUrl(mImageUrl);
		}
		if (!TextUtils.isEmpty(mFilePath)){
			oneKeyShare.setFilePath(mFilePath);
		}
		if (!TextUtils.isEmpty(mUrl)) {
			oneKeyShare.setUrl(mUrl);
		}
		// Unlike the text fields, mPlatform is only checked for null, so an empty string is still
		// passed on.
		if (mPlatform != null) {
			oneKeyShare.setPlatform(mPlatform);
		}
		
		// Comment and site come from app string resources, which needs a non-null mContext.
		oneKeyShare.setComment(mContext.getString(R.string.share));
		oneKeyShare.setSite(mContext.getString(R.string.winshare_app_name));
		// Dialog mode, SSO disabled on authorize and this object as the content callback apply to
		// every share, so onShare runs for each platform chosen.
		oneKeyShare.setDialogMode();
		oneKeyShare.disableSSOWhenAuthorize();
		oneKeyShare.setShareContentCustomizeCallback(this);
		return oneKeyShare;
	}

	/**
	 * 将分享图片保存到缓存目录，并记录其路径
	 *
	 * @param bitmap
	 */
	private void initImagePath(Bitmap bitmap) {
        // Writes the bitmap as a full-quality PNG into the ShareSDK cache directory under
        // mFileName; for example, cache path X/ gives X/share.png.
        FileOutputStream fos = null;
		try {
			String cachePath = com.mob.tools.utils.R.getCachePath(mContext, null);
            // The path is recorded before writing, so the catch block must null it again when
            // writing fails.
            mImagePic = cachePath + mFileName;

            File file = new File(mImagePic);

            if (!file.exists()) {
                file.createNewFile();
            }

            fos = new FileOutputStream(file);

            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();

        } catch (Throwable t) {
			WinLog.e(t);
			mImagePic = null;
        } finally {
            // Closes the stream on both success and failure.
            UtilsClose.close(fos);
        }
	}

	/**
	 * 清空
	 */
	public void clear() {
		// Resets every content field, including mContext and mImagePic, but not the listener list;
		// mShareImgs is emptied in place rather than replaced.
		mShareTxt = null;
		mWechatMomentsText = null;
		mWechatMomentsTitle = null;
		mWechatDistinguish = null;
		if (mShareImgs != null) {
			mShareImgs.clear();
		}
		mImagePath = null;
		mImageUrl = null;
		mUrl = null;
		mPlatform = null;
		mTitle = null;
		mTitleUrl = null;
		mContext = null;
		mFilePath = null;
		mImagePic = null;
	}

	public void clearListener() {
		if (!mWeakListenerList.isEmpty()) {
			mWeakListenerList.clear();
		}
	}

	/**
	 * A listener already present by identity is ignored, so adding the same instance twice
	 * notifies it once; a null can be added once, and notifyResultListener then logs and skips it.
	 */
	public void addListener(WinShareResultListener listener) {
		if (!containsResultListener(listener)) {
			mWeakListenerList.add(listener);
		}
	}


	/**
	 * Searches by identity and removes the matched instance; since addListener prevents
	 * duplicates, at most one entry goes.
	 */
	public void removeListener(WinShareResultListener listener) {
		WinShareResultListener target = null;
		for (int i = 0; i < mWeakListenerList.size(); i++) {
			if (mWeakListenerList.get(i) == listener) {
				target = mWeakListenerList.get(i);
			}
		}
		if (target != null) {
			mWeakListenerList.remove(target);
		}
	}

	public void notifyResultListener(String data, ShareResultListenerType listenerType) {
		synchronized (mWeakListenerList) {
			// Iterates over a copy, so listeners that call addListener or removeListener from
			// onResults do not shift the loop; each listener present at call time is called once,
			// in the order added.
			List<WinShareResultListener> listeners = new ArrayList<WinShareResultListener>(mWeakListenerList);
			for (int i = 0; i < listeners.size(); i++) {
				WinShareResultListener listener = listeners.get(i);
				if (listener != null) {
					WinLog.t("notifyResultListener will callback");
					listener.onResults(data, listenerType);
				} else {
					WinLog.t("notifyResultListener is null");
				}
			}
		}
	}

	private boolean containsResultListener(WinShareResultListener listener) {
		for (int i = 0; i < mWeakListenerList.size(); i++) {
			if (mWeakListenerList.get(i) == listener) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * 设置分享上下文
	 * 
	 * @param context
	 */
	public void setContext(Context context) {
		mContext = context;
	}
	
	/**
	 * 设置分享文本
	 * 
	 * @param shareTxt
	 */
	public void setShareTxt(String shareTxt) {
		mShareTxt = shareTxt;
	}
	
	/**
	 * 设置微信朋友圈的自定义文本
	 *
	 * @param wechatMomentsText
	 */
	public void setWechatMomentsText(String wechatMomentsText) {
		mWechatMomentsText = wechatMomentsText;
	}
	
	/**
	 * 设置微信朋友圈的自定义文本标题
	 *
	 * @param wechatMomentsTitle
	 */
	public void setWechatMomentsTitle(String wechatMomentsTitle) {
		mWechatMomentsTitle = wechatMomentsTitle;
	}
	
	/**
	 * 设置分享图片集合
	 * 
	 * @param shareImgs
	 */
	public void setShareImgs(ArrayList<Image> shareImgs) {
		mShareImgs = shareImgs;
	}
	
	/**
	 * 设置平台名字
	 *
	 * @param platform
	 */
	public void setPlatform(String platform) {
		mPlatform = platform;
	}
	
	/**
	 * 设置图片路径
	 * 
	 * @param path
	 */
	public void setImagePath(String path) {
		mImagePath = path;
	}
	
	
	/**
	 * 设置图片网络路径
	 * 
	 * @param url
	 */
	public void setImageUrl(String url) {
		mImageUrl = url;
	}
	
	/**
	 * 设置网站路径
	 * 
	 * @param url
	 */
	public void setUrl(String url) {
		mUrl = url;
	}
	
	/**
	 * 设置标题
	 * 
	 * @param title
	 */
	public void setTitle(String title) {
		mTitle = title;
	}
	
	/**
	 * 设置标题点击打开的软件路径
	 * 
	 * @param titleUrl
	 */
	public void setTitleUrl(String titleUrl) {
		mTitleUrl = titleUrl;
	}
	
	/**
	 * 设置本地文件路径
	 * 
	 * @param filePath
	 */
	public void setFilePath(String filePath) {
		mFilePath = filePath;
	}

	/**
	 * 设置微信朋友圈分享的独立标题
	 * @param distinguish
	 */
	public void setWechatDistinguish(String distinguish) {
		this.mWechatDistinguish = distinguish;
	}
	
	@Override
	public void onShare(Platform platform, Platform.ShareParams paramsToShare) {

		// Called by OnekeyShare with the platform the user picked, before the content is sent.
		String platformName = platform.getName();
		if (ShortMessage.NAME.equals(platformName)) {// 对于短信分享做特殊处理
			// For SMS, the URL is appended to the text after a space, so text "Hi" and url "u"
			// give "Hi u"; without a URL the text stays as OnekeyShare set it.
			if (!TextUtils.isEmpty(mUrl)) {
				paramsToShare.setText(mShareTxt + " " + mUrl);
			}
		} else if (WechatMoments.NAME.equals(platformName)) {
			// For WeChat Moments, a non-empty mWechatDistinguish replaces the title for that
			// platform only.
			if (!TextUtils.isEmpty(mWechatDistinguish)) {
			paramsToShare.setTitle(mWechatDistinguish);
			}
		}
		
		// Records a click event with the platform name for every platform, whether or not the
		// content was changed.
		WinStatHelper.getInstance().addClickEvent(mContext, "SHARE_PLATEFORM_CLICK", "", "", platformName);
	}
	
}
