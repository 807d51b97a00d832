/*
 * Posts a parent category code to the category endpoint and parses the reply into two lists of
 * Category, one for each level. Each Category implements WeelIml. It maps its code and name to the
 * wheel's id and name and holds a selection mark that lives only in memory.
 */
package zct.hsgd.component.protocol.winretailrb;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

import zct.hsgd.widget.WeelIml;
import zct.hsgd.winbase.libadapter.rbnetwork.RBResponseData;

/**
 * The product categories: the first level, and the second level under parentCategoryCode (none
 * when it is empty).
 */
public class GetProductCategory extends WinProtocolRBBase<GetProductCategory.Model> {
    private RequestParam mParam;

    public GetProductCategory(RequestParam param) {
        mParam = param;
    }

    @Override
    protected String getUrl() {
        return "api-customer/api/product/1018/v1/getProductCategory";
    }

    @Override
    protected byte getProtocolType() {
        return TYPE_POST;
    }

    @Override
    protected HashMap<String, String> getParameter() {
        return new HashMap<>();
    }

    @Override
    protected JsonObject getPostBody() {
        JsonObject json = new JsonObject();
        // A null code is written as JSON null; otherwise the code is passed through as given.
        json.addProperty("parentCategoryCode", mParam.parentCategoryCode);
        return json;
    }

    @Override
    protected Type getPojoType() {
        return new TypeToken<RBResponseData<Model>>() {
        }.getType();
    }

    public static class RequestParam {
        public String parentCategoryCode;
    }

    /**
     * Either list is null when its key is absent from the reply, so readers should check before
     * iterating.
     */
    public static class Model {
        @SerializedName("parentCategoryVOList")
        private List<Category> mParentCategoryVOList;
        @SerializedName("categoryVOList")
        private List<Category> mCategoryVOList;

        public List<Category> getParentCategoryVOList() {
            return mParentCategoryVOList;
        }

        public List<Category> getCategoryVOList() {
            return mCategoryVOList;
        }
    }

    /**
     * A category as a wheel item.
     */
    public static class Category implements WeelIml {
        @SerializedName("categoryCode")
        private String mCategoryCode;
        @SerializedName("categoryName")
        private String mCategoryName;
        /**
         * transient makes Gson skip this field, so every parsed Category starts unselected and the
         * mark is never serialized.
         */
        private transient boolean mSelected;

        @Override
        public String getId() {
            // The wheel id is the category code string, not a separate numeric id.
            return mCategoryCode;
        }

        @Override
        public String getName() {
            return mCategoryName;
        }

        @Override
        public boolean isIsSelected() {
            return mSelected;
        }

        @Override
        public void setIsSelected(boolean selected) {
            mSelected = selected;
        }
    }
}
