/*
 * Shows a logging-in panel for a named account, with a button to switch accounts, and counts down
 * about two seconds before it stops waiting. initView lays out the panel and starts a one-second
 * Timer whose ticks go through a Handler; the Handler lowers the remaining duration and, once it
 * drops below zero, closes the dialog and reports a timeout. Pressing the switch button stops the
 * timer and reports swiAccount instead.
 */
package com.zennolio.gamesdk.dialog;

import android.app.FragmentManager;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennolio.gamesdk.dialog.callback.SwiAccountCallBack;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.utils.NotchUtils;
import com.zennolio.gamesdk.utils.ScreenUtils;
import com.zennolio.gamesdk.utils.XxUtils;

import java.util.Timer;
import java.util.TimerTask;

public class SwiAccountLoadingDialog extends BaseDialogFragment implements View.OnClickListener {


    //加载中
    private TextView xinxin_tv_loading_text;

    //切换账号
    private Button xinxin_btn_swi_account;
    private String name;
    private SwiAccountCallBack swiAccountCallBack;
    private long duration = 2000;
    /**
     * 计时器
     */
    private Timer mTimer;
    private TimerTask mTask;
    private LinearLayout ll_top;

    /**
     * Must be called before the dialog shows: the name goes into the loading text, and the
     * callback is used by both the button and the timeout.
     */
    public void setSwiAccountCallBack(SwiAccountCallBack swiAccountCallBack, String name) {
        this.swiAccountCallBack = swiAccountCallBack;
        this.name = name;
    }

    @Override
    public String getLayoutId() {
        if ("2".equals(XxBaseInfo.gXinxinLogo)){
            return "xinxin_dialog_swiaccountloading_qudao_w";
        }
        return "xinxin_dialog_swiaccountloading";
    }

    @Override
    public void initView(final View view) {

        xinxin_btn_swi_account = view.findViewById(XxUtils.addRInfo("id", "xinxin_btn_swi_account"));
        ll_top = view.findViewById(XxUtils.addRInfo("id", "ll_top"));
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ll_top.getLayoutParams();
        // In portrait on a notched screen, the top row is pushed below the status bar plus 16
        // pixels; otherwise the margin is a flat 16 pixels.
        if (mContext!=null && ScreenUtils.getScreenOrientation(mContext)== Configuration.ORIENTATION_PORTRAIT&& NotchUtils.hasNotch(mContext)){
            layoutParams.topMargin=NotchUtils.getStatusBarHeight(mContext)+16;
        }else {
            layoutParams.topMargin=16;
        }
        ll_top.setLayoutParams(layoutParams);
        xinxin_btn_swi_account.setVisibility(View.VISIBLE);
        xinxin_btn_swi_account.setOnClickListener(this);
        xinxin_tv_loading_text = view.findViewById(XxUtils.addRInfo("id", "xinxin_tv_loading_text"));
        xinxin_tv_loading_text.setText("亲爱的" + name + "，登陆中");

        startTimer();
    }

    @Override
    public void onClick(View v) {
        // The timer is stopped before switching so that its ticks end; the callback must already
        // be set here.
        stopTimer();
        swiAccountCallBack.swiAccount();
        dismiss();
    }


    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
    }

    /**
     * 计时方法
     */
    public void startTimer() {
        mTimer = new Timer();
        mTask = new TimerTask() {
            @Override
            public void run() {
                // The task runs on the Timer's background thread, so it only sends a message and
                // leaves the countdown to the Handler.
                mHandler.sendEmptyMessage(1);
            }
        };
        mTimer.schedule(mTask, 0, 1000);//立即执行，之后每1000ms执行一次
    }

    /**
     * Countdown trace with duration 2000: the first tick at 0 ms leaves 1000, the tick at 1000 ms
     * leaves 0, and the tick at 2000 ms leaves -1000, which ends the wait.
     * dismissAllowingStateLoss is used because a tick can arrive after the host has saved its
     * state.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {

            duration = duration - 1000;

            if (duration < 0) {    //计时完成
                stopTimer();
                dismissAllowingStateLoss();
                if (swiAccountCallBack != null) {
                    swiAccountCallBack.timeOutLogin();
                }
            }
        }
    };


    /**
     * 停止计时
     */
    private void stopTimer() {
        if (mTask != null) {
            mTask.cancel();
            mTask = null;
        }
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }

    }


    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        getDialog().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The window is full height, at half the screen width in landscape and 80% in portrait;
        // for example, 1920 by 1080 landscape gives a dialog 960 pixels wide.
        if (dm.widthPixels > dm.heightPixels) {
            getDialog().getWindow().setLayout((int) (dm.widthPixels * 0.5), dm.heightPixels);
        } else {
            getDialog().getWindow().setLayout((int) (dm.widthPixels * 0.8), dm.heightPixels);
        }
    }
}
