/*
 * Holds a contract's name, file path and picture list from JSON, and makes the object
 * Java-serializable even though Gson's JsonArray is not Serializable. writeObject writes the two
 * strings as normal fields, puts null in the array field, and then writes the array as JSON text.
 * readObject reads in the same order and parses that text back into a JsonArray.
 */
package zct.hsgd.component.protocol.newdatamodle;

import com.google.gson.JsonArray;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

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

    private void writeObject(ObjectOutputStream out) throws IOException {
        ObjectOutputStream.PutField fields = out.putFields();
        fields.put("mContractName", mContractName);
        fields.put("mContractPath", mContractPath);
        // Writing null here keeps the field in the stream layout without trying to serialize the
        // JsonArray itself.
        fields.put("mArray", null);
        out.writeFields();
        // Must follow writeFields, because readObject reads this string right after
        // defaultReadObject. For example, a one-element array of "a.png" is written as the text
        // ["a.png"].
        out.writeObject(mArray == null ? null : mArray.toString());
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        String json = (String) in.readObject();
        // A null string restores a null array. Otherwise the text is parsed, and getAsJsonArray
        // throws if it is not an array.
        mArray = json == null ? null : new JsonParser().parse(json).getAsJsonArray();
    }
}
