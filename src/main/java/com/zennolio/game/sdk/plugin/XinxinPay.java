/*
 * Singleton that holds the plugin created by XXPluginFactory.initPlugin(2) and forwards pay
 * requests to it. init must run first; until then, or if the factory returns null, pay does
 * nothing.
 */
package com.zennolio.game.sdk.plugin;

import com.a.b.c.b.b;
import com.zennolio.game.sdk.XXPayParams;
import com.zennolio.game.sdk.XXPluginFactory;

/**
 * 支付插件(渠道支付)的调用入口，插件未加载时不做处理
 */
public class XinxinPay {

    private static XinxinPay instance;
    private b payPlugin;

    private XinxinPay() {
    }

    public static XinxinPay getInstance() {
        if (instance == null) {
            instance = new XinxinPay();
        }
        return instance;
    }

    public void init() {
        payPlugin = (b) XXPluginFactory.getInstance().initPlugin(2);
    }

    public void pay(XXPayParams params) {
        if (payPlugin != null) {
            payPlugin.pay(params);
        }
    }
}
