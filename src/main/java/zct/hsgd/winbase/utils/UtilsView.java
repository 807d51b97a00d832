package zct.hsgd.winbase.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

public class UtilsView {

    /**
     * A picture of the view as it is drawn now (laid out at the screen's width when it has no
     * size yet).
     */
    public static Bitmap copyBitmapFromView(Activity activity, View view) {
        if (view.getWidth() == 0 || view.getHeight() == 0) {
            int width = UtilsScreen.getScreenWidth(activity);
            view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()),
                Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
