/*
 * Shared touch listener for the floating ball. It follows raw pointer positions to drag the
 * FloatView window and, on release, sends the side the ball snapped to as a message to FloatView's
 * handler. setTwFloatViewOntouch must run first, since every touch path uses the handler and
 * window it stores. FloatView pushes its state in through the setters, namely whether the ball is
 * small, whether a menu is open and whether the next drag should cancel the countdown, and onTouch
 * reads those flags on each event. mScreenX and mScreenY hold the window's resting corner, and
 * each move adds the finger's offset to them.
 */
package com.zennolio.gamesdk.floatView;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;

import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.utils.ScreenUtils;
import com.zennolio.gamesdk.utils.XxUtils;

/**
 * Touch listener of the floating button.
 * Dragging moves the button by the offset between the current and the last pressed coordinates;
 * on release the button snaps to the nearest screen edge.
 * Small movements are treated as a click and left to the click listener.
 */
public class FloatViewOntouch implements View.OnTouchListener {
    private static FloatViewOntouch instance;
    //Touch scroll cursor
    private int dx, dy;
    /**
     * Window x after the last snap; each move adds its offset to it.
     */
    private int mScreenX;
    /**
     * Public because FloatView reads it to keep the y when it resizes a right-side ball.
     */
    public int mScreenY;
    private boolean mIsFloatSmall = false;
    private boolean mIsPopShow = false;
    //判断计时器是否需要停止或重新启动
    private boolean mIsStartTimer = false;
    //计时器是否到
    private boolean mIsTimeGet;

    private int[] location = new int[2];
    private int lastX;
    private int lastY;
    //下一条指定忽略长按抬起指令
    private boolean mIsSendMsg = true;

    private Handler mHander;
    private FloatView mFloatLayout;
    private Context mContext;

    public static FloatViewOntouch getInstance() {
        if (instance == null) {
            instance = new FloatViewOntouch();
        }
        return instance;
    }

    public void setmScreenX(int mScreenX) {
        this.mScreenX = mScreenX;
    }

    /**
     * Also sets dy, because a release copies dy into mScreenY; without this, a tap with no move
     * would reset y to an older drag value.
     */
    public void setmScreenY(int mScreenY) {
        this.mScreenY = mScreenY;
        dy = mScreenY;
    }

    //Initialize the withheld operation and construct the data
    public void setTwFloatViewOntouch(Context context, Handler hander, FloatView layout) {
        mHander = hander;
        mFloatLayout = layout;
        mContext = context;
    }

    /**
     * 判断悬浮球是否是小悬浮球
     *
     * @param isFloatSmall
     */
    public void setIsFloatSmall(boolean isFloatSmall) {
        this.mIsFloatSmall = isFloatSmall;
    }

    /**
     * 判断是否有弹出菜单页面
     */
    public void setIsPopShow(boolean isShow) {
        mIsPopShow = isShow;
    }

    public void setIsTimeGet(boolean isTimeGet) {
        mIsTimeGet = isTimeGet;
    }

    /**
     * 单独抬起时执行
     *
     * @param view
     * @param event
     * @param msg
     * @return
     */
    private Message floatViewToGo(View view, MotionEvent event, Message msg) {
        //Location of the view on screen
        int[] location = new int[2];
        // Compares the view's screen x with half the screen width (>> 1 halves it): on a 1080 px
        // screen, x 539 snaps left and 540 snaps right. It also updates mScreenX and sets msg.what
        // to the side code FloatView expects.
        view.getLocationOnScreen(location);
        if (location[0] < XxUtils.getScreenWidth(mContext) >> 1) {
            //On the left half of the screen
            mScreenX = 0;
            mFloatLayout.update(0, mScreenY, -1, -1);
            msg.what = 10026;
        } else {
            //On the right half of the screen
            mFloatLayout.getContentView().measure(0, 0);
            // A right snap puts the window's right edge on the screen's edge.
            mScreenX = XxUtils.getScreenWidth(mContext)
                    - mFloatLayout.getContentView().getWidth();
            mFloatLayout.update(
                    XxUtils.getScreenWidth(mContext)
                            - mFloatLayout.getContentView().getWidth(),
                    mScreenY, -1, -1);
            msg.what = 10022;
        }
        return msg;
    }
    /**
     * 将悬浮窗贴靠到最近的屏幕边缘
     *
     */
    public void floatViewToGo() {
        // Used by FloatMenuOnClick.resumePop. Unlike the private overload, it sends no message and
        // leaves mScreenX unchanged, and it returns early until a window is set.
        if(mFloatLayout == null){
            return;
        }
        //Location of the view on screen
        int[] location = new int[2];
        mFloatLayout.getContentView().getLocationOnScreen(location);
        // The half-screen test uses the screen width in portrait and the height in landscape,
        // while the right-edge x always uses getScreenWidth.
        float width = ScreenUtils.getScreenOrientation(mContext) == Configuration.ORIENTATION_PORTRAIT ? ScreenUtils.getScreenWidth(mContext) : ScreenUtils.getScreenHeight(mContext);
        if (location[0] < (int) width >> 1) {
            //On the left half of the screen
            mFloatLayout.update(0, mScreenY, -1, -1);
        } else {
            //On the right half of the screen
            mFloatLayout.getContentView().measure(0, 0);
            mFloatLayout.update(
                    ScreenUtils.getScreenWidth(mContext)
                            - mFloatLayout.getContentView().getWidth(),
                    mScreenY, -1, -1);
        }
    }

    /**
     * 向悬浮窗发送状态消息
     *
     * @param isShow
     * @param type
     */
    public void isFloatHint(boolean isShow, int type) {
        // Sends any given code to FloatView's handler, with isShow as obj; does nothing before
        // setTwFloatViewOntouch.
        if (mHander != null) {
            Message msg = mHander.obtainMessage();
            msg.obj = isShow;
            msg.what = type;
            mHander.sendMessage(msg);
        }
    }

    /**
     * 是否停止计时器
     */
    public void isStartTimer(boolean isTimer) {
        mIsStartTimer = isTimer;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                //如果点击隐藏的时候不能移，只能复位
                if (mIsFloatSmall) {
                    //通知悬浮窗恢复为大悬浮球
                    Message msg = mHander.obtainMessage();
                    // Pressing a small ball only asks FloatView to grow it; returning true
                    // consumes the press, and mIsSendMsg blocks dragging until release.
                    msg.what = 10021;
                    msg.obj = false;
                    mHander.sendMessage(msg);
                    mIsSendMsg = false;
                    return true;
                } else {
                    lastX = (int) event.getRawX();
                    lastY = (int) event.getRawY();
                    break;
                }
            case MotionEvent.ACTION_UP:
                // Every release snaps and reports the side, whether the ball was dragged or not.
                mIsSendMsg = true;
                mScreenY = dy;
                Message msg = mHander.obtainMessage();
                msg = floatViewToGo(mFloatLayout.getContentView(), event, msg);
                // A move under 10 px on both axes counts as a tap: down at (300, 800) and up at
                // (306, 795) sends obj false and returns false, so the view's click handling runs.
                if (Math.abs((int) event.getRawX() - lastX) < 10 && Math.abs((int) event.getRawY() - lastY) < 10) {
                    msg.obj = false;
                    mHander.sendMessage(msg);
                    return false;
                }
                // A real drag sends obj true and consumes the release, so no click fires.
                msg.obj = true;
                mHander.sendMessage(msg);
                return true;
            case MotionEvent.ACTION_MOVE:
                //拖动时如需停止计时器，通知悬浮窗取消计时器
                if (mIsStartTimer) {
                    Message msgRestTimer = mHander.obtainMessage();
                    msgRestTimer.what = 10023;
                    mHander.sendMessage(msgRestTimer);
                    mIsStartTimer = false;
                }
                if (!mIsSendMsg) {
                    return false;
                }
                // No dragging while a menu is open.
                if (mIsPopShow) {
                    return false;
                }
                // Pressed at x 300, now at 350, with a resting x of 0, gives dx 50.
                dx = (int) event.getRawX() - lastX + mScreenX;
                dy = (int) event.getRawY() - lastY + mScreenY;
                // On N and later with position value 0, dy is clamped: below half the content
                // height it becomes 0, and past screen height minus the content height it stops
                // there. With content 100 px and screen 1920, dy 30 becomes 0 and 1850 becomes
                // 1820.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && XxBaseInfo.gFloatViewPosition==0) {
                    mFloatLayout.getContentView().measure(0, 0);
                    int yTop = mFloatLayout.getContentView().getHeight()/2;
                    if(dy<yTop){
                        dy = 0;
                    }
                    if(dy>XxUtils.getScreenHeight(mContext)-yTop*2){
                        dy = XxUtils.getScreenHeight(mContext)-yTop*2;
                    }
                }
                //设置按钮的位置
                mFloatLayout.update(dx, dy, -1, -1);
                break;
            default:
                break;
        }
        return false;
    }

    public void onDestory() {
        // Zeroes every position, so the next session drags from the top-left unless setmScreenX or
        // setmScreenY set a start.
        lastX = lastY = dx = dy = mScreenX = mScreenY = 0;
    }

}
