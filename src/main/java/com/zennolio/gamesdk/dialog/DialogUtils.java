/*
 * Two entry points share one path. The message form wraps the buttons and text in a
 * HeartArrivedBean with is_sm_pop set to 1. The bean form picks an Activity and, on its UI thread,
 * adds XxPreventIndulgenceTipsDialog with the bean as a serializable argument.
 */
package com.zennolio.gamesdk.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.zennolio.gamesdk.net.model.HeartArrivedBean;
import com.zennolio.gamesdk.net.status.XxBaseInfo;

/**
 * Shows the anti-addiction notice (XxPreventIndulgenceTipsDialog) on the given Activity, or on
 * the game Activity when the context is not one.
 */
public class DialogUtils {

    private static DialogUtils instance;

    /**
     * Created on first call without locking; the instance has no fields.
     */
    public static DialogUtils getDefault() {
        if (instance == null) {
            instance = new DialogUtils();
        }
        return instance;
    }

    public void showPreventIndulgenceTipsDialog(Context context, String[] smButtons, String smMessage) {
        HeartArrivedBean.InfoBean info = new HeartArrivedBean.InfoBean();
        info.setIs_sm_pop(1);
        info.setSm_buttons(smButtons);
        info.setSm_message(smMessage);
        HeartArrivedBean bean = new HeartArrivedBean();
        bean.setInfo(info);
        showPreventIndulgenceTipsDialog(context, bean);
    }

    public void showPreventIndulgenceTipsDialog(Context context, final HeartArrivedBean heartArrivedBean) {
        // A non-Activity context falls back to the global context; when neither is an Activity,
        // nothing is shown.
        final Activity activity = context instanceof Activity ? (Activity) context
                : XxBaseInfo.gContext instanceof Activity ? (Activity) XxBaseInfo.gContext : null;
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // The fragment transaction runs on the UI thread, so callers on other threads can use this
        // method too.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                XxPreventIndulgenceTipsDialog dialog = new XxPreventIndulgenceTipsDialog();
                Bundle bundle = new Bundle();
                bundle.putSerializable("HeartArrivedBean", heartArrivedBean);
                dialog.setArguments(bundle);
                // Uses add with commitAllowingStateLoss instead of show, so a call that arrives
                // after the Activity saved its state does not throw.
                activity.getFragmentManager().beginTransaction()
                        .add(dialog, "XxPreventIndulgenceTipsDialog").commitAllowingStateLoss();
            }
        });
    }
}
