package com.zennolio.gamesdk.utils.permissions.callbcak;

import com.zennolio.gamesdk.utils.permissions.bean.Permission;

public interface CheckRequestPermissionsListener {

    void onAllPermissionOk(Permission[] allPermissions);

    /**
     * Only the refused permissions, each with its rationale flag.
     */
    void onPermissionDenied(Permission[] refusedPermissions);
}
