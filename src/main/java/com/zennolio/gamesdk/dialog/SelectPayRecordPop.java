/*
 * Builds a white popup list for choosing either a year or a month for pay records. The constructor
 * fills both lists up front, setDateType picks which one initView binds, and tapping a row posts
 * its index on the default EventBus as an EventInt and then closes the popup. Subscribers get only
 * the position, so they must know which list was shown to turn it back into a value.
 */
package com.zennolio.gamesdk.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zennolio.gamesdk.adapter.CommonAdapter;
import com.zennolio.gamesdk.adapter.ViewHolder;
import com.zennolio.gamesdk.utils.XxUtils;
import com.zennolio.mobile.eventbus.EventInt;
import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class SelectPayRecordPop extends BasePopupWindow {

    private ListView xinxin_ls_select_payrecord_data;
    private List<String> yearList;
    private List<String> moonList;
    private CommonAdapter<String> commonAdapter;
    private int width;
    private int height;
    private String dateType;


    public SelectPayRecordPop(Activity context, int width, int height) {
        super(context);

        this.width = width;
        this.height = height;
        getList();
    }


    public void setDateType(String dateType) {
        this.dateType = dateType;
        initData();
    }

    /**
     * Months are twelve zero-padded entries, "01" to "12", each with a suffix. Years run from the
     * current year down to 2015 inclusive, newest first, so index 0 is always the current year; a
     * current year three past 2015 gives four entries.
     */
    private void getList() {
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);

        yearList = new ArrayList<>();
        moonList = new ArrayList<>();
        for (int i = 1; i <= 12; i++) {
            moonList.add((i < 10 ? "0" + i : i + "") + "月");
        }

        for (int i = 0; i <= year - 2015; i++) {
            yearList.add((year - i) + "年");
        }
    }


    @Override
    public String getLayoutId() {
        return "xinxin_pop_select_payrecord_date";
    }

    @Override
    public void initView(View v) {
        xinxin_ls_select_payrecord_data = v.findViewById(XxUtils.addRInfo("id", "xinxin_ls_select_payrecord_data"));
        if (null != xinxin_ls_select_payrecord_data) {
            xinxin_ls_select_payrecord_data.setBackgroundColor(Color.WHITE);
            xinxin_ls_select_payrecord_data.setCacheColorHint(Color.WHITE);
            xinxin_ls_select_payrecord_data.setVerticalFadingEdgeEnabled(false);
            xinxin_ls_select_payrecord_data.setHorizontalFadingEdgeEnabled(false);
        }

        commonAdapter = new CommonAdapter<String>(activity, XxUtils.addRInfo("layout", "xinxin_item_select_payrecord_date")) {
            @Override
            public void convert(ViewHolder holder, String s, int position, View itemView) {
                holder.setText(XxUtils.addRInfo("id", "xinxin_tv_select_payrecord_data"), s);
                holder.setTextColorRes(XxUtils.addRInfo("id", "xinxin_tv_select_payrecord_data"), XxUtils.addRInfo("color", "xinxin_dec_text_black_color"));
            }
        };
        xinxin_ls_select_payrecord_data.setAdapter(commonAdapter);
        xinxin_ls_select_payrecord_data.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The posted value is the row index, not the label text; with the year list, index
                // 2 means two years before the current one.
                EventBus.getDefault().post(new EventInt(position));
                dismiss();
            }
        });

        // dateType must be set before this runs; any value other than "year" shows the month list.
        commonAdapter.setDatas(dateType.equals("year") ? yearList : moonList);

        // The size comes from the constructor arguments, and focus lets the popup take input while
        // it is shown.
        this.setWidth(width);
        this.setHeight(height);
        ColorDrawable dw = new ColorDrawable(Color.WHITE);
        this.setFocusable(true);
        this.setBackgroundDrawable(dw);
    }


}
