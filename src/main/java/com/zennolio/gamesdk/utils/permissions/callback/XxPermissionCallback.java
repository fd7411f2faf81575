/*
 * One-method callback; XxPermissionCallbackAdapter gives it an empty default body.
 */
package com.zennolio.gamesdk.utils.permissions.callback;

public interface XxPermissionCallback {

    void hasPermission();
}
