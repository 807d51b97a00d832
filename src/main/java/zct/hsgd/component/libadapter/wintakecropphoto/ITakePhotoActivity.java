package zct.hsgd.component.libadapter.wintakecropphoto;

import android.content.Intent;
import android.graphics.Bitmap;

/**
 * The screen a photo is taken for: it receives the cropped photo and opens the camera or gallery.
 */
public interface ITakePhotoActivity {
    void addPhoto(Bitmap bitmap);

    void jumpActivity(Intent intent, int requestCode);
}
