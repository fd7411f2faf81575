/*
 * Shows the floating ball as a single shared PopupWindow over an activity and changes its look
 * through a main-thread Handler. startFloatView inflates the layout, attaches FloatViewOntouch for
 * dragging and FloatMenuOnClick for taps, shows the window and starts a 100 ms tick timer; 3 s
 * after the timer starts, the ball switches to a small drawable. Both helpers report back only as
 * message codes on mHandler: a menu opened, a drag started, a small ball was pressed, or the side
 * the ball snapped to (10026 left, 10022 right). Most of these codes restart or cancel the timer.
 * FloatViewOntouch is also a singleton that reads and moves this window, so startFloatView must
 * run before touches arrive, and onDestroyFloatView resets both.
 */
package com.zennolio.gamesdk.floatView;

import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.zennolio.gamesdk.net.model.LoginConfigBean;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.utils.XxUtils;

import java.util.Timer;
import java.util.TimerTask;

public class FloatView extends PopupWindow {
    /**
     * Created on first use and then reused, so field values carry over from one startFloatView
     * session to the next.
     */
    private static FloatView mInstance;
    //The part that the window displays
    private View mFloatLayout;
    //The window displayed
    private View mParentView;
    //The activity hosting the window
    private Activity mContext;
    //The window Icon
    private ImageButton mFloatView;
    /**
     * Red tip marker; initView shows it only when the config's red_tip is 1.
     */
    private ImageView mFloatRedDot;
    //Timer tick count
    private int mCnt;
    //Open the icon touch event and menu click event handling
    private FloatMenuOnClick mFloatViewOnClick;
    //Timer
    private Timer mTimer;
    /**
     * The side codes also serve as Handler message codes, matching the what values
     * FloatViewOntouch sets on release and the cases FloatMenuOnClick switches on.
     */
    private final int POSITIONLEFT = 10026;
    private final int POSITIONRIGHT = 10022;
    private int mPosition = POSITIONLEFT;
    //Whether to show the menu
    private boolean mIsPopMenuShow;
    /**
     * Set by the last snap message; when true, shrinking and regrowing also move the window so the
     * ball stays against the right edge.
     */
    private boolean isPopInRight=false;
    //拖动悬浮窗是否是小悬浮球
    private boolean mIsFloatViewSmall;
    //判断计时器启动后是不是第一次启动 第一次启动不复位小悬浮球
    private boolean mIsFirLogin =true;
    /**
     * Must be set through setConfig before startFloatView, because initView reads red_tip from it
     * and hands it to the click handler only at build time.
     */
    private LoginConfigBean.DataBean loginConfigBean;

    /**
     * Bound to the main looper, so every message runs on the UI thread, whichever thread sent it.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Sent by FloatMenuOnClick when a menu opens; the timer is cancelled so the ball
                // stays large while the menu is open.
                case 10020://弹出菜单
                    mIsPopMenuShow= true;
                    FloatViewOntouch.getInstance().setIsPopShow(true);
                    cancelTimer();
                    break;
                // Clears both menu flags and restarts the full countdown.
                case 10025:
                    //初始化跳出菜单的标识
                    mIsPopMenuShow= false;
                    FloatViewOntouch.getInstance().setIsPopShow(false);
                    startTimer();
                    break;
                // Only clears the touch listener's menu flag; the timer and mIsPopMenuShow are
                // left unchanged.
                case 10024:
                    FloatViewOntouch.getInstance().setIsPopShow(false);
                    break;
                // Shows the layout again and closes any menu without clearing the click handler's
                // flag; the countdown restarts only while the ball is large.
                case 10017:
                    //开启隐藏计时器
                    if (!mIsFloatViewSmall) startTimer();
                    mFloatLayout.setVisibility(View.VISIBLE);
                    mFloatViewOnClick.setPopToHint(false);
                    //初始化跳出菜单的标识
                    FloatViewOntouch.getInstance().setIsPopShow(false);
                    break;
                // Hides the whole layout and closes the menus; the timer is not touched.
                case 10002:
                    mFloatLayout.setVisibility(View.GONE);
                    mFloatViewOnClick.setPopToHint(true);
                    break;
                case 10023://拖动悬浮球时取消计时器
                    cancelTimer();
                    break;
                // Sent by FloatViewOntouch when a small ball is pressed. A right-side ball is
                // moved so that its full width sits against the right edge at the stored y.
                case 10021://小悬浮球被点击后恢复为大悬浮球
                    mContext.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mFloatView.setBackgroundResource(XxUtils.addRInfo("drawable", getFloatNormal()));
                            mFloatRedDot.setImageResource(XxUtils.addRInfo("drawable","xinxin_red_dot"));
                            if(isPopInRight){
                                update(XxUtils.getScreenWidth(mContext) - getContentView().getWidth(),
                                        FloatViewOntouch.getInstance().mScreenY, -1,-1);
                            }
                        }
                    });
                    mIsFloatViewSmall = false;
                    FloatViewOntouch.getInstance().setIsFloatSmall(false);
                    //开启悬浮窗计时器
                    startTimer();
                    break;
                // Snap results from FloatViewOntouch on release: record the side for the next menu
                // tap and restart the countdown.
                case POSITIONLEFT:
                    isPopInRight =false;
                    mFloatViewOnClick.setPosition(POSITIONLEFT);
                    //开启悬浮窗计时器
                    startTimer();
                    break;
                case POSITIONRIGHT:
                    isPopInRight =true;
                    mFloatViewOnClick.setPosition(POSITIONRIGHT);
                    //开启悬浮窗计时器
                    startTimer();
                    break;
            }
            //如果弹出菜单则悬浮窗持续
            if (mIsPopMenuShow) {
                //停止时间暂停
                cancelTimer();
            }
        }
    };

    public FloatView() {
    }

    /**
     * Builds the window on the first call and returns that same object afterwards.
     */
    public static FloatView getInstance() {
        if (mInstance == null) {
            mInstance = new FloatView();
        }
        return mInstance;
    }

    /**
     * Returns at once while the window is showing; otherwise it binds to the given activity and
     * rebuilds every view from scratch.
     */
    public void startFloatView(Activity activity) {
        if (mInstance != null && mInstance.isShowing()) {
            return;
        }
        mContext = activity;
        initView();
        startTimer();
    }
    public void setConfig(LoginConfigBean.DataBean bean) {
        loginConfigBean = bean;
    }

    private void initView() {
        //Loading the layout of the part to display
        mFloatLayout = LayoutInflater.from(mContext).inflate(XxUtils.addRInfo("layout", "xinxin_service_floatwindow"), null, false);
        //Set the Icon
        mFloatView = (ImageButton) mFloatLayout.findViewById(XxUtils.addRInfo("id", "img_floatwindows"));
        mFloatView.setBackgroundResource(XxUtils.addRInfo("drawable", getFloatNormal()));
        mFloatRedDot = (ImageView)mFloatLayout.findViewById(XxUtils.addRInfo("id","xinxin_red_dot_float"));
        //Get the current window as the parent control
        mParentView = ((ViewGroup) mContext.getWindow().getDecorView()).getChildAt(0);
        // A new click handler comes with each build, so it starts with no cached menus and the
        // left side.
        mFloatViewOnClick = new FloatMenuOnClick(mContext, mHandler, mFloatView, mParentView,loginConfigBean);
        //读取悬浮球红色提示字段
        if(loginConfigBean!=null){
            // Any red_tip value other than 1, or no config at all, hides the dot.
            if(1==loginConfigBean.getRed_tip()){
                mFloatRedDot.setVisibility(View.VISIBLE);
            }else{
                mFloatRedDot.setVisibility(View.GONE);
            }
        }else{
            mFloatRedDot.setVisibility(View.GONE);
        }
        //Control the sliding of the Icon
        FloatViewOntouch.getInstance().setTwFloatViewOntouch(mContext, mHandler, this);
        // Both listeners sit on one button; onTouch returns false for a short tap, which lets the
        // click reach FloatMenuOnClick.
        mFloatView.setOnTouchListener(FloatViewOntouch.getInstance());
        mFloatView.setOnClickListener(mFloatViewOnClick);
        //The width of the window wraps its content
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        //The height of the window wraps its content
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Must come before showPop, which shows whatever content view is set.
        setContentView(mFloatLayout);
        //Displays the window
        showPop();

    }

    /**
     * Displays the window
     */
    public void showPop() {
        // A gFloatViewPosition of 2 starts the ball at the right edge, halfway down, and seeds the
        // touch listener with that point so the first drag starts from it. On Android N and later,
        // unless the value is 1, the window is placed by its top-left corner; otherwise only left
        // gravity with y 0 is used.
        if (mParentView != null && !isShowing()) {
            int x = 0;
            int y = 0;
            if (XxBaseInfo.gFloatViewPosition == 2) {
                x = XxUtils.getScreenWidth(mContext);
                y = XxUtils.getScreenHeight(mContext) / 2;
                FloatViewOntouch.getInstance().setmScreenX(XxUtils.getScreenWidth(mContext));
                FloatViewOntouch.getInstance().setmScreenY(XxUtils.getScreenHeight(mContext) / 2);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && XxBaseInfo.gFloatViewPosition != 1) {
                showAtLocation(mParentView, Gravity.LEFT | Gravity.TOP, x, y);
            } else {
                showAtLocation(mParentView, Gravity.LEFT, x, 0);
            }
        }
    }

    /**
     * Each call cancels the previous timer and counts from zero, so any restart gives the full 3 s
     * again. After the first call, it also tells the touch listener that the next drag should
     * cancel this countdown.
     */
    private void startTimer() {
        //开启计时器后当前悬浮球是大悬浮球
        FloatViewOntouch.getInstance().setIsFloatSmall(false);
        mCnt = 0;
        if (mTimer != null) {
            mTimer.cancel();
        }
        //第一次启动计唯一不停滞计时器
        if (!mIsFirLogin) {
            FloatViewOntouch.getInstance().isStartTimer(true);
        } else {
            mIsFirLogin = false;
        }
        // A new Timer is needed on every start, because a cancelled java.util.Timer cannot
        // schedule again.
        final Timer timer = new Timer();
        mTimer = timer;
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                // Ticks every 100 ms on the Timer thread. Tick 28 (2.8 s) marks the ball small for
                // touch handling, and tick 30 (3.0 s) swaps the drawable on the UI thread and
                // stops this timer, not one that a restart has put in mTimer since.
                mCnt++;
                if (mCnt == 28) {
                    FloatViewOntouch.getInstance().setIsTimeGet(true);
                    FloatViewOntouch.getInstance().setIsFloatSmall(true);
                }
                if (mCnt >= 30) {
                    FloatViewOntouch.getInstance().setIsTimeGet(false);
                    //If you don't move, the drawing is hidden
                    mFloatView.post(new Runnable() {
                        @Override
                        public void run() {
                            //变成灰色圈变小
                            mIsFloatViewSmall = true;
                            mFloatView.setBackgroundResource(XxUtils.addRInfo("drawable", getFloatNormalSmall()));
                            mFloatRedDot.setImageResource(XxUtils.addRInfo("drawable","xinxin_red_dot_small"));
                            if(isPopInRight){
                                getContentView().measure(0, 0);
                                // The right edge keeps 80/162 of the content width on screen: a
                                // 162 px wide content on a 1080 px screen is placed at x 1000,
                                // leaving 80 px visible.
                                update(XxUtils.getScreenWidth(mContext) - getContentView().getWidth()*80/162,
                                        FloatViewOntouch.getInstance().mScreenY,-1,-1);
                            }
                        }
                    });
                    timer.cancel();
                }
            }
        };
        //Timer hinting effect after a few seconds
        mTimer.schedule(timerTask, 0, 100);
    }

    /**
     * 取消计时器
     */
    private void cancelTimer(){
        // With no timer yet, this only resets the tick count.
        if (mTimer != null) mTimer.cancel();
        mCnt = 0;
    }

    /**
     * close float view
     */
    public void onDestroyFloatView() {
        // Returns before anything else until startFloatView has bound an activity.
        if (mContext == null) {
            return;
        }
        if(mFloatViewOnClick!=null){
            mFloatViewOnClick.destory();
        }
        if (this.isShowing()) {
            try {
                // Dismiss runs through runOnUiThread; from another thread it is queued and may run
                // after the state below is reset.
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        FloatView.this.dismiss();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Both side records go back to left, the default a fresh session starts with.
        if (mFloatViewOnClick != null) {
            mFloatViewOnClick.setPosition(POSITIONLEFT);
        }
        mPosition = POSITIONLEFT;
        FloatViewOntouch.getInstance().setIsPopShow(false);
        // Also zeroes every drag coordinate held by the touch listener.
        FloatViewOntouch.getInstance().onDestory();
        cancelTimer();
    }

    /**
     * app处于后台突然进前台服务关闭悬浮数据造成无法操作悬浮窗
     */
    public void resumePop(){
        // Acts only once initView has created the click handler.
        if(mFloatViewOnClick!=null){
            mFloatViewOnClick.resumePop();
        }
    }

    /**
     * 隐藏红点
     */
    public void hideRedDot(){
        if(mFloatRedDot!=null){
            mFloatRedDot.setVisibility(View.GONE);
        }
    }

    /**
     * 获取渠道包对应悬浮球图样
     * @return
     */
    public String getFloatNormal(){
        // Maps logo values "1", "2" and "3" to their own drawable names, and any other value to
        // the default name; gXinxinLogo must not be null, since a switch on a null String throws
        // NullPointerException.
        switch (XxBaseInfo.gXinxinLogo){
            case "1":
                return "xinxin_toolbar_normalbtn_qudao";
            case "2":
                return "xinxin_toolbar_normalbtn_qudao_w";
            case "3":
                return "ss_xinxin_toolbar_normalbtn";
            default:
                return "xinxin_toolbar_normalbtn";
        }
    }

    /**
     * 获取渠道包对应悬浮球图样 小
     * @return
     */
    public String getFloatNormalSmall(){
        // Same mapping for the small-ball drawables, which the countdown applies when it ends.
        switch (XxBaseInfo.gXinxinLogo){
            case "1":
                return "xinxin_toolbar_normalbtn_left_qudao";
            case "2":
                return "xinxin_toolbar_normalbtn_left_qudao_w";
            case "3":
                return "ss_xinxin_toolbar_normalbtn_left";
            default:
                return "xinxin_toolbar_normalbtn_left";
        }
    }

}
