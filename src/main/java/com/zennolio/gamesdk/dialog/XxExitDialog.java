/*
 * A quit-confirmation dialog that gets its exit callback through its constructor. The exit button
 * reports "640"-family event "660", calls exitSuccess(54) on the listener and dismisses. The
 * continue button reports "650" and only dismisses. initView also registers an inflate-finished
 * report "640", and onStart sizes the window from the screen's shorter side. Because the listener
 * lives only in a field, onCreate closes any instance that is being restored from saved state.
 */
package com.zennolio.gamesdk.dialog;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import com.zennolio.gamesdk.callback.XxExitListener;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.utils.XxUtils;
import com.zennolio.logreport.DataReportUtils;

public class XxExitDialog extends BaseDialogFragment {

    private TextView tvExit,tvContinue;
    /**
     * This is set only by the one-argument constructor and is never written to the arguments
     * bundle.
     */
    private XxExitListener xxExitListener;

    /**
     * With this constructor xxExitListener stays null. The exit button's handler then neither
     * reports, calls back nor dismisses; a dialog the system rebuilds this way closes at once.
     */
    public XxExitDialog() {
        super();
    }

    public XxExitDialog(XxExitListener listener) {
        this.xxExitListener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Rebuilt by the system, the dialog has lost its listener and could not exit.
        if (savedInstanceState != null) {
            // The allowing-state-loss variant does not throw if the fragment state has already
            // been saved at this point in the lifecycle.
            dismissAllowingStateLoss();
        }
    }

    @Override
    public String getLayoutId() {
        // Comparing from the constant side means a null gXinxinLogo yields the default layout
        // instead of throwing.
        if("2".equals(XxBaseInfo.gXinxinLogo)){
            return "xinxin_dialog_exit_qudao_w";
        }
        return "xinxin_dialog_exit";
    }

    @Override
    public void initView(View view) {
        // Both buttons reuse the generic left and right ids, so the exit layouts must define them.
        tvExit = (TextView) view.findViewById(XxUtils.addRInfo("id", "xinxin_tv_dialog_lift"));
        tvContinue = (TextView) view.findViewById(XxUtils.addRInfo("id", "xinxin_tv_dialog_right"));
        tvExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(xxExitListener != null){
                    // The steps run in order: report, then the caller's callback, then dismiss.
                    DataReportUtils.getDefault().onIntervalReport("660");
                    xxExitListener.exitSuccess(54);
                    dismiss();
                }
            }
        });
        tvContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DataReportUtils.getDefault().onIntervalReport("650");
                dismiss();
            }
        });
        addViewInflateFinishReport(view,"640");
    }

    @Override
    public void onStart() {
        super.onStart();
        //设置窗口大小
        //取得窗口属性
        DisplayMetrics metric = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metric);
        // Only the height scale varies with the logo; the width is always 0.8 of the shorter side.
        // For example, a 1080-wide portrait screen with logo "2" gives 864x540, and any other logo
        // gives 864x864.
        double sacle = "2".equals(XxBaseInfo.gXinxinLogo)?0.5:0.8;
        if (getDialog() != null) {
            if (getDialog().getWindow() != null) {
                //横屏
                if (metric.widthPixels > metric.heightPixels) {
                    getDialog().getWindow().setLayout((int)(metric.heightPixels*0.8),(int)(metric.heightPixels*sacle));
                } else {//竖屏
                    getDialog().getWindow().setLayout((int)(metric.widthPixels*0.8),(int)(metric.widthPixels*sacle));
                }
            }
        }

    }
}
