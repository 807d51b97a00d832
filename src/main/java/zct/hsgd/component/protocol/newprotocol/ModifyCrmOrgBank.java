/*
 * Describes a POST that updates a dealer's bank card details. The caller fills a RequestPara and
 * passes it to the constructor, and getPostBody turns it into the JSON body when the request is
 * built. The reply payload is left untyped as Object.
 */
package zct.hsgd.component.protocol.newprotocol;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

import zct.hsgd.winbase.libadapter.newframe.ResponseData;

/**
 * 维护经销商银行卡信息
 */
public class ModifyCrmOrgBank extends WinServiceAddressProtocolBase<Object> {

    private ModifyCrmOrgBank.RequestPara mPara;

    /**
     * The parameters object is stored by reference, so changes made to it before the body is built
     * still reach the request. A null argument only fails later, when getPostBody calls toJson.
     */
    public ModifyCrmOrgBank(ModifyCrmOrgBank.RequestPara para) {
        mPara = para;
    }


    @Override
    protected byte getProtocolType() {
        return TYPE_POST;
    }

    @Override
    protected String getUrl() {
        return "api-customer/api/bank/1613/v1/modifyCrmOrgBank";
    }

    @Override
    protected JsonObject getPostBody() {
        return mPara.toJson();
    }

    @Override
    protected Type getPojoType() {
        return new TypeToken<ResponseData<Object>>() {
        }.getType();
    }

    public static class RequestPara {
        public String bid;
        public String bankCardNum;
        public String bankCardUrl;
        public String bankName;
        public String bankBranchName;
        public String bankRegionCode;
        public String bankRegionName;
        public String bankBranchCode;
        public String payee;
        public String bankCode;
        public String bankSmartCode;

        /**
         * Each field maps to a JSON key of the same name, and all eleven fields are always added.
         * A null field is still passed to addProperty, which stores it in the object as JSON null
         * instead of skipping the key.
         */
        public JsonObject toJson() {
            JsonObject result = new JsonObject();
            result.addProperty("bid", bid);
            result.addProperty("bankBranchCode", bankBranchCode);
            result.addProperty("bankBranchName", bankBranchName);
            result.addProperty("bankCardNum", bankCardNum);
            result.addProperty("bankCardUrl", bankCardUrl);
            result.addProperty("bankCode", bankCode);
            result.addProperty("bankName", bankName);
            result.addProperty("bankRegionCode", bankRegionCode);
            result.addProperty("bankRegionName", bankRegionName);
            result.addProperty("bankSmartCode", bankSmartCode);
            result.addProperty("payee", payee);
            return result;
        }
    }
}
