// Stand-in for Tencent LiteAV (com.tencent.rtmp): the player's settings.
package com.tencent.rtmp;

public class TXLivePlayConfig {
    boolean mAutoAdjustCacheTime = true;

    public void setAutoAdjustCacheTime(boolean auto) {
        mAutoAdjustCacheTime = auto;
    }
}
