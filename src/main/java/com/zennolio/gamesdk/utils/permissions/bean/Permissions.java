/*
 * Wraps the names of one check; build turns a null varargs array into an empty one and otherwise
 * keeps the caller's own array, which getPermissionsString returns.
 */
package com.zennolio.gamesdk.utils.permissions.bean;

/**
 * The permission names of one check.
 */
public class Permissions {

    private String[] permissions;

    private Permissions(String[] permissions) {
        this.permissions = permissions;
    }

    public static Permissions build(String... permissions) {
        return new Permissions(permissions == null ? new String[0] : permissions);
    }

    public String[] getPermissionsString() {
        return permissions;
    }
}
