/*
 * Lets the user pick a year and month for the recharge record, starting from the current year and
 * month. Tapping the year or month row opens a SelectPayRecordPop below that row. The popup's
 * choice comes back as an EventInt through EventBus, and onEvent applies it to the row recorded in
 * dateType. Confirming posts the chosen EventDoubleInt on EventBus and closes the dialog. The
 * dialog registers with EventBus in initView and unregisters in onDismiss.
 */
package com.zennolio.gamesdk.dialog;

import android.app.FragmentManager;
import android.content.DialogInterface;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennolio.gamesdk.utils.LogUtil;
import com.zennolio.gamesdk.utils.XxUtils;
import com.zennolio.mobile.eventbus.EventDoubleInt;
import com.zennolio.mobile.eventbus.EventInt;
import de.greenrobot.event.EventBus;

import java.util.Calendar;

/**
 * @Description:选择充值记录日期
 */

public class SelectPayRecordDialog extends BaseDialogFragment implements View.OnClickListener {
    /**
     * YEAR and MOON are the two values dateType can take. They are compared with equals, not by
     * reference.
     */
    public static final String YEAR = "year";
    public final String MOON = "moon";
    /**
     * Records which row opened the popup, so onEvent knows whether an incoming position is a year
     * or a month. It is null until a row is tapped.
     */
    private String dateType = null;
    private ImageView xinxin_iv_close_dia;
    private RelativeLayout xinxin_rl_select_year;
    private RelativeLayout xinxin_rl_select_moon;
    private TextView xinxin_tv_select_year;
    private TextView xinxin_tv_select_moon;
    private Button xinxin_btn_getselect_payrecord_date;
    private SelectPayRecordPop mPayRecordPop;

    /**
     * Holds the current choice, with the month in the range 1 to 12. The confirm button posts this
     * object.
     */
    private EventDoubleInt yearAndMoon;

    @Override
    public String getLayoutId() {
        return "xinxin_dialog_select_payrecord_date";
    }

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        if (getDialog() != null && getDialog().getWindow() != null) {
            if (metrics.widthPixels > metrics.heightPixels) {
                // Landscape uses 45% of the width and 80% of the height, and portrait swaps the
                // shares. For example, 2340×1080 gives 1053×864.
                getDialog().getWindow().setLayout((int) (metrics.widthPixels * 0.45), (int) (metrics.heightPixels * 0.8));
            } else {
                getDialog().getWindow().setLayout((int) (metrics.widthPixels * 0.8), (int) (metrics.heightPixels * 0.45));
            }
        }
    }

    @Override
    public void initView(View view) {
        // With greenrobot EventBus, onEvent(EventInt) below receives the popup's events only while
        // the dialog is registered.
        EventBus.getDefault().register(this);
        xinxin_iv_close_dia = (ImageView) view.findViewById(XxUtils.addRInfo("id", "xinxin_iv_close_dia"));
        xinxin_iv_close_dia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        xinxin_rl_select_year = (RelativeLayout) view.findViewById(XxUtils.addRInfo("id", "xinxin_rl_select_year"));
        xinxin_rl_select_moon = (RelativeLayout) view.findViewById(XxUtils.addRInfo("id", "xinxin_rl_select_moon"));
        xinxin_tv_select_year = (TextView) view.findViewById(XxUtils.addRInfo("id", "xinxin_tv_select_year"));
        xinxin_tv_select_year.setTextColor(getResources().getColor(XxUtils.addRInfo("color", "xinxin_dec_text_black_color")));
        xinxin_tv_select_year.setText(Calendar.getInstance().get(Calendar.YEAR) + "年");
        xinxin_tv_select_moon = (TextView) view.findViewById(XxUtils.addRInfo("id", "xinxin_tv_select_moon"));
        xinxin_tv_select_moon.setTextColor(getResources().getColor(XxUtils.addRInfo("color", "xinxin_dec_text_black_color")));
        // Calendar.MONTH counts from 0, so a value of 9 or more (October onward) already has two
        // digits. Earlier months get a leading zero; for example, MONTH 2 shows "03月".
        xinxin_tv_select_moon.setText(Calendar.getInstance().get(Calendar.MONTH) >= 9 ? (Calendar.getInstance().get(Calendar.MONTH) + 1) + "月" : "0" + (Calendar.getInstance().get(Calendar.MONTH) + 1) + "月");
        LogUtil.i("月 ：" + (Calendar.getInstance().get(Calendar.MONTH) + 1));
        xinxin_btn_getselect_payrecord_date = (Button) view.findViewById(XxUtils.addRInfo("id", "xinxin_btn_getselect_payrecord_date"));

        xinxin_btn_getselect_payrecord_date.setOnClickListener(this);
        xinxin_rl_select_year.setOnClickListener(this);
        xinxin_rl_select_moon.setOnClickListener(this);

        // The popup is built only after the first layout, when the year row has a real width, and
        // that width is passed for both size arguments. Until then, mPayRecordPop is null.
        xinxin_rl_select_year.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                mPayRecordPop = new SelectPayRecordPop(getActivity(), xinxin_rl_select_year.getWidth(), xinxin_rl_select_year.getWidth());
                xinxin_rl_select_year.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });

        // Set only while null, so a choice already made survives a second initView on the same
        // instance.
        if (yearAndMoon==null){
            yearAndMoon=new EventDoubleInt();
            yearAndMoon.setYear(Calendar.getInstance().get(Calendar.YEAR));
            yearAndMoon.setMoon(Calendar.getInstance().get(Calendar.MONTH)+1);
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
    }

    @Override
    public void onClick(View view) {
        if (view == xinxin_rl_select_year) {
            dateType = YEAR;
        } else if (view == xinxin_rl_select_moon) {
            dateType = MOON;
        } else if (xinxin_btn_getselect_payrecord_date == view) {
            // Posts the choice to any subscriber before closing. dismiss also leads to onDismiss,
            // which unregisters.
            EventBus.getDefault().post(yearAndMoon);
            dismiss();
            return;
        }
        // Only the two rows reach this point. The popup is told which row it serves and is
        // anchored under that row.
        mPayRecordPop.setDateType(dateType);
        mPayRecordPop.showAsDropDown(dateType.equals(YEAR) ? xinxin_rl_select_year : xinxin_rl_select_moon);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        EventBus.getDefault().unregister(this);
    }

    /**
     * position is an index into the popup's list. For the year it counts back from the current
     * year, so position 2 means two years ago. For the month it is zero-based, so position 0 gives
     * "01月" and month 1, and position 10 gives "11月" and month 11.
     */
    public void onEvent(EventInt event) {
        if (dateType.equals(YEAR)) {
            xinxin_tv_select_year.setText((Calendar.getInstance().get(Calendar.YEAR) - event.getPosition()) + "年");
            yearAndMoon.setYear(Calendar.getInstance().get(Calendar.YEAR) - event.getPosition());
        } else if (dateType.equals(MOON)) {
            xinxin_tv_select_moon.setText(event.getPosition()>=9? (event.getPosition() + 1) + "月" : "0"+(event.getPosition()+1)+"月");
            yearAndMoon.setMoon(event.getPosition()+1);
        }
    }
}
