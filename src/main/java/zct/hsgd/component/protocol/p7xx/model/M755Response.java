/*
 * Gson fills the 755 brand list. Each brand acts as a level-one entry with its sub-brands as
 * level-two entries, and also as a checkable filter item. getSonCheck flattens a brand into the
 * items a filter shows, falling back to the brand itself. The check state is transient and lives
 * only in memory.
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
 * A dealer's brands (755), optionally of one category: each brand with its promotion tip and its
 * sub-brands.
 */
public class M755Response {
    @SerializedName("brandList")
    private List<BrandList> mBrandList;

    public List<BrandList> getBrandList() {
        return mBrandList;
    }

    public static class BrandList implements IKindLeverOne, ICheck {
        @SerializedName("brandCode")
        private String mBrandCode;
        @SerializedName("brandName")
        private String mBrandName;
        @SerializedName("tips")
        private String mTips;
        @SerializedName("sonBrands")
        private List<KindLevelTwo> mSonBrands;
        /**
         * Not bound by Gson, so a freshly parsed brand is unchecked.
         */
        private transient boolean mChecked;

        public String getBrandCode() {
            return mBrandCode;
        }

        public void setBrandCode(String brandCode) {
            mBrandCode = brandCode;
        }

        public String getBrandName() {
            return mBrandName;
        }

        public void setBrandName(String brandName) {
            mBrandName = brandName;
        }

        public String getTips() {
            return mTips;
        }

        /**
         * The sub-brands as filter entries; the brand itself when it has none.
         */
        public List<ICheck> getSonCheck() {
            // Builds a new list on each call. A brand with sub-brands A and B gives [A, B]; a
            // brand whose sonBrands is null or empty gives a list holding just this brand, so the
            // result is never empty.
            List<ICheck> checks = new ArrayList<>();
            if (mSonBrands != null && !mSonBrands.isEmpty()) {
                checks.addAll(mSonBrands);
            } else {
                checks.add(this);
            }
            return checks;
        }

        @Override
        public String getLeverName() {
            return mBrandName;
        }

        @Override
        public String getLeverCode() {
            return mBrandCode;
        }

        @Override
        public List<IKindLeverTwo> getKindLeverTwo() {
            // Unlike getSonCheck, this returns null for an absent list and an empty list for an
            // empty one, with no fallback to the brand.
            return mSonBrands == null ? null : new ArrayList<IKindLeverTwo>(mSonBrands);
        }

        @Override
        public String getCode() {
            // Gives the same value as getLeverCode and getBrandCode.
            return mBrandCode;
        }

        @Override
        public String getName() {
            return mBrandName;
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
