/*
 * Write-only holder: the three setters fill permissionCn, permissionEn and permissionDesc, and no
 * code here reads them back.
 */
package com.zennolio.gamesdk.net.model;

/**
 * One row of the permission tip dialog.
 */
public class PermissionTipBean {
    private String permissionCn;
    private String permissionEn;
    private String permissionDesc;

    public void setPermissionCn(String permissionCn) {
        this.permissionCn = permissionCn;
    }

    public void setPermissionEn(String permissionEn) {
        this.permissionEn = permissionEn;
    }

    public void setPermissionDesc(String permissionDesc) {
        this.permissionDesc = permissionDesc;
    }
}
