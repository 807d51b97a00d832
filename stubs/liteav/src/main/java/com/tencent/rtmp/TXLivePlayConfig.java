// Stand-in for Tencent LiteAV (com.tencent.rtmp): the player's settings.
package com.tencent.rtmp;

public class TXLivePlayConfig {
    public void setAutoAdjustCacheTime(boolean auto) {
    }
}
