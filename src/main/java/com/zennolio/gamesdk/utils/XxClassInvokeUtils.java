/*
 * Gathers device and app facts into a JSON object and delivers its text through a dynamic proxy of
 * OnEnvListener. env builds the proxy from the caller's InvocationHandler and ClassLoader, so the
 * handler's invoke receives the onComplete Method with the JSON string as its single argument.
 * Collection runs synchronously on the calling thread.
 */
package com.zennolio.gamesdk.utils;

import android.content.Context;
import android.os.Build;

import com.zennolio.gamesdk.statistics.util.Util;

import org.json.JSONObject;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;

/**
 * 设备环境采集：采集完成后通过动态代理回调 onComplete(设备环境json)
 */
public class XxClassInvokeUtils {

    public interface OnEnvListener {
        void onComplete(Object data);
    }

    public static void env(Context context, InvocationHandler handler, ClassLoader loader) throws Exception {
        OnEnvListener listener = (OnEnvListener) Proxy.newProxyInstance(loader,
                new Class[]{OnEnvListener.class}, handler);
        listener.onComplete(collect(context).toString());
    }

    private static JSONObject collect(Context context) throws Exception {
        JSONObject env = new JSONObject();
        // Holds the ANDROID_ID, or the stored UUID that Util falls back to.
        env.put("device_id", Util.getDeviceParams(context));
        env.put("brand", Build.BRAND);
        env.put("manufacturer", Build.MANUFACTURER);
        env.put("model", Build.MODEL);
        env.put("device", Build.DEVICE);
        env.put("fingerprint", Build.FINGERPRINT);
        env.put("os_version", Build.VERSION.RELEASE);
        env.put("sdk_int", Build.VERSION.SDK_INT);
        env.put("pkg", context.getPackageName());
        env.put("net", SystemUtil.getNetwordType(context));
        env.put("signature", GetSingInfoUtils.signatureMD5(context));
        // Seconds, not milliseconds: 1700000000123 ms becomes 1700000000.
        env.put("time", System.currentTimeMillis() / 1000);
        return env;
    }
}
