// Stand-in for the MSA OAID SDK (com.bun.miitmdid), a device service that hands out anonymous
// ids. Here the ids are derived from the device's ANDROID_ID: the OAID per device, the VAID per
// device and maker, the AAID per device and app. A device without an ANDROID_ID is not supported.
package com.bun.miitmdid.core;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.bun.miitmdid.supplier.IdSupplier;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class MdidSdk {

    /** Returned when the device offers no id. */
    public static final int INIT_ERROR_DEVICE_NOSUPPORT = 1008612;

    public static final int INIT_OK = 0;

    public MdidSdk() {
    }

    /**
     * Answers through the listener at once when the device has ids; otherwise returns
     * INIT_ERROR_DEVICE_NOSUPPORT and does not call it.
     */
    public int InitSdk(Context context, IIdentifierListener listener) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(androidId)) {
            return INIT_ERROR_DEVICE_NOSUPPORT;
        }
        final String oaid = uuid("oaid", androidId);
        final String vaid = uuid("vaid", androidId + Build.MANUFACTURER);
        final String aaid = uuid("aaid", androidId + context.getPackageName());
        listener.OnSupport(true, new IdSupplier() {
            @Override
            public String getOAID() {
                return oaid;
            }

            @Override
            public String getVAID() {
                return vaid;
            }

            @Override
            public String getAAID() {
                return aaid;
            }

            @Override
            public void shutDown() {
            }
        });
        return INIT_OK;
    }

    private static String uuid(String kind, String seed) {
        return UUID.nameUUIDFromBytes((kind + ":" + seed).getBytes(StandardCharsets.UTF_8)).toString();
    }
}
