/*
 * Handles taps on the floating ball. For most logo values a tap opens or closes one of two pop-up
 * menus beside the ball. When XxBaseInfo.gXinxinLogo is "2", a tap shows a dialog fragment
 * instead. The owner passes in the ball, its parent view and a Handler, and setPosition chooses
 * which side's menu the next tap uses. Each menu is built on its first use and then kept. Opening
 * a menu sends message 10020 on the handler so the owner can pause its hide timer. setPopToHint,
 * destory and resumePop close any menu that is showing, and resumePop also re-snaps the ball to an
 * edge 100 ms later.
 */
package com.zennolio.gamesdk.floatView;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;

import com.zennolio.game.sdk.utils.XXHttpUtils;
import com.zennolio.gamesdk.dialog.FloatViewDialog_qudao_w;
import com.zennolio.gamesdk.net.model.LoginConfigBean;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.utils.NotchUtils;
import com.zennolio.gamesdk.utils.Rom;
import com.zennolio.gamesdk.utils.ScreenUtils;
import com.zennolio.logreport.DataReportUtils;
import de.greenrobot.event.EventBus;

import java.util.Timer;
import java.util.TimerTask;

public class FloatMenuOnClick implements View.OnClickListener {
    private Context mContext;
    private ImageButton mFloatView;
    private View mParentView;
    private Handler mHandler;
    //方块按钮弹出铺面
    private MenuLeft mViewLeft;
    private MenuRight mViewRight;
    private boolean mIsPopShow = false;
    // 10026: 悬浮球在左侧, 10022: 悬浮球在右侧
    private int mPosition = 10026;
    /**
     * Holds the most recent resume timer; each resumePop call replaces it with a new one.
     */
    private Timer mResumeTimer;
    private FloatViewDialog_qudao_w floatDialog;
    private LoginConfigBean.DataBean loginConfigBean;
    /**
     * Rebuilt by getPoint on every menu tap before a menu is placed; both menus read only its y,
     * index 1.
     */
    private int[] floatLocation;

    /**
     * Stores references only; neither menu exists until the first tap for its side.
     */
    public FloatMenuOnClick(Context context, Handler handler, ImageButton floatView, View parentView, LoginConfigBean.DataBean bean) {
        mContext = context;
        mHandler = handler;
        mFloatView = floatView;
        mParentView = parentView;
        loginConfigBean = bean;
    }

    public void setPosition(int position) {
        mPosition = position;
    }

    /**
     * Closes whichever menu is showing in every case; only a true argument also clears the pop
     * flag, so false just closes menus.
     */
    public void setPopToHint(boolean hidden) {
        if (hidden) {
            mIsPopShow = false;
        }
        if (mViewLeft != null) {
            if (mViewLeft.isShowing()) {
                mViewLeft.dismiss();
            }
        }
        if (mViewRight != null) {
            if (mViewRight.isShowing()) {
                mViewRight.dismiss();
            }
        }
    }

    /**
     * 资源释放
     */
    public void destory() {
        // Both menus are dismissed before they leave the bus, and the objects themselves are kept,
        // so a later tap reuses them.
        if (mViewLeft != null && mViewLeft.isShowing()) {
            mViewLeft.dismiss();
        }
        if (mViewRight != null && mViewRight.isShowing()) {
            mViewRight.dismiss();
        }
        // The menus registered with the bus when they were built.
        if (mViewLeft != null) {
            EventBus.getDefault().unregister(mViewLeft);
        }
        if (mViewRight != null) {
            EventBus.getDefault().unregister(mViewRight);
        }
    }

    @Override
    public void onClick(View view) {
        // This logo value skips the side menus entirely and returns before any handler message is
        // sent.
        if("2".equals(XxBaseInfo.gXinxinLogo)){
            DataReportUtils.getDefault().onIntervalReport("150");//点击按钮
            if(floatDialog==null){
                floatDialog = new FloatViewDialog_qudao_w();
            }
            // Adds the fragment only when it is not attached, visible, being removed or tagged, so
            // repeated taps never stack copies; commitAllowingStateLoss lets the add run even
            // after the activity saved its state, and the cast needs mContext to be an Activity.
            if (!floatDialog.isAdded() && !floatDialog.isVisible() && !floatDialog.isRemoving() && floatDialog.getTag() == null) {
                ((Activity) mContext).getFragmentManager().beginTransaction()
                        .add(floatDialog, "FloatViewDialog")
                        .commitAllowingStateLoss();
            }
            return;
        }

        // Reads the ball's current screen position, so the menu follows wherever the ball was last
        // dragged.
        getPoint();
        // Sent after the switch in every case: it carries what 10020 only when a menu was just
        // opened, and otherwise goes out with what left at 0.
        Message message = mHandler.obtainMessage();
        switch (mPosition) {
            case 10026:
                if (mViewLeft == null) {
                    mViewLeft = new MenuLeft(mContext, mHandler, mFloatView, loginConfigBean);
                }
                // mViewLeft cannot be null here; a second tap while the menu shows closes it.
                if (mViewLeft != null && mViewLeft.isShowing()) {
                    mViewLeft.dismiss();
                } else {
                    // The tap is reported only when a menu opens, not when one closes.
                    DataReportUtils.getDefault().onIntervalReport("150");//点击按钮
                    // The left menu sits half a ball width from the screen's left edge, level with
                    // the ball's top.
                    mViewLeft.showAtLocation(mParentView, Gravity.LEFT | Gravity.TOP, mFloatView.getWidth()/2, floatLocation[1]);
                    // 通知悬浮窗菜单已弹出
                    message.obj = true;
                    message.what = 10020;
                }
                break;
            case 10022:
                if (mViewRight == null) {
                    mViewRight = new MenuRight(mContext, mHandler, mFloatView, loginConfigBean);
                }
                if (mViewRight != null && mViewRight.isShowing()) {
                    mViewRight.dismiss();
                } else {
                    DataReportUtils.getDefault().onIntervalReport("150");//点击按钮
                    // measure(0, 0) gives the content's natural width before layout; e.g. screen
                    // 1080, menu 600, ball 120 gives x = 1080 - 600 - 60 = 420, so the menu ends
                    // half a ball short of the right edge.
                    mViewRight.getContentView().measure(0, 0);
                    int x = ScreenUtils.getScreenWidth(mContext) - mViewRight.getContentView().getMeasuredWidth() - mFloatView.getWidth() / 2;
                    // In landscape with a notch and Rom.isVivo() true, x moves left by one more
                    // status-bar height.
                    if(ScreenUtils.getScreenOrientation(mContext)==Configuration.ORIENTATION_LANDSCAPE && NotchUtils.hasNotch(mContext) &&Rom.isVivo()){
                        x = ScreenUtils.getScreenWidth(mContext) - mViewRight.getContentView().getMeasuredWidth() - mFloatView.getWidth() / 2 - NotchUtils.getStatusBarHeight(mContext);
                    }
                    mViewRight.showAtLocation(mParentView, Gravity.TOP | Gravity.LEFT, x, floatLocation[1]);
                    // 通知悬浮窗菜单已弹出
                    message.obj = true;
                    message.what = 10020;
                }
                break;
        }
        mHandler.sendMessage(message);
    }

    /**
     * In portrait with a notch, when the android.notch_support flag reads false, y drops by the
     * status-bar height: screen y 500 with an 80 px bar becomes 420.
     */
    private void getPoint(){
        floatLocation= new int[2];
        mFloatView.getLocationOnScreen(floatLocation);
        boolean notchSupport = XXHttpUtils.getBooleanFromMateData(mContext, "android.notch_support");
        if(ScreenUtils.getScreenOrientation(mContext)==Configuration.ORIENTATION_PORTRAIT && NotchUtils.hasNotch(mContext) && !notchSupport) {
            floatLocation[1] = floatLocation[1] - NotchUtils.getStatusBarHeight(mContext);
        }
    }

    /**
     * app处于后台突然进前台服务关闭悬浮数据造成无法操作悬浮窗
     */
    public void resumePop(){
        // Does nothing without a ball; otherwise closes both menus, shows the ball, then after 100
        // ms posts floatViewToGo to the UI thread so the snap runs after the visibility change.
        if(mFloatView!=null){
            if(mViewRight!=null){
                if(mViewRight.isShowing()){
                    mViewRight.dismiss();
                }
            }
            if(mViewLeft!=null){
                if(mViewLeft.isShowing()){
                    mViewLeft.dismiss();
                }
            }
            mFloatView.setVisibility(View.VISIBLE);
            final Timer timer = new Timer();
            // Each call makes its own timer, which runs once and then cancels itself.
            mResumeTimer = timer;
            TimerTask timerTask = new TimerTask() {
                @Override
                public void run() {
                    mFloatView.post(new Runnable() {
                        @Override
                        public void run() {
                            FloatViewOntouch.getInstance().floatViewToGo();
                        }
                    });
                    // Ends the timer's thread too, which cancelling the task alone would leave.
                    timer.cancel();
                }
            };
            mResumeTimer.schedule(timerTask,100);
        }
    }
}
