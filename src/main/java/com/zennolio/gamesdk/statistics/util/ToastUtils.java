/*
 * Shows a short toast, falling back to a global context and doing nothing when there is no context
 * or no text.
 */
package com.zennolio.gamesdk.statistics.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.zennolio.gamesdk.net.status.XxBaseInfo;

public class ToastUtils {

    /**
     * 短提示；context为空（如弹窗已关闭）时用XxBaseInfo.gContext
     */
    public static void toastShow(Context context, String msg) {
        if (context == null) {
            context = XxBaseInfo.gContext;
        }
        if (context == null || TextUtils.isEmpty(msg)) {
            return;
        }
        // The application context keeps the toast from holding the context of a dialog or activity
        // that may already be closed.
        Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
