package zct.hsgd.winstat.event;

/**
 * A statistics event: what it is about, its type (1 page, 2 click, 3 error, 4 crash) and when it
 * started, which also identifies it.
 */
public class WinStatBaseEvent {
    public static final int TYPE_PAGE = 1;
    public static final int TYPE_CLICK = 2;
    public static final int TYPE_ERROR = 3;
    public static final int TYPE_CRASH = 4;

    private final String mObjId;
    private final int mEventType;
    private final long mEventStartTime;

    public WinStatBaseEvent(String objId, int eventType, long eventStartTime) {
        mObjId = objId;
        mEventType = eventType;
        mEventStartTime = eventStartTime;
    }

    public String getObjId() {
        return mObjId;
    }

    public int getEventType() {
        return mEventType;
    }

    public long getEventStartTime() {
        return mEventStartTime;
    }
}
