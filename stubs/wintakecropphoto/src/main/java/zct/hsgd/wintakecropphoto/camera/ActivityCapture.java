// Stand-in for the in-app camera module (zct.hsgd.wintakecropphoto), a device: it takes no
// picture itself but hands back the image file that the setting winretail.camera.image names.
package zct.hsgd.wintakecropphoto.camera;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

import zct.hsgd.component.libadapter.wintakecropphoto.WinTakeCropPhotoHelper;
import zct.hsgd.winbase.TempData;

/**
 * The camera: it "takes" the picture in the file named by the system property
 * winretail.camera.image, crops it to the outputX:outputY shape (unless needcrop is false), scales
 * it down to outputX x outputY and makes it smaller until its JPEG is within maxsizeM megabytes;
 * the bitmap and its bytes go back in TempData with RESULT_OK. Without such a file it stays open,
 * as a camera pointed at nothing, and looks again every half second (of the main clock); leaving
 * it returns RESULT_CANCELED.
 */
public class ActivityCapture extends Activity {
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
        Bitmap bitmap = null;
        try {
            byte[] shot = path == null ? null : Files.readAllBytes(Paths.get(path));
            bitmap = shot == null ? null : BitmapFactory.decodeByteArray(shot, 0, shot.length);
        } catch (IOException e) {
            bitmap = null;
        }
        if (bitmap == null) {
            return false;
        }
        int outX = getIntent().getIntExtra("outputX", 0);
        int outY = getIntent().getIntExtra("outputY", 0);
        if (outX > 0 && outY > 0) {
            if (getIntent().getBooleanExtra("needcrop", true)) {
                float ratio = outX / (float) outY;
                int w = bitmap.getWidth();
                int h = bitmap.getHeight();
                int cw = Math.min(w, Math.round(h * ratio));
                int ch = Math.min(h, Math.round(cw / ratio));
                bitmap = Bitmap.createBitmap(bitmap, (w - cw) / 2, (h - ch) / 2, Math.max(1, cw), Math.max(1, ch));
            }
            float scale = Math.min(outX / (float) bitmap.getWidth(), outY / (float) bitmap.getHeight());
            if (scale < 1) {
                bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                        Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
            }
        }
        long limit = (long) (getIntent().getFloatExtra("maxsizeM", 3) * 1024 * 1024);
        byte[] bytes = jpeg(bitmap);
        while (limit > 0 && bytes.length > limit && bitmap.getWidth() > 1 && bitmap.getHeight() > 1) {
            bitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() / 2, bitmap.getHeight() / 2, true);
            bytes = jpeg(bitmap);
        }
        TempData.put(WinTakeCropPhotoHelper.KEY_BITMAP_RAM, bitmap);
        TempData.put(WinTakeCropPhotoHelper.KEY_BITMAP_RAMBT, bytes);
        setResult(RESULT_OK);
        finish();
        return true;
    }

    private static byte[] jpeg(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }
}
