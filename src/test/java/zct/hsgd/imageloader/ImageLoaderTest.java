/*
 * Checks ImageManager against a picture served from the address in the winretail.server system
 * property. displayImage fills an ImageView, and loadImage with a second URL reports to a
 * listener. getImageFile then finds the cached file of the displayed URL, and downloaderImage
 * returns a stream. Each of these paths must yield an image 96 pixels wide.
 */
package zct.hsgd.imageloader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import zct.hsgd.apphost.AppHost;
import zct.hsgd.apphost.AppTestBase;
import zct.hsgd.winbase.libadapter.winimageloader.FailReason;
import zct.hsgd.winbase.libadapter.winimageloader.IImageLoadingListener;
import zct.hsgd.winbase.libadapter.winimageloader.ImageManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ImageLoaderTest extends AppTestBase {

    @Test
    public void aServerPictureShowsInAViewLoadsForAListenerAndDownloadsAsAPngStream() throws Exception {
        AppHost host = signIn("13800000001");
        final String url = System.getProperty("winretail.server") + "files/rb_gallery_tea.png";
        ImageView view = new ImageView(host.activity());
        ImageManager.getInstance().displayImage(url, view);
        final List<String> events = new ArrayList<>();
        // Loads the "?x" variant of the URL for the listener, which makes it a request separate
        // from the one being displayed.
        ImageManager.getInstance().loadImage(url + "?x", new IImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                events.add("failed");
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // Records the size as width x height, so the list's toString reads "[96x96]" on
                // success; a failure records "failed" instead.
                events.add(loadedImage.getWidth() + "x" + loadedImage.getHeight());
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
            }
        });
        // Settles the host until the listener has fired and the view holds a bitmap, for at most
        // 10 seconds, and leaves the asserts below to tell which part is missing.
        long deadline = System.currentTimeMillis() + 10000;
        while ((events.isEmpty() || !(view.getDrawable() instanceof BitmapDrawable))
                && System.currentTimeMillis() < deadline) {
            host.settle();
        }
        assertEquals("[96x96]", events.toString());
        assertTrue(view.getDrawable() instanceof BitmapDrawable);
        assertEquals(96, BitmapFactory.decodeFile(ImageManager.getInstance().getImageFile(url).getPath()).getWidth());

        // downloaderImage runs on its own thread because the call only returns once the stream is
        // ready, while the test thread keeps settling the host.
        Future<InputStream> download = Executors.newSingleThreadExecutor().submit(new Callable<InputStream>() {
            @Override
            public InputStream call() {
                return ImageManager.getInstance().downloaderImage(host.activity(), url, 10000, 10000);
            }
        });
        while (!download.isDone()) {
            host.settle();
        }
        Bitmap png = BitmapFactory.decodeStream(download.get());
        assertEquals(96, png.getWidth());
    }
}
