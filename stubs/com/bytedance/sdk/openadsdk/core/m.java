// Stand-in for the Pangle ad SDK: its internal holder of the application context.
package com.bytedance.sdk.openadsdk.core;

import android.content.Context;

public class m {

    private static Context context;

    /**
     * The application context given to TTAdSdk.init, or null before it.
     */
    public static Context a() {
        return context;
    }

    public static void a(Context ctx) {
        context = ctx.getApplicationContext();
    }
}
