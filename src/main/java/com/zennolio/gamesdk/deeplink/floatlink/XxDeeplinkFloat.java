/*
 * Shows a draggable floating button in a PopupWindow over the activity's content, and a tap on it
 * opens a deep-link URI when a required app is installed, or tears the button down when that app
 * is missing. One shared instance holds the popup, the activity, the button's size and the drag
 * state, so createFloat must run before the other public methods can do anything. A drag moves the
 * popup by raw screen coordinates. On release the button snaps to the nearer side of the screen
 * and swaps its background image. mbFloatShow stops a second createFloat while the button is
 * shown, and mbShowFloatEnd, set by destroyLinkFloat, stops showLinkFloat until createFloat clears
 * it.
 */
package com.zennolio.gamesdk.deeplink.floatlink;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.zennolio.gamesdk.base.CommonFunctionUtils;
import com.zennolio.gamesdk.net.service.SystemService;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.utils.XxUtils;

public class XxDeeplinkFloat implements ViewTreeObserver.OnPreDrawListener, View.OnTouchListener, View.OnClickListener {

    private static final String POSITION_LEFT = "left";
    private static final String POSITION_RIGHT = "right";
    /**
     * Created on the first getInstance call and returned by every later call, so the float's state
     * carries over between activities.
     */
    private static XxDeeplinkFloat mInstance;
    private PopupWindow mFirstPop;
    private ImageButton mFloatView;
    private int mFloatView_width;
    private int mFloatView_height;
    /**
     * Side the button last snapped to, which picks the drawable in switchFloatImg.
     */
    private String mPosition = POSITION_LEFT;
    private int mScreenWidth;
    private int mSreenHeight;

    // 距离屏幕左边距离
    private int mScreenX, mScreenY;
    /**
     * Set by initLayout and showLinkFloat, and cleared by hideLinkFloat and destroyLinkFloat;
     * while it is true, createFloat returns at once.
     */
    private boolean mbFloatShow = false;
    private boolean mbShowFloatEnd = false;

    private Activity mActivity;
    //浮窗root节点
    private RelativeLayout mFloatLayout;

    private String TAG;
    // 当前的点位置
    private int lastX;
    /**
     * Raw screen point of the last ACTION_DOWN; moves and the tap-versus-drag test measure from
     * it.
     */
    private int lastY;

    /**
     * Popup position written on each move; ACTION_UP copies dy into mScreenY.
     */
    private int dx;
    private int dy;


    /**
     * The click Intent carries only this data, with no action or component set.
     */
    private String mStrUri = "qqnews://article_9528?act=restore&from=xinxin";


    private XxDeeplinkFloat() {
    }

    public static XxDeeplinkFloat getInstance() {
        if (mInstance == null) {
            mInstance = new XxDeeplinkFloat();
        }
        return mInstance;
    }

    /**
     * The parameter shadows the field and is stored at the assignment below, after any old popup
     * has been dismissed.
     */
    public void createFloat(Activity mActivity) {

        if (mbFloatShow) {
            return;
        }

        mbShowFloatEnd = false;

        // A button hidden by hideLinkFloat is still in its popup, which the new one replaces.
        if (mFirstPop != null && mFirstPop.isShowing()) {
            mFirstPop.dismiss();
        }

        this.mActivity = mActivity;

        TAG = getClass().getSimpleName();
        // Screen width must be known before any snap, which compares against half of it.
        initMeasure();

        initLayout();

    }

    private void initMeasure() {
        // 取得屏幕的宽度和高度
        mScreenWidth = XxUtils.getScreenWidth(mActivity);
        mSreenHeight = XxUtils.getScreenHeight(mActivity);
    }


    private void initLayout() {

        // Set before building the views, so a repeated createFloat call is turned away.
        mbFloatShow = true;

        LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Layout and id are looked up by name through XxUtils.addRInfo; the view is inflated with
        // no parent because the PopupWindow supplies its size.
        mFloatLayout = (RelativeLayout) inflater.inflate(XxUtils.addRInfo("layout", "xinxin_deeplink_float"), null, false);

        ViewGroup decorView = (ViewGroup) mActivity.getWindow().getDecorView();
        // The decor view's first child only serves as the anchor whose window the popup attaches
        // to.
        View contentView = decorView.getChildAt(0);

        mFloatView = (ImageButton) mFloatLayout.findViewById(XxUtils.addRInfo("id", "xinxin_deeplink_IB"));
        mFloatView.setOnTouchListener(this);
        mFloatView.setOnClickListener(this);
        // 注册 floatView 绘制完成后的事件
        mFloatView.getViewTreeObserver().addOnPreDrawListener(this);
        mFirstPop = new PopupWindow(mFloatLayout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mFirstPop.showAtLocation(contentView, Gravity.LEFT, 0, 50);
    }

    @Override
    public void onClick(View v) {

        Log.d("xinxin", "点击了");

        // When the required package is absent, the float is removed instead of launching anything.
        if (!CommonFunctionUtils.isAppInstalled(mActivity, "com.tencent.news")) {

            destroyLinkFloat();

            return;
        }
        // The click is reported with agent id, site id and app id before the URI is started.
        SystemService.getInstance().zhtUpdate(CommonFunctionUtils.getAgentId(mActivity), CommonFunctionUtils.getSiteId(mActivity), XxBaseInfo.gAppId);


        Intent intent = new Intent();
        Uri uri = Uri.parse(mStrUri);
        intent.setData(uri);
        mActivity.startActivity(intent);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v == mFloatView) {
            return touchLayoutFloatView(v, event);
        }
        return false;
    }

    /**
     * Runs before each draw of the button and keeps its size current; returning true lets drawing
     * go on.
     */
    @Override
    public boolean onPreDraw() {
        mFloatView_width = mFloatView.getMeasuredWidth();
        mFloatView_height = mFloatView.getMeasuredHeight();
        return true;
    }

    /**
     * Returns true only on an ACTION_UP that moved at least 5 px on either axis, which consumes
     * the release so no click fires; shorter taps return false and reach onClick.
     */
    private boolean touchLayoutFloatView(View v, MotionEvent event) {
        boolean ret = false;
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_MOVE:
                //获取相对屏幕的坐标，即以屏幕左上角为原点
                dx = (int) event.getRawX() - lastX + mScreenX;
                dy = (int) event.getRawY() - lastY + mScreenY;
                mFirstPop.update(dx, dy, -1, -1);
                break;
            case MotionEvent.ACTION_UP:
                // Only y is kept from the drag; x is set by the snap below.
                mScreenY = dy;
                floatViewWhereToGo(v, event);
                if (Math.abs((int) event.getRawX() - lastX) >= 5 || Math.abs((int) event.getRawY() - lastY) >= 5)
                    ret = true;
                break;
            case MotionEvent.ACTION_DOWN:
                lastX = (int) event.getRawX();// 获取相对屏幕的坐标，即以屏幕左上角为原点
                lastY = (int) event.getRawY();
                break;
        }
        return ret;
    }


    /**
     * 根据手机的位置切换图片路径并实时居边显示
     *
     * @param view
     */
    private void floatViewWhereToGo(View view, MotionEvent event) {

        int[] loc = new int[2];
        view.getLocationOnScreen(loc);

        // Compares the button's left edge with half the screen width: on a 1080 px screen, 600 ≥
        // 540 snaps right, and a 120 px button then rests at x = 1080 - 120 = 960.
        if (loc[0] < (mScreenWidth >> 1)) {
            // 移动到左边 x
            mScreenX = 0; // 左边可与屏幕 0 坐标重合，上下不可以
            mPosition = POSITION_LEFT;
            mFirstPop.update((int) -event.getRawX(), mScreenY, -1, -1);
        } else {
            mPosition = POSITION_RIGHT;
            // The button rests against the right edge, and the next drag starts its x from there.
            mScreenX = mScreenWidth - mFloatView_width;
            mFirstPop.update(mScreenX, mScreenY, -1, -1);
        }
        switchFloatImg(mPosition);
    }

    private void switchFloatImg(String position) {
        // The left image is the default; the right one is chosen only on an exact "right" match.
        int resourceId = XxUtils.addRInfo("drawable", "xinxin_deeplink_left");
        if (position.equals(POSITION_RIGHT)) {
            resourceId = XxUtils.addRInfo("drawable", "xinxin_deeplink_right");
        }
        Drawable drawable = mActivity.getResources().getDrawable(resourceId);
        mFloatView.setBackground(drawable);
    }

    public void showLinkFloat() {
        // After destroyLinkFloat this does nothing until createFloat runs again.
        if (mbShowFloatEnd) {
            return;
        }

        // Null before the first createFloat, so the call is then ignored.
        if (mFloatView != null) {
            mFloatView.setVisibility(View.VISIBLE);
            mbFloatShow = true;
        }
    }

    public void hideLinkFloat() {
        if (mFloatView != null) {
            // INVISIBLE keeps the popup and its layout; clearing mbFloatShow lets createFloat
            // build a new float.
            mFloatView.setVisibility(View.INVISIBLE);
            mbFloatShow = false;
        }
    }

    public void destroyLinkFloat() {
        // The flags change only if the popup was showing, but the drag state below is reset in
        // every case, so the next float drags from the origin.
        if (mFirstPop != null && mFirstPop.isShowing()) {
            mFirstPop.dismiss();
            mbFloatShow = false;
            mbShowFloatEnd = true;
        }
        lastX = 0;
        lastY = 0;
        dx = 0;
        dy = 0;
        mScreenX = 0;
        mScreenY = 0;
    }
}
