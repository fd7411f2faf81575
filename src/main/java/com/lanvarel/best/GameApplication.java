/*
 * Application class. After the parent XXApplication setup, it initialises the ad SDK and the
 * analytics SDK, then registers for push messages and logs either the device token or the failure
 * details. attachBaseContext installs MultiDex, so classes in secondary dex files can load before
 * onCreate runs.
 */
package com.lanvarel.best;

import android.content.Context;
import android.content.res.Configuration;

import androidx.multidex.MultiDex;

import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.zennolio.ad.XxAdSdk;
import com.zennolio.game.sdk.XXApplication;
import com.zennolio.gamesdk.log.Log;

public class GameApplication extends XXApplication {
    @Override
    public void onCreate() {
        super.onCreate();

        XxAdSdk.init(this);
        UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE, "");
        PushAgent mPushAgent = PushAgent.getInstance(this);
        //注册推送服务
        mPushAgent.register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                //注册成功会返回device token
                Log.i("UMEMG", "注册成功：deviceToken：-------->  " + deviceToken);
            }

            @Override
            public void onFailure(String s, String s1) {
                Log.e("UMEMG", "注册失败：-------->  " + "s:" + s + "," + "s1:" + s1);
            }
        });
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs after super.attachBaseContext, so the base context is already set when MultiDex
        // uses it.
        MultiDex.install(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
}
