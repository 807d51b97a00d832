package zct.hsgd.winbase.model;

/**
 * A call from a web page to the screen showing it: its type and data.
 */
public class BridgeModel {
    private int mType;
    private String mData;

    public BridgeModel(int type, String data) {
        mType = type;
        mData = data;
    }

    public int getType() {
        return mType;
    }

    public String getData() {
        return mData;
    }
}
