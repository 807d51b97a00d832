/*
 * Describes a POST that submits an updated dealer record to a dealer whitelist endpoint. The
 * record covers identity, licence, warehouse, bank and location data. A caller fills a RequestPara
 * and hands it to the constructor, and getPostBody serializes it with toJson when the request is
 * built. The reply payload is left untyped as Object. RequestPara implements Serializable, so it
 * can be passed wherever Java serialization is used.
 */
package zct.hsgd.component.protocol.newprotocol;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;

import zct.hsgd.winbase.libadapter.newframe.ResponseData;

/**
 * 更新(改单)经销商信息
 */
public class ReportDealerInfomation extends WinServiceAddressProtocolBase<Object> {

    private ReportDealerInfomation.RequestPara mPara;

    /**
     * The parameters are kept by reference, not copied. Later edits to the same object still show
     * up in the body, and a null argument only fails when getPostBody runs.
     */
    public ReportDealerInfomation(ReportDealerInfomation.RequestPara para) {
        mPara = para;
    }


    @Override
    protected byte getProtocolType() {
        return TYPE_POST;
    }

    @Override
    protected String getUrl() {
        return "api-dealer/api/Whitelist/security/1513/v1/updateCrmDealerWhitelistCondition";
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

    /**
     * Primitive fields default to zero when never set, so an unset id is sent as 0 and unset
     * coordinates as 0.0. Unset string fields are stored as JSON null.
     */
    public static class RequestPara implements Serializable {
        /**
         * Record id, added by toJson as a JSON number rather than a string.
         */
        public long id;
        //手机号
        public String mobile;
        //经销商名称
        public String dealerName;
        //区编码
        public String regionCode;
        //注册地址
        public String address;
        //仓库地址
        public String warehouseAddress;
        //头像
        public String userPic;
        //仓库图片
        public String warehouseUrl;
        //联系电话
        public String telephone;
        //昵称
        public String nickName;
        //身份证号码
        public String identityId;
        //营业执照编号
        public String businessLicenseCode;
        //营业执照图片
        public String charterUrl;
        //身份证正面
        public String idCardUrl;
        //身份证反面
        public String idCardBackUrl;
        //手持身份证照
        public String handheldIdCardUrl;
        //授权书照片
        public String authorizationUrl;
        //银行取款人
        public String payee;
        //银行卡号
        public String bankCardNum;
        //银行名称
        public String bankCode;
        //开户银行
        public String bankName;
        //市名称
        public String cityName;
        //支行名称
        public String bankBranchName;
        //银行行号
        public String bankSmartCode;
        //银行卡图片
        public String bankCardUrl;
        //纬度
        public double latitude;
        //经度
        public double longitude;
        //银行网点编码
        public String bankBranchCode;
        //省市编码
        public String bankRegionCode;
        //省市名称
        public String bankRegionName;
        //镇名称
        public String townName;
        //授权人
        public String authorizerName;
        //授权人身份id
        public String authorizerIdentityId;

        /**
         * Builds the body by hand with one addProperty call per field, and every key equals its
         * field name. All thirty-three fields are sent, but a field added to the class is not sent
         * until a matching line is added here.
         */
        public JsonObject toJson() {
            JsonObject result = new JsonObject();
            // The long is boxed into a JSON number, so a record whose id was never assigned goes
            // out with id 0.
            result.addProperty("id", id);
//注册手机号
            result.addProperty("mobile", mobile);
//            经销商名称
            result.addProperty("dealerName", dealerName);
//            注册地址
            result.addProperty("regionCode", regionCode);
//            注册详细地址
            result.addProperty("address", address);
//仓库地址
            result.addProperty("warehouseAddress",warehouseAddress);
//            头像
            result.addProperty("userPic",userPic);
//仓库图片
            result.addProperty("warehouseUrl", warehouseUrl);
//联系电话
            result.addProperty("telephone", telephone);
//昵称
            result.addProperty("nickName", nickName);
//身份证号码
            result.addProperty("identityId", identityId);
//营业执照
            result.addProperty("businessLicenseCode",businessLicenseCode);
//营业执照图片
            result.addProperty("charterUrl", charterUrl);
//身份证正面
            result.addProperty("idCardUrl",idCardUrl);
//            身份证反面
            result.addProperty("idCardBackUrl", idCardBackUrl);
//身份证手持照
            result.addProperty("handheldIdCardUrl", handheldIdCardUrl);
//授权书
            result.addProperty("authorizationUrl", authorizationUrl);
            result.addProperty("payee", payee);
// 银行卡號
            result.addProperty("bankCardNum", bankCardNum);
//            開戶行名稱
            result.addProperty("bankCode", bankCode);
//银行名称
            result.addProperty("bankName", bankName);
//市名称
            result.addProperty("cityName", cityName);
//            支行名称
            result.addProperty("bankBranchName", bankBranchName);
//行号
            result.addProperty("bankSmartCode", bankSmartCode);
//            银行卡图片
            result.addProperty("bankCardUrl", bankCardUrl);
//            纬度、经度
            result.addProperty("latitude", latitude);
            // The doubles are added as JSON numbers, unlike the string coordinates in the location
            // request. For example, a latitude of 31.23 is sent as the number 31.23, and an unset
            // value as 0.0.
            result.addProperty("longitude", longitude);
//银行网点编码
            result.addProperty("bankBranchCode", bankBranchCode);
//银行所在省编码
            result.addProperty("bankRegionCode", bankRegionCode);
//银行所在省、市
            result.addProperty("bankRegionName", bankRegionName);
//镇名称
            result.addProperty("townName", townName);
//授权人
            result.addProperty("authorizerName", authorizerName);
//授权人身份Id
            result.addProperty("authorizerIdentityId", authorizerIdentityId);
            return result;
        }
    }
}
