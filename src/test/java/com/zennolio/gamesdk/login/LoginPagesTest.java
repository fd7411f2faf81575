package com.zennolio.gamesdk.login;

import static com.zennolio.gamesdk.login.LoginSkinsTest.loggedIn;
import static com.zennolio.gamesdk.login.LoginSkinsTest.start;
import static com.zennolio.gamesdk.login.LoginSkinsTest.toasted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.lanvarel.best.AppDriver;
import com.lanvarel.best.AppTestRunner;
import com.unity3d.player.UnityPlayer;
import com.zennolio.gamesdk.base.CommonFunctionUtils;
import com.zennolio.gamesdk.utils.ScreenshotUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.io.File;

import standin.StandInServer;

/**
 * The login dialog's other pages in the default skin: phone login, quick register, forgotten password, and the
 * hint shown for an empty field.
 */
@RunWith(AppTestRunner.class)
public class LoginPagesTest {

    /**
     * Waits up to 20 s for the server to record a code for the number, types it, then waits for
     * gameLoginBack. It returns the uname from that message, which is the account the phone is
     * logged in as.
     */
    private static String phoneLogin(AppDriver app, String phone) throws Exception {
        app.tap("xinxin_phone_login");
        app.type("xinxin_phonenum_input", phone);
        app.tap("xinxin_btn_getverificationcode");
        assertTrue(app.waitFor(() -> StandInServer.lastSmsCode(phone) != null, 20000));
        app.type("xinxin_verificationcode_input", StandInServer.lastSmsCode(phone));
        app.tap("xinxin_btn_login_phonenum");
        assertTrue(app.waitFor(() -> AppDriver.lastMessage("gameLoginBack") != null, 20000));
        return new JSONObject(AppDriver.lastMessage("gameLoginBack")).getString("uname");
    }

    @Test
    public void phoneLoginTakesTheIssuedCodeOnly() throws Exception {
        AppDriver app = start(null);
        app.tap("xinxin_phone_login");
        app.type("xinxin_phonenum_input", "13800000301");
        app.tap("xinxin_btn_getverificationcode");
        String code = StandInServer.lastSmsCode("13800000301");
        // Types a code sure to differ from the issued one: 654321 if the issued code is 123456,
        // otherwise 123456.
        app.type("xinxin_verificationcode_input", code.equals("123456") ? "654321" : "123456");
        app.tap("xinxin_btn_login_phonenum");
        assertTrue(toasted(app, "验证码错误或已过期"));
        // A rejected code must not reach the game at all.
        assertNull(AppDriver.lastMessage("gameLoginBack"));

        // The issued code still works after one failed attempt.
        app.type("xinxin_verificationcode_input", code);
        app.tap("xinxin_btn_login_phonenum");
        assertTrue(app.waitFor(() -> AppDriver.lastMessage("gameLoginBack") != null, 20000));
    }

    @Test
    public void quickRegisterLogsInAndShowsTheAccount() {
        AppDriver app = start(null);
        // The generated account and password are read from the fields before registering, so they
        // can be compared with what the page shows afterwards.
        String account = ((TextView) app.find("xinxin_account_login_account")).getText().toString();
        String password = ((TextView) app.find("xinxin_account_login_password")).getText().toString();
        app.tap("xinxin_cb_register_agreement");
        app.tap("xinxin_account_login_reg");
        assertTrue(loggedIn(app, account));
        // After registering, the page shows the same account and password in its hint views.
        assertEquals(account, ((TextView) app.find("xinxin_account_hint")).getText().toString());
        assertEquals(password, ((TextView) app.find("xinxin_psd_hint")).getText().toString());
    }

    @Test
    public void screenshotThatCouldNotBeSavedIsNotToldSaved() throws Exception {
        AppDriver app = start(null);
        // a file where the screenshots' folder goes: the storage takes no screenshot
        File folder = new File(ScreenshotUtils.getRealPath(app.app), CommonFunctionUtils.getAppName(app.app));
        folder.getParentFile().mkdirs();
        // createNewFile returns false if anything already exists at the path, so this also checks
        // that the path was free.
        assertTrue(folder.createNewFile());
        String account = ((TextView) app.find("xinxin_account_login_account")).getText().toString();
        app.tap("xinxin_cb_register_agreement");
        app.tap("xinxin_account_login_reg");
        assertTrue(loggedIn(app, account));
        // Looks up the account hint so that the page after registering is in place before the
        // toast check.
        app.find("xinxin_account_hint");
        // toasted keeps polling up to its 20 s limit before it can return false, so this check
        // takes that long.
        assertFalse(toasted(app, "截图已存至相册"));
    }

    @Test
    public void emptyAccountShowsTheFieldsHint() {
        AppDriver app = start(null);
        app.tap("xinxin_account_login");
        app.tap("xinxin_login_forget_password");
        // The request count is taken first, to show that the empty account kept the code request
        // from being sent.
        int asked = StandInServer.requests("getpwd_mobile_code").size();
        app.tap("xinxin_btn_get_code");
        // The toast must equal the account field's own hint, so the check does not depend on its
        // wording.
        assertTrue(toasted(app, ((TextView) app.find("xinxin_input_account")).getHint().toString()));
        assertEquals(asked, StandInServer.requests("getpwd_mobile_code").size());
    }

    @Test
    public void forgottenPasswordIsResetByPhone() throws Exception {
        AppDriver app = start(null);
        String user = phoneLogin(app, "13800000302");
        // Logging out and back in reopens the login dialog, from which the forgot-password page is
        // reached.
        app.call("gameLogout");
        app.call("gameLogin");
        app.tap("xinxin_login_forget_password");
        app.type("xinxin_input_account", user);
        app.type("xinxin_input_phone", "13800000302");
        app.tap("xinxin_btn_get_code");
        assertTrue(toasted(app, "验证码发送成功"));
        app.type("xinxin_et_input_code", StandInServer.lastSmsCode("13800000302"));
        app.tap("xinxin_btn_bind_phone");
        app.tap("xinxin_btn_set_psd");
        // The first set tap, made with the fields still empty, must toast the new-password field's
        // hint.
        assertTrue(toasted(app, ((TextView) app.find("xinxin_input_newpsd")).getHint().toString()));
        app.type("xinxin_input_newpsd", "fresh123");
        app.type("xinxin_input_newpsd_again", "fresh123");
        app.tap("xinxin_btn_set_psd");
        assertTrue(toasted(app, "密码重置成功"));

        // After the reset the dialog is back on the account login page.
        app.type("xinxin_account_login_account", user);
        app.type("xinxin_account_login_password", "fresh123");
        // Only messages sent after this count are searched, because the earlier phone login
        // already sent a gameLoginBack for the same user.
        int logins = UnityPlayer.sentMessages.size();
        app.tap("xinxin_btn_login_account");
        assertTrue(app.waitFor(() -> UnityPlayer.sentMessages.subList(logins, UnityPlayer.sentMessages.size())
                .stream().anyMatch(m -> m.contains("gameLoginBack") && m.contains(user)), 20000));
    }
}
