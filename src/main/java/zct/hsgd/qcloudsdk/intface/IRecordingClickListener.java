/*
 * One recording toggle callback, where isStart tells whether recording is being started.
 */
package zct.hsgd.qcloudsdk.intface;

public interface IRecordingClickListener {
    void onRecordStatus(boolean isStart);
}
