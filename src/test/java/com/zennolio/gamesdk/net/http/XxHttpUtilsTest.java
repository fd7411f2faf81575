package com.zennolio.gamesdk.net.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lanvarel.best.AppDriver;
import com.lanvarel.best.AppTestRunner;
import com.zennolio.game.sdk.order.Order;
import com.zennolio.gamesdk.net.model.BaseData;
import com.zennolio.gamesdk.net.model.LoginReturn;
import com.zennolio.gamesdk.net.service.BaseService;
import com.zennolio.gamesdk.net.service.DomainUtils;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import standin.StandInServer;

/** The platform's answers through XxHttpUtils: the model, the error codes, the anti-addiction refusal, the domains. */
@RunWith(AppTestRunner.class)
public class XxHttpUtilsTest {

    private static final String LIVE = "https://sdk.gamehost.example";

    /** What the callback was handed. */
    private static class Got<T> extends Callback<T> {
        T next;
        T sm;
        Integer code;
        String msg;

        Got(Class<T> type) {
            super(type);
        }

        @Override
        protected void onNext(T t) {
            next = t;
        }

        @Override
        protected void onError(int code, String msg) {
            this.code = code;
            this.msg = msg;
        }

        @Override
        public void onErrorBySm(T t) {
            sm = t;
        }
    }

    private static <T> Got<T> post(AppDriver app, XxHttpUtils.PostFormBuilder request, Class<T> type) {
        Got<T> got = new Got<>(type);
        request.build().execute(got);
        // If nothing arrives within 20 s, the assert fails rather than returning an empty Got.
        assertTrue(app.waitFor(() -> got.next != null || got.sm != null || got.code != null, 20000));
        return got;
    }

    /** The requests that reached the stand-in since the first `from`, on this host. */
    private static boolean reached(int from, String host, String action) {
        // from is an index into the whole request log, taken before the action under test.
        List<StandInServer.Request> all = StandInServer.requests();
        for (StandInServer.Request r : all.subList(from, all.size())) {
            if (r.host.equals(host) && r.action.equals(action)) {
                return true;
            }
        }
        return false;
    }

    /** An id card number of a child born five years ago, with its check digit. */
    private static String childIdCard() {
        // The birth date is today minus 5 × 366 = 1830 days, at least five full years back even
        // across leap days. The 17-digit body is six digits, eight date digits, then 001.
        String body = "110101" + new SimpleDateFormat("yyyyMMdd", Locale.ROOT)
                .format(new Date(System.currentTimeMillis() - 5L * 366 * 86400000L)) + "001";
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        // The weighted sum of the 17 digits, mod 11, picks the check character: a remainder of 0
        // gives '1', and a remainder of 2 gives 'X'.
        for (int i = 0; i < 17; i++) {
            sum += (body.charAt(i) - '0') * weights[i];
        }
        return body + "10X98765432".charAt(sum % 11);
    }

    @Test
    public void startKeepsTheUpdateAnswer() {
        AppDriver app = new AppDriver().launch().startGame();

        // The answer at start fills DOMAIN_LIST, so the test waits for the list to become
        // non-empty before comparing it.
        assertTrue(app.waitFor(() -> SPUtils.getList(app.app, "DOMAIN_LIST").size() > 0, 20000));
        assertEquals(Collections.singletonList(LIVE), SPUtils.getList(app.app, "DOMAIN_LIST"));
        assertEquals(Collections.singletonList(LIVE), DomainUtils.getDomainUrls(app.app));
        // The agreement URL is built from the live domain and the app id.
        assertEquals(LIVE + "/agreement.html?appid=" + XxBaseInfo.gAppId, BaseService.USER_AGREEMENTURL);
    }

    @Test
    public void errorAnswerReachesOnError() {
        AppDriver app = new AppDriver();
        // A time-based name keeps this account apart from those made by other tests on the shared
        // server.
        String name = "err" + System.nanoTime() % 100000000;
        StandInServer.addAccount(name, "right123");

        Got<LoginReturn> got = post(app, XxHttpUtils.getInstance().postBASE_URL().addDo("login")
                .addParams("uname", name).addParams("pwd", "wrong123").addParams("type", "1"), LoginReturn.class);

        assertNull(got.next);
        assertEquals(-2, (int) got.code);
        assertEquals("密码错误", got.msg);
    }

    @Test
    public void orderRefusedForAChildReachesOnErrorBySm() {
        AppDriver app = new AppDriver();
        String name = "sm" + System.nanoTime() % 100000000;
        StandInServer.addAccount(name, "pass1234");
        // A normal login supplies the session id and the uid that the later calls need.
        LoginReturn me = post(app, XxHttpUtils.getInstance().postBASE_URL().addDo("login")
                .addParams("uname", name).addParams("pwd", "pass1234").addParams("type", "1"), LoginReturn.class).next;
        // Real-name registration with the generated id card of a five-year-old marks the account
        // as a minor.
        assertNotNull(post(app, XxHttpUtils.getInstance().postBASE_URL().addDo("realname").addParams("uname", name)
                .addParams("phpsessid", me.getSessionid()).addParams("realname", "张小明").addParams("idcard", childIdCard()),
                BaseData.class).next);

        Got<Order> order = post(app, XxHttpUtils.getInstance().postURL_ORDER_URL().addParams("op", "get_oi")
                .addParams("gmi", "1").addParams("oiM", "6").addParams("uri", me.getUid()).addParams("urN", name), Order.class);

        // The refusal goes only to onErrorBySm: no onNext and no error code. The parsed Order
        // carries the popup flag and a message about the under-8 age limit.
        assertNull(order.next);
        assertNull(order.code);
        assertEquals(1, order.sm.getData().getIs_sm_pop());
        assertTrue(order.sm.getData().getSm_message().contains("未满8周岁"));
    }

    @Test
    public void deadDomainGivesWayToTheSavedOne() {
        // The log size before launch lets reached ignore requests from earlier tests.
        int from = StandInServer.requests().size();
        AppDriver app = new AppDriver().launch();
        // the domain the game was built with has died; an earlier start kept the list the server gave then
        BaseService.getInstance().getDOMAINS().set(0, "https://old.gamehost.example");
        SPUtils.putList(app.app, "DOMAIN_LIST", Collections.singletonList(LIVE));

        app.startGame();

        // Waits for checkVersion on the live host, then checks that the dead host was tried for
        // some action, that update went to the live host, and that the live host is now the
        // current DOMAIN.
        assertTrue(app.waitFor(() -> reached(from, "sdk.gamehost.example", "checkVersion"), 30000));
        assertTrue(reached(from, "old.gamehost.example", ""));
        assertTrue(reached(from, "sdk.gamehost.example", "update"));
        assertEquals(LIVE, BaseService.getInstance().DOMAIN);
    }
}
