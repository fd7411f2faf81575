/*
 * Checks the login history that LoginInfoUtils keeps under the app's files directory: adding,
 * replacing, removing and reading back accounts, and which one counts as the last login. init sets
 * XxBaseInfo's context to the test application and calls setPath before each test, so the utility
 * works on this test's files. accounts() flattens the stored entries into "user:password" strings
 * for comparison.
 */
package com.zennolio.gamesdk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Environment;

import com.lanvarel.best.AppTestRunner;
import com.zennolio.gamesdk.net.model.LoginInfo;
import com.zennolio.gamesdk.net.status.XxBaseInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The history of accounts logged in on this device, kept in the app's own files for the login page. */
@RunWith(AppTestRunner.class)
public class LoginInfoUtilsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void init() {
        XxBaseInfo.gContext = context;
        LoginInfoUtils.setPath();
    }

    private static List<String> accounts() {
        List<String> names = new ArrayList<>();
        for (LoginInfo info : LoginInfoUtils.getLoginInfoFormSDCard()) {
            names.add(info.getU() + ":" + info.getP());
        }
        return names;
    }

    @Test
    public void historyKeepsEachAccountOnceNewestLastAndForgetsADeletedOne() {
        LoginInfoUtils.addLoginInfoToSDCard(context, "player_a", "pwd_a", true);
        LoginInfoUtils.addLoginInfoToSDCard(context, "player_b", "pwd_b", false);
        LoginInfoUtils.addLoginInfoToSDCard(context, "player_a", "pwd_a2", true);
        // player_b, added with false, is stored with an empty password. Re-adding player_a
        // replaces its entry with the new password and moves it to the end.
        assertEquals(Arrays.asList("player_b:", "player_a:pwd_a2"), accounts());
        // saved passwords stay out of the shared storage that other apps read
        assertTrue(new File(context.getFilesDir(), Constants.ACCOUNT_FILE_PATH).isFile());
        assertFalse(new File(Environment.getExternalStorageDirectory(), "com.zennolio.mobile/account/account.txt").exists());
        // The last-login lookup returns player_a, the account added most recently.
        assertEquals("player_a", LoginInfoUtils.getLastLoginInfo(context, LoginInfoUtils.getLoginInfoFormSDCard()).getU());

        LoginInfoUtils.delAccountFormSDCard("player_a");
        // After player_a is deleted, player_b is the only account and becomes the last login.
        assertEquals(Arrays.asList("player_b:"), accounts());
        assertFalse(LoginInfoUtils.isHaveAccountFormSDCard("player_a"));
        assertEquals("player_b", LoginInfoUtils.getLastLoginInfo(context, LoginInfoUtils.getLoginInfoFormSDCard()).getU());
    }

    @Test
    public void anAccountListedTwiceInTheFileIsKeptOnce() throws Exception {
        // a file written by an older version may list an account twice
        new File(context.getFilesDir(), Constants.ACCOUNT_DIR_PATH).mkdirs();
        FileOutputStream out = new FileOutputStream(new File(context.getFilesDir(), Constants.ACCOUNT_FILE_PATH));
        // A JSON array of single-key objects mapping account to password, with player_a listed
        // twice.
        out.write("[{\"player_a\":\"pwd_a\"},{\"player_a\":\"pwd_a\"},{\"player_b\":\"pwd_b\"}]".getBytes("UTF-8"));
        out.close();

        LoginInfoUtils.addLoginInfoToSDCard(context, "player_a", "pwd_a", true);

        // Adding player_a collapses both copies into one entry at the end, and player_b keeps its
        // saved password.
        assertEquals(Arrays.asList("player_b:pwd_b", "player_a:pwd_a"), accounts());
    }
}
