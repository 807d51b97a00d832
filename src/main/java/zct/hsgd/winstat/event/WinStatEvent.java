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

    /**
     * Where the device was when the event happened: its latest fix and that place's address.
     */
    public void setLocation(double lat, double lot, String locDes) {
        mLat = lat;
        mLot = lot;
        mLocDes = locDes;
    }

    /**
     * Extra data of the event, as the text of a JSON object.
     */
    public void setExtras(String extras) {
        mExtras = extras;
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
