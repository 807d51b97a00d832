/*
 * Keeps the signed-in user's info in the shared preferences that WinUserInfo.prefs() returns, and
 * reads it back through WinUserInfo. save stores a config, restore reads it back, and
 * clearAllUserInfos and logout wipe it. isLogin asks a freshly built WinUserInfo whether it is
 * empty. The Context arguments are not read here, since all storage goes through
 * WinUserInfo.prefs().
 */
package zct.hsgd.component.usermgr;

import android.app.Activity;
import android.content.Context;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import zct.hsgd.component.libadapter.winim.IWinChatIF;
import zct.hsgd.component.libadapter.winim.WinChatParserHelper;
import zct.hsgd.component.protocol.datamodle.M171Response;
import zct.hsgd.component.protocol.datamodle.M350Response;
import zct.hsgd.winbase.libadapter.winkeep.M103Request;
import zct.hsgd.winbase.protocol.WinProtocolBase;

/**
 * The user manager of this app: keeps the user's info (WinUserInfo). The account requests of the
 * interface that this app never calls (its login, SMS and password calls are retail protocols)
 * do nothing.
 */
class WinUserManager implements IWinUserManager {

    @Override
    public void save(Context context, String config) {
        // The config is run through WinUserInfo.parse and stored as its toString form, so what
        // restore returns is that form and may differ from the string passed in. commit writes
        // synchronously before returning.
        WinUserInfo.prefs().edit().putString(WinUserInfo.KEY_CONFIG, WinUserInfo.parse(config).toString()).commit();
    }

    @Override
    public String restore(Context context) {
        // Returns "" when nothing has been saved under KEY_CONFIG.
        return WinUserInfo.prefs().getString(WinUserInfo.KEY_CONFIG, "");
    }

    @Override
    public void clearAllUserInfos(Context context) {
        // clear removes every key in this preferences file, not only KEY_CONFIG.
        WinUserInfo.prefs().edit().clear().commit();
    }

    @Override
    public boolean isLogin() {
        // Relies on getUserInfo returning a WinUserInfo; the cast would fail for any other
        // IWinUserInfo.
        return !((WinUserInfo) getUserInfo()).isEmpty();
    }

    /**
     * Never null; without a signed-in user the info is empty.
     */
    @Override
    public IWinUserInfo getUserInfo() {
        return new WinUserInfo();
    }

    @Override
    public void logout(Context context) {
        // The IM helper may be absent, so the IM logout is skipped then, and the stored user info
        // is cleared either way.
        IWinChatIF chat = WinChatParserHelper.getWinChatLibHelper();
        if (chat != null) {
            chat.logoutIm();
        }
        // Cleared after the IM logout, so the stored user info is still present while logoutIm
        // runs.
        clearAllUserInfos(context);
    }

    /**
     * This and the methods below have empty bodies, so a listener passed to them is never called
     * back.
     */
    @Override
    public void resetPassword(String account, String code, String newPassword, IRequestListener requestListener) {
    }

    @Override
    public void login102(String json, String code, String sourceType, IRequestListener requestListener) {
    }

    @Override
    public void login102(String json, String code, IRequestListener requestListener) {
    }

    @Override
    public void login101(String account, String code, IRequestListener requestListener, int type) {
    }

    @Override
    public void register(M103Request m103Request, IRequestListener requestListener) {
    }

    @Override
    public void modifyPassword(String oldPassword, String newPassword, IRequestListener requestListener) {
    }

    @Override
    public void updateUserInfo(JSONArray values, byte[] pic, String method, IRequestListener requestListener) {
    }

    @Override
    public void updateUserInfo(JSONArray values, byte[] pic, String method, IRequestListener requestListener,
                               String custMarketCategory, String savyaccountuserrange) {
    }

    @Override
    public void updateUserInfo(JSONArray values, byte[] pic, String method, IRequestListener requestListener,
                               String ownerPopulation, String unitNature, String operatingPeriod,
                               String companyPopulation) {
    }

    @Override
    public void updateUserInfo(JSONArray values, byte[] pic, String method, IRequestListener requestListener,
                               String ownerPopulation, String unitNature, String operatingPeriod,
                               String companyPopulation, String secondBankNo) {
    }

    @Override
    public void agreeProtocol(String protocolId) {
    }

    @Override
    public void showProtocols(Activity context, IOnShowProtocols requestListener) {
    }

    @Override
    public void getUserIdentity(String usId, String clientType, UserEmployerListener<List<M350Response>> listener) {
    }

    @Override
    public void getUserEmployers(String usId, String dealerCode, UserEmployerListener<List<M171Response>> listener) {
    }

    @Override
    public void addEmployer(String usId, M171Response body, UserEmployerListener<M171Response> listener) {
    }

    @Override
    public void updEmployer(String usId, M171Response body, UserEmployerListener<M171Response> listener) {
    }

    @Override
    public void delEmployer(String usId, M171Response body, UserEmployerListener<M171Response> listener) {
    }

    @Override
    public void acquireCounterActivateSMSCode(WinProtocolBase protocolBase, IRequestListener listener) {
    }

    @Override
    public void getSmsCode(String mobile, int type, IRequestListener listener, String method) {
    }

    @Override
    public void invokeStore(String access_token, String smartPhoneUserId, JSONObject values,
                            IRequestListener requestListener) {
    }
}
