package com.zennolio.gamesdk.utils.permissions.bean;

/**
 * One permission and its state after a check or a request.
 */
public class Permission {

    public final String permissionName;

    public final int grantResult;

    /**
     * true when the system would still show its dialog, i.e. the user refused without
     * "don't ask again".
     */
    private final boolean shouldRationale;

    public Permission(String permissionName, int grantResult, boolean shouldRationale) {
        this.permissionName = permissionName;
        this.grantResult = grantResult;
        this.shouldRationale = shouldRationale;
    }

    public boolean shouldRationale() {
        return shouldRationale;
    }
}
