/*
 * Drives TakeCropPhoto through an ITakePhotoActivity double that records the intent and request
 * code it is asked to launch and the bitmap it receives. Each test starts one flow (the in-app
 * camera or the gallery) and waits for the jump. It then feeds a result back through
 * onActivityResult, waits for addPhoto, and checks the bitmap size and the file at outUriPath.
 * Source pictures are solid-colour PNGs written to temp files. The camera one is passed through
 * the winretail.camera.image system property, which is cleared after each test.
 */
package zct.hsgd.component.libadapter.wintakecropphoto;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import zct.hsgd.apphost.AppHost;
import zct.hsgd.apphost.AppTestBase;
import zct.hsgd.winbase.WinBase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Native graphics mode makes bitmaps hold real pixels, so the pixel colour check and the PNG and
 * JPEG encode and decode steps work on real data.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TakeCropPhotoTest extends AppTestBase {
    private Intent mJump;
    private int mJumpCode;
    private Bitmap mPhoto;

    /**
     * The double only stores what it receives. The await loops poll these fields, and JUnit's
     * fresh instance per test means they start out null.
     */
    private final ITakePhotoActivity mScreen = new ITakePhotoActivity() {
        @Override
        public void addPhoto(Bitmap bitmap) {
            mPhoto = bitmap;
        }

        @Override
        public void jumpActivity(Intent intent, int requestCode) {
            mJump = intent;
            mJumpCode = requestCode;
        }
    };

    @After
    public void clearCamera() {
        // Clearing the property after each test keeps one test's camera image from reaching any
        // later test.
        System.clearProperty("winretail.camera.image");
    }

    /**
     * Writes a PNG of the given size filled with one colour to a temp file and returns it. The
     * file is left in place for the code under test to read.
     */
    private static File picture(int width, int height) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(200, 40, 40));
        File file = File.createTempFile("shot", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private void awaitJump() throws InterruptedException {
        // Polls at most 200 times, idling the main looper and then sleeping 10 ms, so it waits
        // about two seconds at most. The sleep lets work off the main thread finish. If no jump
        // arrives, the loop simply ends and the next assertion fails on null.
        for (int i = 0; i < 200 && mJump == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    private void awaitAddPhoto() throws InterruptedException {
        for (int i = 0; i < 200 && mPhoto == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void theInAppCameraGivesACroppedPhotoThatCanBeSavedAsAJpg() throws Exception {
        AppHost host = signIn("13800000001");
        Activity activity = host.activity();
        shadowOf(WinBase.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // The 1000x500 picture is the source for the camera flow. Its path is set before
        // openWinCamera runs.
        System.setProperty("winretail.camera.image", picture(1000, 500).getAbsolutePath());
        // The requested output is 400x300, so the 2:1 source must come back cut to a 4:3 bitmap of
        // exactly that size.
        TakeCropPhoto take = new TakeCropPhoto(activity, mScreen, 400, 300);

        take.openWinCamera(0);
        awaitJump();
        assertEquals(WinTakeCropPhotoHelper.CAPTURE_CODE, mJumpCode);
        // The activity named by the recorded intent is created, started and resumed through setup,
        // so it has set its result by the time getResultCode is read.
        Activity camera = Robolectric.buildActivity(mJump.getComponent() == null ? null
                : Class.forName(mJump.getComponent().getClassName()).asSubclass(Activity.class), mJump).setup().get();
        // Only the camera activity's result code is handed on, with null data.
        take.onActivityResult(mJumpCode, shadowOf(camera).getResultCode(), null);
        awaitAddPhoto();

        assertEquals(400, mPhoto.getWidth());
        assertEquals(300, mPhoto.getHeight());
        // The centre pixel (200, 150) of the 400x300 result still has the fill colour, so the crop
        // kept the picture's content.
        assertEquals(Color.rgb(200, 40, 40), mPhoto.getPixel(200, 150));
        String path = take.outUriPath();
        assertTrue(path.endsWith(".jpg"));
        byte[] jpg = java.nio.file.Files.readAllBytes(new File(path).toPath());
        Bitmap saved = BitmapFactory.decodeByteArray(jpg, 0, jpg.length);
        // Decoding the saved file proves it is a readable JPEG with the same 400 pixel width as
        // the bitmap handed to addPhoto.
        assertEquals(400, saved.getWidth());
    }

    @Test
    public void aGalleryPictureIsScaledToTheOutputSize() throws Exception {
        AppHost host = signIn("13800000001");
        TakeCropPhoto take = new TakeCropPhoto(host.activity(), mScreen, 300, 300);
        take.openGallery();
        awaitJump();
        assertEquals(Intent.ACTION_PICK, mJump.getAction());

        take.onActivityResult(mJumpCode, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture(900, 600))));
        awaitAddPhoto();
        assertEquals(300, mPhoto.getWidth());
        // A 900x600 picture fitted into 300x300 keeps its aspect ratio: both sides are divided by
        // 3, giving 300x200 rather than a square.
        assertEquals(200, mPhoto.getHeight());
        assertTrue(new File(take.outUriPath()).exists());
    }
}
