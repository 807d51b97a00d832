/*
 * Holds the settings a scanner reads: the barcode formats to decode, the frame size and corners,
 * the laser line's style, speed and height, a media resource, and the tip text with its colour and
 * placement. The nested Builder writes straight into one ScannerOptions instance, and build hands
 * out that same instance.
 */
package zct.hsgd.winscanner;

import com.google.zxing.BarcodeFormat;

import java.util.EnumSet;
import java.util.Set;

/**
 * How a ScannerView scans: the formats it reads, the frame, the laser and the tip.
 */
public class ScannerOptions {
    public enum LaserStyle {
        COLOR_LINE, RES_LINE
    }

    /**
     * The set is empty until setScanMode runs, so by default no format is chosen.
     */
    private Set<BarcodeFormat> mScanMode = EnumSet.noneOf(BarcodeFormat.class);
    private int mFrameWidth;
    private int mFrameHeight;
    private boolean mFrameCornerInside;
    private int mLaserMoveSpeed;
    /**
     * Defaults to the colour line; every other field starts at zero, false or null.
     */
    private LaserStyle mLaserStyle = LaserStyle.COLOR_LINE;
    private int mLaserResId;
    private int mLaserLineHeight;
    private int mMediaResId;
    private String mTipText;
    private int mTipTextColor;
    private int mTipTextToFrameMargin;
    private boolean mTipTextToFrameTop;

    public Set<BarcodeFormat> getScanMode() {
        return mScanMode;
    }

    public String getTipText() {
        return mTipText;
    }

    public int getMediaResId() {
        return mMediaResId;
    }

    public static class Builder {
        /**
         * One instance per builder: build returns it without copying, so setters called after
         * build still change the returned options, and every build call returns the same object.
         */
        private final ScannerOptions mOptions = new ScannerOptions();

        public Builder setFrameSize(int width, int height) {
            mOptions.mFrameWidth = width;
            mOptions.mFrameHeight = height;
            return this;
        }

        public Builder setScanMode(Set<BarcodeFormat> formats) {
            // Keeps the caller's set itself, so later changes to that set show through
            // getScanMode.
            mOptions.mScanMode = formats;
            return this;
        }

        public Builder setFrameCornerInside(boolean inside) {
            mOptions.mFrameCornerInside = inside;
            return this;
        }

        public Builder setLaserMoveSpeed(int speed) {
            mOptions.mLaserMoveSpeed = speed;
            return this;
        }

        public Builder setLaserStyle(LaserStyle style, int resId) {
            mOptions.mLaserStyle = style;
            // The style and the resource id are stored together, and the id is kept even for
            // COLOR_LINE.
            mOptions.mLaserResId = resId;
            return this;
        }

        public Builder setLaserLineHeight(int height) {
            mOptions.mLaserLineHeight = height;
            return this;
        }

        public Builder setMediaResId(int resId) {
            mOptions.mMediaResId = resId;
            return this;
        }

        public Builder setTipText(String text) {
            mOptions.mTipText = text;
            return this;
        }

        public Builder setTipTextColor(int color) {
            mOptions.mTipTextColor = color;
            return this;
        }

        public Builder setTipTextToFrameMargin(int margin) {
            mOptions.mTipTextToFrameMargin = margin;
            return this;
        }

        public Builder setTipTextToFrameTop(boolean top) {
            mOptions.mTipTextToFrameTop = top;
            return this;
        }

        public ScannerOptions build() {
            return mOptions;
        }
    }
}
