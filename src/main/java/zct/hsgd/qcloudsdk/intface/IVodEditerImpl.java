/*
 * Editing screen callbacks where playVideo and preview drive playback from Tencent UGC video info
 * and updateRightBtn enables or disables the right button. startTranscode hands over a progress
 * fragment and an integer, and transCodeSuccess returns the output file info.
 */
package zct.hsgd.qcloudsdk.intface;

import com.tencent.ugc.TXVideoEditConstants;

import zct.hsgd.qcloudsdk.model.TCVideoFileInfo;
import zct.hsgd.qcloudsdk.view.VideoWorkProgressFragment;
import zct.hsgd.wingui.winactivity.IShareWinWeakReferenceHelper;

public interface IVodEditerImpl extends IShareWinWeakReferenceHelper {

    void playVideo(boolean isStartEdit);

    void preview(TXVideoEditConstants.TXVideoInfo pVideoInfo);

    void updateRightBtn(boolean enable);

    void startTranscode(VideoWorkProgressFragment progressFragment, int nMiao);

    void transCodeSuccess(TCVideoFileInfo fileInfo);
}
