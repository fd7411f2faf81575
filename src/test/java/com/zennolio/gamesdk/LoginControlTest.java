/*
 * Drives the SDK's login screens through AppDriver, with StandInServer holding the accounts, to
 * check that an account logged in with auto login ticked is used again on the next gameLogin. Each
 * test first adds an account and logs in by hand. It then records how many entries
 * UnityPlayer.sentMessages holds, so only messages sent after that point count as a fresh
 * gameLoginBack.
 */
package com.zennolio.gamesdk;

import static com.zennolio.gamesdk.login.LoginSkinsTest.loggedIn;
import static com.zennolio.gamesdk.login.LoginSkinsTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.lanvarel.best.AppDriver;
import com.lanvarel.best.AppTestRunner;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;

import standin.StandInServer;

/**
 * Auto login with the saved account: the next login the game asks for goes through by itself after the loading
 * dialog's countdown, unless the player taps its switch button, which opens the login page with the account history.
 */
@RunWith(AppTestRunner.class)
public class LoginControlTest {

    private static AppDriver loginWithAutoLogin(String user) {
        StandInServer.addAccount(user, "auto1234");
        AppDriver app = start(null);
        app.tap("xinxin_account_login");
        app.type("xinxin_account_login_account", user);
        app.type("xinxin_account_login_password", "auto1234");
        app.tap("xinxin_cb_auto_login");
        app.tap("xinxin_btn_login_account");
        assertTrue(loggedIn(app, user));
        return app;
    }

    /**
     * Scans only the messages sent from index before onward, so the first login's gameLoginBack
     * cannot satisfy the check. For example, with before = 3 only entries 3 and later are
     * searched. Gives up after 20000 ms.
     */
    private static boolean loggedInAgain(AppDriver app, int before, String user) {
        return app.waitFor(() -> {
            // Holds the list's lock while the sublist view is read, so the list is not appended to
            // in the middle of the scan.
            synchronized (UnityPlayer.sentMessages) {
                return UnityPlayer.sentMessages.subList(before, UnityPlayer.sentMessages.size()).stream()
                        .anyMatch(m -> m.contains("gameLoginBack") && m.contains("\"uname\":\"" + user + "\""));
            }
        }, 20000);
    }

    @Test
    public void savedAccountLogsInByItself() {
        AppDriver app = loginWithAutoLogin("autouser1");
        // Taken before gameLogin so that only the automatic login counts.
        int before = UnityPlayer.sentMessages.size();
        app.call("gameLogin");
        // The loading text names the saved account, which shows the dialog picked it up; it is
        // read right after the call, while the countdown runs.
        assertEquals("亲爱的autouser1，登陆中", ((TextView) app.find("xinxin_tv_loading_text")).getText().toString());
        assertTrue(loggedInAgain(app, before, "autouser1"));
    }

    @Test
    public void switchButtonOpensTheLoginPageWithHistory() {
        AppDriver app = loginWithAutoLogin("autouser2");
        app.call("gameLogin");
        // Tapping switch during the countdown stops the automatic login and opens the login page.
        app.tap("xinxin_btn_swi_account");
        // Clearing both fields means the password checked below can only have come from picking
        // the history entry.
        app.type("xinxin_account_login_account", "");
        app.type("xinxin_account_login_password", "");
        // Opens the account history list; picking the saved name fills in its saved password.
        app.tap("xinxin_account_login_more");
        app.tapText("autouser2");
        assertEquals("auto1234", ((TextView) app.find("xinxin_account_login_password")).getText().toString());

        int before = UnityPlayer.sentMessages.size();
        // Counting login requests beforehand lets the last check prove that exactly one new
        // request came from this tap.
        int logins = StandInServer.requests("login").size();
        app.tap("xinxin_btn_login_account");
        assertTrue(loggedInAgain(app, before, "autouser2"));
        assertEquals(logins + 1, StandInServer.requests("login").size());
    }
}
