/*
 * Builds the "addpics" upload request (protocol 898), which sends one file's bytes with location,
 * owner and description fields and turns a successful reply into an M898Response. A caller fills
 * the values through one of the constructors. The overrides addArgs and getPostFile then supply
 * the JSON body and the file bytes, and onResult takes the reply. addArgs reads from the
 * M898UploadRequest when one was given, otherwise from the fields set by the positional
 * constructors. getM898Response returns null until onResult has seen a reply with mError 0.
 */
package zct.hsgd.component.protocol.p8xx;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import zct.hsgd.component.protocol.datamodle.M898Response;
import zct.hsgd.component.protocol.datamodle.M898Response.M898ResponseItem;
import zct.hsgd.component.protocol.p8xx.model.M898UploadRequest;
import zct.hsgd.winbase.parser.Response;

/**
 * 上传文档,照片,网店监控,网店拜访
 */
public class WinProtocol898Upload extends WinProtocol898 {

    /**
     * Keys of the request body and the reply: "pics" is the reply array read by jsonToItem, and
     * the others are written by addArgs.
     */
    private static final String JSON_PICS = "pics";
    private static final String S_ID_CARD_IMG_TYPE = "imgType";
    private static final String S_LAT = "latitude";
    private static final String S_LNG = "longitude";
    private static final String S_LAT_ADDRESS = "latAddress";
    private static final String S_LON_ADDRESS = "lonAddress";
    private static final String S_BELONGS = "belongs";

    private static final String S_BELONGS_ID = "belongsid";
    private static final String S_DSC = "description";
    private static final String S_UPLOAD_FILE = "uploadFile";
    private static final String S_BSTYPE = "bstype";
    /**
     * The short keys lat/lon and the long keys latitude/longitude are written with the same value
     * in both branches of addArgs.
     */
    private static final String S_NEW_LAT = "lat";
    private static final String S_NEW_LON = "lon";

    private static final String PIC_EXT = "picExt";

    private byte[] mFileByte;
    private String mFilename;
    /**
     * Coordinates are held as text made by Double.toString, e.g. 31.23 becomes "31.23" and 0.00001
     * becomes "1.0E-5".
     */
    private String mLat;
    private String mLng;
    private String mBelongs;
    private String mBelongsid;
    private String mDscr;
    private String mBsType;

    /**
     * Reply model; it stays null until onResult receives a reply with mError 0.
     */
    private M898Response mM898Resp;
    /**
     * Non-null only when the instance is built from a request object, and addArgs uses it to
     * choose its branch.
     */
    private M898UploadRequest mUploadRequest898;

    /**
     * Takes only the user id and file bytes here; every other body value is read from the request
     * later in addArgs, so the positional fields stay null.
     */
    public WinProtocol898Upload(Context context, M898UploadRequest mRequest) {
        super(context, mRequest.getUserId(), "addpics");
        PID = 898;
        mUploadRequest898 = mRequest;
        mFileByte = mRequest.getFileByte();
    }

    /**
     * Variant without bstype: mBsType stays null and is sent as an empty string.
     */
    public WinProtocol898Upload(Context context, String userId,
                                byte[] fileByte, String filename,
                                String belongs, String belongsid, String dscr, double lat, double lng) {
        super(context, userId, "addpics");
        PID = 898;
        mFileByte = fileByte;
        mFilename = filename;
        mBelongs = belongs;
        mBelongsid = belongsid;
        mDscr = dscr;
        mLat = Double.toString(lat);
        mLng = Double.toString(lng);
    }

    /**
     * 网店监控需要传递的模块
     */
    public WinProtocol898Upload(Context context, String userId,
                                byte[] fileByte, String filename,
                                String belongsid, String dscr, double lat, double lng, String bstype) {
        // Variant without belongs: mBelongs stays null and addArgs sends it as an empty string.
        super(context, userId, "addpics");
        PID = 898;
        mFileByte = fileByte;
        mFilename = filename;
        mBelongsid = belongsid;
        mDscr = dscr;
        mBsType = bstype;
        mLat = Double.toString(lat);
        mLng = Double.toString(lng);
    }

    public WinProtocol898Upload(Context context, String userId,
                                byte[] fileByte, String filename,
                                String belongs, String belongsid, String dscr, double lat,
                                double lng, String bstype, boolean isContract) {
        super(context, userId, "addpics");
        PID = 898;
        mFileByte = fileByte;
        mFilename = filename;
        mBelongs = belongs;
        mBelongsid = belongsid;
        mDscr = dscr;
        // Sets the inherited op code to "addpics", the same value already passed to super.
        mOpCode = "addpics";
        // Stores isContract in the inherited isBusinessLicenses flag; only this constructor sets
        // it.
        isBusinessLicenses = isContract;
        mBsType = bstype;
        mLat = Double.toString(lat);
        mLng = Double.toString(lng);
    }

    @Override
    public void onResult(int reqCode, Response response, String obj) {
        // A non-zero error leaves mM898Resp unchanged, so after a failed first call
        // getM898Response still returns null.
        if (response.mError == 0) {
            mM898Resp = new M898Response();
            // Copies the positional fields, so for an instance built from a request, belongs,
            // description, coordinates and bstype are null in the reply model.
            mM898Resp.setUserId(this.mUserId);
            mM898Resp.setBelongs(this.mBelongs);
            mM898Resp.setBelongsId(this.mBelongsid);
            mM898Resp.setDescr(this.mDscr);
            mM898Resp.setLat(this.mLat);
            mM898Resp.setLng(this.mLng);
            mM898Resp.setBsType(this.mBsType);
            mM898Resp.setItems(jsonToItem(response));
        }
    }

    /**
     * Parses response.mContent and wraps each object in the "pics" array as an item; a missing or
     * empty array gives an empty list.
     */
    private List<M898ResponseItem> jsonToItem(Response response) {
        List<M898ResponseItem> items = new ArrayList<M898Response.M898ResponseItem>();
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(response.mContent);
            JSONArray jsonArray = jsonObject.optJSONArray(JSON_PICS);
            if (jsonArray != null && jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject temObject = jsonArray.getJSONObject(i);
                    M898ResponseItem resItem = new M898ResponseItem(temObject);
                    items.add(resItem);
                }
            }
        } catch (JSONException e) {
            // Parse errors are only logged, and items already added are kept: if the third element
            // is not an object, the list holds the first two.
            e.printStackTrace();
        }
        return items;
    }

    public M898Response getM898Response() {
        return mM898Resp;
    }

    /**
     * Every nullable text value is sent as "" instead of null, so these keys are always present in
     * the body.
     */
    @Override
    protected void addArgs(JSONObject content) throws JSONException {
        if (null != mUploadRequest898) {
            content.put(S_NEW_LAT, mUploadRequest898.getLat());
            content.put(S_NEW_LON, mUploadRequest898.getLon());
            content.put(S_LAT, mUploadRequest898.getLat());
            content.put(S_LNG, mUploadRequest898.getLon());
            // Address fields, image type and picExt are sent only on the request branch.
            content.put(S_LAT_ADDRESS, mUploadRequest898.getAddressLat() == null ? "" : mUploadRequest898.getAddressLat());
            content.put(S_LON_ADDRESS, mUploadRequest898.getAddressLon() == null ? "" : mUploadRequest898.getAddressLon());
            content.put(S_BELONGS, mUploadRequest898.getBelongs() == null ? "" : mUploadRequest898.getBelongs());
            content.put(S_BELONGS_ID, mUploadRequest898.getBelongsid() == null ? "" : mUploadRequest898.getBelongsid());
            content.put(S_DSC, mUploadRequest898.getDscr() == null ? "" : mUploadRequest898.getDscr());
            content.put(S_UPLOAD_FILE, mUploadRequest898.getFilename());
            content.put(S_BSTYPE, mUploadRequest898.getBsType() == null ? "" : mUploadRequest898.getBsType());
            content.put(S_ID_CARD_IMG_TYPE, mUploadRequest898.getImgType() == null ? "" : mUploadRequest898.getImgType());
            // picExt is added only when non-empty, with each double quote prefixed by a backslash,
            // so {"a":1} becomes {\"a\":1}.
            if (!TextUtils.isEmpty(mUploadRequest898.getPicExt())) {
                content.put(PIC_EXT, mUploadRequest898.getPicExt().replace("\"", "\\\""));
            }
        } else {
            // Positional branch: each value falls back to "" when null, except the file name
            // below.
            content.put(S_NEW_LAT, mLat == null ? "" : mLat);
            content.put(S_NEW_LON, mLng == null ? "" : mLng);
            content.put(S_LAT, mLat == null ? "" : mLat);
            content.put(S_LNG, mLng == null ? "" : mLng);
            content.put(S_BELONGS, mBelongs == null ? "" : mBelongs);
            content.put(S_BELONGS_ID, mBelongsid == null ? "" : mBelongsid);
            content.put(S_DSC, mDscr == null ? "" : mDscr);
            content.put(S_UPLOAD_FILE, mFilename);
            content.put(S_BSTYPE, mBsType == null ? "" : mBsType);
        }
    }

    /**
     * Returns the same byte array the constructor received as the upload file.
     */
    @Override
    public byte[] getPostFile() {
        return mFileByte;
    }
}
