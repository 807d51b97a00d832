/*
 * Describes a POST request to the contract-address endpoint whose reply is parsed as a
 * ResponseData wrapping a list of ContractModel. The body is always an empty JSON object, so the
 * caller supplies no input before sending.
 */
package zct.hsgd.component.protocol.newprotocol;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import zct.hsgd.component.protocol.newdatamodle.ContractModel;
import zct.hsgd.winbase.libadapter.newframe.ResponseData;

/**
 * 签署合同
 */
public class GetContractAddress extends WinServiceAddressProtocolBase<List<ContractModel>> {
    @Override
    protected byte getProtocolType() {
        return TYPE_POST;
    }

    @Override
    protected String getUrl() {
        return "api-customer/api/contract/11661/v1/getContractAddress";
    }

    @Override
    protected Type getPojoType() {
        // The anonymous TypeToken subclass keeps the generic List<ContractModel> argument at
        // runtime, so the parser can build typed ContractModel elements.
        return new TypeToken<ResponseData<List<ContractModel>>>() {
        }.getType();
    }

    @Override
    protected JsonObject getPostBody() {
        JsonObject object = new JsonObject();
        return object;
    }

}
