/*
 * Gson fills the 753 category tree from prodClassList. Each first-level item exposes its id and
 * name through both the level-one interface and the check interface, and its children as level-two
 * entries. A transient flag keeps the UI check state beside the parsed data.
 */
package zct.hsgd.component.protocol.p7xx.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import zct.hsgd.component.protocol.p3xx.model.KindLevelTwo;
import zct.hsgd.winbase.impl.ICheck;
import zct.hsgd.winbase.impl.IKindLeverOne;
import zct.hsgd.winbase.impl.IKindLeverTwo;

/**
 * A dealer's product categories (753), optionally of one brand: first-level categories with their
 * second-level ones.
 */
public class M753Response {
    @SerializedName("prodClassList")
    private List<ProdClassItem> mProdClassList;

    public List<ProdClassItem> getProdClassList() {
        return mProdClassList;
    }

    public static class ProdClassItem implements IKindLeverOne, ICheck {
        @SerializedName("classId")
        private String mClassId;
        @SerializedName("className")
        private String mClassName;
        @SerializedName("children")
        private List<KindLevelTwo> mChildren;
        /**
         * transient keeps Gson from reading or writing it, so every parsed item starts unchecked.
         */
        private transient boolean mChecked;

        @Override
        public String getLeverName() {
            return mClassName;
        }

        @Override
        public String getLeverCode() {
            return mClassId;
        }

        @Override
        public List<IKindLeverTwo> getKindLeverTwo() {
            // Copies into a new list typed by the interface, so adding to the result never changes
            // mChildren. It returns null when the children key was absent and an empty list when
            // it was empty.
            return mChildren == null ? null : new ArrayList<IKindLeverTwo>(mChildren);
        }

        @Override
        public String getCode() {
            return mClassId;
        }

        @Override
        public String getName() {
            return mClassName;
        }

        @Override
        public boolean getCheckState() {
            return mChecked;
        }

        @Override
        public void setCheckState(boolean checked) {
            mChecked = checked;
        }
    }
}
