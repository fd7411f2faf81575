/*
 * Lists the three runtime permissions the SDK checks, reports which are missing and builds a
 * message describing them. getDeniedPermissions tests each entry of perms against the context held
 * by SoulPermission. checkNeedPermission and getPermissionDes both derive from that list, so they
 * reflect the grant state at the moment of the call. getManifestPermissions separately reads what
 * the package declares.
 */
package com.zennolio.gamesdk.utils.permissions;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The permissions the SDK itself needs: the phone state for the device id, storage for the
 * account list it keeps on the SD card.
 */
public class PermissionUtil {

    /**
     * Public and non-final, so other code can replace this array; the checks use whatever it holds
     * when they run.
     */
    public static String[] perms = {
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};

    /**
     * true when one of perms is not granted.
     */
    public static boolean checkNeedPermission() {
        return !getDeniedPermissions().isEmpty();
    }

    /**
     * Text for the "缺少权限" dialog: one line per missing permission group.
     */
    public static String getPermissionDes() {
        // LinkedHashSet keeps first-seen order and collapses duplicates. With all three
        // permissions denied, the message gets two lines: phone first, then one storage line.
        Set<String> lines = new LinkedHashSet<>();
        for (String permission : getDeniedPermissions()) {
            if (Manifest.permission.READ_PHONE_STATE.equals(permission)) {
                lines.add("电话权限：用于识别设备，保障账号安全");
            } else if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)
                    || Manifest.permission.READ_EXTERNAL_STORAGE.equals(permission)) {
                lines.add("存储权限：用于保存账号信息");
            } else {
                // A permission added to perms without its own description is shown by its raw
                // name.
                lines.add(permission);
            }
        }
        StringBuilder des = new StringBuilder("游戏运行缺少以下权限：");
        for (String line : lines) {
            des.append("\n").append(line);
        }
        des.append("\n请前往设置－>权限管理中打开，然后重新启动游戏");
        return des.toString();
    }

    public static List<String> getManifestPermissions(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            if (packageInfo.requestedPermissions != null) {
                // Copied into an ArrayList so callers may modify the list. A package declaring no
                // permissions gets an empty list, and so does a failed lookup.
                return new ArrayList<>(Arrays.asList(packageInfo.requestedPermissions));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

    private static List<String> getDeniedPermissions() {
        List<String> denied = new ArrayList<>();
        Context context = SoulPermission.getInstance().getContext();
        for (String permission : perms) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        return denied;
    }
}
