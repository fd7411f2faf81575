// Stand-in for the Pangle ad SDK: the internal settings of its video cache (h/f/a.java spells it e_2).
package com.bytedance.sdk.openadsdk.h;

import android.content.Context;

import com.bytedance.sdk.openadsdk.h.a.c;

public class e_2 {

    static boolean preloadOn;
    static boolean cachedAddressOn;
    static int preloadThreads = 1;
    static c diskCache;

    /**
     * Whether preloads run.
     */
    public static void a(boolean on) {
        preloadOn = on;
    }

    /**
     * Whether f_2 gives the cached file's address for a kept video.
     */
    public static void b(boolean on) {
        cachedAddressOn = on;
    }

    /**
     * How many preloads run at once.
     */
    public static void a(int threads) {
        preloadThreads = threads;
    }

    /**
     * The disk cache that preloads fill; the context is not needed by this stand-in.
     */
    public static void a(c cache, Context context) {
        diskCache = cache;
    }

    public static c c() {
        return diskCache;
    }

    /**
     * The preloader, whose a() stops its threads.
     */
    public static d_2 b() {
        return d_2.c();
    }
}
