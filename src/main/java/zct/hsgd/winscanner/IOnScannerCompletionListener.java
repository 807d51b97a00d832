package zct.hsgd.winscanner;

import android.graphics.Bitmap;

import com.google.zxing.Result;
import com.google.zxing.client.result.ParsedResult;

/**
 * Told by the ScannerView when a code was read, or when the camera may not be used.
 */
public interface IOnScannerCompletionListener {
    void onScannerCompletion(Result rawResult, ParsedResult parsedResult, Bitmap barcode);

    void onNoAuthority();
}
