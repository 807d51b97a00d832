/*
 * Recording screen callbacks for start, pause and stop, plus a toast for a recording that is too
 * short.
 */
package zct.hsgd.qcloudsdk.intface;

import zct.hsgd.wingui.winactivity.IShareWinWeakReferenceHelper;

public interface IVodRecordingImpl extends IShareWinWeakReferenceHelper {

    void showTooShortToast();

    void startRecord();

    void pauseRecord(boolean status);

    void stopRecord();
}
