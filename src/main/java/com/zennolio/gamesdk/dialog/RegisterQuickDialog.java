/*
 * Shows the account and password produced by quick registration. Once the views are laid out, it
 * saves a screenshot of the host Activity to the photo album. It closes on the close icon or by
 * itself after 5 seconds. setData must run before the view is built, because initView copies those
 * fields into the text views. Both onDismiss and onDestroy remove the delayed close, so it cannot
 * fire after the dialog has gone.
 */
package com.zennolio.gamesdk.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.statistics.util.ToastUtils;
import com.zennolio.gamesdk.utils.ScreenshotUtils;
import com.zennolio.gamesdk.utils.XxUtils;

import java.io.IOException;

/**
 * 快速登录成功后的提示框；用于截图账号密码
 */
public class RegisterQuickDialog extends BaseDialogFragment implements View.OnClickListener {
    private String account;
    private TextView xinxin_account_hint;
    private String psd;
    private TextView xinxin_psd_hint;
    private Context context;
    private ImageView xinxin_iv_close_dia;
    private Handler handler;
    private Runnable runnable;

    /**
     * Call before the dialog is shown. initView reads account and psd once, and later calls do not
     * refresh the texts.
     */
    public void setData(Context context, String account, String psd) {
        this.account = account;
        this.psd = psd;
        this.context = context;
    }

    @Override
    public String getLayoutId() {
        return "xinxin_dialog_register_quick";
    }

    @Override
    public void initView(View view) {
        xinxin_account_hint = view.findViewById(XxUtils.addRInfo("id", "xinxin_account_hint"));
        xinxin_account_hint.setText(account);
        xinxin_psd_hint = view.findViewById(XxUtils.addRInfo("id", "xinxin_psd_hint"));
        xinxin_psd_hint.setText(psd);
        xinxin_iv_close_dia = view.findViewById(XxUtils.addRInfo("id", "xinxin_iv_close_dia"));
        xinxin_iv_close_dia.setOnClickListener(this);
        // The screenshot is taken on the first global layout, once the account and password are
        // drawn. The listener then removes itself so that it runs only once. XxBaseInfo.gContext
        // must be an Activity, or the cast throws. The toast tells only of a saved screenshot.
        xinxin_iv_close_dia.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        try {
                            ScreenshotUtils.copytocustompicturelib((Activity) XxBaseInfo.gContext);
                            ToastUtils.toastShow(getActivity(), "截图已存至相册");
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        xinxin_iv_close_dia.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                }
        );

        // Posted to a Handler created in initView, so it uses that thread's Looper and the dismiss
        // runs on the UI thread.
        runnable = new Runnable() {
            public void run() {
                dismissAllowingStateLoss();
            }
        };
        handler = new Handler();
        // 5000 ms after the view is built, the dialog closes itself whether or not the user tapped
        // close.
        handler.postDelayed(runnable, 5000);
    }

    @Override
    public void onClick(View v) {
        dismissAllowingStateLoss();
    }

    @Override
    public void onDestroy() {
        // The catch also covers the case where initView never ran and handler is still null.
        super.onDestroy();
        try {
            handler.removeCallbacks(runnable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * An early dismiss, by the close icon for example, cancels the pending 5-second close here.
     */
    public void onDismiss(DialogInterface dialogInterface) {
        super.onDismiss(dialogInterface);
        try {
            if (handler != null) {
                handler.removeCallbacks(runnable);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
