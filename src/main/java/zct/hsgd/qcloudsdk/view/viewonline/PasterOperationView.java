/*
 * An overlay view that also carries a sticker's path, name, child type and display interval.
 * Drawing, position and selection come from TCLayerOperationView.
 */
package zct.hsgd.qcloudsdk.view.viewonline;

import android.content.Context;

/**
 * A sticker laid over the video, shown from startTime to endTime (ms).
 */
public class PasterOperationView extends TCLayerOperationView {
    public static final int TYPE_CHILD_VIEW_PASTER = 1;

    private String mPasterPath;
    private String mPasterName;
    private int mChildType;
    private long mStartTime;
    private long mEndTime;

    public PasterOperationView(Context context) {
        super(context);
    }

    public void setPasterPath(String pasterPath) {
        mPasterPath = pasterPath;
    }

    public void setPasterName(String pasterName) {
        mPasterName = pasterName;
    }

    public void setChildType(int childType) {
        mChildType = childType;
    }

    /**
     * Sets both ends of the interval in one call; getStartTime and getEndTime read them back.
     */
    public void setStartTime(long startTime, long endTime) {
        mStartTime = startTime;
        mEndTime = endTime;
    }

    public long getStartTime() {
        return mStartTime;
    }

    public long getEndTime() {
        return mEndTime;
    }
}
