/*
 * Routes photo capture between four helpers (WinTakeCropPhotoHelper, SysTakeCropPhotoHelper,
 * WinBusinessLicenseTakeCropPhotoHelper, WinIDTakeCropPhotoHelper), all built from the same
 * activity, callback, output size and size limit. Each open method records in mType which helper
 * it started. onActivityResult, outUriPath and getmBytes later route to that same helper, so an
 * open call must come before the result is handled. The general openCamera variants choose the
 * system or the local camera from a stored preference that defaults to "sys". When the switch
 * preference is on, they flip the stored type so the next call uses the other camera.
 */
package zct.hsgd.component.libadapter.wintakecropphoto;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import zct.hsgd.component.R;
import zct.hsgd.widget.WinToast;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.libadapter.winstat.WinStatHelper;
import zct.hsgd.winbase.task.BackTask;
import zct.hsgd.winbase.utils.UtilsConfigProperties;
import zct.hsgd.winbase.utils.UtilsSharedPreferencesCommonSetting;

public class TakeCropPhoto {

	/**
	 * These values record in mType which helper handled the last open call; the initial 0 matches
	 * none of them.
	 */
	private static final int WIN = 1;

	private static final int SYS = 2;

	private static final int BL = 3;

	private static final int ID = 4;

	private WinTakeCropPhotoHelper mWinTakeCropPhotoHelper;

	private SysTakeCropPhotoHelper mSysTakeCropPhotoHelper;

	private WinBusinessLicenseTakeCropPhotoHelper mWinBusinessLicenseTakeCropPhotoHelper;

	private WinIDTakeCropPhotoHelper mWinIDTakeCropPhotoHelper;

	/**
	 * Every open method sets this, and onActivityResult, outUriPath and getmBytes read it; while
	 * it is still 0 those routes do nothing or return null.
	 */
	private int mType = 0;

	/**
	 * Gives every helper a size limit of 3, the same as calling the second constructor with
	 * maxSizemM = 3.
	 */
	public TakeCropPhoto(Activity activity, ITakePhotoActivity addPhoto,
	                     int outPutX, int outPutY) {
		mWinTakeCropPhotoHelper = new WinTakeCropPhotoHelper(activity,
				addPhoto, outPutX, outPutY,3);
		mSysTakeCropPhotoHelper = new SysTakeCropPhotoHelper(activity, addPhoto,
				outPutX, outPutY,3);
		mWinBusinessLicenseTakeCropPhotoHelper = new WinBusinessLicenseTakeCropPhotoHelper(
				activity, addPhoto, outPutX, outPutY,3);
		mWinIDTakeCropPhotoHelper = new WinIDTakeCropPhotoHelper(activity, addPhoto,
				outPutX, outPutY,3);
	}

	public TakeCropPhoto(Activity activity, ITakePhotoActivity addPhoto,
	                     int outPutX, int outPutY, float maxSizemM) {
		mWinTakeCropPhotoHelper = new WinTakeCropPhotoHelper(activity,
				addPhoto, outPutX, outPutY,maxSizemM);
		mSysTakeCropPhotoHelper = new SysTakeCropPhotoHelper(activity, addPhoto,
				outPutX, outPutY,maxSizemM);
		mWinBusinessLicenseTakeCropPhotoHelper = new WinBusinessLicenseTakeCropPhotoHelper(
				activity, addPhoto, outPutX, outPutY,maxSizemM);
		mWinIDTakeCropPhotoHelper = new WinIDTakeCropPhotoHelper(activity, addPhoto,
				outPutX, outPutY,maxSizemM);
	}

	public static final String ENTERMAINACTIVITY = "entermainactivity";

	/**
	 * 设置输出文件的宽高
	 */
	public void setScale(float x, float y) {
		// Only the system helper is tested, but both constructors assign all four helpers
		// together, so the other three are non-null whenever it is.
		if (mSysTakeCropPhotoHelper != null) {
			mWinTakeCropPhotoHelper.setScale(x, y);
			mSysTakeCropPhotoHelper.setScale(x, y);
			mWinBusinessLicenseTakeCropPhotoHelper.setScale(x, y);
			mWinIDTakeCropPhotoHelper.setScale(x, y);
		}
	}

	public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		// mType is read when the BackTask runs, not when this method is called, so an open call
		// made in between would redirect the result to the newly chosen helper.
		new BackTask() {
			@Override
			public void onBack() {
				switch (mType) {
					case WIN:
						mWinTakeCropPhotoHelper.onActivityResult(requestCode,
								resultCode, data);
						break;
					case SYS:
						mSysTakeCropPhotoHelper.onActivityResult(requestCode,
								resultCode, data);
						break;
					case BL:
						mWinBusinessLicenseTakeCropPhotoHelper
								.onActivityResult(requestCode, resultCode, data);
						break;
					case ID:
						mWinIDTakeCropPhotoHelper.onActivityResult(requestCode,
								resultCode, data);
						break;
				}
			}
		}.start();
	}

	public byte[] getmBytes(){
		// Only the business-license helper keeps the raw bytes of a capture; in any other mode
		// this returns null.
		if(mType == BL){
			return mWinBusinessLicenseTakeCropPhotoHelper.getmBytes();
		}
		return null;
	}

	/**
	 * 使用默认的拍照方式，会进行剪裁，参数使用setScale设置
	 */
	public void openCamera() {
		String photoType = UtilsSharedPreferencesCommonSetting.getTakePhotoType();
		// A missing preference is stored as "sys", so the first call uses the system camera.
		if (TextUtils.isEmpty(photoType)) {
			UtilsSharedPreferencesCommonSetting.setTakePhotoType("sys");
			photoType = "sys";
		}
		// When this switch is on, each launch stores the opposite type: a "sys" launch writes
		// "win" and a "win" launch writes "sys", so consecutive calls alternate cameras.
		boolean isChangeCamera = UtilsSharedPreferencesCommonSetting.getTakePhotoSwither();
		if (TextUtils.equals("sys", photoType)) {
			UtilsConfigProperties.isUatCondition();
			WinToast.show(WinBase.getApplicationContext(), "启动相机");
			if (isChangeCamera) {
				UtilsSharedPreferencesCommonSetting.setTakePhotoType("win");
			}
			// Set before launching so the later result reaches the system helper.
			mType = SYS;
			mSysTakeCropPhotoHelper
					.openCamera();
		} else {
			UtilsConfigProperties.isUatCondition();
			WinToast.show(WinBase.getApplicationContext(), "启动本地相机");
			if (isChangeCamera) {
				UtilsSharedPreferencesCommonSetting.setTakePhotoType("sys");
			}
			mType = WIN;
			mWinTakeCropPhotoHelper
					.openCamera(0);
		}
	}

	/**
	 * Uses the same preference choice and alternation as openCamera(); the system helper is opened
	 * with openCamera(true) and the local helper with openCameraNoCrop(0).
	 */
	public void openCameraNoCrop() {
		String photoType = UtilsSharedPreferencesCommonSetting.getTakePhotoType();
		if (TextUtils.isEmpty(photoType)) {
			UtilsSharedPreferencesCommonSetting.setTakePhotoType("sys");
			photoType = "sys";
		}
		boolean isChangeCamera = UtilsSharedPreferencesCommonSetting.getTakePhotoSwither();
		if (TextUtils.equals("sys", photoType)) {
			UtilsConfigProperties.isUatCondition();
			WinToast.show(WinBase.getApplicationContext(), "启动相机");
			if (isChangeCamera) {
				UtilsSharedPreferencesCommonSetting.setTakePhotoType("win");
			}
			mType = SYS;
			mSysTakeCropPhotoHelper
					.openCamera(true);
		} else {
			UtilsConfigProperties.isUatCondition();
			WinToast.show(WinBase.getApplicationContext(), "启动本地相机");
			if (isChangeCamera) {
				UtilsSharedPreferencesCommonSetting.setTakePhotoType("sys");
			}
			mType = WIN;
			mWinTakeCropPhotoHelper
					.openCameraNoCrop(0);
		}
	}

	/**
	 * 使用默认的拍照方式，会进行剪裁，参数使用setScale设置
	 * 可以设置生成图片名称前缀和是否显示notification。
	 *
	 * @param needNotification 是否展示系统的notification。
	 */
	public void openCamera(String imageName, boolean needNotification) {
		// Same choice as openCamera(), plus a click statistic for the chosen camera.
		// needNotification goes to whichever helper is chosen, but imageName reaches only the
		// system helper.
		String photoType = UtilsSharedPreferencesCommonSetting.getTakePhotoType();
		if (TextUtils.isEmpty(photoType)) {
			UtilsSharedPreferencesCommonSetting.setTakePhotoType("sys");
			photoType = "sys";
		}
		boolean isChangeCamera = UtilsSharedPreferencesCommonSetting.getTakePhotoSwither();
		if (TextUtils.equals("sys", photoType)) {
			UtilsConfigProperties.isUatCondition();
			WinToast.show(WinBase.getApplicationContext(), "启动相机");
			WinStatHelper.getInstance().addClickEvent(WinBase.getApplicationContext(),
					"DEALER_OPEN_SYSTEM_CAMERA", "",
					"", WinBase.getApplicationContext().getString(R.string.component_open_system_camera));
			if (isChangeCamera) {
				UtilsSharedPreferencesCommonSetting.setTakePhotoType("win");
			}
			mType = SYS;
			mSysTakeCropPhotoHelper.setImageName(imageName);
			mSysTakeCropPhotoHelper.setIsNeedNotification(needNotification);
			mSysTakeCropPhotoHelper
					.openCamera(true);
		} else {
			UtilsConfigProperties.isUatCondition();
			WinToast.show(WinBase.getApplicationContext(), "启动本地相机");
			WinStatHelper.getInstance().addClickEvent(WinBase.getApplicationContext(),
					"DEALER_OPEN_WINCAMERA", "",
					"", WinBase.getApplicationContext().getString(R.string.component_open_wincamera));
			if (isChangeCamera) {
				UtilsSharedPreferencesCommonSetting.setTakePhotoType("sys");
			}
			mType = WIN;
			mWinTakeCropPhotoHelper.setIsNeedNotification(needNotification);
			mWinTakeCropPhotoHelper
					.openCamera(0);
		}
	}

	/**
	 * Always uses the local helper and ignores both the stored preference and the switch;
	 * mPhotoType is passed through unchanged.
	 */
	public void openWinCamera(int mPhotoType) {
		UtilsConfigProperties.isUatCondition();
		WinToast.show(WinBase.getApplicationContext(), "启动本地相机");
		mType = WIN;
		mWinTakeCropPhotoHelper.openCamera(mPhotoType);
	}

	/**
	 * 打开系统相册
	 */
	public void openGallery() {
		// Gallery picking goes through the system helper, so its result is routed as SYS.
		mType = SYS;
		mSysTakeCropPhotoHelper.openGallery();
	}

	/**
	 * 返回所选图片的路径
	 */
	public String outUriPath() {
		// Reads the path from whichever helper the last open call selected. For the
		// business-license and ID helpers, the first call after a result also saves the bitmap to
		// a file.
		switch (mType) {
			case WIN:
				return mWinTakeCropPhotoHelper.outUriPath();
			case SYS:
				return mSysTakeCropPhotoHelper.outUriPath();
			case BL:
				return mWinBusinessLicenseTakeCropPhotoHelper.outUriPath();
			case ID:
				return mWinIDTakeCropPhotoHelper.outUriPath();
		}
		return null;
	}

	public void openIdCamera(boolean front) {
		// front selects the front or back content type inside the ID helper.
		mType = ID;
		mWinIDTakeCropPhotoHelper.openCamera(front);
	}

	public void openBuzinessCamera(int photoType) {
		mType = BL;
		mWinBusinessLicenseTakeCropPhotoHelper
				.openCamera(photoType);
	}

}
