/*
 * Gson-mapped list of the ways to withdraw for 6107, exposed as WeelIml wheel items. Each
 * WithDrawInfo carries an id and name for the wheel, plus status, remarks and type from the JSON
 * and a local selection flag.
 */
package zct.hsgd.component.protocol.winretailrb.p6xx.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import zct.hsgd.widget.WeelIml;

/**
 * The ways to withdraw (6107): id "1" WeChat wallet, "2" bank card.
 */
public class M6107Response {
    @SerializedName("withDrawList")
    private List<WithDrawInfo> mWithDrawList;

    /** The ways to withdraw as wheel items. */
    public List<WeelIml> getWithDrawList() {
        // Builds a new list on each call, so callers can reorder or trim it without touching
        // mWithDrawList. The entries are shared, so their selection flags persist. A missing list
        // gives an empty one.
        return mWithDrawList == null ? new ArrayList<WeelIml>() : new ArrayList<WeelIml>(mWithDrawList);
    }

    public static class WithDrawInfo implements WeelIml {
        @SerializedName("id")
        private String mId;
        @SerializedName("name")
        private String mName;
        /**
         * This is a primitive, so a missing status key reads as 0.
         */
        @SerializedName("status")
        private int mStatus;
        @SerializedName("remarks")
        private String mRemarks;
        /**
         * This is also a primitive, so a missing type reads as 0. The id, not this field, carries
         * the "1" or "2" way code.
         */
        @SerializedName("type")
        private int mType;
        /**
         * This flag has no JSON key; it only tracks the wheel's selection and starts out false.
         */
        private boolean mIsSelected;

        @Override
        public String getId() {
            return mId;
        }

        @Override
        public String getName() {
            return mName;
        }

        public int getStatus() {
            return mStatus;
        }

        public String getRemarks() {
            return mRemarks;
        }

        public int getType() {
            return mType;
        }

        @Override
        public boolean isIsSelected() {
            return mIsSelected;
        }

        @Override
        public void setIsSelected(boolean selected) {
            mIsSelected = selected;
        }
    }
}
