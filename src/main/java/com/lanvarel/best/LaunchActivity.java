/*
 * Splash screen that sets a full-screen window with the screen kept on, tells XxAPI the launcher
 * was created, and then opens UnityPlayerPlugin. On API 23 and later it first asks XxAPI to
 * request storage and phone-state permissions. The game then starts from the adapter's
 * hasPermission callback or, after the system dialog, from onPermissionsGranted. Both paths call
 * startGameActivity, which waits 500 ms, starts the game and finishes this activity.
 */
package com.lanvarel.best;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;

import com.zennolio.gamesdk.XxAPI;
import com.zennolio.gamesdk.utils.permissions.callback.XxPermissionCallbackAdapter;

import java.util.List;

public class LaunchActivity extends Activity {

    /**
     * Requested only on API 23 and later; below that, permissions are granted at install time, so
     * onCreate goes straight to the game.
     */
    String[] perms = {//需要检测的权限列表
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Only a landscape start is forced to portrait.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_launch);
        //a.配置登陆module的Launch activity
        XxAPI.getInstance().onLauncherCreate(this);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestLaunchPermissions();
        } else {
            startGameActivity();
        }
    }

    private void startGameActivity() {

        // new Handler() uses the calling thread's looper; the 500 ms delay holds the splash layout
        // on screen before the switch.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(LaunchActivity.this, UnityPlayerPlugin.class);
                LaunchActivity.this.startActivity(intent);
                // finish removes the splash, so going back from the game does not return to it.
                LaunchActivity.this.finish();
            }

        }, 500);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        //b.设置新的Intent
        XxAPI.getInstance().onLauncherNewIntent(intent);
    }

    private void requestLaunchPermissions() {

        XxAPI.getInstance().requestPermissions(this, perms, new XxPermissionCallbackAdapter() {
            @Override
            public void hasPermission() {
                startGameActivity();
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only results with XxAPI.PERMISSIONS_REQUEST are passed to XxAPI; other codes get only
        // the superclass handling.
        if (requestCode == XxAPI.PERMISSIONS_REQUEST) {
            XxAPI.getInstance().onPermissionsResult(this, requestCode, permissions, grantResults, new XxPermissionCallbackAdapter() {
                @Override
                public void onPermissionsGranted(int requestCode, List<String> perms) {
                    // Only the granted callback is overridden here, so on this path the game
                    // starts only through it.
                    startGameActivity();
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


}
