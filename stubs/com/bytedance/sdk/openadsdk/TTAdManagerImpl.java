// Stand-in for the Pangle ad SDK: the manager that TTAdSdk.init makes.
package com.bytedance.sdk.openadsdk;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

class TTAdManagerImpl implements TTAdManager {

    private static final int PERMISSION_REQUEST = 1001;
    /**
     * The device id and the video cache on external storage.
     */
    private static final String[] PERMISSIONS = {
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private final String appId;

    TTAdManagerImpl(String appId) {
        this.appId = appId;
    }

    @Override
    public TTAdNative createAdNative(Context context) {
        return new TTAdNativeImpl(context, appId);
    }

    /**
     * Asks an Activity for the permissions not yet granted.
     */
    @Override
    public void requestPermissionIfNecessary(Context context) {
        if (!(context instanceof Activity) || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        List<String> missing = new ArrayList<>();
        for (String permission : PERMISSIONS) {
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (!missing.isEmpty()) {
            ((Activity) context).requestPermissions(missing.toArray(new String[0]), PERMISSION_REQUEST);
        }
    }
}
