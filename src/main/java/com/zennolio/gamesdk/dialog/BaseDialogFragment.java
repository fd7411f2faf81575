/*
 * Base for dialog fragments: a subclass names its layout in getLayoutId and binds widgets in
 * initView. onCreateView inflates that layout in a transparent, untitled window, and onStart sizes
 * the window from the screen and XxBaseInfo.gXinxinLogo. The Activity from onAttach is kept for
 * subclasses. From initView a subclass may call addViewInflateFinishReport to send event codes to
 * DataReportUtils after the first visible layout.
 */
package com.zennolio.gamesdk.dialog;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;

import com.zennolio.game.sdk.XXSDK;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.utils.XxUtils;
import com.zennolio.logreport.DataReportUtils;

import java.lang.reflect.Method;

public abstract class BaseDialogFragment extends DialogFragment {

    /**
     * Set in onAttach and null until then; subclasses use it for toasts, progress dialogs and
     * stored settings.
     */
    public Activity mContext;
    protected static final float ALPHA = 1.0f;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mContext = activity;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        Window window = getDialog().getWindow();

        // The context for the layout lookup falls back from the attached Activity to the
        // container's context, then XxBaseInfo.gContext, then the SDK application, and ends at
        // null.
        Context context = mContext;
        if (context == null) {//初始化了就不走
            if (container != null && container.getContext() != null) {
                context = container.getContext();
            } else if (XxBaseInfo.gContext != null) {
                context = XxBaseInfo.gContext;
            } else if (XXSDK.getInstance().getApplication() != null) {
                context = XXSDK.getInstance().getApplication();
            } else {
                context = null;
            }
        }

        int layoutId = XxUtils.addRInfo(context, "layout", getLayoutId());
        View view = inflater.inflate(layoutId, container);

        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        //设置无标题
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // initView runs before the view is returned, so widget binding and report registration
        // happen there.
        initView(view);
        return view;
    }

    public abstract void initView(View view);

    public abstract String getLayoutId();

    @Override
    public void onStart() {
        super.onStart();
        //获取手机分辨率
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Logo "2" raises both scales to 0.9 and "3" sets them to 0.9 by 0.85; "1" and any other
        // value keep 0.8.
        double widthScale = 0.8;
        double heightScale = 0.8;
        switch (XxBaseInfo.gXinxinLogo) {
            case "1":
                break;
            case "2":
                widthScale = 0.9;
                heightScale = 0.9;
                break;
            case "3":
                widthScale = 0.9;
                heightScale = 0.85;
                break;
            default:
                break;
        }

        // Both sides scale from the shorter screen edge. Landscape 1920x1080 with logo "3" gives
        // 972 by 918, and portrait 1080x1920 with the default gives 864 by 864.
        if (getDialog() != null && getDialog().getWindow() != null) {
            //横屏时应用
            if (dm.widthPixels > dm.heightPixels) {
                getDialog().getWindow().setLayout((int) (dm.heightPixels * widthScale), (int) (dm.heightPixels * heightScale));
            } else {//竖屏时应用
                getDialog().getWindow().setLayout((int) (dm.widthPixels * widthScale), (int) (dm.widthPixels * heightScale));
            }
        }
    }

    /**
     * 获取虚拟导航栏高度，没有时返回0
     */
    private int getNavigationBarHeight() {
        // Returns 0 when hasNavBar is false or the platform dimen navigation_bar_height is not
        // found.
        if (hasNavBar()) {
            Resources resources = getActivity().getResources();
            int resourceId = resources.getIdentifier("navigation_bar_height",
                    "dimen", "android");
            //获取NavigationBar的高度
            if (resourceId > 0) {
                return resources.getDimensionPixelSize(resourceId);
            }
        }
        return 0;
    }

    //是否存在虚拟导航栏
    private boolean hasNavBar() {
        Resources resources = getActivity().getResources();
        // The platform bool config_showNavigationBar decides first, and the qemu.hw.mainkeys
        // property overrides it, with "1" meaning no bar and "0" meaning a bar. Without the bool,
        // a device with no permanent menu key is taken to have a bar.
        int id = resources.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id != 0) {
            boolean hasNav = resources.getBoolean(id);
            // 检查是否被隐藏// check override flag
            String sNavBarOverride = getNavBarOverride();
            if ("1".equals(sNavBarOverride)) {
                hasNav = false;
            } else if ("0".equals(sNavBarOverride)) {
                hasNav = true;
            }
            return hasNav;
        } else { // fallback
            return !ViewConfiguration.get(getActivity()).hasPermanentMenuKey();
        }
    }

    private static String getNavBarOverride() {
        String sNavBarOverride = null;
        // SystemProperties is reached by reflection; below KitKat or on any exception null is
        // returned, which leaves the config value in place.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                Class c = Class.forName("android.os.SystemProperties");
                Method m = c.getDeclaredMethod("get", String.class);
                m.setAccessible(true);
                sNavBarOverride = (String) m.invoke(null, "qemu.hw.mainkeys");
            } catch (Throwable e) {
            }
        }
        return sNavBarOverride;
    }

    /**
     * 视图布局完成后上报给定的事件
     */
    protected void addViewInflateFinishReport(View view, String... actionTypes) {
        // Each call adds a new listener, so two calls for one view report the codes twice.
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewGlobalLayoutListener(view, actionTypes));
    }

    private class ViewGlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        String[] mAction;
        boolean mIsReport;
        View mView;

        ViewGlobalLayoutListener(View view, String... action) {
            mView = view;
            mAction = action;
        }

        @Override
        public void onGlobalLayout() {
            // Layout passes while the fragment is not visible are ignored, so codes are only sent
            // once the dialog shows.
            if (!isVisible()) {
                return;
            }

            // From Jelly Bean on, the listener removes itself after reporting.
            // removeOnGlobalLayoutListener does not exist earlier, so there the mIsReport flag
            // keeps later passes from reporting again.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                //视图布局已经结束，上报数据
                for (String type : mAction) {
                    DataReportUtils.getDefault().onIntervalReport(type);
                }
                if (mView != null) {
                    mView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            } else {//可能该方法会被重复调用
                if (!mIsReport) {
                    for (String type : mAction) {
                        DataReportUtils.getDefault().onIntervalReport(type);
                    }
                }
            }

            //标记已上报
            mIsReport = true;
        }
    }
}
