package zct.hsgd.component.usermgr;

import android.app.Activity;
import android.content.Context;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import zct.hsgd.component.protocol.datamodle.M171Response;
import zct.hsgd.component.protocol.datamodle.M350Response;
import zct.hsgd.winbase.libadapter.winkeep.M103Request;
import zct.hsgd.winbase.protocol.WinProtocolBase;

/**
 * Entry point for account operations. Results are delivered through the listener passed to each
 * call, not through return values.
 */
public interface IWinUserManager {
    String PROTOCOL_TYPE_SERVICE = "1";     //平台服务

    /**
     * s  重置密码
     *
     * @param account         账号
     * @param code            验证码
     * @param newPassword     新的密码
     * @param requestListener 回调
     */
    void resetPassword(String account, String code, String newPassword, IRequestListener requestListener);

    /**
     * 保存配置文件到SharePerference
     *
     * @param context
     * @param config
     */
    void save(Context context, String config);

    /**
     * 清空所有的关于用户的数据
     *
     * @param context
     */
    void clearAllUserInfos(Context context);

    /**
     * 获取保存到SharePerference的配置数据
     *
     * @param context
     * @return
     */
    String restore(Context context);

    /**
     * 判断当前用户是否登陆
     *
     * @return true: 已经登陆   false: 未登陆
     */
    boolean isLogin();

    /**
     * 获取用户信息数据对象
     *
     * @return
     */
    IWinUserInfo getUserInfo();

    /**
     * 用户登陆
     *
     * @param json
     * @param requestListener
     */
    void login102(String json, String code, String sourceType, IRequestListener requestListener);

    /**
     * Overload of login102 without the sourceType argument.
     */
    void login102(String json, String code, IRequestListener requestListener);

    /**
     * 用户登陆
     *
     * @param account         账号
     * @param code            验证码
     * @param requestListener
     */
    void login101(String account, String code, IRequestListener requestListener, int type);

    /**
     * 登陆退出
     */
    void logout(Context context);


    /**
     * 注册
     *
     * @param requestListener
     */
    void register(M103Request m103Request, IRequestListener requestListener);

    /**
     * 修改密码
     *
     * @param oldPassword     旧密码
     * @param newPassword     要设置的新密码
     * @param requestListener 回调
     */
    void modifyPassword(String oldPassword, String newPassword, IRequestListener requestListener);


    /**
     * 更新用户信息
     *
     * @param values          更新的信息
     * @param pic             图片数据
     * @param method          请求码
     * @param requestListener
     */
    void updateUserInfo(JSONArray values, byte[] pic, String method, IRequestListener requestListener);

    /**
     * Overloads of updateUserInfo that add more named fields to the same values, pic and method
     * arguments. Each later overload extends the one before.
     */
    void updateUserInfo(JSONArray values, byte[] pic, String method, IRequestListener requestListener, String custMarketCategory, String savyaccountuserrange);

    void updateUserInfo(JSONArray values, byte[] pic, String method, IRequestListener requestListener, String ownerPopulation, String unitNature, String operatingPeriod, String companyPopulation);

    void updateUserInfo(JSONArray values, byte[] pic, String method, IRequestListener requestListener, String ownerPopulation, String unitNature, String operatingPeriod, String companyPopulation, String secondBankNo);

    /**
     * 同意协议
     *
     * @param protocolId 协议ID
     */
    void agreeProtocol(String protocolId);

    /**
     * 展示协议
     *
     * @param context         上下文
     * @param requestListener 回调方法
     */
    void showProtocols(final Activity context, final IOnShowProtocols requestListener);

    /**
     * These employer calls take the user id first. The listener's type parameter is the result
     * type: a list for queries, one M171Response for add, update and delete.
     */
    void getUserIdentity(String usId, String clientType, final UserEmployerListener<List<M350Response>> listener);

    void getUserEmployers(String usId, String dealerCode, final UserEmployerListener<List<M171Response>> listener);


    void addEmployer(String usId, M171Response body, final UserEmployerListener<M171Response> listener);


    void updEmployer(String usId, M171Response body, final UserEmployerListener<M171Response> listener);


    void delEmployer(String usId, M171Response body, final UserEmployerListener<M171Response> listener);

    /**
     * 关于代客激活接口
     *
     * @param protocolBase
     * @param listener
     */
    void acquireCounterActivateSMSCode(final WinProtocolBase protocolBase, final IRequestListener listener);

    /**
     * The method argument selects the request sent for the SMS code.
     */
    void getSmsCode(String mobile, int type, IRequestListener listener, String method);


    void invokeStore(String access_token, String smartPhoneUserId, org.json.JSONObject values, IRequestListener requestListener);


    /**
     * Implicitly public static final, like every interface field.
     */
    int LOGIN_TYPE_IEMI = 2;

}
