/*
 * Tests helper classes that do not depend on one screen: the user manager's key-value user info
 * and logout, the registration draft kept by UtilsRegisterSharePreference, and permission lookups.
 * It also covers NetworkUtils' stream, error and content-length helpers, and OrderUtils mapping an
 * order's fields to pay strings and order kinds. Each test sets up only what it needs. It uses
 * signIn when a user must exist, start when an activity or its resources are read, and nothing for
 * the draft.
 */
package zct.hsgd.component.usermgr;

import android.os.Bundle;

import org.junit.Test;

import java.io.ByteArrayInputStream;

import ixlaza.zct.hsgd.wincrm.frame.utils.PermissionUtils;
import zct.hsgd.apphost.AppHost;
import zct.hsgd.apphost.AppTestBase;
import zct.hsgd.component.R;
import zct.hsgd.component.protocol.p7xx.model.M731Response;
import zct.hsgd.component.resmgr.utils.UtilsRegisterSharePreference;
import zct.hsgd.hxdorder.utils.OrderUtils;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.libadapter.newframe.ResponseData;
import zct.hsgd.wincrm.utils.NetworkUtils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class LibraryHelpersTest extends AppTestBase {

    @Test
    public void theSignedInUserIsKeptAsKeysAndValuesUntilLogout() {
        // After signIn the manager reports a login, and the user info's id is "10001".
        signIn("13800000001");
        IWinUserManager manager = WinUserManagerHelper.getUserManager(WinBase.getApplicationContext());
        assertTrue(manager.isLogin());
        IWinUserInfo info = manager.getUserInfo();
        assertEquals("10001", info.getId());
        // put and getString round-trip a value, and toJSON includes what was put.
        info.put("nickName", "阿三");
        assertEquals("阿三", info.getString("nickName"));
        assertTrue(info.toJSON().toString().contains("阿三"));
        // logout takes the application context, and afterwards isLogin returns false.
        manager.logout(WinBase.getApplicationContext());
        assertFalse(manager.isLogin());
    }

    @Test
    public void aRegistrationDraftIsKeptAndClearedWhole() {
        // The draft uses only the application context, so this test needs neither start nor
        // signIn.
        UtilsRegisterSharePreference draft = new UtilsRegisterSharePreference(WinBase.getApplicationContext());
        draft.setLatitude(30.25);
        draft.setShopName("西湖便利店");
        draft.setRegionCode("330106");
        draft.setBossWechat("boss-wx");
        Bundle info = draft.getRegisterInfo();
        assertEquals(30.25, info.getDouble("latitude"), 0);
        assertEquals("西湖便利店", info.getString("shopName"));
        assertEquals("boss-wx", info.getString("bossWechat"));
        assertEquals("330106", draft.getRegionCode());

        // removeRegisterInfo clears every field at once. getRegisterInfo then returns Bundle
        // defaults: 0.0 for the missing double and null for the strings.
        draft.removeRegisterInfo();
        info = draft.getRegisterInfo();
        assertEquals(0, info.getDouble("latitude"), 0);
        assertNull(info.getString("shopName"));
        assertNull(info.getString("bossWechat"));
    }

    @Test
    public void theStoreHomeRowsAndFeaturesFollowTheSignedInPermissions() {
        signIn("13800000001");
        // Lookups go by group and code. A code from another group gives null within
        // orderManageList, and that same code heads the store manager's home rows.
        assertEquals("拒绝接单", PermissionUtils.getPermission("orderManageList", "jujue").getPermissionName());
        assertNull(PermissionUtils.getPermission("orderManageList", "rb_store_banner"));
        assertEquals("rb_store_banner", PermissionUtils.getStoreManagerHomeData().get(0).getTreeCode());
    }

    @Test
    public void networkHelpersReadStreamsErrorsAndRemoteSizes() throws Exception {
        AppHost host = start();
        assertArrayEquals(new byte[]{1, 2, 3}, NetworkUtils.inStreamToByte(new ByteArrayInputStream(new byte[]{1, 2, 3})));
        // The sub code is passed through unchanged. The sub message is the tag in brackets
        // followed by the resource text, here "[order]" plus pay_cash.
        ResponseData error = NetworkUtils.getErrorResponseData(100500, R.string.pay_cash, "order");
        assertEquals(100500, error.getSubCode());
        assertEquals("[order]" + host.activity().getString(R.string.pay_cash), error.getSubMessage());

        // The server base URL comes from the winretail.server property, which must end in a slash
        // for this concatenation to form a valid path.
        String url = System.getProperty("winretail.server") + "files/sku.png";
        byte[] file;
        try (java.io.InputStream in = new java.net.URL(url).openStream()) {
            file = in.readAllBytes();
        }
        // getContentLength must equal the number of bytes actually downloaded from the same URL.
        assertEquals(file.length, NetworkUtils.getContentLength(url));
    }

    @Test
    public void anOrdersPayTypeModeAndKindComeFromItsFields() {
        start();
        android.content.Context ctx = WinBase.getApplicationContext();
        M731Response order = new M731Response();
        // With source hdh001 and payInfo "1", the pay type depends on arrivalDate: set gives
        // pay_cash, null gives pay_offline_case.
        order.orderSource = "hdh001";
        order.payInfo = "1";
        order.arrivalDate = "2026-12-18";
        assertEquals(ctx.getString(R.string.pay_cash), OrderUtils.getPayType(ctx, order));
        order.arrivalDate = null;
        assertEquals(ctx.getString(R.string.pay_offline_case), OrderUtils.getPayType(ctx, order));
        assertEquals(ctx.getString(R.string.order_pay_delivery), OrderUtils.getPayMode(order));
        // payInfo "14" maps to pay_alipay, and "99" gives the offline pay mode.
        order.payInfo = "14";
        assertEquals(ctx.getString(R.string.pay_alipay), OrderUtils.getPayType(ctx, order));
        order.payInfo = "99";
        assertEquals(ctx.getString(R.string.ordercommit_pay_offline), OrderUtils.getPayMode(order));

        // The upper-case source "HDHTHD" counts as both isHdhThd and isHdh but not isHph, while
        // "hph002" is isHph and not isHdh.
        order.orderSource = "HDHTHD";
        assertTrue(OrderUtils.isHdhThd(order) && OrderUtils.isHdh(order));
        assertFalse(OrderUtils.isHph(order));
        order.orderSource = "hph002";
        assertTrue(OrderUtils.isHph(order));
        assertFalse(OrderUtils.isHdh(order));
    }
}
