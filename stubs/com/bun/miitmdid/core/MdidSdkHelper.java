// Stand-in for the MSA OAID SDK (com.bun.miitmdid): the static entry, same answers as MdidSdk.
package com.bun.miitmdid.core;

import android.content.Context;
import android.util.Log;

public class MdidSdkHelper {

    public static int InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
        int code = new MdidSdk().InitSdk(context, listener);
        if (isLogOn) {
            Log.d("MdidSdk", "InitSdk: " + code);
        }
        return code;
    }
}
