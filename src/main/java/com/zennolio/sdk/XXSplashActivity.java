/*
 * Launcher screen that shows a splash layout found by name, hands startup to the SDK, then asks
 * for storage and phone-state permissions. Once the grant callback fires it loads the game
 * activity class by name, starts it and closes itself.
 */
package com.zennolio.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.zennolio.gamesdk.XxAPI;
import com.zennolio.gamesdk.utils.permissions.callback.XxPermissionCallbackAdapter;

public class XXSplashActivity extends Activity {
    /**
     * The game is started only from the grant callback below, so it opens only after these
     * permissions are reported as granted.
     */
    String[] perms = {
            "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.READ_EXTERNAL_STORAGE", // 获取外部存储权限
            "android.permission.READ_PHONE_STATE"};
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /**
         * 自定义splash页面
         */
        int splashId = getResources ().getIdentifier ("xinxin_splash","layout",getPackageName ());
        // The layout is looked up by name at runtime, so the same code works in any app package
        // that ships a layout called xinxin_splash. getIdentifier returns 0 when no such layout
        // exists.
        setContentView(splashId);

        //游戏启动的初始化
        XxAPI.getInstance ().onLauncherCreate (this);

        //申请运行时权限
        XxAPI.getInstance().requestPermissions(this, perms, new XxPermissionCallbackAdapter() {
            // Only the grant path is overridden here, so the game activity is started from this
            // callback and from no other permission outcome.
            @Override
            public void hasPermission() {
                //申请到了相关权限
                startGameActivity();
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Intents delivered to an already running splash instance are passed on to the SDK, after
        // the framework has handled them.
        XxAPI.getInstance ().onLauncherNewIntent (intent);
    }


    private void appendAnimation(){
        AlphaAnimation alphaAnimation = new AlphaAnimation (0,1f);
        alphaAnimation.setRepeatMode (Animation.REVERSE);
        alphaAnimation.setRepeatCount (0);
        // A 2000 ms fade from transparent to opaque with a repeat count of 0 plays once, so the
        // REVERSE repeat mode never takes effect.
        alphaAnimation.setDuration (2000);
        ImageView imageView = findViewById(getResources().getIdentifier("xx_img_splash","id",getPackageName()));
        imageView.setAnimation (alphaAnimation);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener () {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // When the fade ends, the game is launched the same way as after the permission
                // grant.
                startGameActivity();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    private void startGameActivity(){
        // If the class cannot be loaded or the start fails, the exception is only printed and
        // finish is never reached, so the splash stays on screen.
        try {
            // the class name placeholder is filled in when the game is packaged
            Class<?> clazz = Class.forName ("{XXSDK_Game_Activity}");
            startActivity (new Intent (XXSplashActivity.this,clazz));
            // Finishing here removes the splash from the back stack, so pressing back in the game
            // does not return to it.
            XXSplashActivity.this.finish ();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
