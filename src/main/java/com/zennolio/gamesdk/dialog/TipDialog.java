/*
 * Shows a two-button confirm dialog whose title, content and button actions are set through
 * chained setters before it is shown. getDefault hands out one shared instance, so values set on
 * it stay for later shows until they are set again. initView applies the stored values, gives each
 * button a dismiss action when no listener was given, and hides the left button in one-button
 * mode.
 */
package com.zennolio.gamesdk.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.utils.XxUtils;

public class TipDialog extends BaseDialogFragment {

    /**
     * Created lazily by getDefault with double-checked locking and shared by every caller of
     * getDefault.
     */
    private static TipDialog defaultInstance;

    private TextView xinxin_tv_dialog_title;
    private TextView xinxin_tv_dialog_content;
    private TextView xinxin_tv_dialog_lift;
    private TextView xinxin_tv_dialog_right;

    private String title;
    private String content;
    private View.OnClickListener liftClickListener;
    private View.OnClickListener rightClickListener;
    private boolean isShowOneBtn = false;
    private View.OnClickListener titleClickListener;

    @Override
    public String getLayoutId() {

        // Brand codes "1", "2" and "3" map to their own layout names; any other value uses the
        // default layout.
        switch (XxBaseInfo.gXinxinLogo) {
            case "1":
                return "xinxin_dialog_showdefault_qudao";

            case "2":
                return "xinxin_dialog_showdefault_qudao_w";


            case "3":
                return "ss_xinxin_dialog_showdefault";

            default:
                return "xinxin_dialog_showdefault";
        }
    }

    public static TipDialog getDefault() {

        if (defaultInstance == null) {
            synchronized (TipDialog.class) {
                if (defaultInstance == null) {
                    defaultInstance = new TipDialog();
                }
            }
        }
        return defaultInstance;
    }


    /**
     * Wraps setCancelable so the call can be chained with the other setters.
     */
    public TipDialog setDiaCancelable(boolean cancelable) {
        super.setCancelable(cancelable);
        return this;
    }


    public TipDialog setShowOneBtn(boolean isShowOneBtn) {
        this.isShowOneBtn = isShowOneBtn;
        return this;
    }

    public TipDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public TipDialog setContent(String content) {
        this.content = content;
        return this;
    }

    public TipDialog setLiftClickListener(View.OnClickListener liftClickListener) {
        this.liftClickListener = liftClickListener;
        return this;
    }

    public TipDialog setRightClickListener(View.OnClickListener rightClickListener) {
        this.rightClickListener = rightClickListener;
        return this;
    }

    public TipDialog setClickTitleListern(View.OnClickListener titleClickListener){
        this.titleClickListener = titleClickListener;
        return this;
    }








    @Override
    public void initView(View view) {

        xinxin_tv_dialog_title = view.findViewById(XxUtils.addRInfo("id", "xinxin_tv_dialog_title"));
        // An empty title keeps whatever text the layout provides; a title listener makes the title
        // itself clickable.
        if (!TextUtils.isEmpty(title)) {
            xinxin_tv_dialog_title.setText(title);
        }
        if (titleClickListener!=null){
            xinxin_tv_dialog_title.setOnClickListener(titleClickListener);
        }

        xinxin_tv_dialog_content = view.findViewById(XxUtils.addRInfo("id", "xinxin_tv_dialog_content"));
        // Content is set even when it is null, and a TextView shows null as empty text.
        xinxin_tv_dialog_content.setText(content);

        xinxin_tv_dialog_lift = view.findViewById(XxUtils.addRInfo("id", "xinxin_tv_dialog_lift"));
        xinxin_tv_dialog_lift.setText("取消");
        // A supplied listener replaces the default dismiss, so it has to close the dialog itself
        // if the dialog should close.
        if (liftClickListener != null) {
            xinxin_tv_dialog_lift.setOnClickListener(liftClickListener);
        } else {
            xinxin_tv_dialog_lift.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TipDialog.this.dismiss();
                }
            });
        }

        xinxin_tv_dialog_right = view.findViewById(XxUtils.addRInfo("id", "xinxin_tv_dialog_right"));
        xinxin_tv_dialog_right.setText("确定");
        if (rightClickListener != null) {
            xinxin_tv_dialog_right.setOnClickListener(rightClickListener);
        } else {
            xinxin_tv_dialog_right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TipDialog.this.dismiss();
                }
            });
        }

        // One-button mode only hides the left button; the right button and its listener stay as
        // set.
        if (isShowOneBtn) {
            xinxin_tv_dialog_lift.setVisibility(View.GONE);
        }
    }


    }
