// Stand-in for the in-app camera module (zct.hsgd.winorcamera), a device: it takes no picture
// itself but hands back the image file that the setting winretail.camera.image names.
package zct.hsgd.winorcamera;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

import zct.hsgd.component.libadapter.wintakecropphoto.WinBusinessLicenseTakeCropPhotoHelper;
import zct.hsgd.winbase.TempData;

/**
 * The camera: on opening it "takes" the picture in the file named by the system property
 * winretail.camera.image and returns it as the business camera does, the bitmap and its bytes
 * in TempData with RESULT_OK. Without such a file it returns RESULT_CANCELED, as a user leaving
 * the camera.
 */
public class CameraActivity extends Activity {
    public static final String IMAGE_PROPERTY = "winretail.camera.image";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String path = System.getProperty(IMAGE_PROPERTY);
        byte[] bytes = null;
        try {
            bytes = path == null ? null : Files.readAllBytes(Paths.get(path));
        } catch (IOException e) {
            bytes = null;
        }
        Bitmap bitmap = bytes == null ? null : BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        if (bitmap == null) {
            setResult(RESULT_CANCELED);
        } else {
            TempData.put(WinBusinessLicenseTakeCropPhotoHelper.KEY_BITMAP_RAM, bitmap);
            TempData.put(WinBusinessLicenseTakeCropPhotoHelper.KEY_BITMAP_RAMBT, bytes);
            setResult(RESULT_OK);
        }
        finish();
    }
}
