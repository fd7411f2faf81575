/*
 * Exposes ThirdUserAdapter through a public Activity constructor that only forwards to super.
 */
package com.a.b.c.b;

import android.app.Activity;

import com.zennolio.sdk.third.ThirdUserAdapter;

/**
 * 用户插件，XXPluginFactory.initPlugin(1)按类名加载
 */
public class a extends ThirdUserAdapter {

    public a(Activity activity) {
        super(activity);
    }
}
