/*
 * Draws the progress views into bitmaps at fixed sizes and reads pixels to check where the fill,
 * track, percentage text and the install bar's car image land for given progress values.
 * GraphicsMode NATIVE makes Robolectric render real pixels, which these checks need.
 */
package zct.hsgd.wingui.winprogress;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import zct.hsgd.apphost.AppHost;
import zct.hsgd.apphost.AppTestBase;
import zct.hsgd.wingui.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WinProgressTest extends AppTestBase {

    /**
     * Measures at the exact size, lays out at the origin and draws into an ARGB_8888 bitmap;
     * without measure and layout the view would have no size to draw into.
     */
    private static Bitmap draw(View view, int width, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    public void theHorizontalBarFillsToItsProgressBesideThePercentage() {
        AppHost host = signIn("13800000001");
        WinHorizontalProgress bar = new WinHorizontalProgress(host.activity());
        int fill = host.activity().getResources().getColor(R.color.CP1);
        int track = host.activity().getResources().getColor(R.color.gui_progress_bg);

        // At 50 on a 400 px wide bar, x 60 and 150 on row 15 are fill color and x 300 is still
        // track color.
        bar.setCurProgress(50);
        Bitmap half = draw(bar, 400, 60);
        assertEquals(fill, half.getPixel(60, 15));
        assertEquals(fill, half.getPixel(150, 15));
        assertEquals(track, half.getPixel(300, 15));
        // Any non-transparent pixel in the strip x 365–399, y 0–29 counts as the percentage text
        // drawn beside the bar.
        boolean text = false;
        for (int x = 365; x < 400; x++) {
            for (int y = 0; y < 30; y++) {
                text |= half.getPixel(x, y) != 0;
            }
        }
        assertEquals(true, text);

        bar.setCurProgress(100);
        // At 100 the point at x 300 has turned to fill color too.
        assertEquals(fill, draw(bar, 400, 60).getPixel(300, 15));
    }

    @Test
    public void theInstallBarMovesItsCarWithTheProgress() {
        AppHost host = signIn("13800000001");
        WinDexInstallHorizentalProgressAnim bar = new WinDexInstallHorizentalProgressAnim(host.activity());
        Bitmap car = android.graphics.BitmapFactory.decodeResource(host.activity().getResources(),
                R.drawable.gui_img_dexinstall_process);
        // The car image's top-left pixel color marks where the car is drawn.
        int carColor = car.getPixel(0, 0);
        // width 600: the track runs from 100 to 500; the car ends 5 px past the head, above it
        int carY = 80 - car.getHeight() - 23 + car.getHeight() / 2;

        bar.setCurProgress(10);
        Bitmap start = draw(bar, 600, 120);
        bar.setCurProgress(60);
        Bitmap later = draw(bar, 600, 120);
        // The track is 400 px long from x 100: 10% is 40 px, head at 140; 60% is 240 px, head at
        // 340.
        int head10 = 100 + 40;
        int head60 = 100 + 240;
        assertEquals(carColor, start.getPixel(head10, carY));
        // The car moves: at 10 it is not yet at 340, and at 60 it is at 340 and gone from x 120.
        assertNotEquals(carColor, start.getPixel(head60, carY));
        assertEquals(carColor, later.getPixel(head60, carY));
        assertNotEquals(carColor, later.getPixel(head10 - 20, carY));
    }
}
