/*
 * Photos are taken in two steps on one instance. openCamera or openGallery records whether to
 * scale and starts the system activity under its request code, and the host screen must pass its
 * onActivityResult here. There the picture is decoded from the camera file or the picked uri,
 * scaled down to fit the output box, and halved until its encoded bytes fit the size limit. It
 * then goes to the base class's savebitmap and then handPhotoBitmap.
 */
package zct.hsgd.component.libadapter.wintakecropphoto;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import zct.hsgd.winbase.utils.UtilsDir;
import zct.hsgd.winbase.winlog.WinLog;

/**
 * Photos through the system: the system camera (into a file) or the gallery. The picture is
 * scaled to fit the output size, and made smaller until its JPEG is within the size limit, then
 * handed to the screen.
 */
public class SysTakeCropPhotoHelper extends TakeCropPhotoHelperBase {
    /**
     * Request codes matched in onActivityResult; the host must forward results under these codes
     * unchanged.
     */
    public static final int CAMERA_CODE = 10011;
    public static final int GALLERY_CODE = 10012;

    private final Activity mActivity;
    private int mOutPutX;
    private int mOutPutY;
    /**
     * Size limit in megabytes of 1024 × 1024 bytes; zero or less turns off the size loop.
     */
    private final float mMaxSizeM;
    /**
     * Starts true; openGallery always sets it back to true, and only openCamera(false) turns it
     * off.
     */
    private boolean mNeedCrop = true;
    private boolean mIsNeedNotification;
    private String mImageName;
    /**
     * Set by openCamera and read in onActivityResult; a camera result reaching an instance that
     * never ran openCamera is ignored.
     */
    private File mCameraFile;

    public SysTakeCropPhotoHelper(Activity activity, ITakePhotoActivity addPhoto, int outPutX, int outPutY,
                                  float maxSizeM) {
        mActivity = activity;
        mAddPhoto = addPhoto;
        mOutPutX = outPutX;
        mOutPutY = outPutY;
        mMaxSizeM = maxSizeM;
    }

    public void setScale(float x, float y) {
        // Fractions are dropped by the cast, for example 640.9 becomes 640.
        mOutPutX = (int) x;
        mOutPutY = (int) y;
    }

    public void setImageName(String imageName) {
        mImageName = imageName;
    }

    public void setIsNeedNotification(boolean isNeedNotification) {
        mIsNeedNotification = isNeedNotification;
    }

    public boolean getIsNeedNotification() {
        return mIsNeedNotification;
    }

    /**
     * The system camera; the photo is scaled to the output size.
     */
    public void openCamera() {
        openCamera(true);
    }

    /**
     * @param needCrop whether the photo is scaled to the output size (else kept as taken)
     */
    public void openCamera(boolean needCrop) {
        mNeedCrop = needCrop;
        // Without a set name each shot gets a new file from the current time; with one, every shot
        // reuses the same file name.
        String name = mImageName != null ? mImageName : "sys" + System.currentTimeMillis() + ".jpg";
        mCameraFile = new File(UtilsDir.getImgPath(), name);
        File dir = mCameraFile.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera app gets the file through the app's FileProvider, as Android 7 and later
        // refuse file uris.
        intent.putExtra(MediaStore.EXTRA_OUTPUT,
                FileProvider.getUriForFile(mActivity, mActivity.getPackageName() + ".fileprovider", mCameraFile));
        // Lets the camera app write the photo through the content uri.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        jumpActivity(intent, CAMERA_CODE);
    }

    public void openGallery() {
        mNeedCrop = true;
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        jumpActivity(intent, GALLERY_CODE);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed pick hands nothing to the screen.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        Bitmap bitmap = null;
        if (requestCode == CAMERA_CODE && mCameraFile != null) {
            bitmap = BitmapFactory.decodeFile(mCameraFile.getAbsolutePath());
        } else if (requestCode == GALLERY_CODE && data != null && data.getData() != null) {
            // The stream is closed by the try block whether or not decoding succeeds.
            try (InputStream in = mActivity.getContentResolver().openInputStream(data.getData())) {
                bitmap = BitmapFactory.decodeStream(in);
            } catch (IOException | SecurityException e) {
                WinLog.e(e);
            }
        }
        // A picture that cannot be decoded ends the result without telling the screen.
        if (bitmap == null) {
            return;
        }
        if (mNeedCrop && mOutPutX > 0 && mOutPutY > 0) {
            // Scaling keeps the aspect ratio and fits both sides in the box: 4000 × 3000 into 800
            // × 800 gives min(0.2, 0.267) = 0.2, so 800 × 600.
            float scale = Math.min(mOutPutX / (float) bitmap.getWidth(), mOutPutY / (float) bitmap.getHeight());
            // A picture already inside the box is never enlarged; Math.max keeps a very thin
            // picture from getting a side of 0, for example 4000 × 2 to 800 × 1 instead of 800 ×
            // 0.
            if (scale < 1) {
                bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (bitmap.getWidth() * scale)),
                        Math.max(1, (int) (bitmap.getHeight() * scale)), true);
            }
        }
        long limit = (long) (mMaxSizeM * 1024 * 1024);
        // Each pass encodes the bitmap again to measure it and halves both sides, for example 1600
        // × 1200, then 800 × 600, until it fits. The side check stops the loop once a side reaches
        // 1, for example 3 / 2 = 1.
        while (limit > 0 && bitmap.getWidth() > 1 && bitmap.getHeight() > 1
                && zct.hsgd.winbase.utils.UtilsBitmap.getByteFromBitmap(bitmap).length > limit) {
            bitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() / 2, bitmap.getHeight() / 2, true);
        }
        savebitmap("sys", bitmap);
        handPhotoBitmap(bitmap);
    }
}
