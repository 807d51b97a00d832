package zct.hsgd.component.libadapter.winscanner;

import android.app.Activity;
import android.content.Intent;

import java.util.Arrays;
import java.util.Collection;

import zct.hsgd.winbase.libadapter.winscannersdk.ScannerParam;

/**
 * Builds the intent of a scanner screen of the scanner module (named, not linked) from a
 * ScannerParam.
 */
public class WinScannerHelper {
    public static final Collection<String> QR_CODE_TYPES = Arrays.asList("QR_CODE");
    /**
     * The scanner for putting goods on the shelf (with a light button).
     */
    public static final int TYPE_SHELF_SALE = 8;

    public static Intent getIntent(Activity activity, ScannerParam param, int type) {
        if (type != TYPE_SHELF_SALE) {
            return null;
        }
        Intent intent = new Intent();
        intent.setClassName(activity, "zct.hsgd.winscanner.WinScannerForShelfSale");
        intent.putExtra("scan.tip", param.tipMsg);
        intent.putExtra("scan.lightbutton.show", param.showLightButton);
        intent.putExtra("scan.finishOnSuccess", param.finishWhenSuccess);
        if (param.scanner_layout_id != 0) {
            intent.putExtra("scan.scanner.layout.resid", param.scanner_layout_id);
        }
        if (param.formats != null) {
            intent.putExtra("SCAN_FORMATS", param.formats);
        }
        return intent;
    }
}
