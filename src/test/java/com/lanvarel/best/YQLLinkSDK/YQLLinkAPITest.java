/*
 * Checks invitation links end to end. The suffix from fetchLinksSuffix must match the expected
 * pattern, and its linkinfo value must decrypt with YQLAESUtil to the inviter's id, this app's
 * YQL_APPID and channel 102. A link carrying such a value, whether it arrives as an intent or is
 * found on the clipboard when the game resumes, must set parentid in the next login answer.
 * Players are logged in through the same dialog taps a user makes, and the extra account is
 * created on StandInServer first.
 */
package com.lanvarel.best.YQLLinkSDK;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Instrumentation;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import androidx.test.platform.app.InstrumentationRegistry;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lanvarel.best.AppDriver;
import com.lanvarel.best.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.StandInServer;

/**
 * Invitation links: the suffix fetchLinksSuffix gives a player carries him as the parent, and a link with it,
 * opened in the game or copied to the clipboard, makes him the parent that the next login reports.
 */
@RunWith(AppTestRunner.class)
public class YQLLinkAPITest {
    /**
     * The whole suffix must match. The linkinfo group allows letters, digits, underscore and
     * hyphen, and is followed by the fixed urlscheme.
     */
    private static final Pattern SUFFIX = Pattern.compile("\\?linkinfo=([A-Za-z0-9_-]+)&urlscheme=com\\.yqzzm\\.catt");

    private static String appId(AppDriver app) throws PackageManager.NameNotFoundException {
        // Reads YQL_APPID from the manifest meta-data. String.valueOf turns whatever type the
        // Bundle holds into text for comparison.
        return String.valueOf(app.app.getPackageManager().getApplicationInfo(app.app.getPackageName(),
                PackageManager.GET_META_DATA).metaData.get("YQL_APPID"));
    }

    private static JsonObject quickRegister(AppDriver app) {
        app.call("gameLogin");
        app.tap("xinxin_cb_register_agreement");
        app.tap("xinxin_account_login_reg");
        return JsonParser.parseString(AppDriver.lastMessage("gameLoginBack")).getAsJsonObject();
    }

    @Test
    public void anInviteLinkOpenedInTheGameMakesTheInviterTheParentOfTheNextLogin() throws Exception {
        AppDriver app = new AppDriver().launch().startGame();
        String inviter = quickRegister(app).get("userID").getAsString();

        app.call("fetchLinksSuffix");
        String suffix = AppDriver.lastMessage("fetchLinksSuffixBack");
        Matcher m = SUFFIX.matcher(suffix);
        // The suffix itself is the failure message, so a mismatch shows what was actually sent.
        assertTrue(suffix, m.matches());
        assertEquals("parentid=" + inviter + "&appid=" + appId(app) + "&channel=102",
                new String(new YQLAESUtil().decrypt(m.group(1)), StandardCharsets.UTF_8));

        app.call("gameLogout");
        // After logout, the link reaches the running game screen as a new ACTION_VIEW intent
        // carrying the suffix.
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(app.game,
                new Intent(Intent.ACTION_VIEW, Uri.parse("com.yqzzm.catt://invite" + suffix)));
        // A fresh name per run, cut to at most five digits, because StandInServer keeps accounts
        // across tests.
        String friend = "t8friend" + System.nanoTime() % 100000;
        StandInServer.addAccount(friend, "cat12345");
        app.call("gameLogin");
        app.type("xinxin_account_login_account", friend);
        app.type("xinxin_account_login_password", "cat12345");
        app.tap("xinxin_btn_login_account");

        // The friend logs in with a password, not quick register, and the answer must name the
        // friend and carry the inviter as parentid.
        JsonObject login = JsonParser.parseString(AppDriver.lastMessage("gameLoginBack")).getAsJsonObject();
        assertEquals(friend, login.get("uname").getAsString());
        assertEquals(inviter, login.get("parentid").getAsString());
    }

    @Test
    public void aLinkOfThisGameCopiedToTheClipboardIsReadWhenTheGameComesBack() throws Exception {
        AppDriver app = new AppDriver().launch().startGame();
        // Two links are built: one with this app's id, and one with another game's id that must
        // not set the parent.
        String ours = new YQLAESUtil().encrypt(("parentid=4242&appid=" + appId(app) + "&channel=102").getBytes());
        String another = new YQLAESUtil().encrypt("parentid=777&appid=another-game&channel=102".getBytes());

        // The other game's link is copied first. Ours comes second, wrapped in other text, yet the
        // register below must still report 4242.
        comeBackWithClipboard(app, "https://landing.example/invite?linkinfo=" + another);
        comeBackWithClipboard(app, "快来一起玩 https://landing.example/invite?linkinfo=" + ours + "&urlscheme=com.yqzzm.catt");

        assertEquals("4242", quickRegister(app).get("parentid").getAsString());
    }

    private static void comeBackWithClipboard(AppDriver app, String text) {
        ClipboardManager clipboard = (ClipboardManager) app.app.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("invite", text));
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        // A pause and resume imitate the player leaving and coming back, which is when the
        // clipboard is expected to be read. settle then runs what that queued.
        instrumentation.callActivityOnPause(app.game);
        instrumentation.callActivityOnResume(app.game);
        app.settle();
    }
}
