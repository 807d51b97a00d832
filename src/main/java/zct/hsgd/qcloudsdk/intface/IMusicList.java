/*
 * Music list callbacks where showMusicList delivers the result, noDataShow handles the empty case
 * and error passes a message.
 */
package zct.hsgd.qcloudsdk.intface;

import zct.hsgd.component.protocol.huitv.model.MusicListPojo;
import zct.hsgd.wingui.winactivity.IShareWinWeakReferenceHelper;

public interface IMusicList extends IShareWinWeakReferenceHelper{
    void showMusicList(MusicListPojo musicListPojo);

    void noDataShow();

    void error(String msg);
}
