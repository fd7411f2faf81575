/*
 * A general confirm dialog with a title, a message and a left and a right button. A caller stores
 * text, flags and click listeners with setConfig before the view is built. initView reads those
 * fields once, so values stored after that are not shown. getLayoutId picks a layout name from
 * XxBaseInfo.gXinxinLogo, and onStart sizes the window as a square based on the screen's shorter
 * side.
 */
package com.zennolio.gamesdk.dialog;

import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.utils.XxUtils;

/**
 * 通用弹窗
 */
public class XxCommomDialog extends BaseCustomDialogFragment {
    private String title;
    private String content;
    private boolean isShowOneBtn = false;//是否只显示一个按钮  true隐藏左边按钮
    private TextView xinxin_tv_dialog_title;
    private TextView xinxin_tv_dialog_content;
    private TextView xinxin_tv_dialog_lift;
    private TextView xinxin_tv_dialog_right;
    private View.OnClickListener liftClickListener;
    private View.OnClickListener rightClickListener;
    /**
     * Defaults to centred content text. Only the six-argument setConfig changes it; the
     * five-argument overload leaves whatever value was stored last.
     */
    private boolean gravite = true;//内容部分文字布局是否居中显示
    /**
     * 说明:重写父类的布局id 布局
     *
     * @return 布局名
     */
    @Override
    public String getLayoutId() {
        // A switch on a String needs a non-null gXinxinLogo. Any value other than "1", "2" or "3"
        // falls through to the default layout name.
        switch (XxBaseInfo.gXinxinLogo) {
            case "1":
                return "xinxin_dialog_commom_qudao";
            case "2":
                return "xinxin_dialog_commom_qudao_w";
            case "3":
                return "ss_xinxin_dialog_commom";
        }
        return "xinxin_dialog_commom";
    }
    /**
     * 说明:重写父类的控件初始化代码
     *
     * @param view 根视图
     */
    @Override
    public void initView(View view) {
        // View ids are looked up by name at runtime through XxUtils.addRInfo, so each layout that
        // getLayoutId can return must define all four of these ids.
        xinxin_tv_dialog_title = (TextView) view.findViewById(XxUtils.addRInfo(getActivity(), "id", "xinxin_tv_dialog_title"));
        xinxin_tv_dialog_title.setText(title);
        xinxin_tv_dialog_content = (TextView) view.findViewById(XxUtils.addRInfo(getActivity(), "id", "xinxin_tv_dialog_content"));
        xinxin_tv_dialog_content.setText(content);
        if (gravite) {
            xinxin_tv_dialog_content.setGravity(Gravity.CENTER);
        }else{
            xinxin_tv_dialog_content.setGravity(Gravity.LEFT| Gravity.CENTER_VERTICAL);
        }

        xinxin_tv_dialog_lift = (TextView) view.findViewById(XxUtils.addRInfo(getActivity(), "id", "xinxin_tv_dialog_lift"));
        // The button labels are fixed here. Nothing in this class dismisses the dialog on a click,
        // so the listeners passed to setConfig must do that themselves if it is needed.
        xinxin_tv_dialog_lift.setText("取消");
        if(liftClickListener!=null){
            xinxin_tv_dialog_lift.setOnClickListener(liftClickListener);
        }
        xinxin_tv_dialog_right = (TextView) view.findViewById(XxUtils.addRInfo(getActivity(), "id", "xinxin_tv_dialog_right"));
        xinxin_tv_dialog_right.setText("确定");
        if(rightClickListener!=null){
            xinxin_tv_dialog_right.setOnClickListener(rightClickListener);
        }

        // GONE removes the left button from layout, not just from sight. Its listener stays
        // attached but can no longer be reached.
        if(isShowOneBtn){
            xinxin_tv_dialog_lift.setVisibility(View.GONE);
        }
    }

    /**
     * The same as the six-argument overload, except that gravite keeps its current value (true
     * unless it was set earlier).
     */
    public void setConfig(String title,String content,boolean isShowOneBtn,View.OnClickListener liftClickListener,View.OnClickListener rightClickListener ){
        this.title = title;
        this.content = content;
        this.isShowOneBtn = isShowOneBtn;
        this.liftClickListener = liftClickListener;
        this.rightClickListener = rightClickListener;
    }

    /**
     * 设置弹窗的基本信息
     * @param title   标题
     * @param content 内容
     * @param isShowOneBtn 是否显示一个按钮
     * @param liftClickListener  左边按钮的监听
     * @param rightClickListener 右边按钮的监听
     * @param gravite 居中展示
     */
    public void setConfig(String title,String content,boolean isShowOneBtn,View.OnClickListener liftClickListener,View.OnClickListener rightClickListener,boolean gravite ){
        this.title = title;
        this.content = content;
        this.isShowOneBtn = isShowOneBtn;
        this.liftClickListener = liftClickListener;
        this.rightClickListener = rightClickListener;
        this.gravite = gravite;
    }

    /**
     * 说明:dialog onStart
     */
    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics metric = new DisplayMetrics();
        // 取得窗口属性
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metric);
        // The scale depends on the logo: 0.8 by default, 0.9 for "2" and "3". For example, a
        // 1920x1080 landscape screen with logo "3" gives a 972x972 window, and a 1080-wide
        // portrait screen with the default gives 864x864.
        if (getDialog() != null && getDialog().getWindow() != null) {
            double scale = 0.8;
            switch (XxBaseInfo.gXinxinLogo) {
                case "2":
                case "3":
                    scale = 0.9;
                    break;
            }
            // 横屏
            if (metric.widthPixels > metric.heightPixels) {
                getDialog().getWindow().setLayout((int) (metric.heightPixels * scale), (int) (metric.heightPixels * scale));
            } else
                // 竖屏
                getDialog().getWindow().setLayout((int) (metric.widthPixels * scale), (int) (metric.widthPixels * scale));
        }
    }
}
