/*
 * Drives the pay flow on the game screen. login registers quickly, and pay calls XxAPI.pay and
 * waits for the cashier's Alipay row; taps then pick a pay method. Outcomes are read from three
 * places: the requests and answers StandInServer recorded, fragments found by tag in the game's
 * FragmentManager, and the xinxin log lines that the game's onPayResult writes. Screens the
 * cashier starts for result do not run on their own under Robolectric, so returnFromStarted builds
 * and runs them by hand and feeds their result back.
 */
package com.zennolio.gamesdk.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonParser;
import com.lanvarel.best.AppDriver;
import com.lanvarel.best.AppTestRunner;
import com.zennolio.game.sdk.XXPayParams;
import com.zennolio.gamesdk.XxAPI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import standin.StandInServer;

/** Pay as a game calls it: XxAPI.pay on the game screen after a login, through the cashier to the pay result. */
@RunWith(AppTestRunner.class)
public class PayDialogTest {

    /**
     * Set by login or by the test itself; every helper reads views and fragments through its game
     * screen.
     */
    private AppDriver app;

    /** The app launched and logged in by quick register, as example.txt does. */
    private void login(Map<String, String> meta) {
        // meta is given to AppDriver before launch; the Alipay test uses it to set
        // XINXIN_CHANNELID to 1.
        app = new AppDriver().meta(meta).launch().startGame();
        app.call("gameLogin");
        // Long waits give the launch and the server round trips time to finish.
        assertTrue(app.waitFor(() -> shown("xinxin_cb_register_agreement"), 90000));
        app.tap("xinxin_cb_register_agreement");
        app.tap("xinxin_account_login_reg");
        assertTrue(app.waitFor(() -> AppDriver.lastMessage("gameLoginBack") != null, 60000));
    }

    /** The params as a game fills them. */
    private static XXPayParams params(int price) {
        // Price is the only value the tests vary: 6 for a normal order, 10001 to go past the
        // limit.
        XXPayParams p = new XXPayParams();
        p.setPrice(price);
        p.setBuyNum(1);
        p.setProductId("gem60");
        p.setProductName("60钻石");
        p.setProductDesc("购买60钻石");
        p.setRoleId("r1");
        p.setRoleName("勇者");
        p.setServerId("s1");
        p.setServerName("一区");
        p.setExtension("cp-ext");
        return p;
    }

    /** XxAPI.pay, and the cashier it opens. */
    private PayDialog pay(int price) {
        XxAPI.getInstance().pay(app.game, params(price));
        // The Alipay row being present marks the cashier as shown. settle then lets it finish
        // before the fragment is looked up by tag.
        assertTrue(app.waitFor(() -> shown("xinxin_ll_zfbpay"), 60000));
        app.settle();
        return (PayDialog) app.game.getFragmentManager().findFragmentByTag("xxPayDialog");
    }

    private boolean shown(String id) {
        // find reports a missing view by throwing AssertionError, which is turned into false here.
        try {
            app.find(id);
            return true;
        } catch (AssertionError e) {
            return false;
        }
    }

    private String text(String id) {
        return ((TextView) app.find(id)).getText().toString();
    }

    private boolean toasted(String text) {
        // Searches every toast shown on the application so far, not only the latest one.
        for (Toast t : shadowOf(app.app).getShownToasts()) {
            if (text.equals(AppDriver.text(t))) {
                return true;
            }
        }
        return false;
    }

    /** What reached the game's onPayResult, which only logs it. */
    private static boolean gameTold(String result) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("xinxin")) {
            if (result.equals(item.msg)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The fragment on the game screen with this tag, or null.
     */
    private Object fragment(String tag) {
        return app.game.getFragmentManager().findFragmentByTag(tag);
    }

    private void install(String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        // Adds the package to Robolectric's package manager, so the SDK's checks for that app find
        // it installed.
        shadowOf(app.app.getPackageManager()).installPackage(info);
    }

    @Test
    public void orderOpensCashierWithRoleProductAndPrice() {
        login(Collections.emptyMap());
        assertNotNull(pay(6));
        // The order request carries the price as oiM, the role name as rlN and the product name as
        // prdtN.
        StandInServer.Request order = last("get_oi");
        assertEquals("6", order.params.get("oiM"));
        assertEquals("勇者", order.params.get("rlN"));
        assertEquals("60钻石", order.params.get("prdtN"));
        assertEquals("勇者", text("xinxin_tv_game_name"));
        assertEquals("【一区】", text("xinxin_tv_service_name"));
        assertEquals("购买60钻石", text("xinxin_tv_game_hint"));
        assertEquals("金额：6元", text("xinxin_tv_price"));
        assertEquals("欢迎来到游戏", text("xinxin_tv_notify"));
    }

    @Test
    public void alipayBySdkEndsCancelled() {
        login(Collections.singletonMap("XINXIN_CHANNELID", "1"));
        install("com.eg.android.AlipayGphone");
        pay(6);
        app.tap("xinxin_ll_zfbpay");
        // With channel 1 and Alipay installed, the tap is expected to send an alipay_aop request
        // and end in a cancel reported to the game.
        assertTrue(app.waitFor(() -> gameTold("pay cancel"), 60000));
        assertNotNull(last("alipay_aop"));
        assertNull(fragment("xxPayDialog"));
        assertFalse(gameTold("pay success"));
    }

    @Test
    public void qrPayNeverPaidEndsUnpaidWithFailTips() {
        login(Collections.emptyMap());
        pay(6);
        app.tap("xinxin_ll_wxpay");
        // WeChat is not installed here, so the WeChat row shows a QR code.
        assertTrue(app.waitFor(() -> shown("iv_qr"), 60000));
        assertEquals("使用微信扫一扫，快速支付", text("tv_qr_pay_text"));
        // the cashier polls every 5 s for 120 s
        for (int i = 0; i < 25 && fragment("PayFailTipsDialog") == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            app.settle();
        }
        assertTrue(app.waitFor(() -> fragment("PayFailTipsDialog") != null, 30000));
        assertTrue(gameTold("pay fail"));
        assertFalse(gameTold("pay success"));
        // More than one Payquery shows that the cashier polled repeatedly.
        assertTrue(StandInServer.requests("Payquery").size() > 1);
    }

    @Test
    public void payBeforeLoginIsRefused() {
        app = new AppDriver().launch().startGame();
        // Counted first so the last check can show that no order was requested.
        int orders = StandInServer.requests("get_oi").size();
        XxAPI.getInstance().pay(app.game, params(6));
        app.settle();
        assertTrue(toasted("用户未登录，请重新登录"));
        assertEquals(orders, StandInServer.requests("get_oi").size());
    }

    @Test
    public void priceOverLimitIsRefused() {
        login(Collections.emptyMap());
        // 10001 is over the limit: the SDK shows a toast and the cashier never opens.
        XxAPI.getInstance().pay(app.game, params(10001));
        assertTrue(app.waitFor(() -> toasted("充值金额过大，请重新选择"), 60000));
        app.settle();
        assertNull(fragment("xxPayDialog"));
    }

    /** The screen the game started for result runs, the user leaves it, and its result comes back. */
    private String returnFromStarted() throws Exception {
        // Takes the activity the game started for result and builds it from its class name with
        // the same intent.
        ShadowActivity.IntentForResult started = shadowOf(app.game).getNextStartedActivityForResult();
        String name = started.intent.getComponent().getClassName();
        Activity screen = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), started.intent)
                .setup().get();
        // A screen that has not finished itself is left with back, so that it finishes.
        if (!screen.isFinishing()) {
            screen.onBackPressed();
        }
        // Hands that screen's result code and data back to the game, as a returning activity
        // would.
        shadowOf(app.game).receiveResult(started.intent, shadowOf(screen).getResultCode(),
                shadowOf(screen).getResultIntent());
        app.settle();
        return name;
    }

    @Test
    public void leavingTheCashierLogsTheCloseAndCancels() {
        login(Collections.emptyMap());
        pay(6);
        // The close icon brings up the tips dialog, and tv_no_recharge confirms leaving.
        app.tap("xinxin_iv_close_dia");
        assertNotNull(fragment("PayTipsDialog"));
        app.tap("tv_no_recharge");
        StandInServer.Request close = last("pay_close");
        // close_type_id 3 and the order id from the get_oi answer identify this close.
        assertEquals("3", close.params.get("close_type_id"));
        assertEquals(orderId(), close.params.get("order_id"));
        assertTrue(gameTold("pay cancel"));
        assertNull(fragment("xxPayDialog"));
    }

    @Test
    public void unionPayResultByActivityResultEndsCancelled() throws Exception {
        login(Collections.emptyMap());
        pay(6);
        app.tap("xinxin_ll_yhkpay");
        // The UnionPay token request names the order from the get_oi answer.
        assertEquals(orderId(), last("upmp_tn").params.get("oi"));
        assertEquals("com.unionpay.uppay.PayActivity", returnFromStarted());
        assertTrue(gameTold("pay cancel"));
        assertTrue(toasted("支付取消"));
        assertNotNull(fragment("PayFailTipsDialog"));
        assertNull(fragment("xxPayDialog"));
    }

    @Test
    public void weChatH5ThatComesBackUnpaidFails() throws Exception {
        login(Collections.emptyMap());
        install("com.tencent.mm");
        pay(6);
        app.tap("xinxin_ll_wxpay");
        assertEquals(orderId(), last("w_htm").params.get("oi"));
        // Counted before returning, so exactly one query must follow the return from the web
        // screen.
        int queries = StandInServer.requests("Payquery").size();
        assertEquals("com.zennolio.gamesdk.activity.XxWebReActivity", returnFromStarted());
        assertTrue(app.waitFor(() -> gameTold("pay fail"), 30000));
        assertEquals(queries + 1, StandInServer.requests("Payquery").size());
        assertNotNull(fragment("PayFailTipsDialog"));
        assertFalse(gameTold("pay success"));
    }

    private static String orderId() {
        // Reads data.oi from the JSON answer of the latest get_oi request; if no order was
        // requested, last gives null and this throws.
        return JsonParser.parseString(last("get_oi").answer).getAsJsonObject().getAsJsonObject("data").get("oi")
                .getAsString();
    }

    /**
     * The latest recorded request for this action, or null when there is none.
     */
    private static StandInServer.Request last(String action) {
        List<StandInServer.Request> list = StandInServer.requests(action);
        return list.isEmpty() ? null : list.get(list.size() - 1);
    }
}
