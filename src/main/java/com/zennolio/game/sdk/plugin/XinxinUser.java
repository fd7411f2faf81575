/*
 * Singleton facade over the user plugin. init asks XXPluginFactory for plugin 1 and stores it as
 * an XXUserAdapter, and every later call forwards to that object. Before init, or when the factory
 * returns null, each call is a no-op and isSupport answers false.
 */
package com.zennolio.game.sdk.plugin;

import com.zennolio.game.sdk.XXPluginFactory;
import com.zennolio.game.sdk.XXUserAdapter;
import com.zennolio.game.sdk.XXUserExtraData;

/**
 * 用户插件(渠道登录)的调用入口，插件未加载时各方法不做处理
 */
public class XinxinUser {

    private static XinxinUser instance;
    private XXUserAdapter userPlugin;

    private XinxinUser() {
    }

    public static XinxinUser getInstance() {
        if (instance == null) {
            instance = new XinxinUser();
        }
        return instance;
    }

    public void init() {
        // A factory result that is not an XXUserAdapter throws ClassCastException here; calling
        // init again replaces the stored plugin.
        userPlugin = (XXUserAdapter) XXPluginFactory.getInstance().initPlugin(1);
    }

    public boolean isSupport(String methodName) {
        return userPlugin != null && userPlugin.isSupportMethod(methodName);
    }

    public void login() {
        if (userPlugin != null) {
            userPlugin.login();
        }
    }

    public void logout() {
        if (userPlugin != null) {
            userPlugin.logout();
        }
    }

    public void exit() {
        if (userPlugin != null) {
            userPlugin.exit();
        }
    }

    public void bindPhone() {
        if (userPlugin != null) {
            userPlugin.bindPhone();
        }
    }

    public void forceVerify() {
        if (userPlugin != null) {
            userPlugin.forceVerify();
        }
    }

    public void submitExtraData(XXUserExtraData data) {
        if (userPlugin != null) {
            userPlugin.submitExtraData(data);
        }
    }
}
