// Stand-in for the Pangle ad SDK: a video preload request, as h/f/a.java reads it.
package com.bytedance.sdk.openadsdk.h.f;

public class b {

    /**
     * The video url.
     */
    public String a;

    /**
     * The largest video, in bytes, that the preload keeps; 0 for the preloader's default.
     */
    public int b;

    /**
     * The cache key; when empty the url is the key.
     */
    public String c;
}
