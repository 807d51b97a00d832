/*
 * A fluent builder: each setter stores one value and returns this, so calls can be chained, and
 * the getters hand the values to the code that shows the toast. The dismissal action is wrapped so
 * that a failure in it is logged instead of thrown.
 */
package zct.hsgd.widget;

import android.graphics.drawable.Drawable;

/**
 * One queued toast: its text, icon, place and how long it shows.
 */
public class WinToastParam {
    private static final int DEFAULT_SHOW_TIME = 2000;

    private String mMsg;
    private int mMsgid;
    private int mIconid;
    private Drawable mIcon;
    /**
     * Gravity, text color and background color start at -1, the other numbers at 0; of these three
     * only gravity has a setter here.
     */
    private int mGravity = -1;
    private int mXoffset;
    private int mYoffset;
    /**
     * 2000 ms unless changed; no shown setter changes it.
     */
    private long mShowTime = DEFAULT_SHOW_TIME;
    private int mToastTextColor = -1;
    private int mToastTextSize;
    private int mToastBackgroundColor = -1;
    private boolean mBackgroundToast;
    private Runnable mActionAfterToastDismissed;

    public WinToastParam setMsg(String msg) {
        mMsg = msg;
        return this;
    }

    public WinToastParam setMsgid(int msgid) {
        mMsgid = msgid;
        return this;
    }

    public WinToastParam setIconid(int iconid) {
        mIconid = iconid;
        return this;
    }

    public WinToastParam setGravity(int gravity) {
        mGravity = gravity;
        return this;
    }

    /**
     * Marks the toast as one queued from the background, which cleanFragmentToast keeps.
     */
    public WinToastParam setBackgroundToast() {
        mBackgroundToast = true;
        return this;
    }

    /**
     * Runs once the toast has been shown and dismissed.
     */
    public WinToastParam setActionAfterToastDismissed(final io.reactivex.functions.Action action) {
        // The Rx Action may throw a checked Exception while Runnable cannot, hence the wrapper.
        mActionAfterToastDismissed = new Runnable() {
            @Override
            public void run() {
                try {
                    action.run();
                } catch (Exception e) {
                    // A failing action is logged and swallowed, so it cannot disturb whoever runs
                    // the Runnable after the dismissal.
                    zct.hsgd.winbase.winlog.WinLog.e(e);
                }
            }
        };
        return this;
    }

    public boolean isBackgroundToast() {
        return mBackgroundToast;
    }

    public String getMsg() {
        return mMsg;
    }

    public int getMsgid() {
        return mMsgid;
    }

    public int getIconid() {
        return mIconid;
    }

    public Drawable getIcon() {
        return mIcon;
    }

    public int getGravity() {
        return mGravity;
    }

    public int getXoffset() {
        return mXoffset;
    }

    public int getYoffset() {
        return mYoffset;
    }

    public long getShowTime() {
        return mShowTime;
    }

    public int getToastTextColor() {
        return mToastTextColor;
    }

    public int getToastTextSize() {
        return mToastTextSize;
    }

    public int getToastBackgroundColor() {
        return mToastBackgroundColor;
    }

    public Runnable getActionAfterToastDismissed() {
        return mActionAfterToastDismissed;
    }
}
