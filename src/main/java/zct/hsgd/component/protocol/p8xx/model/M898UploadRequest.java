/*
 * Mutable holder for the values a 898 picture upload sends, filled through setters and read back
 * through getters by whoever builds the request. Nothing is checked or defaulted: any field not
 * set stays null, and the coordinates are kept as strings exactly as given.
 */
package zct.hsgd.component.protocol.p8xx.model;

/**
 * What a 898 picture upload sends: the file, where it was taken and what it belongs to.
 */
public class M898UploadRequest {
    private String mUserId;
    /**
     * The bytes are stored as the same array that was passed in, and getFileByte hands back that
     * array, so later changes to it by the caller show up in what this request holds.
     */
    private byte[] mFileByte;
    private String mFilename;
    /**
     * Lat and lon form one coordinate pair and addressLat and addressLon a second; both are
     * strings, so no range or number format is enforced here.
     */
    private String mLat;
    private String mLon;
    private String mAddressLat;
    private String mAddressLon;
    private String mBelongs;
    private String mBelongsid;
    private String mDscr;
    private String mBsType;
    private String mImgType;
    private String mPicExt;

    public String getUserId() {
        return mUserId;
    }

    public void setUserId(String userId) {
        mUserId = userId;
    }

    public byte[] getFileByte() {
        return mFileByte;
    }

    public void setFileByte(byte[] fileByte) {
        mFileByte = fileByte;
    }

    public String getFilename() {
        return mFilename;
    }

    public void setFilename(String filename) {
        mFilename = filename;
    }

    public String getLat() {
        return mLat;
    }

    public void setLat(String lat) {
        mLat = lat;
    }

    public String getLon() {
        return mLon;
    }

    public void setLon(String lon) {
        mLon = lon;
    }

    public String getAddressLat() {
        return mAddressLat;
    }

    public void setAddressLat(String addressLat) {
        mAddressLat = addressLat;
    }

    public String getAddressLon() {
        return mAddressLon;
    }

    public void setAddressLon(String addressLon) {
        mAddressLon = addressLon;
    }

    public String getBelongs() {
        return mBelongs;
    }

    public void setBelongs(String belongs) {
        mBelongs = belongs;
    }

    public String getBelongsid() {
        return mBelongsid;
    }

    public void setBelongsid(String belongsid) {
        mBelongsid = belongsid;
    }

    public String getDscr() {
        return mDscr;
    }

    public void setDscr(String dscr) {
        mDscr = dscr;
    }

    public String getBsType() {
        return mBsType;
    }

    public void setBsType(String bsType) {
        mBsType = bsType;
    }

    public String getImgType() {
        return mImgType;
    }

    public void setImgType(String imgType) {
        mImgType = imgType;
    }

    public String getPicExt() {
        return mPicExt;
    }

    public void setPicExt(String picExt) {
        mPicExt = picExt;
    }
}
