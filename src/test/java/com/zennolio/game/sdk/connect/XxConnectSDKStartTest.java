/*
 * Checks what the connect SDK does at start, against StandInServer. The device's OAID must go out
 * with an update request, and a channel's login type must switch gameLogin to the SDK's own
 * account page. A published newer version must bring an offer dialog whose positive button opens a
 * download page. text reads a view's text, or null when AppDriver.find fails its assertion.
 * sentWith reports whether any recorded request of an action carried a given parameter value.
 */
package com.zennolio.game.sdk.connect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;
import android.widget.TextView;

import com.lanvarel.best.AppDriver;
import com.lanvarel.best.AppTestRunner;
import com.zennolio.gamesdk.net.status.XxBaseInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

import standin.StandInServer;

/** What the SDK's start asks for: the device's OAID, the login type of a channel, the newest version. */
@RunWith(AppTestRunner.class)
public class XxConnectSDKStartTest {

    private static String text(AppDriver app, String id) {
        // find asserts that the view exists. Turning its AssertionError into null lets waitFor
        // keep polling until the dialog shows.
        try {
            return ((TextView) app.find(id)).getText().toString();
        } catch (AssertionError e) {
            return null;
        }
    }

    private static boolean sentWith(String action, String param, String value) {
        for (StandInServer.Request r : StandInServer.requests(action)) {
            if (value.equals(r.params.get(param))) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void oaidOfTheDeviceGoesWithTheRequests() {
        AppDriver app = new AppDriver().launch();
        // ANDROID_ID is set after launch but before startGame, from nanoTime, so each run has a
        // different value.
        Settings.Secure.putString(app.app.getContentResolver(), Settings.Secure.ANDROID_ID, Long.toHexString(System.nanoTime()));

        app.startGame();

        // gOAId must be non-empty, and some update request must have carried that same value.
        assertTrue(app.waitFor(() -> !XxBaseInfo.gOAId.isEmpty() && sentWith("update", "oaid", XxBaseInfo.gOAId), 20000));
    }

    @Test
    public void ownChannelLearnsFromTheLoginTypeToLogInWithTheSdk() {
        AppDriver app = new AppDriver().meta(Collections.singletonMap("XINXIN_CHANNELID", "5014")).launch().startGame();

        // The wait is for mLoginPlatformFlag to become "1", and the login request must have sent
        // 5014 as its platform.
        assertTrue(app.waitFor(() -> "1".equals(XxConnectSDK.getInstance().mLoginPlatformFlag), 20000));
        assertTrue(sentWith("login", "platform", "5014"));
        app.call("gameLogin");
        // the SDK's own login dialog, opened on its account page for a platform "1" channel
        assertTrue(app.waitFor(() -> "账号登录".equals(text(app, "xinxin_tv_title")), 20000));
    }

    @Test
    public void newerVersionIsOfferedAndOpensItsDownload() throws Exception {
        AppDriver app = new AppDriver().launch();
        int mine = app.app.getPackageManager().getPackageInfo(app.app.getPackageName(), 0).versionCode;
        // The server advertises versionCode + 1 under the name 9.9.N. The finally block resets it,
        // since later tests share the server.
        StandInServer.publishVersion(mine + 1, "9.9." + mine);
        try {
            app.startGame();
            AlertDialog[] offer = new AlertDialog[1];
            // Polls the shown dialogs for a showing AlertDialog whose title names the new version.
            // The one-element array lets the lambda hand the dialog out.
            assertTrue(app.waitFor(() -> {
                for (Dialog d : ShadowDialog.getShownDialogs()) {
                    if (d instanceof AlertDialog && d.isShowing() && ("发现新版本 9.9." + mine).equals(shadowOf(d).getTitle())) {
                        offer[0] = (AlertDialog) d;
                    }
                }
                return offer[0] != null;
            }, 20000));
            assertEquals("以后再说", offer[0].getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());

            offer[0].getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            app.settle();

            Intent view;
            // Started activities are taken in order up to the first ACTION_VIEW one. Its data must
            // end with the download page for the new version code.
            do {
                view = shadowOf(app.game).getNextStartedActivity();
            } while (!Intent.ACTION_VIEW.equals(view.getAction()));
            assertTrue(view.getDataString().endsWith("/download.html?v=" + (mine + 1)));
        } finally {
            StandInServer.publishVersion(0, null);
        }
    }
}
