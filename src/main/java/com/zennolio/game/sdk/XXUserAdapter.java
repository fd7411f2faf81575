/*
 * Base user plugin whose operations all do nothing and which reports no method as supported;
 * XinxinUser forwards each call to an instance of it.
 */
package com.zennolio.game.sdk;

/**
 * 用户插件基类，渠道插件按需重写
 */
public class XXUserAdapter {

    public void login() {
    }

    public void logout() {
    }

    public void exit() {
    }

    public void bindPhone() {
    }

    public void forceVerify() {
    }

    public void submitExtraData(XXUserExtraData data) {
    }

    public boolean isSupportMethod(String methodName) {
        return false;
    }
}
