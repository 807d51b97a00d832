// Stand-in for the in-app camera module (zct.hsgd.winorcamera), a device: it takes no picture
// itself but hands back the image file that the setting winretail.camera.image names.
package zct.hsgd.winorcamera;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

import zct.hsgd.component.libadapter.wintakecropphoto.WinBusinessLicenseTakeCropPhotoHelper;
import zct.hsgd.winbase.TempData;

/**
 * The camera: it "takes" the picture in the file named by the system property
 * winretail.camera.image and returns it as the business camera does, the bitmap and its bytes
 * in TempData with RESULT_OK. Without such a file it stays open, as a camera pointed at nothing,
 * and looks again every half second (of the main clock); leaving it returns RESULT_CANCELED.
 */
public class CameraActivity extends Activity {
    public static final String IMAGE_PROPERTY = "winretail.camera.image";
    private static final long FRAME_MS = 500;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mShoot = new Runnable() {
        @Override
        public void run() {
            if (!shoot()) {
                mHandler.postDelayed(this, FRAME_MS);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mShoot.run();
    }

    @Override
    protected void onDestroy() {
        mHandler.removeCallbacks(mShoot);
        super.onDestroy();
    }

    /** Returns the picture that the camera sees; false while it sees none. */
    private boolean shoot() {
        String path = System.getProperty(IMAGE_PROPERTY);
        byte[] bytes = null;
        try {
            bytes = path == null ? null : Files.readAllBytes(Paths.get(path));
        } catch (IOException e) {
            bytes = null;
        }
        Bitmap bitmap = bytes == null ? null : BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        if (bitmap == null) {
            return false;
        }
        TempData.put(WinBusinessLicenseTakeCropPhotoHelper.KEY_BITMAP_RAM, bitmap);
        TempData.put(WinBusinessLicenseTakeCropPhotoHelper.KEY_BITMAP_RAMBT, bytes);
        setResult(RESULT_OK);
        finish();
        return true;
    }
}
