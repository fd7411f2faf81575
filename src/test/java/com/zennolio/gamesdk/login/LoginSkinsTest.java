/*
 * Provides the login helpers that other tests import, and checks the account login of four skins.
 * start launches the app and opens the login. toasted and loggedIn poll for up to 20 s.
 * accountLogin runs one wrong and then one right password through a skin's account page.
 */
package com.zennolio.gamesdk.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;
import android.widget.Toast;

import com.lanvarel.best.AppDriver;
import com.lanvarel.best.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.Collections;

import standin.StandInServer;

/**
 * The account login of each skin (XINXIN_LOGO), as the game starts it: a wrong password shows the server's message
 * and logs no one in; the right one reaches the game's gameLoginBack.
 */
@RunWith(AppTestRunner.class)
public class LoginSkinsTest {

    /** Launches the app in a skin and lets the game ask for login once the SDK's init is through. */
    public static AppDriver start(String skin) {
        AppDriver app = new AppDriver();
        if (skin != null) {
            app.meta(Collections.singletonMap("XINXIN_LOGO", skin));
        }
        // The news count is taken before launch, so the wait passes only on a request made by this
        // start, not one left over from an earlier test.
        int news = StandInServer.requests("news").size();
        app.launch().startGame();
        // init ends by asking for the announcement
        assertTrue(app.waitFor(() -> StandInServer.requests("news").size() > news, 30000));
        app.call("gameLogin");
        return app;
    }

    public static boolean toasted(AppDriver app, String text) {
        // Searches every toast the app has shown so far, not just the latest one, so a toast from
        // an earlier step also matches.
        return app.waitFor(() -> {
            for (Toast t : shadowOf(app.app).getShownToasts()) {
                if (text.equals(AppDriver.text(t))) {
                    return true;
                }
            }
            return false;
        }, 20000);
    }

    public static boolean loggedIn(AppDriver app, String uname) {
        return app.waitFor(() -> {
            // Matches the uname as a quoted JSON field in the last gameLoginBack, so a user named
            // "skin1" would not match a message for "skin1user".
            String back = AppDriver.lastMessage("gameLoginBack");
            return back != null && back.contains("\"uname\":\"" + uname + "\"");
        }, 20000);
    }

    /**
     * toAccountPage is the view that opens the skin's account page, and agreement says whether
     * that page needs its agreement box ticked. The account is registered with right123 before
     * launch.
     */
    private AppDriver accountLogin(String skin, String toAccountPage, boolean agreement, String user) {
        StandInServer.addAccount(user, "right123");
        AppDriver app = start(skin);
        app.tap(toAccountPage);
        app.type("xinxin_account_login_account", user);
        app.type("xinxin_account_login_password", "wrong123");
        if (agreement) {
            app.tap("xinxin_cb_register_agreement");
        }
        app.tap("xinxin_btn_login_account");
        assertTrue(toasted(app, "密码错误"));
        // A wrong password must leave no gameLoginBack at all.
        assertNull(AppDriver.lastMessage("gameLoginBack"));

        app.type("xinxin_account_login_password", "right123");
        app.tap("xinxin_btn_login_account");
        assertTrue(loggedIn(app, user));
        return app;
    }

    @Test
    public void defaultSkin() {
        accountLogin(null, "xinxin_account_login", false, "skin0user");
    }

    @Test
    public void qudaoSkin() {
        // Skin 1 reaches its account page through the iv_register view.
        accountLogin("1", "iv_register", false, "skin1user");
    }

    @Test
    public void qudaoSkinAccountListOpensAgainAfterAFieldTookTheFocus() {
        AppDriver app = accountLogin("1", "iv_register", false, "skin1list");
        // Logs out and back in, then clears both fields so that the list, not prefilled text,
        // supplies the password.
        app.call("gameLogout");
        app.call("gameLogin");
        app.type("xinxin_account_login_account", "");
        app.type("xinxin_account_login_password", "");
        app.tap("xinxin_account_login_more");
        // Moving the focus to the password field between the two taps checks that the list still
        // opens on the second tap.
        app.find("xinxin_account_login_password").requestFocus();
        app.tap("xinxin_account_login_more");
        // Choosing the saved account from the list must fill in its saved password.
        app.tapText("skin1list");
        assertEquals("right123", ((TextView) app.find("xinxin_account_login_password")).getText().toString());
    }

    @Test
    public void qudaoWSkin() {
        accountLogin("2", "xinxin_account_login", true, "skin2user");
    }

    @Test
    public void ssSkin() {
        accountLogin("3", "xinxin_account_login", true, "skin3user");
    }
}
