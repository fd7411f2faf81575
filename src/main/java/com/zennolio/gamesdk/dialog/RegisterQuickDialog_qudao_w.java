/*
 * Shows the quick-registration account and password with a button whose label counts down from 5.
 * When the count runs out, or when the button is tapped, it captures this dialog's own root view
 * through the drawing cache and saves the image to the gallery. It then dismisses. A
 * java.util.Timer drives the count off the UI thread and posts each tick back to the button. The
 * Timer is cancelled on tap, dismiss and destroy. onStart sets the width to 90% of the shorter
 * screen side.
 */
package com.zennolio.gamesdk.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.zennolio.gamesdk.utils.ScreenshotUtils;
import com.zennolio.gamesdk.utils.XxUtils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 快速登录成功后的提示框；用于截图账号密码
 */
public class RegisterQuickDialog_qudao_w extends BaseDialogFragment{
    private String account;
    private TextView xinxin_account_hint;
    private String psd;
    private TextView xinxin_psd_hint;
    private Button xinxin_account_login_reg;
    private Context context;
    /**
     * Made together with the fragment and cancelled on tap, dismiss or destroy. Scheduling on a
     * cancelled Timer throws IllegalStateException, so initView can only schedule once per
     * instance.
     */
    private Timer timer = new Timer();
    /**
     * Ticks at 0, 1, 2, 3 and 4 s show 5 to 1, and the tick at about 5 s captures and closes.
     */
    private int cnt= 5;
    private View view;

    public void setData(Context context, String account, String psd) {
        this.account = account;
        this.psd = psd;
        this.context = context;
    }

    @Override
    public String getLayoutId() {
        return "xinxin_dialog_register_quick_qudao_w";
    }

    @Override
    public void initView(View view) {
        xinxin_account_hint = view.findViewById(XxUtils.addRInfo("id", "xinxin_account_hint"));
        xinxin_account_login_reg=view.findViewById(XxUtils.addRInfo("id","xinxin_account_login_reg"));
        xinxin_account_hint.setText(account);
        xinxin_psd_hint = view.findViewById(XxUtils.addRInfo("id", "xinxin_psd_hint"));
        xinxin_psd_hint.setText(psd);
        this.view = view;
        xinxin_account_login_reg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stopping the ticks first prevents a second capture and dismiss from the timer
                // after this manual one.
                if (timer!=null){
                    timer.cancel();
                }
                try {
                    // Captures the dialog's view as currently drawn. The catch means a failed
                    // capture or save still lets the dialog close.
                    view.setDrawingCacheEnabled(true);
                    view.buildDrawingCache();
                    Bitmap bitmap = view.getDrawingCache();
                    ScreenshotUtils.saveImageToGallery(mContext, bitmap);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dismissAllowingStateLoss();
            }
        });
        // This runs on the timer thread every 1000 ms, starting immediately. Each tick is posted
        // to the UI thread, where cnt is checked, shown and decremented and the view drawn. The
        // label counts 5, 4 and so on, and the capture fires on the tick after cnt reached 0.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The timer thread must not touch views, so the check, label update and capture
                // all run through post on the UI thread.
                xinxin_account_login_reg.post(new Runnable() {
                    @Override
                    public void run() {
                        if (cnt<=0){
                            try {
                                view.setDrawingCacheEnabled(true);
                                view.buildDrawingCache();
                                Bitmap bitmap = view.getDrawingCache();
                                ScreenshotUtils.saveImageToGallery(mContext, bitmap);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            cnt=3;
                            dismissAllowingStateLoss();
                            return;
                        }
                        xinxin_account_login_reg.setText("进入游戏("+cnt+")");
                        cnt--;
                    }
                });
            }
        }, 0, 1000);
    }
    
    public void onDestroy() {
        super.onDestroy();
        if (timer!=null){
            timer.cancel();
        }
    }

    /**
     * Cancelled here too, so dismissing in any other way ends the ticks.
     */
    public void onDismiss(DialogInterface dialogInterface) {
        super.onDismiss(dialogInterface);
        if (timer!=null){
            timer.cancel();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        if (getDialog() != null && getDialog().getWindow() != null) {
            if (metrics.widthPixels > metrics.heightPixels) {
                // For example, a portrait screen 1080 px wide gives a width of 972 px, with the
                // height following the content.
                getDialog().getWindow().setLayout((int) (metrics.heightPixels * 0.9), ViewGroup.LayoutParams.WRAP_CONTENT);
            } else {
                getDialog().getWindow().setLayout((int) (metrics.widthPixels * 0.9), ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }
    }
}
