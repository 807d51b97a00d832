/*
 * Reads the app's distribution channel through the Walle channel reader, using WinBase's
 * application context.
 */
package zct.hsgd.walle;

import android.support.annotation.Keep;

import com.meituan.android.walle.WalleChannelReader;

import zct.hsgd.winbase.WinBase;

@Keep
public class WallHelper {

    public String getChannel() {
        return WalleChannelReader.getChannel(WinBase.getApplicationContext());
    }
}
