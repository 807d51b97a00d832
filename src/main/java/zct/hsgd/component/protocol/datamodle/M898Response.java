/*
 * A plain holder that does no parsing of its own. The caller sets the fields that were sent and
 * the picture list, and each picture is built from its own JSON entry. Only the item list can be
 * read back; the other fields have setters only.
 */
package zct.hsgd.component.protocol.datamodle;

import org.json.JSONObject;

import java.util.List;

/**
 * The answer of a 898 upload: what was sent and the user's stored pictures.
 */
public class M898Response {
    private String mUserId;
    private String mBelongs;
    private String mBelongsId;
    private String mDescr;
    private String mLat;
    private String mLng;
    private String mBsType;
    private List<M898ResponseItem> mItems;

    public void setUserId(String userId) {
        mUserId = userId;
    }

    public void setBelongs(String belongs) {
        mBelongs = belongs;
    }

    public void setBelongsId(String belongsId) {
        mBelongsId = belongsId;
    }

    public void setDescr(String descr) {
        mDescr = descr;
    }

    public void setLat(String lat) {
        mLat = lat;
    }

    public void setLng(String lng) {
        mLng = lng;
    }

    public void setBsType(String bsType) {
        mBsType = bsType;
    }

    public List<M898ResponseItem> getItems() {
        return mItems;
    }

    public void setItems(List<M898ResponseItem> items) {
        mItems = items;
    }

    /**
     * A stored picture: its url.
     */
    public static class M898ResponseItem {
        private final String mUrl;

        public M898ResponseItem(JSONObject json) {
            // optString gives "" for an entry without a url key, so getUrl returns "" rather than
            // null.
            mUrl = json.optString("url");
        }

        public String getUrl() {
            return mUrl;
        }
    }
}
