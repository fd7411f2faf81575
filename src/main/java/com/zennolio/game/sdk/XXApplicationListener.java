/*
 * Contract for an Application delegate that receives creation, base-context attachment and
 * configuration changes.
 */
package com.zennolio.game.sdk;

import android.content.Context;
import android.content.res.Configuration;

/**
 * 渠道或游戏的Application代理，需有公开的无参构造
 */
public interface XXApplicationListener {

    void onXxProxyCreate();

    void onXxProxyAttachBaseContext(Context base);

    void onXxProxyConfigurationChanged(Configuration config);
}
