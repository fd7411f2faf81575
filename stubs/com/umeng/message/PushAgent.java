// Stand-in for Umeng push (the real AAR ships ARM-only native code and needs Umeng's servers).
// register answers with a device token made from the device (its ANDROID_ID, or an id kept for
// this install when it has none), the app and the UMENG_APPKEY meta-data; without an app key it
// fails. No message is ever pushed.
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.UUID;

public class PushAgent {

    private static PushAgent instance;

    private final Context context;

    private PushAgent(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent(context);
        }
        return instance;
    }

    public void register(final IUmengRegisterCallback callback) {
        final String appKey = getAppKey();
        final String token = TextUtils.isEmpty(appKey) ? null : sha1(getDeviceId() + ":" + context.getPackageName() + ":" + appKey);
        // Answered later on the main thread, as a reply from the service would be.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (token == null) {
                    callback.onFailure("-1", "UMENG_APPKEY is empty");
                } else {
                    callback.onSuccess(token);
                }
            }
        });
    }

    public void onAppStart() {
        Log.i("PushAgent", "onAppStart " + context.getPackageName());
    }

    private String getAppKey() {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.get("UMENG_APPKEY") != null) {
                return String.valueOf(info.metaData.get("UMENG_APPKEY"));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    private String getDeviceId() {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(androidId)) {
            return androidId;
        }
        SharedPreferences preferences = context.getSharedPreferences("umeng_push", Context.MODE_PRIVATE);
        String id = preferences.getString("install_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            preferences.edit().putString("install_id", id).apply();
        }
        return id;
    }

    private static String sha1(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
