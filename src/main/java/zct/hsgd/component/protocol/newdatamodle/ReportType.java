/*
 * Holds a dealer's report data parsed from JSON: contact, location, identity and store photos,
 * bank account and authorizer. It converts that data into the request parameter object of
 * ReportDealerInfomation. getParaFromReportType copies fields one to one into a new RequestPara.
 * id, userType, dealerSourceType and status are not copied, so they stay only on this object. Most
 * fields are public, so callers can change them before conversion, and the changed values are what
 * gets copied.
 */
package zct.hsgd.component.protocol.newdatamodle;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import zct.hsgd.component.protocol.newprotocol.ReportDealerInfomation;

/**
 * Unlike the other models in this package, this class does not implement Serializable.
 */
public class ReportType {
    /**
     * Read through getId only; it is not part of the request built below.
     */
    @Expose
    @SerializedName("id")
    private long mId;

    @Expose
    @SerializedName("mobile")
    private String mMobile;

    /**
     * Public, so the location can be set directly before building the request. If the JSON lacks
     * the key it stays 0.0, and that value is copied as is.
     */
    @Expose
    @SerializedName("latitude")
    public double mLatitude;

    @Expose
    @SerializedName("longitude")
    public double mLongitude;


    /**
     * Private, with no accessor in this class; getParaFromReportType skips this field,
     * dealerSourceType and status.
     */
    @Expose
    @SerializedName("userType")
    private String mUserType;

    @Expose
    @SerializedName("dealerSourceType")
    private String mDealerSourceType;

    @Expose
    @SerializedName("status")
    private String mStatus;

    /**
     * 经销商座机
     */
    @Expose
    @SerializedName("telephone")
    public String mTelephone;

    /**
     * 经销商(负责人)真实姓名
     */
    @Expose
    @SerializedName("dealerName")
    public String mDealerName;

    /**
     * 经销商所属区域
     */
    @Expose
    @SerializedName("regionCode")
    public String mRegionCode;

    /**
     * 经销商所属城镇
     */
    @Expose
    @SerializedName("townName")
    public String mTownName;

    /**
     * 经销商地址
     */
    @Expose
    @SerializedName("address")
    public String mAddress;

    /**
     * 门店地址
     */
    @Expose
    @SerializedName("warehouseAddress")
    public String mWarehouseAddress;

    /**
     * 经销商图片
     */
    @Expose
    @SerializedName("userPic")
    public String mUserPic;

    /**
     * 门店图片
     */
    @Expose
    @SerializedName("warehouseUrl")
    public String mWarehouseUrl;

    /**
     * 昵称
     */
    @Expose
    @SerializedName("nickName")
    public String mNickName;

    /**
     * 身份证号
     */
    @Expose
    @SerializedName("identityId")
    public String mIdentityId;

    /**
     * 营业执照号
     */
    @Expose
    @SerializedName("businessLicenseCode")
    public String mBusinessLicenseCode;

    /**
     * 营业执照照片
     */
    @Expose
    @SerializedName("charterUrl")
    public String mCharterUrl;

    /**
     * 收款人正面身份证照片
     */
    @Expose
    @SerializedName("idCardUrl")
    public String mIdCardUrl;

    /**
     * 收款人背面身份证照片
     */
    @Expose
    @SerializedName("idCardBackUrl")
    public String mIdCardBackUrl;
    /**
     * 手持身份证照片
     */
    @Expose
    @SerializedName("handheldIdCardUrl")
    public String mHandheldIdCardUrl;
    /**
     * 网点授权书
     */
    @Expose
    @SerializedName("authorizationUrl")
    public String mAuthorizationUrl;

    /**
     * 收款人
     */
    @Expose
    @SerializedName("payee")
    public String mPayee;

    /**
     * 银行卡号
     */
    @Expose
    @SerializedName("bankCardNum")
    public String mBankCardNum;

    /**
     * 银行卡类型
     */
    @Expose
    @SerializedName("bankCode")
    public String mBankCode;

    /**
     * 银行卡名称
     */
    @Expose
    @SerializedName("bankName")
    public String mBankName;

    /**
     * 开户行城市
     */
    @Expose
    @SerializedName("cityName")
    public String mCityName;

    /**
     * 开户行支行
     */
    @Expose
    @SerializedName("bankBranchName")
    public String mBankBranchName;

    /**
     * 银行账户开户支行智能编码
     */
    @Expose
    @SerializedName("bankSmartCode")
    public String mBankSmartCode;

    /**
     * 银行卡照片
     */
    @Expose
    @SerializedName("bankCardUrl")
    public String mBankCardUrl;

    /**
     * 银行开户行编码
     */
    @Expose
    @SerializedName("bankBranchCode")
    public String mBankBranchCode;


    /**
     * 银行账户所属区域编码
     */
    @Expose
    @SerializedName("bankRegionCode")
    public String mBankRegionCode;

    /**
     * 银行开户行所属地区
     */
    @Expose
    @SerializedName("bankRegionName")
    public String mBankRegionName;

    /**
     * 转销代理授权人姓名
     */
    @Expose
    @SerializedName("authorizerName")
    public String mAuthorizerName;

    /**
     * 转销代理授权人身份证
     */
    @Expose
    @SerializedName("authorizerIdentityId")
    public String mAuthorizerIdentityId;

    public long getId() {
        return mId;
    }

    public String getMobile() {
        return mMobile;
    }

    /**
     * Builds a fresh RequestPara on every call, so changes to the result do not flow back into
     * this object. The order of assignments does not matter. A field added to both classes needs
     * its own assignment here, or the request keeps that field's default value. mobile is copied
     * even though it is private, because the copy runs inside this class.
     */
    public ReportDealerInfomation.RequestPara getParaFromReportType() {
        ReportDealerInfomation.RequestPara para = new ReportDealerInfomation.RequestPara();

        para.mobile = mMobile;
        para.telephone = mTelephone;
        para.dealerName = mDealerName;
        para.regionCode = mRegionCode;
        para.townName = mTownName;
        para.address = mAddress;
        para.warehouseAddress = mWarehouseAddress;
        para.userPic = mUserPic;
        para.warehouseUrl = mWarehouseUrl;
        para.nickName = mNickName;
        para.identityId = mIdentityId;
        para.businessLicenseCode = mBusinessLicenseCode;
        para.charterUrl = mCharterUrl;
        para.idCardUrl = mIdCardUrl;
        para.idCardBackUrl = mIdCardBackUrl;
        para.handheldIdCardUrl = mHandheldIdCardUrl;
        para.authorizationUrl = mAuthorizationUrl;

        para.payee = mPayee;
        para.bankCardNum = mBankCardNum;
        para.bankCode = mBankCode;
        para.bankName = mBankName;
        para.cityName = mCityName;
        para.bankBranchName = mBankBranchName;
        para.bankSmartCode = mBankSmartCode;
        para.bankCardUrl = mBankCardUrl;

        // Copied by value. Coordinates never filled in go out as 0.0.
        para.latitude = mLatitude;
        para.longitude = mLongitude;
        para.bankBranchCode = mBankBranchCode;
        para.bankRegionCode = mBankRegionCode;
        para.bankRegionName = mBankRegionName;
        para.authorizerName = mAuthorizerName;
        para.authorizerIdentityId = mAuthorizerIdentityId;

        return para;
    }
}
