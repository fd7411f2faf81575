/*
 * Shows the quick-registration account and password with a "进入游戏" button that counts down. It
 * saves a screenshot of the host Activity once the views are laid out. The dialog closes when the
 * button is tapped or when the 4-second countdown ends. setData must run before the view is built,
 * since initView copies its values into the text views. onDestroy cancels a countdown that is
 * still running.
 */
package com.zennolio.gamesdk.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.CountDownTimer;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.TextView;

import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.utils.ScreenshotUtils;
import com.zennolio.gamesdk.utils.XxUtils;

import java.io.IOException;

/**
 * 快速登录成功后的提示框；用于截图账号密码
 */
public class RegisterQuickDialog_qudao extends BaseDialogFragment implements View.OnClickListener {
    private String account;
    private TextView xinxin_account_hint;
    private String psd;
    private TextView xinxin_psd_hint;
    private Button xinxin_btn_go;
    private Context context;
    /**
     * Created and started by delayClose. It stays null if initView never ran, which onDestroy
     * checks for.
     */
    private CountDownTimer countDownTimer;

    /**
     * The values are only read in initView, so this must be called before the dialog is shown.
     */
    public void setData(Context context, String account, String psd) {
        this.account = account;
        this.psd = psd;
        this.context = context;
    }

    @Override
    public String getLayoutId() {
        return "xinxin_dialog_register_quick_qudao";
    }

    @Override
    public void initView(View view) {
        xinxin_account_hint = view.findViewById(XxUtils.addRInfo("id", "xinxin_account_hint"));
        xinxin_account_hint.setText(account);
        xinxin_psd_hint = view.findViewById(XxUtils.addRInfo("id", "xinxin_psd_hint"));
        xinxin_psd_hint.setText(psd);
        xinxin_btn_go = view.findViewById(XxUtils.addRInfo("id", "xinxin_btn_go"));
        xinxin_btn_go.setOnClickListener(this);
        // Runs on the first layout pass after both texts are set, so the capture includes them.
        // gXinxinLogo's Activity cast rule applies here too: XxBaseInfo.gContext must be an
        // Activity. This variant shows no toast after saving.
        xinxin_btn_go.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        try {
                            ScreenshotUtils.copytocustompicturelib((Activity) XxBaseInfo.gContext);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        xinxin_btn_go.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                }
        );
        // Started after the button is found, because onTick writes into its label.
        delayClose();
    }

    private void delayClose() {
        // The countdown runs for 4000 ms with ticks every 1000 ms. The label shows the remaining
        // whole seconds, truncated, so 2995 ms shows 2. onFinish closes the dialog; onDestroy
        // cancels a countdown still running.
        countDownTimer = new CountDownTimer(4000, 1000) {
            @Override
            public void onTick(long l) {
                xinxin_btn_go.setText("进入游戏(" + l / 1000 + ")");
            }

            @Override
            public void onFinish() {
                dismissAllowingStateLoss();
            }
        };
        countDownTimer.start();
    }

    @Override
    public void onClick(View v) {
        // The button is the only view with this listener. Tapping it closes at once, and onDestroy
        // stops the countdown.
        dismissAllowingStateLoss();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
}
