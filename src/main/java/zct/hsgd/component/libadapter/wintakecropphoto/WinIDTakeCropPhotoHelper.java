/*
 * Captures the front or back of an ID card through a camera activity loaded by class name, after
 * the same permission and notification checks used for other captures. openCamera records which
 * side is wanted, then either requests permission, with onPermissionGranted opening the camera, or
 * opens it directly. onActivityResult takes the bitmap from TempData, passes it to the callback
 * and clears the entry. outUriPath saves that bitmap to a file with the "ID" prefix on its first
 * call after each result.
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

public class WinIDTakeCropPhotoHelper extends TakeCropPhotoHelperBase implements IPermissionListener{

	public WinIDTakeCropPhotoHelper(Activity activity,
                                    ITakePhotoActivity addPhoto, int outPutX, int outPutY, float maxSizeM) {
		this.mActivity = activity;
		this.mAddPhoto = addPhoto;
		this.mOutPutX = outPutX;
		this.mOutPutY = outPutY;
		this.mMaxSizeM = maxSizeM;
	}
	
	private Activity mActivity;
	
	private Bitmap mBitmap;
	
	/**
	 * Resolved once in the static block; when it is null, results are ignored and opening shows a
	 * toast.
	 */
	private static Class<?> mClass;
	
	private String savedpath;
	
	private int mOutPutX;

	private int mOutPutY;
	
	private int mInx = 10;

	private int mIny = 10;
	
	private boolean mIsNeedNotification = false;
	
	private float mMaxSizeM = 3;
	
	public static final String CONTENT_TYPE_GENERAL = "general";

	public static final String KEY_OUTPUT_FILE_PATH = "outputFilePath";
	
	public static final String KEY_CONTENT_TYPE = "contentType";
	
	public static final String CONTENT_TYPE_BANK_CARD = "bankCard";
	
	public static final String CONTENT_TYPE_ID_CARD_FRONT = "IDCardFront";
	
	public static final String CONTENT_TYPE_ID_CARD_BACK = "IDCardBack";
	
	public static final String KEY_BITMAP_RAM = "saveBitmapToRam";
	
	public static final int CAPTURE_CODE = 0x2711;
	
	static {
		try {
			if (mClass == null) {
				mClass = Class.forName("zct.hsgd.winorcamera.CameraActivity");
			}
		} catch (ClassNotFoundException e) {
			WinLog.e(e);
		}
	}
	
	@Override
	public String outUriPath() {
		// Lazy save: the first call after a result saves the bitmap inside a progress dialog,
		// which requires mActivity to be a WinStatBaseActivity; later calls reuse the stored path.
		if ( savedpath == null ) {
			((WinStatBaseActivity) mActivity).showProgressDialog(new WinProgressDialogBaseActivity.ProgressDialogParam().setMessage("处理中...").setCancelAble(false).setCancelAbleOnTouchOutside(false));
			// A failed save still sets savedpath, so it is not retried until the next result, and
			// mOutUriPath stays null.
			savedpath = savebitmap("ID",mBitmap);
			((WinStatBaseActivity) mActivity).hideProgressDialog();
		}
		return mOutUriPath;
	}
	
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(mClass != null){
			// The result must be OK and come from CAPTURE_CODE; anything else leaves the held
			// bitmap unchanged.
			if (resultCode == Activity.RESULT_OK) {
				if (requestCode == CAPTURE_CODE) {
					Bitmap bitmap = (Bitmap) TempData.get(KEY_BITMAP_RAM);
					mBitmap = bitmap;
					// Reset so the next outUriPath call saves this new bitmap.
					savedpath = null;
					if ( bitmap != null ) {
						handPhotoBitmap(bitmap);
					}
					// Removed after reading so a later result cannot reuse this capture.
					TempData.remove(KEY_BITMAP_RAM);
				}
			}
		}
	}

	/**
	 * Stored in a field because, on the permission path, allowOpenCamera runs later from
	 * onPermissionGranted and reads the side only then.
	 */
	boolean mFront = true;
	public void openCamera(boolean front) {
		mFront = front;
		// If the permission is needed and the notification check passes, this object becomes the
		// permission listener and the request is made; the camera opens from onPermissionGranted.
		// A non-WinStatBaseActivity gets no request at all.
		if (UtilsPermission.needPermission(mActivity,4)) {
			if (UtilsNotification.isNotificationEnabled(mActivity,getIsNeedNotification())) {
					if(mActivity instanceof WinStatBaseActivity){
						((WinStatBaseActivity) mActivity).setPermissionListener(this);
					UtilsPermission.requestPermission(mActivity,4);
					}
			}else{
				// When the notification check fails, the negative button of this dialog opens the
				// notification settings, and the camera is not opened.
				UtilsPermission.permissionDialog(mActivity,mActivity.getString(R.string.permission_notification),new UtilsPermission.IPermissionDialogCallback() {
					@Override
					public void onNegativieButtonClick() {
						UtilsPermission.notificationSetting(mActivity);
					}
				});
			}
		} else {//不需要获取权限
			if (UtilsNotification.isNotificationEnabled(mActivity,getIsNeedNotification())) {
				allowOpenCamera();
			}else{
				UtilsPermission.permissionDialog(mActivity,mActivity.getString(R.string.permission_notification),new UtilsPermission.IPermissionDialogCallback() {
					@Override
					public void onNegativieButtonClick() {
						UtilsPermission.notificationSetting(mActivity);
					}
				});
			}
		}
	}
	
	/**
	 * 设置输出文件的宽高
	 */
	public void setScale(float x,float y){
		mOutPutX = Float.valueOf(x).intValue();
		mOutPutY = Float.valueOf(y).intValue();
		// For example, x = 3 and y = 4 give mInx = 10 * 0.75 = 7.5, truncated to 7.
		float x1 = mIny*(x/y);
		mInx = Float.valueOf(x1).intValue();
	}

	private void allowOpenCamera()
	{
		if (mClass != null) {
			Intent intent = new Intent();
			intent.setClass(mActivity, mClass);
			// The side chosen in openCamera decides the content type the camera activity receives.
			if(mFront){
				intent.putExtra(KEY_CONTENT_TYPE, CONTENT_TYPE_ID_CARD_FRONT);
			}else{
				intent.putExtra(KEY_CONTENT_TYPE, CONTENT_TYPE_ID_CARD_BACK);
			}
			// Unlike the business-license helper, no photo type extra is sent; only the content
			// type and the size limit are.
			intent.putExtra("maxsizeM",mMaxSizeM);
			jumpActivity(intent, CAPTURE_CODE);
		}else{
			WinToast.appendF(new WinToastParam().setMsg("缺少拍照组件"));
		}
	}

	@Override
	public void onPermissionGranted(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		// If the grant fails, a generic permission dialog is shown instead of the camera.
		if (UtilsPermission.isSuccessfulGetPermission(requestCode, grantResults)) {
			allowOpenCamera();
		} else {
			UtilsPermission.permissionDialog(mActivity);
		}
	}

	/**
	 * 是否同时展示系统的notification。
	 */
	public boolean getIsNeedNotification(){
		return mIsNeedNotification;
	}

	/**
	 * 设置是否同时展示系统的notification。
	 */
	public void setIsNeedNotification(boolean isNeedNotification){
		mIsNeedNotification  = isNeedNotification;
	}

}
