/*
 * Embeds a barcode scanner screen as a plain View. It fills a ScannerParam with the hint, title,
 * screen height, an optional custom layout and a list of barcode formats. It then asks
 * WinScannerHelper for the scanner Intent and starts that Intent inside the caller's
 * LocalActivityManager under the id "scan_layout". The result is that activity window's decor
 * view, or null when no Intent could be built.
 */
package zct.hsgd.shelfmanagement.utils;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.view.View;
import android.view.Window;

import java.util.ArrayList;

import zct.hsgd.component.libadapter.winscanner.WinScannerHelper;
import zct.hsgd.winbase.libadapter.winscannersdk.ScannerParam;
import zct.hsgd.winbase.utils.UtilsResource;
import zct.hsgd.winbase.utils.UtilsScreen;

public class UtilsScan {
    public static View getScanView(final Activity act, LocalActivityManager mLocalActivityManager,String hint,
                                   String title,String res_name) {
        ScannerParam S = new ScannerParam();
        S.tipMsg = (hint);
        S.scan1Dim = (true);
        S.scanQR = (false);
        S.showLightButton = (true);
        // With this false, the scanner keeps running after a successful read, so one embedded view
        // can scan repeatedly.
        S.finishWhenSuccess = (false); // 扫描成功后退出
        S.titleBar = title;
        S.height = UtilsScreen.getScreenHeight(act);
        // A result of 0 means no layout with that name exists; the scanner layout id is then left
        // at the ScannerParam default.
        int res_id = UtilsResource.getResIdByName(res_name,"layout");
        if (res_id != 0)
            S.scanner_layout_id = res_id;
        S.formats = new ArrayList<String>();
        // scan1Dim is set to true just above, so this list is always added. It also includes
        // AZTEC, RSS_14 and QR_CODE, so QR codes are still read while scanQR is false.
        if (S.scan1Dim) {
            S.formats.add("EAN_13");
            S.formats.add("EAN_8");
            S.formats.add("CODABAR");
            S.formats.add("ITF");
            S.formats.add("CODE_39");
            S.formats.add("CODE_93");
            S.formats.add("CODE_128");
            S.formats.add("PDF_417");
            S.formats.add("UPC_A");
            S.formats.add("UPC_E");
            S.formats.add("UPC_EAN_EXTENSION");

            S.formats.add("AZTEC");
            S.formats.add("RSS_14");
            S.formats.add("QR_CODE");
        }
        // scanQR is set to false above, so this branch is not taken as the code stands; setting it
        // to true would add WinScannerHelper's QR types to the same list.
        if (S.scanQR) {
            S.formats.addAll(WinScannerHelper.QR_CODE_TYPES);
        }

        Intent intent = WinScannerHelper.getIntent(act, S, 8);
        if (intent != null) {
            // The embedded activity is keyed by the fixed id "scan_layout" in the given manager,
            // and its window's decor view is what gets placed in the caller's layout.
            Window w = mLocalActivityManager.startActivity("scan_layout", intent);
            return w.getDecorView();
        }
        return null;
    }
}
