/*
 * Player callbacks where onStartPlayVideo marks playback start and onPlayEvent passes an integer
 * event with its Bundle.
 */
package zct.hsgd.qcloudsdk.intface;

import android.os.Bundle;

public interface IVideoPlayListener {
    void onStartPlayVideo();
    void onPlayEvent(int event, Bundle bundle);
}
