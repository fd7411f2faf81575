// Stand-in for the Pangle ad SDK: its internal URL check for the video cache.
package com.bytedance.sdk.openadsdk.h.g;

import android.webkit.URLUtil;

public class d {

    /**
     * Whether the url can be fetched (http or https).
     */
    public static boolean a(String url) {
        return URLUtil.isNetworkUrl(url);
    }
}
