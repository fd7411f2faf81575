package com.zennolio.gamesdk.utils.permissions;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;

/**
 * Headless fragment that asks the system for permissions and hears the answer, so the activity
 * needs no code of its own for it.
 */
public class PermissionRequestFragment extends Fragment {

    private static final String TAG = "SoulPermissionRequest";

    private static final int REQUEST_CODE = 1010;

    private Runnable onResult;

    static void request(Activity activity, String[] permissions, Runnable onResult) {
        FragmentManager fragmentManager = activity.getFragmentManager();
        PermissionRequestFragment fragment = new PermissionRequestFragment();
        fragment.onResult = onResult;
        fragmentManager.beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
        fragmentManager.executePendingTransactions();
        fragment.requestPermissions(permissions, REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE) {
            return;
        }
        if (getFragmentManager() != null) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
        // Null after the activity was recreated: the asker is gone.
        if (onResult != null) {
            Runnable runnable = onResult;
            onResult = null;
            runnable.run();
        }
    }
}
