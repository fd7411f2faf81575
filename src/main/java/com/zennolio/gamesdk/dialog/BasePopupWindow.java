package com.zennolio.gamesdk.dialog;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.zennolio.gamesdk.utils.XxUtils;

/**
 * Popup base: the subclass calls initData() once its own fields are set, which inflates
 * getLayoutId() by name and calls initView.
 */
public abstract class BasePopupWindow extends PopupWindow {

    protected Activity activity;

    public BasePopupWindow(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    void initData() {
        View view = LayoutInflater.from(activity).inflate(XxUtils.addRInfo("layout", getLayoutId()), null);
        setContentView(view);
        initView(view);
    }

    public abstract String getLayoutId();

    public abstract void initView(View view);
}
