package com.zennolio.gamesdk.utils.permissions.callback;

import java.util.List;

/**
 * Empty callbacks; callers override the ones they need.
 */
public class XxPermissionCallbackAdapter implements XxPermissionCallback {

    @Override
    public void hasPermission() {
    }

    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }
}
