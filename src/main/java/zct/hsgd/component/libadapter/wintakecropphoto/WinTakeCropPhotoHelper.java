/*
 * Launches a camera activity that is looked up by name when the class loads, after checking a
 * runtime permission and the notification state. The captured bitmap comes back through TempData.
 * openCamera or openCameraNoCrop records the crop choice and camera id, then either starts capture
 * directly or requests permission, and onPermissionGranted resumes the same path. The capture
 * screen is started with CAPTURE_CODE; onActivityResult takes the bitmap, hands it to
 * handPhotoBitmap and clears the cached save path. outUriPath writes that bitmap out once and
 * reuses the saved path until the next capture.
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
import zct.hsgd.winbase.utils.UtilsSharedPreferencesCommonSetting;
import zct.hsgd.winbase.winlog.WinLog;
import zct.hsgd.wingui.winactivity.IPermissionListener;
import zct.hsgd.wingui.winactivity.WinProgressDialogBaseActivity;
import zct.hsgd.wingui.winactivity.WinStatBaseActivity;

public class WinTakeCropPhotoHelper extends TakeCropPhotoHelperBase implements IPermissionListener {
    /**
     * Request code passed to jumpActivity for the capture screen; onActivityResult ignores results
     * carrying any other code.
     */
    public static final int CAPTURE_CODE = 10001;

    /**
     * Capture activity class, or null when the lookup failed; both launch paths and
     * onActivityResult check it first.
     */
    private static Class<?> mClass;
    private Activity mActivity;
    private int mOutPutX;
    private int mOutPutY;
    /**
     * Defaults sent as the inx and iny extras; only setScale changes mInx, and mIny stays 10.
     */
    private int mInx = 10;
    private int mIny = 10;
    private int mCameraId;
    private boolean mIsNeedNotification = false;
    private float mMaxSizeM = 3; // 默认3M
    /**
     * Set by each open method before a possible permission request, so onPermissionGranted resumes
     * the same variant.
     */
    private boolean mNeedCrop = true; // 需要重新裁剪

    public static final String KEY_BITMAP_RAM = "saveBitmapToRam";
    public static final String KEY_BITMAP_RAMBT = "saveBitmapToRamByte";

    /**
     * Path from the last save of mBitmap; null means the current bitmap has not been written yet.
     */
    private String savedpath;
    private Bitmap mBitmap;

    static {
        try {
            if (mClass == null) {
                // If the lookup fails, the error is only logged and mClass stays null, so both
                // launch methods show a toast instead of starting capture.
                mClass = Class.forName("zct.hsgd.wintakecropphoto.camera.ActivityCapture");
            }
        } catch (ClassNotFoundException e) {
            WinLog.e(e);
        }
    }

    public WinTakeCropPhotoHelper(Activity activity, ITakePhotoActivity addPhoto, int outPutX, int outPutY,
                                  float maxsizeM) {
        mActivity = activity;
        mAddPhoto = addPhoto;
        mOutPutX = outPutX;
        mOutPutY = outPutY;
        mMaxSizeM = maxsizeM;
    }

    @Override
    public String outUriPath() {
        // Saves lazily: only the first call after a capture writes the bitmap, under a
        // non-cancelable progress dialog. The casts require mActivity to be a WinStatBaseActivity.
        if (savedpath == null) {
            ((WinStatBaseActivity) mActivity).showProgressDialog(
                    new WinProgressDialogBaseActivity.ProgressDialogParam().setMessage("处理中...").setCancelAble(false)
                            .setCancelAbleOnTouchOutside(false));
            savedpath = savebitmap("win", mBitmap);
            ((WinStatBaseActivity) mActivity).hideProgressDialog();
        }

        return super.outUriPath();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (null != mClass && resultCode == Activity.RESULT_OK) {
            if (requestCode == CAPTURE_CODE) {
                UtilsSharedPreferencesCommonSetting.setTakePhotoType("win");
                // The capture screen hands the photo over through the static TempData holder under
                // KEY_BITMAP_RAM, not through the result intent.
                mBitmap = (Bitmap) TempData.get(KEY_BITMAP_RAM);
                // Cleared so the next outUriPath call writes this new bitmap instead of reusing
                // the previous file.
                savedpath = null;
                if (mBitmap != null) {
                    handPhotoBitmap(mBitmap);
                }
                // The entry is removed after every OK capture result, whether or not a bitmap was
                // found.
                TempData.remove(KEY_BITMAP_RAM);
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            if (requestCode == CAPTURE_CODE) {
                // A cancelled capture still records the photo type.
                UtilsSharedPreferencesCommonSetting.setTakePhotoType("win");
            }
        }
    }

    /**
     * 打开相机，拍照后裁剪
     *
     * @param cameraId camera ID
     */
    public void openCamera(int cameraId) {
        mCameraId = cameraId;
        mNeedCrop = true;
        // Permission group 4 is requested only from a WinStatBaseActivity, which delivers the
        // result to onPermissionGranted. From any other activity this branch does nothing.
        if (UtilsPermission.needPermission(mActivity, 4)) {
            // Notification state is checked using the mIsNeedNotification flag. If the check
            // fails, a dialog is shown instead, and its negative button opens notification
            // settings rather than the camera.
            if (UtilsNotification.isNotificationEnabled(mActivity, getIsNeedNotification())) {
                if (mActivity instanceof WinStatBaseActivity) {
                    ((WinStatBaseActivity) mActivity).setPermissionListener(this);
                    UtilsPermission.requestPermission(mActivity, 4);
                }
            } else {
                UtilsPermission.permissionDialog(mActivity, mActivity.getString(R.string.permission_notification),
                        new UtilsPermission.IPermissionDialogCallback() {
                            @Override
                            public void onNegativieButtonClick() {
                                UtilsPermission.notificationSetting(mActivity);
                            }
                        });
            }
        } else {
            if (UtilsNotification.isNotificationEnabled(mActivity, getIsNeedNotification())) {
                allowOpenCamera();
            } else {
                UtilsPermission.permissionDialog(mActivity, mActivity.getString(R.string.permission_notification),
                        new UtilsPermission.IPermissionDialogCallback() {
                            @Override
                            public void onNegativieButtonClick() {
                                UtilsPermission.notificationSetting(mActivity);
                            }
                        });
            }
        }
    }

    /**
     * 打开相机，拍照后不裁剪
     *
     * @param cameraId camera ID
     */
    public void openCameraNoCrop(int cameraId) {
        mCameraId = cameraId;
        mNeedCrop = false;
        // Same flow as openCamera; only mNeedCrop and the final launch method differ.
        if (UtilsPermission.needPermission(mActivity, 4)) {
            if (UtilsNotification.isNotificationEnabled(mActivity, getIsNeedNotification())) {
                if (mActivity instanceof WinStatBaseActivity) {
                    ((WinStatBaseActivity) mActivity).setPermissionListener(this);
                    UtilsPermission.requestPermission(mActivity, 4);
                }
            } else {
                UtilsPermission.permissionDialog(mActivity, mActivity.getString(R.string.permission_notification),
                        new UtilsPermission.IPermissionDialogCallback() {
                            @Override
                            public void onNegativieButtonClick() {
                                UtilsPermission.notificationSetting(mActivity);
                            }
                        });
            }
        } else {
            if (UtilsNotification.isNotificationEnabled(mActivity, getIsNeedNotification())) {
                allowOpenCameraNoCrop();
            } else {
                UtilsPermission.permissionDialog(mActivity, mActivity.getString(R.string.permission_notification),
                        new UtilsPermission.IPermissionDialogCallback() {
                            @Override
                            public void onNegativieButtonClick() {
                                UtilsPermission.notificationSetting(mActivity);
                            }
                        });
            }
        }
    }

    /**
     * 设置分辨率
     *
     * @param x x分辨率
     * @param y y分辨率
     */
    public void setScale(float x, float y) {
        mOutPutX = Float.valueOf(x).intValue();
        mOutPutY = Float.valueOf(y).intValue();
        // Keeps mIny fixed and scales mInx to the x:y ratio. For x=1080, y=720 it computes 10 *
        // 1.5 = 15; fractions are truncated, so 4:3 gives 13.
        mInx = Float.valueOf(mIny * (x / y)).intValue();
    }

    private void allowOpenCamera() {
        if (null != mClass) {
            Intent intent = new Intent();
            intent.setClass(mActivity, mClass);
            // Output size, ratio and camera id come from fields set by the constructor, setScale
            // and the open method that led here.
            intent.putExtra("outputX", mOutPutX);
            intent.putExtra("outputY", mOutPutY);
            intent.putExtra("inx", mInx);
            intent.putExtra("iny", mIny);
            intent.putExtra("cameraId", mCameraId);
            // 设置图片最大尺寸
            intent.putExtra("maxsizeM", mMaxSizeM);
            // CAPTURE_CODE is the code onActivityResult matches before it reads the photo.
            jumpActivity(intent, CAPTURE_CODE);
        } else {
            WinToast.appendF(new WinToastParam().setMsg("缺少拍照组件"));
        }
    }

    private void allowOpenCameraNoCrop() {
        if (null != mClass) {
            Intent intent = new Intent();
            intent.setClass(mActivity, mClass);
            intent.putExtra("outputX", mOutPutX);
            intent.putExtra("outputY", mOutPutY);
            intent.putExtra("inx", mInx);
            intent.putExtra("iny", mIny);
            intent.putExtra("cameraId", mCameraId);
            // 设置图片最大尺寸
            intent.putExtra("maxsizeM", mMaxSizeM);
            // The only extra that differs from allowOpenCamera.
            intent.putExtra("needcrop", false);
            jumpActivity(intent, CAPTURE_CODE);
        } else {
            WinToast.appendF(new WinToastParam().setMsg("缺少拍照组件"));
        }
    }

    @Override
    public void onPermissionGranted(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // On success, the crop flag saved by the open method picks the launch. Otherwise a generic
        // permission dialog is shown and no capture starts.
        if (UtilsPermission.isSuccessfulGetPermission(requestCode, grantResults)) {
            if (mNeedCrop) {
                allowOpenCamera();
            } else {
                allowOpenCameraNoCrop();
            }
        } else {
            UtilsPermission.permissionDialog(mActivity);
        }
    }

    /**
     * Passed to isNotificationEnabled by both open methods; false unless setIsNeedNotification
     * changes it.
     */
    public boolean getIsNeedNotification() {
        return mIsNeedNotification;
    }

    public void setIsNeedNotification(boolean mIsNeedNotification) {
        this.mIsNeedNotification = mIsNeedNotification;
    }
}
