package com.zennolio.gamesdk.floatView;

import static com.zennolio.gamesdk.login.LoginSkinsTest.loggedIn;
import static com.zennolio.gamesdk.login.LoginSkinsTest.start;
import static com.zennolio.gamesdk.login.LoginSkinsTest.toasted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lanvarel.best.AppDriver;
import com.lanvarel.best.AppTestRunner;
import com.unity3d.player.UnityPlayer;
import com.zennolio.gamesdk.dialog.AccountDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.StandInServer;

/**
 * After a login the float ball shows; the user taps it, then a menu entry: the account centre (logout, password,
 * account upgrade, account deletion), the gift bag, customer service, the official site and, in skin "3", logout.
 */
@RunWith(AppTestRunner.class)
public class FloatMenuTest {

    /** A fresh account logged in through the skin's account page; the float ball shows. */
    static AppDriver loggedInAs(AppDriver app, String user, String pwd) {
        // Expects the login dialog to be open already, as start or gameLogin leave it. The
        // agreement box exists only in some skins (the login skin tests tick it for skins 2 and
        // 3), so it is ticked only when shown.
        app.tap("xinxin_account_login");
        app.type("xinxin_account_login_account", user);
        app.type("xinxin_account_login_password", pwd);
        if (app.shown("xinxin_cb_register_agreement")) {
            app.tap("xinxin_cb_register_agreement");
        }
        app.tap("xinxin_btn_login_account");
        assertTrue(loggedIn(app, user));
        return app;
    }

    public static AppDriver loggedInAs(String skin, String user) {
        StandInServer.addAccount(user, "pass1234");
        return loggedInAs(start(skin), user, "pass1234");
    }

    /** The user the game gets from getUserInfo now, or null once logged out. */
    static String user(AppDriver app) {
        // getUserInfo answers through a getUserInfoBack message; a reply without a uname field is
        // read as no one logged in and gives null.
        app.call("getUserInfo");
        JsonObject info = JsonParser.parseString(AppDriver.lastMessage("getUserInfoBack")).getAsJsonObject();
        return info.has("uname") ? info.get("uname").getAsString() : null;
    }

    static void openAccountCentre(AppDriver app) {
        // Two taps: the ball opens the menu, and the left-side account entry opens the account
        // centre.
        app.tap("img_floatwindows");
        app.tap("xinxin_rbtn_float_account_left");
    }

    /** Only what the game gets from here on counts for loggedIn. */
    static void forgetMessages() {
        // Locks the shared list so the clear cannot interleave with other code that holds the same
        // lock.
        synchronized (UnityPlayer.sentMessages) {
            UnityPlayer.sentMessages.clear();
        }
    }

    @Test
    public void logoutFromTheAccountCentre() {
        AppDriver app = loggedInAs(null, "menuout1");
        assertEquals("menuout1", user(app));
        openAccountCentre(app);
        app.tap("xinxin_tv_unsubscribe");
        assertNull(user(app));
        // Logging out also removes the float ball, not just the session.
        assertFalse(app.shown("img_floatwindows"));
    }

    @Test
    public void accountCentreRebuiltWithItsScreenStillLogsOut() {
        AppDriver app = loggedInAs(null, "menuout2");
        // A bare Activity hosts the account dialog directly, without the float menu, so the test
        // controls when it is recreated.
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
        new AccountDialog(() -> { }).show(screen.get().getFragmentManager(), "xxUserCenterDialog");
        // show commits a fragment transaction that has not run yet; settle lets it run before the
        // recreate.
        app.settle();
        // recreate destroys and rebuilds the activity, and the fragment manager restores the
        // dialog under its tag; the logout tap below must still work on that restored dialog.
        screen.recreate();
        app.settle();
        app.tap("xinxin_tv_unsubscribe");
        assertNull(user(app));
    }

    @Test
    public void changedPasswordLogsInAndTheOldOneNoLonger() {
        AppDriver app = loggedInAs(null, "menupwd1");
        openAccountCentre(app);
        app.tap("xinxin_change_psd");
        app.type("xinxin_old_psd", "pass1234");
        app.type("xinxin_new_psd", "newpass1");
        app.type("xinxin_again_new_psd", "newpass1");
        // Submitting the change ends the session, so user() turns null before the second login.
        app.tap("xinxin_btn_login_account");
        assertNull(user(app));

        forgetMessages();
        // Only the password is typed here: the test relies on the reopened login page offering the
        // last account.
        app.call("gameLogin");
        app.type("xinxin_account_login_password", "pass1234");
        app.tap("xinxin_btn_login_account");
        // The old password must first fail with the wrong-password toast, then the new one must
        // log in.
        assertTrue(toasted(app, "密码错误"));
        app.type("xinxin_account_login_password", "newpass1");
        app.tap("xinxin_btn_login_account");
        assertTrue(loggedIn(app, "menupwd1"));
    }

    @Test
    public void upgradedAccountLogsInUnderItsNewName() {
        AppDriver app = loggedInAs(null, "menuup1");
        app.call("bindPhone");
        app.type("xinxin_account_phone", "13900000101");
        app.tap("xinxin_btn_get_code");
        app.type("xinxin_et_input_code", StandInServer.lastSmsCode("13900000101"));
        app.tap("xinxin_btn_bind_phone");
        openAccountCentre(app);
        app.tap("xinxin_tv_account_upgrade");
        app.type("xinxin_input_account", "menuup1x");
        app.type("xinxin_input_newpsd", "newpass1");
        app.tap("xinxin_btn_account_upgrade");
        assertNull(user(app));

        // the login page offers the new name and password
        forgetMessages();
        app.call("gameLogin");
        // No typing before the tap, so the login passes only if the page filled in both the new
        // name and the new password.
        app.tap("xinxin_btn_login_account");
        assertTrue(loggedIn(app, "menuup1x"));
    }

    @Test
    public void deletedAccountCanNoLongerLogIn() {
        AppDriver app = loggedInAs(null, "menudel1");
        openAccountCentre(app);
        app.tap("xinxin_tv_del_account");
        app.tap("xinxin_btn_submit");
        assertNull(user(app));

        // the history is empty again: the login opens on quick register
        app.call("gameLogin");
        // The toast carries the server's account-not-found message, which shows the deletion
        // reached the server and not only the local history.
        app.tap("xinxin_account_login");
        app.type("xinxin_account_login_account", "menudel1");
        app.type("xinxin_account_login_password", "pass1234");
        app.tap("xinxin_btn_login_account");
        assertTrue(toasted(app, "账号不存在"));
    }

    @Test
    public void claimedGiftShowsItsCode() {
        AppDriver app = loggedInAs(null, "menugift1");
        app.tap("img_floatwindows");
        app.tap("xinxin_rbtn_float_gif_left");
        app.tap("xinxin_btn_getgift");
        List<StandInServer.Request> claims = StandInServer.requests("get_gamecode");
        String code = JsonParser.parseString(claims.get(claims.size() - 1).answer).getAsJsonObject().get("code").getAsString();
        assertEquals(code, ((TextView) app.find("xinxin_tv_giftcode")).getText().toString());

        // After the claim dialog closes, the same code must also appear on the list tab chosen
        // here.
        app.tap("xinxin_iv_close_dia");
        app.tap("xinxin_rb_select_case_number");
        assertEquals(code, ((TextView) app.find("xinxin_tv_gift_code")).getText().toString());
    }

    @Test
    public void customerServiceAndOfficialSite() {
        AppDriver app = loggedInAs(null, "menuweb1");
        app.tap("img_floatwindows");
        app.tap("xinxin_rbtn_float_service_left");
        // The tip is two lines joined by a newline: the support QQ number, then the support phone.
        assertEquals("客服QQ：placeholder-kf-qq\n客服电话：placeholder-kf-phone",
                ((TextView) app.find("tvTips")).getText().toString());
        // back closes the service dialog so that the ball can be tapped again.
        app.back();
        app.tap("img_floatwindows");
        app.tap("xinxin_rbtn_float_web_left");
        // The official-site entry starts an activity; the Robolectric shadow records the intent,
        // and its url extra is checked.
        Intent web = shadowOf(app.game).getNextStartedActivity();
        assertEquals("https://sdk.gamehost.example/official.html", web.getStringExtra("url"));
    }

    @Test
    public void ssSkinLogsOutFromTheMenuBesideTheBallOnTheRight() {
        // The skin and the float view setting must be in the meta before launch, so this test
        // builds its own driver instead of calling start.
        Map<String, String> meta = new HashMap<>();
        meta.put("XINXIN_LOGO", "3");
        meta.put("XINXIN_FLOATVIEW", "2");
        StandInServer.addAccount("menuss1", "pass1234");
        AppDriver app = new AppDriver().meta(meta);
        // The news count is taken before launch, so the wait passes only on the request this start
        // makes, which comes at the end of init.
        int news = StandInServer.requests("news").size();
        app.launch().startGame();
        assertTrue(app.waitFor(() -> StandInServer.requests("news").size() > news, 30000));
        app.call("gameLogin");
        // Reuses the account-page login on the dialog that gameLogin just opened.
        loggedInAs(app, "menuss1", "pass1234");

        // a short drag along the right edge leaves the ball there, so the next tap opens the right menu
        View ball = app.find("img_floatwindows");
        long now = SystemClock.uptimeMillis();
        // All three events share one timestamp; the move and the up are 35 pixels below the down.
        ball.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        ball.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 5, 40, 0));
        ball.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, 40, 0));
        app.settle();
        app.tap("img_floatwindows");
        app.tap("xinxin_rbtn_float_logout_right");
        assertNull(user(app));
    }

    /**
     * Sends one touch event with both down time and event time set to now; the final 0 is the meta
     * state.
     */
    private static void touch(View ball, int action, int x, int y) {
        long now = SystemClock.uptimeMillis();
        ball.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /**
     * The ball sits in its own window, so its on-screen x is the x of the root view's
     * WindowManager layout params, not the view's own position.
     */
    private static int windowX(View ball) {
        return ((WindowManager.LayoutParams) ball.getRootView().getLayoutParams()).x;
    }

    @Test
    public void ballSnappedToTheRightIsDraggedOnFromWhereItRests() {
        AppDriver app = loggedInAs(null, "menudrag1");
        View ball = app.find("img_floatwindows");
        // a short drag first brings a ball that shrank back to full size
        touch(ball, MotionEvent.ACTION_DOWN, 5, 5);
        touch(ball, MotionEvent.ACTION_MOVE, 5, 40);
        touch(ball, MotionEvent.ACTION_UP, 5, 40);
        app.settle();
        // Five pixels short of the display width: the move drags the ball to the right edge, and
        // the settle before the up lets the queued position updates run.
        int right = app.app.getResources().getDisplayMetrics().widthPixels - 5;
        touch(ball, MotionEvent.ACTION_DOWN, 5, 5);
        touch(ball, MotionEvent.ACTION_MOVE, right, 40);
        app.settle();
        touch(ball, MotionEvent.ACTION_UP, right, 40);
        // rest is where the ball sits after release, including any snap to the edge.
        int rest = windowX(ball);
        // A new drag that moves only downward must leave x at rest, so the drag has to be measured
        // from where the ball now sits.
        touch(ball, MotionEvent.ACTION_DOWN, 5, 5);
        touch(ball, MotionEvent.ACTION_MOVE, 5, 80);
        assertEquals(rest, windowX(ball));
    }

    @Test
    public void qudaoWSkinLogsOutFromItsMenuDialog() {
        AppDriver app = loggedInAs("2", "menuw1");
        // In skin 2, tapping the ball opens a menu dialog that shows the logged-in user's name.
        app.tap("img_floatwindows");
        assertEquals("menuw1", ((TextView) app.find("tv_user_name")).getText().toString());
        app.tap("xinxin_rbtn_float_account_left");
        app.tap("xinxin_tv_unsubscribe");
        assertNull(user(app));
        // Logout must also close that menu dialog, so its name view is gone.
        assertFalse(app.shown("tv_user_name"));
    }

    @Test
    public void qudaoWGiftDialogClosedBeforeTheClaimIsAnsweredStaysClosed() {
        AppDriver app = loggedInAs("2", "menuw2");
        app.tap("img_floatwindows");
        app.tap("xinxin_rbtn_float_gif_left");
        // The two clicks go through performClick with no settle between them, so the dialog closes
        // while the claim's answer is still pending.
        View close = app.find("xinxin_iv_close_dia");
        app.find("xinxin_btn_getgift").performClick();
        close.performClick();
        // settle lets the pending answer arrive; it must neither bring up the gift-code view nor
        // end the session.
        app.settle();
        assertFalse(app.shown("xinxin_tv_giftcode"));
        assertEquals("menuw2", user(app));
    }
}
