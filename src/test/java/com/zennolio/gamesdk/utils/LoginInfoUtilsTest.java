package com.zennolio.gamesdk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import com.lanvarel.best.AppTestRunner;
import com.zennolio.gamesdk.net.model.LoginInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The history of accounts logged in on this device, kept on the SD card for the login page. */
@RunWith(AppTestRunner.class)
public class LoginInfoUtilsTest {
    private final Context context = RuntimeEnvironment.getApplication();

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
        assertEquals(Arrays.asList("player_b:", "player_a:pwd_a2"), accounts());
        assertEquals("player_a", LoginInfoUtils.getLastLoginInfo(context, LoginInfoUtils.getLoginInfoFormSDCard()).getU());

        LoginInfoUtils.delAccountFormSDCard("player_a");
        assertEquals(Arrays.asList("player_b:"), accounts());
        assertFalse(LoginInfoUtils.isHaveAccountFormSDCard("player_a"));
        assertEquals("player_b", LoginInfoUtils.getLastLoginInfo(context, LoginInfoUtils.getLoginInfoFormSDCard()).getU());
    }

    @Test
    public void anAccountListedTwiceInTheFileIsKeptOnce() throws Exception {
        // the file is shared on the SD card, and one written elsewhere may list an account twice
        new File(Constants.ACCOUNT_DIR_PATH).mkdirs();
        FileOutputStream out = new FileOutputStream(Constants.ACCOUNT_FILE_PATH);
        out.write("[{\"player_a\":\"pwd_a\"},{\"player_a\":\"pwd_a\"},{\"player_b\":\"pwd_b\"}]".getBytes("UTF-8"));
        out.close();

        LoginInfoUtils.addLoginInfoToSDCard(context, "player_a", "pwd_a", true);

        assertEquals(Arrays.asList("player_b:pwd_b", "player_a:pwd_a"), accounts());
    }
}
