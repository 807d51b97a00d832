/*
 * Saves the fields typed in during registration to the private SharedPreferences file "register",
 * one string entry per field. It can hand all of them back as a Bundle or clear them. Each setter
 * writes one key at once through its own editor. getRegisterInfo reads the same 28 keys into one
 * Bundle, and removeRegisterInfo deletes those 28 keys in a single batch. Coordinates are stored
 * as decimal text and parsed back to doubles on read. No call order is needed: reading before any
 * setter has run gives 0.0 for coordinates and null for everything else.
 */
package zct.hsgd.component.resmgr.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

/**
 * 保存注册过程中填写的各项信息
 */

public class UtilsRegisterSharePreference {

    /**
     * Name of the preferences file. Every read and write in this class opens it with MODE_PRIVATE,
     * so only this app can see the entries.
     */
    private static final String REGISTER_INFO = "register";
    private static final String LOCATION_LON = "longitude";
    private static final String LOCATION_LAT = "latitude";
    /**
     * These key strings are used exactly as written, including "adress" and "useName".
     * getRegisterInfo and removeRegisterInfo repeat the same strings as literals, so if one
     * constant changes and its literal does not, that value can no longer be read or cleared.
     */
    private static final String ADDRESS = "adress";
    private static final String USER_NAME = "useName";
    private static final String SHOPNAME = "shopName";
    private static final String REGION_CODE = "regionCode";
    private static final String STREET = "street";
    private static final String HOUSE_NUM = "houseNum";
    private static final String MARKINFO = "markInfo";
    private static final String AREA = "area";
    private static final String CHANNEL = "channel";
    private static final String CHANNEL_ID="channelId";
    private static final String CHECKSTANDNUM ="checkStandNum";
    /**
     * A second coordinate pair, separate from longitude/latitude. It has its own setters and also
     * reads back as 0.0 when unset.
     */
    private static final String ADDRESS_LAT="addresslat";
    private static final String ADDRESS_LON="addresslon";

    /**
     * Kept for the life of this object. Every access reopens the "register" preferences through
     * it.
     */
    private Context mContext;

    public UtilsRegisterSharePreference(Context context) {
        mContext = context;
    }

    private SharedPreferences getShared(){
        return mContext.getSharedPreferences(REGISTER_INFO, Context.MODE_PRIVATE);
    }

    /**
     * Returns a new editor on each call, so each setter applies only its own change. apply()
     * updates the in-memory values at once and writes them to disk in the background.
     */
    private SharedPreferences.Editor getEditor(){
        return getShared().edit();
    }

    /**
     * Builds a snapshot of all 28 fields. A missing string field becomes a null entry in the
     * Bundle, and a missing coordinate falls back to "0.0", which becomes 0.0. Example: after
     * setLatitude(31.5), "latitude" holds "31.5" and the Bundle gets the double 31.5.
     */
    public Bundle getRegisterInfo(){
        SharedPreferences registerShared = mContext.getSharedPreferences(REGISTER_INFO,Context.MODE_PRIVATE);
        Bundle bundle = new Bundle();
        // parseDouble throws NumberFormatException if the text stored under this key is not a
        // number. The setters only store String.valueOf(double), which parses back to the same
        // value, "NaN" and "Infinity" included.
        bundle.putDouble("longitude",Double.parseDouble(registerShared.getString("longitude","0.0")));
        bundle.putDouble("latitude",Double.parseDouble(registerShared.getString("latitude","0.0")));
        bundle.putString("adress",registerShared.getString("adress",null));
        bundle.putString("useName",registerShared.getString("useName",null));
        bundle.putString("shopName",registerShared.getString("shopName",null));
        bundle.putString("regionCode",registerShared.getString("regionCode",null));
        bundle.putString("street",registerShared.getString("street",null));
        bundle.putString("houseNum",registerShared.getString("houseNum",null));
        bundle.putString("markInfo",registerShared.getString("markInfo",null));
        bundle.putString("area",registerShared.getString("area",null));
        bundle.putString("channel",registerShared.getString("channel",null));
        bundle.putString("channelId",registerShared.getString("channelId",null));
        bundle.putString("checkStandNum",registerShared.getString("checkStandNum",null));
        // bossWechat, and every key from gender down to storeMobilePay, has no constant in this
        // class. The literal here must match the literal used in its setter.
        bundle.putString("bossWechat",registerShared.getString("bossWechat",null));
        bundle.putString("gender",registerShared.getString("gender",null));
        bundle.putString("age",registerShared.getString("age",null));
        bundle.putString("storeManagementForm",registerShared.getString("storeManagementForm",null));
        bundle.putString("storeEmployeeNum",registerShared.getString("storeEmployeeNum",null));
        bundle.putString("storeManageRange",registerShared.getString("storeManageRange",null));
        bundle.putString("storeMonomerChain",registerShared.getString("storeMonomerChain",null));
        bundle.putString("storeOpenTime",registerShared.getString("storeOpenTime",null));
        bundle.putString("storeCloseTime",registerShared.getString("storeCloseTime",null));
        bundle.putString("majorBusinessCategory",registerShared.getString("majorBusinessCategory",null));
        bundle.putString("storeArea",registerShared.getString("storeArea",null));
        bundle.putString("storeBusinessArea",registerShared.getString("storeBusinessArea",null));
        bundle.putString("storeMobilePay",registerShared.getString("storeMobilePay",null));
        bundle.putDouble("addresslat",Double.parseDouble(registerShared.getString("addresslat","0.0")));
        bundle.putDouble("addresslon",Double.parseDouble(registerShared.getString("addresslon","0.0")));
        return bundle;
    }

    /**
     * Removes exactly the keys that getRegisterInfo reads, using one editor and one apply(). A
     * later getRegisterInfo then returns 0.0 and null for every field. Keys not named here stay in
     * the file.
     */
    public void removeRegisterInfo() {
        SharedPreferences registerShared = getShared();
        SharedPreferences.Editor editor = registerShared.edit();
        editor.remove("longitude");
        editor.remove("latitude");
        editor.remove("adress");
        editor.remove("useName");
        editor.remove("shopName");
        editor.remove("regionCode");
        editor.remove("street");
        editor.remove("houseNum");
        editor.remove("markInfo");
        editor.remove("area");
        editor.remove("channel");
        editor.remove("channelId");
        editor.remove("checkStandNum");
        editor.remove("bossWechat");
        editor.remove("addresslat");
        editor.remove("addresslon");
        editor.remove("gender");
        editor.remove("age");
        editor.remove("storeManagementForm");
        editor.remove("storeEmployeeNum");
        editor.remove("storeManageRange");
        editor.remove("storeMonomerChain");
        editor.remove("storeOpenTime");
        editor.remove("storeCloseTime");
        editor.remove("majorBusinessCategory");
        editor.remove("storeArea");
        editor.remove("storeBusinessArea");
        editor.remove("storeMobilePay");
        editor.apply();
    }

    /**
     * Stores the double as text, so 31.23 becomes "31.23" and getRegisterInfo can parse it back.
     */
    public void setLatitude(double lat){
        getEditor().putString(LOCATION_LAT,String.valueOf(lat)).apply();
    }

    public void setLongitude(double log){
        getEditor().putString(LOCATION_LON,String.valueOf(log)).apply();
    }

    /**
     * Passing null here, or to any other string setter, removes the entry, because putString with
     * null acts like remove. The next getRegisterInfo then gives null for that field.
     */
    public void setAddress(String adress){
        getEditor().putString(ADDRESS,adress).apply();
    }

    public void setShopName(String shopName){
        getEditor().putString(SHOPNAME,shopName).apply();
    }

    public void setRegionCode(String regionCode){
        getEditor().putString(REGION_CODE,regionCode).apply();
    }

    /**
     * Reads only the region code, without building the whole Bundle. Returns null if it was never
     * set or has been removed.
     */
    public  String getRegionCode(){
        SharedPreferences registerShared = mContext.getSharedPreferences(REGISTER_INFO,Context.MODE_PRIVATE);
        return registerShared.getString("regionCode",null);
    }

    public void setStreet( String street){
        getEditor().putString(STREET,street).apply();
    }
    public void setHouseNum( String housenum){
        getEditor().putString(HOUSE_NUM,housenum).apply();
    }

    public void setMarkInfo( String markInfo){
        getEditor().putString(MARKINFO,markInfo).apply();
    }

    public void setArea( String area){
        getEditor().putString(AREA,area).apply();
    }

    public void setChannel( String channel){
        getEditor().putString(CHANNEL,channel).apply();
    }

    public void setChannelId( String channelId){
        getEditor().putString(CHANNEL_ID,channelId).apply();
    }

    /**
     * Uses the literal key "bossWechat", the same string that getRegisterInfo and
     * removeRegisterInfo use.
     */
    public void setBossWechat( String bossWechat){
        getEditor().putString("bossWechat",bossWechat).apply();
    }

    public void setCheckStandNum( String checkStandNum){
        getEditor().putString(CHECKSTANDNUM,checkStandNum).apply();
    }

    /**
     * Writes "addresslat", not "latitude", so the two latitude values never overwrite each other.
     */
    public void setAddressLat(double addresslat){
        getEditor().putString(ADDRESS_LAT, String.valueOf(addresslat)).apply();
    }

    public void setAddressLon(double addresslon){
        getEditor().putString(ADDRESS_LON, String.valueOf(addresslon)).apply();
    }

    public void setUseName(String userName) {
        getEditor().putString(USER_NAME,userName).apply();
    }

    /**
     * The setters from here on write literal keys whose names can differ from the method name. For
     * example, setUserSex writes "gender" and setManagerFrom writes "storeManagementForm". Each
     * key must stay equal to the literal read in getRegisterInfo.
     */
    public void setUserSex(String userSex) {
        getEditor().putString("gender", userSex).apply();
    }

    public void setUserAge(String userAge) {
        getEditor().putString("age", userAge).apply();
    }


    public void setManagerFrom(String storeManageFrom) {
        getEditor().putString("storeManagementForm", storeManageFrom).apply();
    }

    public void setManagerNum(String storeEmployeeNum) {
        getEditor().putString("storeEmployeeNum", storeEmployeeNum).apply();
    }

    public void setManagerRanage(String storeManageRanage) {
        getEditor().putString("storeManageRange", storeManageRanage).apply();
    }

    public void setManagerChain(String storeManageChain) {
        getEditor().putString("storeMonomerChain", storeManageChain).apply();
    }
    public void setOpenTime(String openTime) {
        getEditor().putString("storeOpenTime", openTime).apply();
    }

    public void setCloseTime(String closeTime) {
        getEditor().putString("storeCloseTime", closeTime).apply();
    }

    public void setBunsCategory(String storeBusCategory) {
        getEditor().putString("majorBusinessCategory", storeBusCategory).apply();
    }

    public void setSalerArea(String storeArea) {
        getEditor().putString("storeArea", storeArea).apply();
    }

    public void setSalerTra(String businessArea) {
        getEditor().putString("storeBusinessArea", businessArea).apply();
    }

    /**
     * Last of the 28 fields. "storeMobilePay" is also the value of the storeMobilePay constant in
     * IWinUserInfo.
     */
    public void setSalerPayMobile(String storeMobilePay) {
        getEditor().putString("storeMobilePay", storeMobilePay).apply();
    }
}
