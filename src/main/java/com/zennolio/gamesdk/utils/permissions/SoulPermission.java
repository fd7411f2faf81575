/*
 * Keeps one shared instance that, once init has run, follows activity lifecycle events and holds a
 * weak reference to the activity most recently created or resumed. checkAndRequestPermissions
 * tests each name against the stored Application. It reports at once when nothing is missing or no
 * unfinished activity is tracked. Otherwise it hands only the missing names to
 * PermissionRequestFragment.request, and its Runnable re-tests all the names. init must come
 * before any check or settings call, because isGranted and goApplicationSettings read the
 * Application that init stores.
 */
package com.zennolio.gamesdk.utils.permissions;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import androidx.core.content.ContextCompat;

import com.zennolio.gamesdk.utils.permissions.bean.Permission;
import com.zennolio.gamesdk.utils.permissions.bean.Permissions;
import com.zennolio.gamesdk.utils.permissions.callbcak.CheckRequestPermissionsListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Checks runtime permissions and asks for the missing ones from the activity on top, which it
 * follows through the Application's activity callbacks.
 */
public class SoulPermission {

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built object to
     * other threads.
     */
    private static volatile SoulPermission instance;

    private Application application;

    /**
     * Weak so that tracking the top activity here does not keep it from being garbage-collected;
     * get() can then return null.
     */
    private WeakReference<Activity> topActivity;

    private SoulPermission() {
    }

    public static SoulPermission getInstance() {
        if (instance == null) {
            synchronized (SoulPermission.class) {
                if (instance == null) {
                    instance = new SoulPermission();
                }
            }
        }
        return instance;
    }

    /**
     * Only the first call stores the Application and registers the callbacks, so they are never
     * registered twice and an Application passed later is ignored.
     */
    public static void init(Application application) {
        SoulPermission soulPermission = getInstance();
        if (soulPermission.application != null) {
            return;
        }
        soulPermission.application = application;
        application.registerActivityLifecycleCallbacks(soulPermission.lifecycleCallbacks);
    }

    Context getContext() {
        return application;
    }

    private Activity getTopActivity() {
        return topActivity == null ? null : topActivity.get();
    }

    /**
     * Granted names are skipped, so the request asks only for missing ones. An empty Permissions
     * set leaves missing empty and reports onAllPermissionOk with an empty array.
     */
    public void checkAndRequestPermissions(Permissions permissions, final CheckRequestPermissionsListener listener) {
        final String[] names = permissions.getPermissionsString();
        List<String> missing = new ArrayList<>();
        for (String name : names) {
            if (!isGranted(name)) {
                missing.add(name);
            }
        }
        if (missing.isEmpty()) {
            listener.onAllPermissionOk(check(names, null));
            return;
        }
        final Activity activity = getTopActivity();
        if (activity == null || activity.isFinishing()) {
            // Nobody to ask: report them refused, and without a rationale nothing asks again.
            listener.onPermissionDenied(check(missing.toArray(new String[0]), null));
            return;
        }
        // The Runnable passes the activity to check so that each refused entry carries that
        // activity's rationale flag.
        PermissionRequestFragment.request(activity, missing.toArray(new String[0]), new Runnable() {
            @Override
            public void run() {
                Permission[] refused = check(names, activity);
                if (refused.length == 0) {
                    listener.onAllPermissionOk(check(names, null));
                } else {
                    listener.onPermissionDenied(refused);
                }
            }
        });
    }

    /**
     * init must have run, because the package name in the details-screen Uri comes from the stored
     * Application.
     */
    public void goApplicationSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", application.getPackageName(), null));
        Activity activity = getTopActivity();
        if (activity != null) {
            activity.startActivity(intent);
        } else {
            // Starting from the Application context has no task to join, so the new-task flag is
            // added on this branch only.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            application.startActivity(intent);
        }
    }

    private boolean isGranted(String name) {
        return ContextCompat.checkSelfPermission(application, name) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * With activity null: every name as it stands now. With an activity: only the refused ones,
     * each with the activity's rationale flag.
     */
    private Permission[] check(String[] names, Activity activity) {
        // Example: names {CAMERA, RECORD_AUDIO} with only CAMERA granted give two entries without
        // an activity (CAMERA granted, RECORD_AUDIO denied, both flags false). With an activity
        // they give one RECORD_AUDIO entry carrying the activity's rationale flag.
        List<Permission> result = new ArrayList<>();
        for (String name : names) {
            boolean granted = isGranted(name);
            if (activity == null) {
                result.add(new Permission(name, granted ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED, false));
            } else if (!granted) {
                result.add(new Permission(name, PackageManager.PERMISSION_DENIED, activity.shouldShowRequestPermissionRationale(name)));
            }
        }
        return result.toArray(new Permission[0]);
    }

    /**
     * Both created and resumed overwrite topActivity, so the last activity to come to the front
     * wins.
     */
    private final Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            topActivity = new WeakReference<>(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            topActivity = new WeakReference<>(activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // Clears the reference only when the destroyed activity is still the tracked one, so
            // destroying a background activity keeps the current top.
            if (getTopActivity() == activity) {
                topActivity = null;
            }
        }
    };
}
