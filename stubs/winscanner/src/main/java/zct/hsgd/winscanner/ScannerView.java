// Stand-in for the scanner's camera preview (zct.hsgd.winscanner), a device: it films nothing but
// decodes the image file that the setting winscanner.image names (java.awt / javax.imageio).
package zct.hsgd.winscanner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.client.result.ResultParser;
import com.google.zxing.common.HybridBinarizer;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.EnumMap;
import java.util.Map;

import javax.imageio.ImageIO;

import zct.hsgd.winbase.winlog.WinLog;

/**
 * The scanner's preview. Its camera is a device, so this is a plain stand-in for it: while it
 * previews it takes a frame every half second (of the main clock) from the image file that the
 * setting (system property) "winscanner.image" names and decodes it with zxing in the formats of
 * the options. A code read is handed to the listener and ends the preview; no setting, no file or
 * no code means no result, as with a camera pointed at nothing.
 */
public class ScannerView extends FrameLayout {
    public static final String FRAME_SETTING = "winscanner.image";
    private static final long FRAME_MS = 500;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private IOnScannerCompletionListener mListener;
    private ScannerOptions mOptions = new ScannerOptions.Builder().build();
    private boolean mTorch;
    private boolean mPreviewing;

    private final Runnable mCapture = new Runnable() {
        @Override
        public void run() {
            if (!mPreviewing) {
                return;
            }
            Result result = decodeFrame();
            if (result != null && mListener != null) {
                mPreviewing = false;
                mListener.onScannerCompletion(result, ResultParser.parseResult(result), null);
            } else {
                mHandler.postDelayed(this, FRAME_MS);
            }
        }
    };

    public ScannerView(Context context) {
        super(context);
    }

    public ScannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScannerCompletionListener(IOnScannerCompletionListener listener) {
        mListener = listener;
    }

    public void setScannerOptions(ScannerOptions options) {
        mOptions = options;
    }

    public void onResume() {
        restartPreviewAfterDelay(0);
    }

    public void onPause() {
        mPreviewing = false;
        mHandler.removeCallbacks(mCapture);
    }

    public void restartPreviewAfterDelay(long delayMs) {
        mPreviewing = true;
        mHandler.removeCallbacks(mCapture);
        mHandler.postDelayed(mCapture, delayMs);
    }

    public boolean isTorch() {
        return mTorch;
    }

    public void toggleLight(boolean on) {
        mTorch = on;
    }

    private Result decodeFrame() {
        String path = System.getProperty(FRAME_SETTING);
        if (path == null || !new File(path).isFile()) {
            return null;
        }
        try {
            BufferedImage image = ImageIO.read(new File(path));
            if (image == null) {
                return null;
            }
            int width = image.getWidth();
            int height = image.getHeight();
            int[] pixels = image.getRGB(0, 0, width, height, null, 0, width);
            Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
            hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
            if (!mOptions.getScanMode().isEmpty()) {
                hints.put(DecodeHintType.POSSIBLE_FORMATS, mOptions.getScanMode());
            }
            BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
            return new MultiFormatReader().decode(bitmap, hints);
        } catch (NotFoundException e) {
            return null;
        } catch (IOException e) {
            WinLog.e(e);
            return null;
        }
    }
}
