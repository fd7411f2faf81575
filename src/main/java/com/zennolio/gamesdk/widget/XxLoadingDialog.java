/*
 * When called off the main thread, showDialogForLoading and cancelDialogForLoading both re-post
 * themselves to it, so the static mLoadingDialog is only read and written there. Showing first
 * cancels any current dialog. It then builds a titleless Dialog with a transparent window around a
 * rounded dark panel that holds a spinner and a line of text.
 */
package com.zennolio.gamesdk.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The one loading dialog of the SDK: a spinner with a line of text. A new one replaces the old.
 * XxHttpUtils closes it when the answer of a request sent while it was up arrives.
 */
public class XxLoadingDialog {

    /**
     * Stored only after show() returns, so a failed show leaves it null.
     */
    private static volatile Dialog mLoadingDialog;
    private static final Handler mHandler = new Handler(Looper.getMainLooper());

    public static void showDialogForLoading(final Context context, final String msg, final boolean cancelable) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    showDialogForLoading(context, msg, cancelable);
                }
            });
            return;
        }
        // Runs before the context check, so a null or finishing context still closes the previous
        // dialog and then shows nothing.
        cancelDialogForLoading();
        if (context == null || (context instanceof Activity && ((Activity) context).isFinishing())) {
            return;
        }
        try {
            Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(createView(context, msg));
            dialog.setCancelable(cancelable);
            // Back may close it when cancelable is true, but a touch outside never does.
            dialog.setCanceledOnTouchOutside(false);
            if (dialog.getWindow() != null) {
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            dialog.show();
            mLoadingDialog = dialog;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void cancelDialogForLoading() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    cancelDialogForLoading();
                }
            });
            return;
        }
        // Clearing the field before dismiss means a second or late-posted cancel finds null and
        // does nothing; exceptions from dismiss are printed and swallowed.
        Dialog dialog = mLoadingDialog;
        mLoadingDialog = null;
        if (dialog != null) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /** The loading dialog up now, or null. */
    public static Dialog getLoadingDialog() {
        return mLoadingDialog;
    }

    private static LinearLayout createView(Context context, String msg) {
        int padding = dp(context, 16);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(padding, padding, padding, padding);
        layout.setMinimumWidth(dp(context, 120));
        GradientDrawable background = new GradientDrawable();
        // An ARGB value: black with partial alpha, so the screen behind shows through the panel.
        background.setColor(0xCC000000);
        background.setCornerRadius(dp(context, 8));
        layout.setBackground(background);

        layout.addView(new ProgressBar(context));
        TextView textView = new TextView(context);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setPadding(0, dp(context, 8), 0, 0);
        // A null message becomes empty text.
        textView.setText(msg == null ? "" : msg);
        layout.addView(textView);
        return layout;
    }

    private static int dp(Context context, int dp) {
        // Adding 0.5 before truncation rounds to the nearest pixel: 5 dp at density 1.5 is 7.5 and
        // becomes 8, while 16 dp at 2.75 is exactly 44.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
