/*
 * Launches a camera activity, loaded by class name, for a general capture after checking the
 * runtime permission and the notification setting. The result arrives as a bitmap and bytes handed
 * over through TempData. openCamera either requests permission, with this object registered as
 * listener so that onPermissionGranted opens the camera, or opens it directly. onActivityResult
 * stores the bitmap and bytes, passes the bitmap to the callback and clears TempData. outUriPath
 * saves the held bitmap to a file on its first call after each result and keeps that path until
 * the next result resets it.
 */
package zct.hsgd.component.libadapter.wintakecropphoto;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;

import zct.hsgd.component.R;
import zct.hsgd.widget.WinToast;
import zct.hsgd.widget.WinToastParam;
import zct.hsgd.winbase.TempData;
import zct.hsgd.winbase.utils.UtilsNotification;
import zct.hsgd.winbase.utils.UtilsPermission;
import zct.hsgd.winbase.winlog.WinLog;
import zct.hsgd.wingui.winactivity.IPermissionListener;
import zct.hsgd.wingui.winactivity.WinProgressDialogBaseActivity;
import zct.hsgd.wingui.winactivity.WinStatBaseActivity;

public class WinBusinessLicenseTakeCropPhotoHelper extends
		TakeCropPhotoHelperBase implements IPermissionListener {

	public WinBusinessLicenseTakeCropPhotoHelper(Activity activity,
                                                 ITakePhotoActivity addPhoto, int outPutX, int outPutY, float maxSizeM) {
		this.mActivity = activity;
		this.mAddPhoto = addPhoto;
		this.mOutPutX = outPutX;
		this.mOutPutY = outPutY;
		this.mMaxSizeM = maxSizeM;
	}

	private Activity mActivity;

	private Bitmap mBitmap;
	
	private byte[] mBytes;

	/**
	 * Resolved once in the static block and null when the class cannot be found; then results are
	 * ignored and opening shows a toast.
	 */
	private static Class<?> mClass;

	private String savedpath;

	private int mOutPutX;

	private int mOutPutY;

	private int mInx = 10;

	private int mIny = 10;

	private boolean mIsNeedNotification = false;

	private int mPhotoType = PHOTOTYPE_TAKEPHOTO;

	private float mMaxSizeM = 3;

	public static final String CONTENT_TYPE_GENERAL = "general";

	public static final String KEY_OUTPUT_FILE_PATH = "outputFilePath";

	public static final String KEY_CONTENT_TYPE = "contentType";

	public static final String CONTENT_TYPE_BANK_CARD = "bankCard";

	public static final String CONTENT_TYPE_ID_CARD_FRONT = "IDCardFront";

	public static final String CONTENT_TYPE_ID_CARD_BACK = "IDCardBack";

	public static final String KEY_BITMAP_RAM = "saveBitmapToRam";
	
	public static final String KEY_BITMAP_RAMBT = "saveBitmapToRamByte";

	public static final int CAPTURE_CODE = 0x2711;

	public static final int PHOTOTYPE_BOTH = 0;

	public static final int PHOTOTYPE_TAKEPHOTO = 1;

	public static final int PHOTOTYPE_GALLERY = 2;

	static {
		try {
			if (mClass == null) {
				mClass = Class.forName("zct.hsgd.winorcamera.CameraActivity");
			}
		} catch (ClassNotFoundException e) {
			WinLog.e(e);
		}
	}

	public byte[] getmBytes() {
		return mBytes;
	}

	@Override
	public String outUriPath() {
		// A null savedpath means the current bitmap has not been saved yet. mActivity must be a
		// WinStatBaseActivity here, because the cast is used to show a progress dialog around the
		// save.
		if (savedpath == null) {
			((WinStatBaseActivity) mActivity)
					.showProgressDialog(new WinProgressDialogBaseActivity.ProgressDialogParam()
							.setMessage("处理中...").setCancelAble(false)
							.setCancelAbleOnTouchOutside(false));
			// savedpath takes the built path even if the save fails, so the save is not retried
			// until the next result; the method then returns the null mOutUriPath.
			savedpath = savebitmap("BL",mBitmap);
			((WinStatBaseActivity) mActivity).hideProgressDialog();
		}
		return mOutUriPath;
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (mClass != null) {
			// Both codes must match; any other result leaves the held bitmap and bytes as they
			// were.
			if (resultCode == Activity.RESULT_OK && requestCode == CAPTURE_CODE) {
				Bitmap bitmap = (Bitmap) TempData.get(KEY_BITMAP_RAM);
				byte[] bytes = (byte[]) TempData.get(KEY_BITMAP_RAMBT);
				mBitmap = bitmap;
				mBytes = bytes;
				// Clearing this makes the next outUriPath call save the new bitmap instead of
				// reusing the old file.
				savedpath = null;
				WinLog.t();
				if (bitmap != null) {
					WinLog.t();
					handPhotoBitmap(bitmap);
					WinLog.t();
				}
				// Both entries are removed after reading so a later result cannot pick up this
				// capture again.
				TempData.remove(KEY_BITMAP_RAM);
				TempData.remove(KEY_BITMAP_RAMBT);
			}
		}
	}

	public void openCamera(int type) {
		mPhotoType = type;
		// If the permission is still needed and the notification check passes, this object becomes
		// the activity's permission listener and requests it; the camera then opens from
		// onPermissionGranted. If the activity is not a WinStatBaseActivity, nothing happens.
		if (UtilsPermission.needPermission(mActivity,
				4)) {
			if (UtilsNotification.isNotificationEnabled(mActivity,getIsNeedNotification())) {
				if (mActivity instanceof WinStatBaseActivity) {
					((WinStatBaseActivity) mActivity).setPermissionListener(this);
					UtilsPermission.requestPermission(mActivity,4);
				}
			} else {
				// When the notification check fails, a dialog is shown whose negative button opens
				// the notification settings; the camera is not opened by this call.
				UtilsPermission.permissionDialog(mActivity,mActivity.getString(R.string.permission_notification), new UtilsPermission.IPermissionDialogCallback() {
					@Override
					public void onNegativieButtonClick() {
						UtilsPermission.notificationSetting(mActivity);
					}
				});
			}
		} else {//不需要获取权限
			if (UtilsNotification.isNotificationEnabled(mActivity,getIsNeedNotification())) {
				allowOpenCamera();
			} else {
				UtilsPermission.permissionDialog(mActivity,mActivity.getString(R.string.permission_notification), new UtilsPermission.IPermissionDialogCallback() {
					@Override
					public void onNegativieButtonClick() {
						UtilsPermission.notificationSetting(mActivity);
					}
				});
			}
		}
	}

	public void setScale(float x, float y) {
		mOutPutX = Float.valueOf(x).intValue();
		mOutPutY = Float.valueOf(y).intValue();
		// mInx keeps the x/y ratio against mIny = 10; for example, x = 4 and y = 3 give 10 * 1.333
		// = 13.33, truncated to 13.
		float x1 = mIny * (x / y);
		mInx = Float.valueOf(x1).intValue();
	}

	private void allowOpenCamera(){
		if (mClass != null) {
			Intent intent = new Intent();
			intent.setClass(mActivity, mClass);
			// The extras carry the general content type, the size limit and the PHOTOTYPE_* value
			// saved by openCamera; CAPTURE_CODE is the request code that onActivityResult checks.
			intent.putExtra(KEY_CONTENT_TYPE, CONTENT_TYPE_GENERAL);
			intent.putExtra("maxsizeM",mMaxSizeM);
			intent.putExtra("phototype",mPhotoType);
			jumpActivity(intent, CAPTURE_CODE);
		} else {
			WinToast.appendF(new WinToastParam().setMsg("缺少拍照组件"));
		}
	}

	@Override
	public void onPermissionGranted(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		// If the grant fails, a generic permission dialog is shown and the camera stays closed.
		if (UtilsPermission.isSuccessfulGetPermission(requestCode, grantResults)) {
			allowOpenCamera();
		} else {
			UtilsPermission.permissionDialog(mActivity);
		}
	}

	/**
	 * 是否同时展示系统的notification。
	 */
	public boolean getIsNeedNotification() {
		return mIsNeedNotification;
	}

	/**
	 * 设置是否同时展示系统的notification。
	 */
	public void setIsNeedNotification(boolean isNeedNotification) {
		mIsNeedNotification = isNeedNotification;
	}

}
