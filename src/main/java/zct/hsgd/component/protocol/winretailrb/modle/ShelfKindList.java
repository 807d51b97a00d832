/*
 * Groups the shelf screen's data: a list of Category, each with its Brand list and product count,
 * and one ProdData page. Category and Brand are Serializable, like the outer class. The setters on
 * prodNum and checkState let the counts and brand selection change after the object is built.
 */
package zct.hsgd.component.protocol.winretailrb.modle;

import java.io.Serializable;
import java.util.List;

/**
 * The answer of AllowPutawayProdList: the categories with their brands, and a page of products.
 */
public class ShelfKindList implements Serializable {
    private List<Category> categories;
    private ProdData prodData;

    public List<Category> getCategories() {
        return categories;
    }

    public ProdData getProdData() {
        return prodData;
    }

    public static class Category implements Serializable {
        private String categoryCode;
        private String categoryName;
        private int prodNum;
        private List<Brand> brands;

        public String getCategoryCode() {
            return categoryCode;
        }

        public String getCategoryName() {
            return categoryName;
        }

        public int getProdNum() {
            return prodNum;
        }

        /**
         * The only mutable figure of a category; the value is stored as given.
         */
        public void setProdNum(int prodNum) {
            this.prodNum = prodNum;
        }

        public List<Brand> getBrands() {
            return brands;
        }
    }

    public static class Brand implements Serializable {
        private String brandCode;
        private String brandName;
        private boolean checkState;

        public String getBrandCode() {
            return brandCode;
        }

        public String getBrandName() {
            return brandName;
        }

        public boolean isCheckState() {
            return checkState;
        }

        /**
         * Not part of equality, so toggling it leaves a brand's place in a hash set unchanged.
         */
        public void setCheckState(boolean checkState) {
            this.checkState = checkState;
        }

        /**
         * Identity is the brand code alone. Two brands with code "B1" are equal even if their
         * names or check states differ, so a HashSet keeps one of them, and contains() finds a
         * brand by its code.
         */
        @Override
        public boolean equals(Object o) {
            return o instanceof Brand && brandCode != null && brandCode.equals(((Brand) o).brandCode);
        }

        @Override
        public int hashCode() {
            // Agrees with equals: equal codes give equal hashes, and a null code hashes to 0.
            return brandCode == null ? 0 : brandCode.hashCode();
        }
    }
}
