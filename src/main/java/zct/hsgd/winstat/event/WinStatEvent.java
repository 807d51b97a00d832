package zct.hsgd.winstat.event;

/**
 * A page or click event, with the page's tree codes, the user and where the device was.
 */
public class WinStatEvent extends WinStatBaseEvent {
    private final String mDescription;
    private final String mTc;
    private final String mPtc;
    private final String mUserId;
    private long mEventEndTime;
    private double mLat;
    private double mLot;
    private String mLocDes;
    private String mExtras;

    public WinStatEvent(String objId, int eventType, long eventStartTime, String description, String tc, String ptc,
                        String userId) {
        super(objId, eventType, eventStartTime);
        mDescription = description;
        mTc = tc;
        mPtc = ptc;
        mUserId = userId;
        mEventEndTime = eventStartTime;
    }

    public long getEventEndTime() {
        return mEventEndTime;
    }

    public String getDescription() {
        return mDescription;
    }

    public double getLat() {
        return mLat;
    }

    public double getLot() {
        return mLot;
    }

    public String getLocDes() {
        return mLocDes;
    }

    public String getUserId() {
        return mUserId;
    }

    public String getExtras() {
        return mExtras;
    }

    public String getTc() {
        return mTc;
    }

    public String getPtc() {
        return mPtc;
    }
}
