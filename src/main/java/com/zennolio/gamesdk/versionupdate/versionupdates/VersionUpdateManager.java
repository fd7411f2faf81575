/*
 * checkVersion reads the installed versionName and versionCode and posts them as the checkVersion
 * request. When the answer has a higher code and a non-empty url, it calls showUpdateDialog. The
 * dialog's positive button opens that url in whatever app handles it. When force is 1, the dialog
 * cannot be cancelled and has no negative button.
 */
package com.zennolio.gamesdk.versionupdate.versionupdates;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.zennolio.gamesdk.net.http.CallBackAdapter;
import com.zennolio.gamesdk.net.http.XxHttpUtils;

/**
 * Asks the server for the game's newest version and, when it is newer than this one, offers it:
 * the update opens its download page. A forced update cannot be put off.
 */
public class VersionUpdateManager {

    private static VersionUpdateManager defaultInstance;

    /**
     * Lazily creates the single instance; synchronized so two first callers cannot each create
     * one.
     */
    public static synchronized VersionUpdateManager getDefault() {
        if (defaultInstance == null) {
            defaultInstance = new VersionUpdateManager();
        }
        return defaultInstance;
    }

    public void checkVersion(final Activity activity) {
        final PackageInfo info;
        try {
            // Failing to read this package's info ends the check quietly, with no request sent.
            info = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        XxHttpUtils.getInstance().postBASE_URL()
                .addDo("checkVersion")
                .addParams("version", info.versionName)
                .addParams("versionCode", info.versionCode + "")
                .build()
                .execute(new CallBackAdapter<VersionBean>(VersionBean.class) {
                    @Override
                    protected void onNext(VersionBean versionBean) {
                        VersionBean.DataBean data = versionBean.data;
                        // Example: installed versionCode 11 and server version_code 12 with a
                        // non-empty url show the dialog; 11 against 11, or a null data block,
                        // shows nothing.
                        if (data != null && data.version_code > info.versionCode && !TextUtils.isEmpty(data.url)) {
                            showUpdateDialog(activity, data);
                        }
                    }
                });
    }

    private void showUpdateDialog(final Activity activity, final VersionBean.DataBean data) {
        // The answer arrives some time after the request, so the activity may be finishing by
        // then; no dialog is shown on it in that case.
        if (activity.isFinishing()) {
            return;
        }
        boolean force = data.force == 1;
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle("发现新版本 " + (data.version_name == null ? "" : data.version_name))
                .setMessage(TextUtils.isEmpty(data.content) ? "有新版本可以更新" : data.content)
                .setCancelable(!force)
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(data.url));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // startActivity failures, such as no app able to open the url, are printed
                        // and swallowed.
                        try {
                            activity.startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
        if (!force) {
            // A null listener still closes the dialog when the button is tapped, leaving the
            // update for a later check.
            builder.setNegativeButton("以后再说", null);
        }
        builder.show();
    }

    /** Answer of "checkVersion". */
    public static class VersionBean {
        private DataBean data;

        static class DataBean {
            private int version_code;
            private String version_name;
            private String content;
            private String url;
            private int force;
        }
    }
}
