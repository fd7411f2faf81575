/*
 * Exercises the launch flow under Robolectric. AppDriver.open starts LaunchActivity, which asks
 * for permissions through a screen started for result, and answerPermissions answers that request
 * in the way each test needs. Whether the game screen was started is read from the launcher's
 * queue of started activities, after time has moved past the launch delay. The last test builds
 * UnityPlayerPlugin directly, without LaunchActivity, to reach the SDK's own check at init.
 */
package com.zennolio.gamesdk;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.READ_PHONE_STATE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.lanvarel.best.AppDriver;
import com.lanvarel.best.AppTestRunner;
import com.lanvarel.best.UnityPlayerPlugin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

import standin.StandInServer;

/**
 * LaunchActivity's permission request through XxAPI.requestPermissions, answered each way, and the SDK's own check
 * at init. The quit buttons end the process (System.exit), so they are only looked at, never tapped.
 */
@RunWith(AppTestRunner.class)
public class XxAPIPermissionTest {

    /** Whether LaunchActivity has started the game screen once its 500 ms have passed. */
    private static boolean gameStarted(AppDriver app) {
        // 600 ms clears the 500 ms delay with some margin. Every queued start is then drained,
        // because other screens may have been queued before the game screen. Starts with no
        // component are skipped.
        app.passTime(600);
        Intent next;
        while ((next = shadowOf(app.launcher).getNextStartedActivity()) != null) {
            if (next.getComponent() != null && UnityPlayerPlugin.class.getName().equals(next.getComponent().getClassName())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void allGrantedStartsTheGame() {
        AppDriver app = new AppDriver().open();
        // The permission screen is the next activity started for result; its extra lists every
        // permission asked for.
        String[] asked = shadowOf(app.launcher).peekNextStartedActivityForResult().intent
                .getStringArrayExtra(AppDriver.PERMISSION_NAMES);
        // containsAll lets the request ask for more than these three.
        assertTrue(Arrays.asList(asked).containsAll(Arrays.asList(WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE, READ_PHONE_STATE)));

        app.answerPermissions(true, false);

        assertTrue(gameStarted(app));
        // The launcher finishes itself once it hands over to the game.
        assertTrue(app.launcher.isFinishing());
    }

    @Test
    public void refusedWithRationaleAsksAgainOnConfirm() {
        AppDriver app = new AppDriver().open();
        app.answerPermissions(false, true);

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("提示", shadowOf(dialog).getTitle().toString());
        assertEquals("游戏运行需要一些必要的权限，请给予授权", shadowOf(dialog).getMessage().toString());
        assertEquals("取消", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        // While this dialog is up, nothing starts the game.
        assertFalse(gameStarted(app));

        // Confirm asks again, so a second answer, this time granting, lets the game start.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        app.settle();
        app.answerPermissions(true, false);

        assertTrue(gameStarted(app));
    }

    @Test
    public void refusedForGoodOffersOnlyTheSettings() {
        AppDriver app = new AppDriver().open();
        app.answerPermissions(false, false);

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("提示", shadowOf(dialog).getTitle().toString());
        assertEquals("游戏所需权限被拒绝，请前往设置－>权限管理，打开后重新启动游戏", shadowOf(dialog).getMessage().toString());
        assertEquals("确认", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        // Only confirm remains: the negative button is hidden, and the dialog cannot be cancelled,
        // so there is no way past it.
        assertEquals(View.GONE, dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
        assertFalse(shadowOf(dialog).isCancelable());
        assertFalse(gameStarted(app));
    }

    @Test
    public void initWithoutPermissionsShowsTheTipAndStopsThere() {
        // Counting update requests first lets the final check show that init stopped before asking
        // for updates.
        int updates = StandInServer.requests("update").size();
        AppDriver app = new AppDriver();
        // the game screen brought back by the system after the user took a permission away
        app.game = Robolectric.buildActivity(UnityPlayerPlugin.class).setup().get();

        // find throws AssertionError while the dialog is not yet shown. That error is caught, so
        // the wait keeps polling for up to 10000 ms.
        assertTrue(app.waitFor(() -> {
            try {
                return "缺少权限".equals(((TextView) app.find("xinxin_tv_dialog_title")).getText().toString());
            } catch (AssertionError e) {
                return false;
            }
        }, 10000));
        // The content names the missing phone permission.
        assertTrue(((TextView) app.find("xinxin_tv_dialog_content")).getText().toString().contains("电话权限"));
        // One more second gives any later init step the chance to send an update request; none may
        // appear.
        app.passTime(1000);
        assertEquals(updates, StandInServer.requests("update").size());
    }
}
