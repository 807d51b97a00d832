/*
 * Gson-mapped bank list for 6005 whose entries also serve as WeelIml wheel items. BankInfo takes
 * its id and name from the JSON and keeps a local selection flag, and getBankList hands the banks
 * out typed as WeelIml.
 */
package zct.hsgd.component.protocol.winretailrb.p6xx.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import zct.hsgd.widget.WeelIml;

/**
 * The banks a card can be bound at (6005); each bank's id is its swift code.
 */
public class M6005Response {
    @SerializedName("bankList")
    private List<BankInfo> mBankList;

    /** The banks as wheel items. */
    public List<WeelIml> getBankList() {
        // Builds a new list on each call. Callers can add or remove items without touching
        // mBankList, but the BankInfo objects themselves are shared, so selection flags set
        // through the copy stay set. A missing bankList gives an empty list, never null.
        return mBankList == null ? new ArrayList<WeelIml>() : new ArrayList<WeelIml>(mBankList);
    }

    public static class BankInfo implements WeelIml {
        @SerializedName("id")
        private String mId;
        @SerializedName("name")
        private String mName;
        /**
         * This flag is not an annotated JSON key. It exists only for the wheel's selection and
         * starts out false after parsing.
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
