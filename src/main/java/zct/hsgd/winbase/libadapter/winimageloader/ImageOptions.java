/*
 * An immutable-looking wrapper over its Builder: the getters read the builder's fields directly,
 * so ImageOptions holds the same builder object rather than a copy. The Builder's setters return
 * this for chaining, and build() wraps the builder as it stands.
 */
package zct.hsgd.winbase.libadapter.winimageloader;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

/**
 * How an image is shown: its placeholders, caching and scaling.
 */
public class ImageOptions {
    private final Builder mBuilder;

    private ImageOptions(Builder builder) {
        mBuilder = builder;
    }

    public int getImageResOnLoading() {
        return mBuilder.mImageResOnLoading;
    }

    public int getImageResOnFail() {
        return mBuilder.mImageResOnFail;
    }

    public Drawable getImageOnLoading() {
        return null;
    }

    public Drawable getImageOnFail() {
        return null;
    }

    /**
     * The rounded corners, one bit each; none unless a caller sets them.
     */
    public int getConers() {
        return mBuilder.mConers;
    }

    public static class Builder {
        private int mImageResOnLoading;
        private int mImageResOnFail;
        private int mImageResForEmptyUri;
        private boolean mCacheInMemory;
        private boolean mCacheOnDisk;
        private boolean mConsiderExifParams;
        /**
         * Defaults to ARGB_8888; every other setting starts at 0, false or null until set.
         */
        private Bitmap.Config mBitmapConfig = Bitmap.Config.ARGB_8888;
        private ImageScaleType mImageScaleType;
        private boolean mResetViewBeforeLoading;

        /**
         * Whether the view is cleared before the image loads.
         */
        public Builder resetViewBeforeLoading(boolean reset) {
            mResetViewBeforeLoading = reset;
            return this;
        }

        public Builder showImageOnLoading(int resId) {
            mImageResOnLoading = resId;
            return this;
        }

        public Builder showImageOnFail(int resId) {
            mImageResOnFail = resId;
            return this;
        }

        public Builder showImageForEmptyUri(int resId) {
            mImageResForEmptyUri = resId;
            return this;
        }

        public Builder cacheInMemory(boolean cache) {
            mCacheInMemory = cache;
            return this;
        }

        public Builder cacheOnDisk(boolean cache) {
            mCacheOnDisk = cache;
            return this;
        }

        /**
         * Sets the same flag as cacheOnDisk, since it only delegates to it.
         */
        public Builder cacheOnDisc(boolean cache) {
            return cacheOnDisk(cache);
        }

        public Builder considerExifParams(boolean consider) {
            mConsiderExifParams = consider;
            return this;
        }

        public Builder bitmapConfig(Bitmap.Config config) {
            mBitmapConfig = config;
            return this;
        }

        public Builder imageScaleType(ImageScaleType type) {
            mImageScaleType = type;
            return this;
        }

        /**
         * A bit field of corners; 0, the default, sets none.
         */
        private int mConers;

        /**
         * The rounded corners of the image.
         */
        public Builder conersParams(int coners) {
            mConers = coners;
            return this;
        }

        /**
         * Each build() wraps this very builder, so options built twice from one builder are the
         * same settings, and setters called later change options already built.
         */
        public ImageOptions build() {
            return new ImageOptions(this);
        }
    }
}
