/*
 * Drives the app through AppDriver and checks what it sent, reading the requests StandInServer
 * recorded per action and the events collected in AppLog.events. The login test registers through
 * the agreement checkbox and register button, then expects an applog login event, a "rule" request
 * of type 2 for the session's user and a "heart" request with a session_time of 60000. The crash
 * test throws an uncaught exception on a bare thread before launch, then expects its message in an
 * "error" upload of type 3, and still in only one upload after a second launch. Each wait polls up
 * to the given number of milliseconds.
 */
package com.zennolio.logreport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bytedance.applog.AppLog;
import com.lanvarel.best.AppDriver;
import com.lanvarel.best.AppTestRunner;
import com.zennolio.gamesdk.net.status.XxBaseInfo;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;

/** The reports the SDK sends: to the platform's report endpoints, to applog and through the report bus. */
@RunWith(AppTestRunner.class)
public class LogReportUtilsTest {

    /** The requests of this action whose parameter holds the text. */
    private static List<StandInServer.Request> sent(String action, String param, String text) {
        List<StandInServer.Request> found = new ArrayList<>();
        for (StandInServer.Request r : StandInServer.requests(action)) {
            // A request of this action without the parameter is skipped rather than throwing, and
            // the match is by substring, so the text may sit inside a longer value.
            if (r.params.get(param) != null && r.params.get(param).contains(text)) {
                found.add(r);
            }
        }
        return found;
    }

    /**
     * AppDriver.find reports a missing view with an AssertionError; turning it into false lets
     * waitFor keep polling until the view appears.
     */
    private static boolean shown(AppDriver app, String id) {
        try {
            app.find(id);
            return true;
        } catch (AssertionError e) {
            return false;
        }
    }

    @Test
    public void loginIsReportedToTheServerAndAppLogAndStartsTheHeartbeat() {
        AppDriver app = new AppDriver().launch().startGame();
        app.call("gameLogin");
        assertTrue(app.waitFor(() -> shown(app, "xinxin_cb_register_agreement"), 60000));
        app.tap("xinxin_cb_register_agreement");
        app.tap("xinxin_account_login_reg");
        assertTrue(app.waitFor(() -> AppDriver.lastMessage("gameLoginBack") != null, 60000));
        // The session's user name picks this account's rule and heart requests out of all those
        // recorded.
        String uname = XxBaseInfo.gSessionObj.getUname();

        assertTrue(app.waitFor(() -> AppLog.events.contains("login {\"method\":\"xinxinLogin\",\"is_success\":true}"), 30000));
        // ORed over every matching rule request, so one of type "2" among others is enough.
        boolean loginRule = false;
        for (StandInServer.Request r : sent("rule", "user_name", uname)) {
            loginRule |= "2".equals(r.params.get("type"));
        }
        assertTrue(loginRule);
        // the "update" answer turned the heartbeat on, every heart_time (60) seconds
        assertTrue(app.waitFor(() -> !sent("heart", "user_name", uname).isEmpty(), 30000));
        assertEquals("60000", sent("heart", "user_name", uname).get(0).params.get("session_time"));
    }

    @Test
    public void crashLogKeptIsUploadedOnceOnTheNextStart() throws Exception {
        // nanoTime makes the marker unique, so no earlier crash upload can match it.
        String marker = "crash-" + System.nanoTime();
        // Thrown on its own thread and joined, so the exception ends that thread without failing
        // the test, and it happens before launch, so it can only reach the server at the next
        // start.
        Thread crashing = new Thread(() -> {
            throw new IllegalStateException(marker);
        });
        crashing.start();
        crashing.join();

        AppDriver app = new AppDriver().launch().startGame();
        assertTrue(app.waitFor(() -> !sent("error", "msg", marker).isEmpty(), 30000));
        StandInServer.Request upload = sent("error", "msg", marker).get(0);
        assertEquals("3", upload.params.get("type"));
        assertFalse(upload.params.get("error_time").isEmpty());

        // A further start must not upload the same log again: the count stays at 1.
        new AppDriver().launch().startGame();
        assertEquals(1, sent("error", "msg", marker).size());
    }
}
