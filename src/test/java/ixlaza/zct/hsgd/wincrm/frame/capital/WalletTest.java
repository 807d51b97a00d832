/*
 * Drives the wallet screens end to end against StandInServer. Each test signs in through the base
 * class and opens the wallet by its tree code. It then clicks, types and reads views by id name
 * through AppHost. The server's in-memory JSON state is both the fixture and the yardstick: tests
 * read balances, withdrawals and card bindings straight from it. Some tests change that state
 * before or during a flow to force a case. Helpers keep each test to its steps, and pullDown fakes
 * the drag gesture used by the refresh test.
 */
package ixlaza.zct.hsgd.wincrm.frame.capital;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;

import ixlaza.zct.hsgd.wincrm.R;
import stubs.server.StandInServer;
import zct.hsgd.apphost.AppHost;
import zct.hsgd.apphost.AppTestBase;
import zct.hsgd.component.naviengine.NaviTreecodeJump;
import zct.hsgd.widget.WinToast;
import zct.hsgd.wingui.winlistview.WinRecyclerView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class WalletTest extends AppTestBase {
    /**
     * Phone of the seeded owner whose wallet most tests open. setWallet always edits this wallet.
     */
    private static final String OWNER = "13800000001";

    /** Signs in and opens the wallet as the store home's menu does: by its tree code. */
    private AppHost openWallet(String phone) {
        AppHost host = signIn(phone);
        // The jump goes by tree code instead of clicking through the home screen. settle is called
        // so the caller's assertions see the screen after the jump is handled.
        NaviTreecodeJump.jumpByTreecode(host.activity(), "rb_wallet");
        host.settle();
        return host;
    }

    /** From the wallet: withdraw, pick the way on the wheel, confirm. */
    private static void startWithdrawal(AppHost host, String way) {
        host.click("tv_cash");
        host.clickText(way);
        host.click("btn_confirm");
    }

    /** The newest toast; it is then over, so that the next one shows at once. */
    private static String toast(AppHost host) {
        String text = host.newToast();
        WinToast.isshowing = false;
        return text;
    }

    private static String text(AppHost host, String id) {
        // The cast to TextView also covers EditText fields, which extend it. host.view gives null
        // for an id not in the tree, as later tests rely on, so a missing view fails here with an
        // exception rather than an assertion.
        return ((TextView) host.view(id)).getText().toString();
    }

    private static WinRecyclerView list(AppHost host) {
        return (WinRecyclerView) host.view("income_list");
    }

    private static String rowText(AppHost host, int row, int id) {
        // getChildAt counts laid-out child views, not adapter positions, so row 0 is the first row
        // on screen. An index past the laid-out rows gives null and the next line throws.
        View item = list(host).getRecyclerView().getChildAt(row);
        return ((TextView) item.findViewById(id)).getText().toString();
    }

    private static JsonObject wallet(String phone) {
        // Reads the live JSON the server answers from, keyed by phone. A phone with no wallet
        // entry yields null.
        return StandInServer.state().data().getAsJsonObject("wallets").getAsJsonObject(phone);
    }

    private static void setWallet(String key, JsonElement value) {
        // Locks on the state object so this edit does not interleave with other code synchronized
        // on it. add replaces any value already under the key.
        synchronized (StandInServer.state()) {
            wallet(OWNER).add(key, value);
        }
    }

    @Test
    public void theWalletShowsTheBalancesTheServerHolds() {
        AppHost host = openWallet(OWNER);

        assertTrue(host.fragment() instanceof RetailRbCapitalFragment);
        // These figures come from the seeded wallet: the total 3560.80 is the withdrawable 2860.80
        // plus the settlement income 700.00.
        assertEquals("¥3560.80", text(host, "total_amount"));
        assertEquals("¥2860.80", text(host, "tv_areal"));
        assertEquals("¥700.00", text(host, "tv_settlement_income"));
        assertEquals("¥800.00", text(host, "tv_already_presented"));
        assertTrue(host.view("tv_cash").isShown());
        host.click("tv_rule");
        // The rule link opens a web page, and its address is carried in the contentdir extra of
        // the now-current activity's intent.
        assertTrue(host.activity().getIntent().getStringExtra("contentdir").endsWith("app-h5/index.html#/Revenue"));
    }

    @Test
    public void theIncomeListPagesThroughTheServersEntries() {
        AppHost host = openWallet(OWNER);
        host.click("rl_income_information");

        assertTrue(host.fragment() instanceof RetailRbIncomeInfoFragment);
        assertEquals("Today's income ¥217.30", text(host, "total_money"));
        // The first page holds 20 entries. One load-more click brings the total to 25, so the
        // second page adds 5.
        assertEquals(20, list(host).getAdapter().getItemCount());
        assertEquals("Order no. RB2026100000", rowText(host, 0, R.id.name));
        assertEquals("+58.00", rowText(host, 0, R.id.amount));
        assertEquals("-0.35", rowText(host, 0, R.id.charge_fee));
        host.click("gui_list_load_more");
        assertEquals(25, list(host).getAdapter().getItemCount());
    }

    @Test
    public void theRecordsListTheWithdrawalsWithTheirState() {
        AppHost host = openWallet(OWNER);
        host.click("rl_withdraw_cash_record");

        assertTrue(host.fragment() instanceof RetailRbWithdrawCashRecordFragment);
        assertEquals(3, list(host).getAdapter().getItemCount());
        assertEquals("Withdraw to WeChat wallet", rowText(host, 0, R.id.name));
        assertEquals("Done, fee ¥0.00", rowText(host, 0, R.id.tv_cash_info));
        assertEquals("Failed", rowText(host, 2, R.id.tv_cash_info));
        assertEquals("Reason: 银行卡户名不符", rowText(host, 2, R.id.tv_error_message));
    }

    @Test
    public void aWithdrawalLowersTheBalanceShownAndIsListedInTheRecords() {
        AppHost host = openWallet(OWNER);
        startWithdrawal(host, "微信钱包");
        assertTrue(host.fragment() instanceof RetailRbPutForwardFragment);
        assertEquals("小张", text(host, "account_name"));
        // prent_money shows the withdrawable amount without the currency sign, unlike the wallet's
        // fields.
        assertEquals("2860.80", text(host, "prent_money"));

        host.type("withdraw_money", "100");
        // btn_now only opens the confirm dialog with the fee. The withdrawal itself is sent by
        // confirm_btn.
        host.click("btn_now");
        assertEquals("No fee", text(host, "tv_total_rate"));
        host.click("confirm_btn");
        assertEquals("Withdrawal submitted", toast(host));
        // After success the screen stays and shows 2860.80 - 100 = 2760.80. Going back, the wallet
        // shows withdrawable down by 100 and already-withdrawn up from 800.00 to 900.00.
        assertEquals("2760.80", text(host, "prent_money"));

        host.back();
        assertEquals("¥2760.80", text(host, "tv_areal"));
        assertEquals("¥900.00", text(host, "tv_already_presented"));
        host.click("rl_withdraw_cash_record");
        // The new withdrawal is the fourth record and is listed first.
        assertEquals(4, list(host).getAdapter().getItemCount());
        assertEquals("100.00", rowText(host, 0, R.id.amount));
    }

    @Test
    public void aBankCardIsBoundWithAnSmsCodeAndShownWhenTheScreenOpensAgain() {
        AppHost host = openWallet(OWNER);
        startWithdrawal(host, "银行卡");
        // The seeded owner has no bank card bound, so the account name stays empty until one is
        // bound.
        assertEquals("", text(host, "account_name"));
        host.click("ll_set_info");
        assertTrue(host.fragment() instanceof RetailRbSetBankInfoFragment);

        host.click("tv_choose_bank");
        host.clickText("招商银行");
        host.click("btn_confirm");
        assertEquals("招商银行", text(host, "tv_show_bank"));
        host.type("et_card_num", "6225880112345678");
        host.type("et_owner_name", "张三");
        host.type("et_bank_branch", "杭州文三路支行");
        // The phone field is prefilled with the signed-in owner's number.
        assertEquals(OWNER, text(host, "et_phone_num"));
        host.click("tv_get_code");
        // The code is taken from the server's record for this phone, so the test needs no fixed
        // value.
        host.type("et_identify_code", StandInServer.state().smsCode(OWNER));
        host.click("btn_finish");

        assertEquals("Bound", toast(host));
        assertTrue(host.fragment() instanceof RetailRbPutForwardFragment);
        // A bound card shows as bank name plus the card's last four digits; 6225880112345678 gives
        // 5678.
        assertEquals("招商银行(5678)", text(host, "account_name"));
        host.back();
        startWithdrawal(host, "银行卡");
        // Reopening the withdrawal screen shows the card again, so the binding is read back and
        // not only held by the screen that made it.
        assertEquals("招商银行(5678)", text(host, "account_name"));
    }

    @Test
    public void aWechatWalletIsBoundAfterAuthorizationAndAnSmsCode() {
        AppHost host = openWallet(OWNER);
        startWithdrawal(host, "微信钱包");
        host.click("ll_set_info");
        assertTrue(host.fragment() instanceof RetailRbSetWeChatWalletFragment);

        host.click("tv_authority");
        // WeChat's answer to the authorization
        LocalBroadcastManager.getInstance(host.activity()).sendBroadcast(new Intent("wechat_get_userInfo")
                .putExtra("wechat_data", "{\"openid\":\"wx-openid-new\",\"nickname\":\"店主小张\"}"));
        // settle lets the screen handle the broadcast before the nickname is checked.
        host.settle();
        assertEquals("店主小张", text(host, "tv_weChat_name"));
        host.click("tv_getCode");
        host.type("et_input_code", StandInServer.state().smsCode(OWNER));
        host.click("btn_finish");

        assertTrue(host.fragment() instanceof RetailRbPutForwardFragment);
        assertEquals("店主小张", text(host, "account_name"));
        host.back();
        startWithdrawal(host, "微信钱包");
        assertEquals("店主小张", text(host, "account_name"));
    }

    @Test
    public void anEmptyZeroOrTooLargeAmountGetsTheAppsOwnRefusal() {
        AppHost host = openWallet(OWNER);
        startWithdrawal(host, "微信钱包");

        host.click("btn_now");
        assertEquals("Please enter the amount to withdraw", toast(host));
        host.type("withdraw_money", "0");
        host.click("btn_now");
        assertEquals("The amount must be more than 0", toast(host));
        host.type("withdraw_money", "0.00");
        host.click("btn_now");
        assertEquals("The amount must be more than 0", toast(host));
        // 2860.81 is one cent above the withdrawable 2860.80. Like the empty and zero cases, it is
        // refused before any dialog opens.
        host.type("withdraw_money", "2860.81");
        host.click("btn_now");
        assertEquals("The amount is more than you can withdraw", toast(host));
        assertNull(host.shownDialog());
        // The server's withdrawable is unchanged, so none of the refused amounts was sent.
        assertEquals("2860.80", wallet(OWNER).get("withdrawable").getAsString());
    }

    @Test
    public void aBankCardWithdrawalCostsTheRateOfTheAmountAndAtLeastTheMinimum() {
        // Seeds a bound bank card before sign-in, so the bank-card withdrawal screen opens with
        // it.
        setWallet("bankCard", JsonParser.parseString("{\"bankName\":\"招商银行\",\"cardNumber\":\"6225880112345678\","
                + "\"bankUserName\":\"张三\",\"bankBranchName\":\"文三路支行\",\"swiftCode\":\"CMBCCNBS\",\"mobile\":\"" + OWNER + "\"}"));
        AppHost host = openWallet(OWNER);
        startWithdrawal(host, "银行卡");

        host.type("withdraw_money", "1000");
        host.click("btn_now");
        // The asserted numbers fit a 0.1% rate with a 2.00 minimum. For 1000 the rate gives 1.00,
        // so the minimum applies and 998.00 arrives. For 2500 the rate gives 2.50 and 2497.50
        // arrives.
        assertEquals("Fee ¥2.00", text(host, "tv_total_rate"));
        assertEquals("Arrives ¥998.00", text(host, "tv_total_money"));
        // Cancel closes the dialog so a new amount can be typed and priced.
        host.click("cancel_btn");
        host.type("withdraw_money", "2500");
        host.click("btn_now");
        assertEquals("Fee ¥2.50", text(host, "tv_total_rate"));
        assertEquals("Arrives ¥2497.50", text(host, "tv_total_money"));
        host.click("confirm_btn");

        // The fee comes out of the amount that arrives, so withdrawable drops by the full 2500,
        // from 2860.80 to 360.80.
        assertEquals("360.80", text(host, "prent_money"));
        host.back();
        host.click("rl_withdraw_cash_record");
        assertEquals("In progress, fee ¥2.50", rowText(host, 0, R.id.tv_cash_info));
    }

    @Test
    public void theServersRefusalClosesTheConfirmDialogAndShowsItsMessage() {
        AppHost host = openWallet(OWNER);
        startWithdrawal(host, "微信钱包");
        host.type("withdraw_money", "500");
        host.click("btn_now");
        // meanwhile the balance has dropped on the server
        setWallet("withdrawable", JsonParser.parseString("\"100.00\""));
        host.click("confirm_btn");

        // The server refuses the 500 request against the lowered 100.00, and its own message is
        // shown as the toast. No fourth withdrawal is stored.
        assertEquals("可提现余额不足", toast(host));
        assertNull(host.shownDialog());
        assertEquals(3, wallet(OWNER).getAsJsonArray("withdrawals").size());
    }

    @Test
    public void aWrongSmsCodeBindsNoCard() {
        AppHost host = openWallet(OWNER);
        startWithdrawal(host, "银行卡");
        host.click("ll_set_info");
        host.click("btn_finish");
        // Finishing with nothing filled in is refused first, for the missing bank.
        assertEquals("Please choose the bank", toast(host));

        host.click("tv_choose_bank");
        host.click("btn_confirm");
        host.type("et_card_num", "6225880112345678");
        host.type("et_owner_name", "张三");
        host.type("et_bank_branch", "文三路支行");
        host.click("tv_get_code");
        // Chooses a code sure to differ from the one the server issued: 111111 when the issued
        // code is 000000, otherwise 000000.
        host.type("et_identify_code", "000000".equals(StandInServer.state().smsCode(OWNER)) ? "111111" : "000000");
        host.click("btn_finish");

        assertEquals("验证码错误", toast(host));
        assertTrue(host.fragment() instanceof RetailRbSetBankInfoFragment);
        // The server keeps bankCard as JSON null, so no card was stored.
        assertTrue(wallet(OWNER).get("bankCard").isJsonNull());
    }

    @Test
    public void pullingTheListDownLoadsTheFirstPageAgainAndTheEndLoadsNothingMore() {
        AppHost host = openWallet(OWNER);
        host.click("rl_income_information");
        host.click("gui_list_load_more");
        host.click("gui_list_load_more");
        // The second load-more click finds the end and adds nothing, so the count stays at 25.
        assertEquals(25, list(host).getAdapter().getItemCount());

        pullDown(list(host));
        host.settle();
        // The pull refreshes back to the first page of 20, and the refresh indicator is off again
        // afterwards.
        assertEquals(20, list(host).getAdapter().getItemCount());
        assertFalse(list(host).isRefreshing());
    }

    @Test
    public void afterAnErrorReloadFetchesTheIncomeAgain() {
        // With income removed, the income request fails and the screen shows its network error.
        // remove returns the entry so it can be put back.
        JsonElement income = wallet(OWNER).remove("income");
        AppHost host = openWallet(OWNER);
        host.click("rl_income_information");
        assertTrue(host.view("ll_net_error").isShown());

        setWallet("income", income);
        host.click("reload");
        // After a successful reload the error view is no longer in the tree, and the first page
        // shows.
        assertNull(host.view("ll_net_error"));
        assertEquals(20, list(host).getAdapter().getItemCount());
        assertEquals("Order no. RB2026100000", rowText(host, 0, R.id.name));
    }

    @Test
    public void aWalletWithNothingToWithdrawHidesTheButtonAndListsNoIncome() {
        // A second seeded owner whose wallet has nothing to withdraw. The withdraw button is
        // absent from the tree, and the income screen shows its empty message in place of the
        // list.
        AppHost host = openWallet("13800000005");

        assertEquals("¥120.00", text(host, "total_amount"));
        assertNull(host.view("tv_cash"));
        host.click("rl_income_information");
        assertEquals("No income yet", text(host, "no_data_message"));
        assertNull(host.view("income_list"));
    }

    /**
     * Fakes a downward drag at x=50: press at y=10, move to 40 and then 400, release at 400. The
     * events are 20 ms apart. The 390-pixel drag is what makes the list refresh in the test above.
     */
    public static void pullDown(View view) {
        long now = SystemClock.uptimeMillis();
        float[] ys = {10, 40, 400, 400};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < ys.length; i++) {
            // Every event shares one down time so the sequence forms one gesture. metaState 0
            // means no modifier keys. Each event is recycled after dispatch because obtain takes
            // it from a pool.
            MotionEvent event = MotionEvent.obtain(now, now + i * 20, actions[i], 50, ys[i], 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
    }
}
