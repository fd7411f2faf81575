/*
 * Shows a two-button message dialog whose title, content and click listeners come only from the
 * constructors. The left button always reads 确定 and the right 取消, and isShowOneBtn hides the right
 * one. These values live only in fields, so a restored instance has none of them.
 */
package com.zennolio.gamesdk.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zennolio.gamesdk.utils.XxUtils;

public class CommomDialog extends BaseCustomDialogFragment {

    private boolean isShowOneBtn = false;//是否只显示一个按钮

    /**
     * The framework needs a public no-argument constructor to recreate the fragment; a dialog
     * built this way has no texts or listeners.
     */
    public CommomDialog() {
    }

    /**
     * 只设置左侧按钮的点击事件
     */
    public CommomDialog(String title, String content, boolean isShowOneBtn, View.OnClickListener liftClicklistener) {
        // Leaves rightClickListener null, so initView attaches no handler to the right button;
        // with isShowOneBtn false that button is still shown.
        this.title = title;
        this.content = content;
        this.isShowOneBtn = isShowOneBtn;
        this.liftClickListener = liftClicklistener;
    }

    private TextView xinxin_tv_dialog_title;
    private String title;
    private TextView xinxin_tv_dialog_content;
    private String content;
    private TextView xinxin_tv_dialog_lift;// 左按钮
    private View.OnClickListener liftClickListener;
    private TextView xinxin_tv_dialog_right;// 右按钮
    private View.OnClickListener rightClickListener;

    /**
     * @param title             标题
     * @param content           内容
     * @param isShowOneBtn      是否只显示一个按钮
     * @param liftClicklistener 左侧按钮
     * @param rightClickListener 右侧按钮
     */
    public CommomDialog(String title, String content,
                        boolean isShowOneBtn, View.OnClickListener liftClicklistener,
                        View.OnClickListener rightClickListener) {
        this.title = title;
        this.content = content;
        this.isShowOneBtn = isShowOneBtn;
        this.liftClickListener = liftClicklistener;
        this.rightClickListener = rightClickListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Rebuilt by the system, the dialog has lost its texts and listeners, so it closes.
        if (savedInstanceState != null) {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void initView(View view) {
        xinxin_tv_dialog_title = (TextView) view.findViewById(XxUtils.addRInfo("id", "xinxin_tv_dialog_title"));
        xinxin_tv_dialog_title.setText(title);

        xinxin_tv_dialog_content = (TextView) view.findViewById(XxUtils.addRInfo("id", "xinxin_tv_dialog_content"));
        xinxin_tv_dialog_content.setText(content);

        //左按钮
        xinxin_tv_dialog_lift = (TextView) view.findViewById(XxUtils.addRInfo("id", "xinxin_tv_dialog_lift"));
        xinxin_tv_dialog_lift.setText("确定");
        // A null listener means no click handler is attached here; the button labels are set
        // regardless of the listeners.
        if (liftClickListener != null) {
            xinxin_tv_dialog_lift.setOnClickListener(liftClickListener);
        }

        //右按钮
        xinxin_tv_dialog_right = (TextView) view.findViewById(XxUtils.addRInfo("id", "xinxin_tv_dialog_right"));
        xinxin_tv_dialog_right.setText("取消");
        if (rightClickListener != null) {
            xinxin_tv_dialog_right.setOnClickListener(rightClickListener);
        }

        // Hiding uses GONE, so the right button takes no space; its listener, if any, is still
        // attached.
        if (isShowOneBtn) {
            xinxin_tv_dialog_right.setVisibility(View.GONE);
        }
    }

    @Override
    public String getLayoutId() {
        return "xinxin_dialog_commom";
    }
}
