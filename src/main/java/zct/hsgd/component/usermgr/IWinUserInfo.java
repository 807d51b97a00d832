/*
 * Declares the contract for a user-info store, plus the string keys used with it. Values are read
 * by key through getString, getInt and getBoolean and written through put, putInt and putBoolean.
 * getObject and toJSON return the contents as JSON. Share parameters and addresses have their own
 * typed put and get methods. Every field is implicitly public static final, so each constant is a
 * fixed string shared by implementations and callers, and several different names hold the same
 * string.
 */
package zct.hsgd.component.usermgr;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import zct.hsgd.component.protocol.datamodle.ScoreData;
import zct.hsgd.winbase.libadapter.winsharesdk.ShareParam;

public interface IWinUserInfo {
    /**
     * Declared without modifiers, but as an interface field it is still public, static and final.
     */
    String AREAQRCODEFLAG = "areaQrCodeFlag";

    /**
     * 获取userInfo的字符串值
     *
     * @param key
     * @return
     */
    String getString(String key);


    /**
     * Returns a JSONObject, whereas toJSON returns a JSONArray. Callers must use the method whose
     * shape they need.
     */
    JSONObject getObject();

    /**
     * 获取userInfo的int自动
     *
     * @param key
     * @return
     */
    int getInt(String key);

    /**
     * 获取boolean
     *
     * @param key
     * @return
     */
    boolean getBoolean(String key);

    /**
     * 存储数据
     *
     * @param key
     * @param value
     */
    void put(String key, String value);

    /**
     * 存储数据
     *
     * @param key
     * @param value
     */
    void putInt(String key, int value);

    /**
     * 存储数据
     *
     * @param key
     * @param value
     */
    void putBoolean(String key, boolean value);

    /**
     * 获取json数据
     *
     * @return
     */
    JSONArray toJSON();

    /**
     * Reading takes a Context, while putShareParam takes a platform string and a list. The result
     * is typed as the concrete ArrayList, so callers can index it without a cast.
     */
    ArrayList<ShareParam> getShareParams(Context context);

    void putShareParam(String platform, List<ShareParam> analysisShareParam);

    /**
     * Same shape as putShareParam: a platform string plus a list. getAddresses reads with a
     * Context instead.
     */
    void putAddresses(String platform, List<UserAddress> addresses);

    ArrayList<UserAddress> getAddresses(Context context);

    /**
     * 用户信息的key值
     */
    public static String adminID = "adminID";
    /**
     * "public static" is redundant on interface fields. All of these constants are final even
     * where final is not written, so none can be reassigned.
     */
    public static String dealercode = "dealercode";
    public static String memo = "memo";
    public static String dataSource = "dataSource";
    public static String identity = "identity";
    public static String name = "name";
    public static String scantotalnum = "scantotalnum";
    public static String usr = "usr";
    public static String flag = "flag";
    public static String luckcode = "luckcode";
    public static String iska = "iska";
    public static String continueUse = "continueUse";
    public static String mobile = "mobile";
    /**
     * The field name and its value differ in case. htvNew holds "htvnew", and the value is what
     * gets stored and looked up.
     */
    public static String htvNew = "htvnew";
    public static String inviter = "inviter";
    public static String customerType = "customerType";
    public static String invitedNum = "invitedNum";
    public static String customerId = "customerId";
    public static String invitecode = "invitecode";
    public static String brandcode = "brandcode";
    public static String totalbusiness = "totalbusiness";
    public static String openid = "openid";
    /**
     * Same string as the "regionCode" key that UtilsRegisterSharePreference uses for registration.
     */
    public static String regionCode = "regionCode";
    public static String agreementType = "agreementType";
    public static String agreementAddress = "agreementAddress";
    public static String loginmethodID = "loginmethodID";
    public static String businessLicense = "businessLicense";
    public static String isBind = "isBind";
    public static String hiddenPrice = "hiddenPrice";
    public static String posMachine = "posMachine";
    /**
     * bodyweight holds "weight" and bodyheight holds "stature", the same strings as the constants
     * weight and stature further down. Either name therefore refers to the same entry.
     */
    public static String bodyweight = "weight";
    public static String bodyheight = "stature";
    public static String businessName = "businessName";
    public static String imuser = "imuser";
    public static String impwd = "impwd";
    public static String nickName = "nickName";
    public static String birthday = "birthday";
    public static String weiboId = "weiboId";
    public static String actStatus = "actStatus";
    public static String weburl = "weburl";
    public static String city = "city";
    /**
     * "age" and "gender" are also keys written by the registration preferences.
     */
    public static String age = "age";
    public static String gender = "gender";
    public static String address = "address";
    public static String area = "area";
    public static String avilableScore = "avilableScore";
    public static String totalPoints = "totalPoints";
    public static String monthPoints = "monthPoints";
    public static String orderSoundSwitch = "orderSoundSwitch";
    public static String makerCode = "makerCode";
    public static String checkStatus = "checkStatus";
    public static String categoryCode = "categoryCode";

    public static String userName = "userName";
    public static String lastName = "lastName";
    public static String title = "title";
    public static String middleName = "middleName";
    public static String firstName = "firstName";
    public static String rbimpwd = "rbimpwd";
    /**
     * Same value as bodyweight.
     */
    public static String weight = "weight";
    public static String rbimuser = "rbimuser";
    public static String tag = "tag";
    public static String rbcustomerId = "rbcustomerId";
    public static String refrigeratorNum = "refrigeratorNum";
    public static String allowStore = "allowStore";
    public static String telephone = "telephone";
    public static String email = "email";
    public static String headPic = "headPic";
    public static String company = "company";
    public static String byDrugstoreInfoId = "byDrugstoreInfoId";
    public static String province = "province";
    public static String rbmobile = "rbmobile";
    public static String chain = "chain";
    public static String areaid = "areaid";
    public static String orgId = "orgId";
    public static String srDealerId = "srDealerId";
    /**
     * Same value as bodyheight.
     */
    public static String stature = "stature";
    public static String storename = "storename";
    public static String storeid = "storeid";
    /**
     * From here on, final is written explicitly. These behave the same as the earlier constants.
     */
    public static final String password = "password";

    public static final String custId = "custId";
    public static final String custNameEn = "custNameEn";
    public static final String custLinkAddr = "custLinkAddr";
    public static final String custTitle = "custTitle";
    public static final String custUniversity = "custUniversity";
    public static final String custCollege = "custCollege";
    public static final String custMajors = "custMajors";
    public static final String custEnterYear = "custEnterYear";
    public static final String custMarketCategory = "custMarketCategory";
    public static final String dealermobile = "dealermobile";
    public static final String custAdrs = "custAdrs";
    public static final String custSapId = "custSapId";

    public static final String cityId = "cityId";
    public static final String provinceId = "provinceId";


    public static final String monthtotalbusiness = "monthtotalbusiness";
    public static final String crmredpacketinfolist = "crmredpacketinfolist";


    public static final String preBirth = "preBirth";
    public static final String supportPrinting = "supportPrinting";


    public static final String dealerSourceType = "dealerSourceType";
    public static final String dealerId = "dealerId";
    public static final String dealerName = "dealerName";


    public static final String coldChainProducts = "coldChainProducts";

    public static final String notPerfectPrompt = "notPerfectPrompt";
    public static final String notPerfectPromptReason = "notPerfectPromptReason";

    public static final String leader = "leader";
    public static final String trainer = "trainer";
    public static final String superior = "superior";
    public static final String treeCode = "treeCode";


    /**
     * Typed getters declared among the constants. A categoryCode key constant also exists, but
     * this interface does not say whether getCategoryCode reads it.
     */
    String getCategoryCode();

    String getId();

    List<ScoreData> getmScoreDataList();

    String getHeadPic();

    public static final String yhdAccount = "yhdAccount";

    int getDefaultAcvt();

    String getRBId();

    public static final String storeName = "storeName";
    public static final String contractUrl = "contractUrl";
    /**
     * Same "bossWechat" string that setBossWechat writes in the registration preferences.
     */
    public static final String bossWechat = "bossWechat";


    public static final String distributorName = "distributorName";
    public static final String isFirst = "isFirst";


    public static final String contact = "contact";


    public static final String shareParams = "shareParams";
    public static final String addresses = "addresses";


    public static final String dealerstatus = "dealerstatus";
    public static final String isSource = "isSource";


    public static final String apRoutineFlag = "apRoutineFlag";
    public static final String apFlag = "apFlag";

    public static final String isProfileComplete = "isProfileComplete";

    public static final String balanceStatus = "balanceStatus";
    public static final String businessType = "businessType";
    public static final String cardNo = "cardNo";
    public static final String needSignAgreement = "needSignAgreement";
    /**
     * The field name differs from its value: rbPersonRole holds "personRole", and the value is the
     * key that is stored.
     */
    public static final String rbPersonRole = "personRole";
    public static final String regSource = "regSource";
    public static final String regname = "regname";

    /* 门店信息 */
    public static final String majorBusinessCategory = "majorBusinessCategory";
    /**
     * These store keys are identical to the strings UtilsRegisterSharePreference writes and reads,
     * such as "storeOpenTime" and "storeMobilePay". Renaming a value here without changing those
     * literals would make the two disagree.
     */
    public static final String storeArea = "storeArea";
    public static final String storeBusinessArea = "storeBusinessArea";
    public static final String storeCloseTime = "storeCloseTime";
    public static final String storeEmployeeNum = "storeEmployeeNum";
    public static final String storeManageRange = "storeManageRange";
    public static final String storeManagementForm = "storeManagementForm";
    public static final String storeMobilePay = "storeMobilePay";
    public static final String storeMonomerChain = "storeMonomerChain";
    public static final String storeOpenTime = "storeOpenTime";

}
