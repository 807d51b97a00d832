package zct.hsgd.winbase.libadapter.winscannersdk;

import java.util.ArrayList;

/**
 * What a scanner screen is asked to do: tip, formats, light button, layout, whether it closes on
 * success.
 */
public class ScannerParam {
    public String tipMsg;
    public boolean scan1Dim;
    public boolean scanQR;
    public boolean showLightButton;
    public boolean finishWhenSuccess;
    public String titleBar;
    public int height;
    public int scanner_layout_id;
    public ArrayList<String> formats;
}
