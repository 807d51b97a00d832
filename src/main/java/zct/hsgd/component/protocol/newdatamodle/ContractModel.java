package zct.hsgd.component.protocol.newdatamodle;

import com.google.gson.JsonArray;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Contract entry. The picture list stays a raw Gson JsonArray, so callers read its elements
 * themselves. It is null when the key is absent.
 */
public class ContractModel implements Serializable{

    @Expose
    @SerializedName("contractName")
    private String mContractName;

    @Expose
    @SerializedName("contractPath")
    private String mContractPath;

    @Expose
    @SerializedName("contractPicList")
    private JsonArray mArray;



    public String getContractName() {
        return mContractName;
    }

    public String getContractPath() {
        return mContractPath;
    }

    public JsonArray getArray() {
        return mArray;
    }
}
