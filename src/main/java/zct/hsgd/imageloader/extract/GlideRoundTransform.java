/*
 * A Glide transformation that paints the image through a shader onto a pooled bitmap of the same
 * size, clipped to a rounded rectangle; for TOP it fills the bottom corners back in. equals,
 * hashCode and the disk cache key all depend on the radius and the corner type, so Glide reuses
 * cached results only for matching settings.
 */
package zct.hsgd.imageloader.extract;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Rounds an image's corners: all four, or the top two only. The radius is in dp.
 */
public class GlideRoundTransform extends BitmapTransformation {
    private static final String ID = "zct.hsgd.imageloader.extract.GlideRoundTransform";

    public enum CornerType {
        ALL, TOP
    }

    private final float mRadius;
    private final CornerType mCornerType;

    public GlideRoundTransform(int radiusDp, CornerType cornerType) {
        // dp are turned into pixels with the system density, e.g. 8 dp at density 2.0 is 16 px;
        // the cache key holds this pixel value.
        mRadius = Resources.getSystem().getDisplayMetrics().density * radiusDp;
        mCornerType = cornerType;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The shader draws the source pixels wherever the shape is filled; since the shape matches
        // the bitmap's bounds, no clamped edge pixels are stretched.
        paint.setShader(new BitmapShader(toTransform, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        canvas.drawRoundRect(new RectF(0, 0, width, height), mRadius, mRadius, paint);
        // For TOP, a plain rectangle from the radius down covers the rounded bottom corners; the
        // min keeps its top inside a bitmap shorter than the radius.
        if (mCornerType == CornerType.TOP) {
            // square again below the top corners
            canvas.drawRect(new RectF(0, Math.min(mRadius, height), width, height), paint);
        }
        return result;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GlideRoundTransform && ((GlideRoundTransform) o).mRadius == mRadius
                && ((GlideRoundTransform) o).mCornerType == mCornerType;
    }

    @Override
    public int hashCode() {
        // Built from the same string as the disk cache key, so equal transforms hash alike.
        return (ID + mRadius + mCornerType).hashCode();
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update((ID + mRadius + mCornerType).getBytes(StandardCharsets.UTF_8));
    }
}
