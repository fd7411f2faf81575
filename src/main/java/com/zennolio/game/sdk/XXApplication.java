/*
 * Application subclass that hooks the SDK into process lifecycle callbacks. It forwards attach,
 * create and configuration changes to the XXSDK singleton after the platform's own handling has
 * run.
 */
package com.zennolio.game.sdk;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;

import com.zennolio.gamesdk.utils.LogUtil;
import com.zennolio.gamesdk.utils.permissions.SoulPermission;

public class XXApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Log.i("xinxin", "application onAppCreate");
        // The crash handler is installed before the SDK and permission helper start, so it is
        // already in place during their setup.
        XxCrashHandler.getInstance().init(getApplicationContext());
        XXSDK.getInstance().onAppCreate(this);
        SoulPermission.init(this);
    }


    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        Log.i("xinxin", "application attachBaseContext");

        XXSDK.getInstance().onAppAttachBaseContext(this, base);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.i("xinxin", "application onConfigurationChanged");

        XXSDK.getInstance().onAppConfigurationChanged(this, newConfig);
    }

    @Override
    public void onTerminate() {
        // Only logs; nothing is forwarded to the SDK here.
        LogUtil.i("application onTerminate");
    }
}
