/*
 * Built from one JSON entry of the dictionary, with id and name set to "" when their keys are
 * missing. The selection flag is local state: it starts false and changes only through
 * setIsSelected.
 */
package zct.hsgd.component.protocol.datamodle;

import org.json.JSONObject;

import zct.hsgd.widget.WeelIml;

/**
 * One dictionary entry of protocol 350 (a product category), shown in a wheel picker.
 */
public class M350Response implements WeelIml {
    private String mId;
    private String mName;
    private boolean mIsSelected;

    public M350Response(JSONObject json) {
        mId = json.optString("id");
        mName = json.optString("name");
    }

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
