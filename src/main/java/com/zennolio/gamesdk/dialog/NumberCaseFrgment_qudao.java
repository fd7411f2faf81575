/*
 * Lists the gifts the current user has claimed in a single row layout, each row showing an icon
 * and a copy button for its code. onCreateView registers with EventBus, reuses one inflated root
 * view and calls initView. initView builds the adapter and row-click handler, then calls initData
 * to post the "gamecode" request with action "my". Entries whose had is not 1 are dropped before
 * the list reaches the adapter. Each GiftDatas event reloads the list until onDestroy unregisters.
 */
package com.zennolio.gamesdk.dialog;

import android.app.Activity;
import android.app.Fragment;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zennolio.game.sdk.XXSDK;
import com.zennolio.gamesdk.adapter.CommonAdapter;
import com.zennolio.gamesdk.adapter.ViewHolder;
import com.zennolio.gamesdk.net.http.Callback;
import com.zennolio.gamesdk.net.http.XxHttpUtils;
import com.zennolio.gamesdk.net.model.GiftDatas;
import com.zennolio.gamesdk.net.model.GiftFragmentJBean;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.statistics.util.ToastUtils;
import com.zennolio.gamesdk.statistics.util.Util;
import com.zennolio.gamesdk.utils.XxUtils;
import com.zennolio.logreport.DataReportUtils;
import de.greenrobot.event.EventBus;

/**
 * 我的-领取记录渠道包
 */

public class NumberCaseFrgment_qudao extends Fragment {
    /**
     * Rebuilt on every initView. The response callback writes into whichever adapter this field
     * holds when the reply arrives.
     */
    protected CommonAdapter<GiftDatas> commonAdapter;

    private View mConvertView;
    private ListView xinxin_lv_number_case;
    /**
     * Set in onAttach; initData casts it to Activity for the progress-dialog argument.
     */
    private Context mContext;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mContext = activity;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Subscribes onEventMainThread to GiftDatas events until onDestroy, once for the views
        // built for this fragment.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        if (mConvertView == null) {
            // Inflated once with no root and kept, so a rebuilt view reuses the same tree.
            mConvertView = inflater.inflate(XxUtils.addRInfo("layout", "xinxin_fragment_number_case"), null);
        }

        //缓存的mConvertView需要判断是否已经被加过parent，如果有parent需要从parent删除
        ViewGroup parent = (ViewGroup) mConvertView.getParent();
        if (parent != null) {
            parent.removeView(mConvertView);
        }

        // Runs on every onCreateView, so a reused view still gets a new adapter and a new request.
        initView();
        return mConvertView;
    }

    private void initView() {
        xinxin_lv_number_case = (ListView) mConvertView.findViewById(XxUtils.addRInfo("id", "xinxin_lv_number_case"));

        commonAdapter = new CommonAdapter<GiftDatas>(mContext, XxUtils.addRInfo("layout", "xinxin_item_number_case_qudao")) {
            @Override
            public void convert(ViewHolder helper, final GiftDatas item, int position, View view) {
                helper.setImageUrl(XxUtils.addRInfo("id", "xinxin_gift_gameicon"), item.getImg());
                helper.setText(XxUtils.addRInfo("id", "xinxin_tv_gift_name"), item.getName());
                helper.setText(XxUtils.addRInfo("id", "xinxin_tv_end_time"), item.getE_date());
                helper.setText(XxUtils.addRInfo("id", "xinxin_tv_gift_content"), item.getContent());
                helper.setText(XxUtils.addRInfo("id", "xinxin_tv_gift_code"), item.getCode());
                // The code is written to two text views, xinxin_tv_gift_code and xinxin_tv_dhm.
                helper.setText(XxUtils.addRInfo("id", "xinxin_tv_dhm"), item.getCode());
                helper.setOnClickListener(XxUtils.addRInfo("id", "tv_get_dhm"), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Copies the gift's code to the clipboard as plain text and confirms with
                        // a toast.
                        ClipboardManager cmb = (ClipboardManager) getActivity().getSystemService(getActivity().CLIPBOARD_SERVICE);//剪切版管理
                        ClipData clip = ClipData.newPlainText("kkk", item.getCode());//标签，文字
                        cmb.setPrimaryClip(clip);
                        ToastUtils.toastShow(NumberCaseFrgment_qudao.this.getActivity(), "复制成功！");

                    }
                });
            }
        };
        xinxin_lv_number_case.setAdapter(commonAdapter);
        xinxin_lv_number_case.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                GiftDatas giftDatas = (GiftDatas) parent.getAdapter().getItem(position);
                // A row click always opens GetGiftCodeDialog with the clicked gift's code,
                // whatever gXinxinLogo holds.
                GetGiftCodeDialog getGiftCodeDialog = new GetGiftCodeDialog(giftDatas.getCode());
                getGiftCodeDialog.show(getFragmentManager(), "xxGetGiftCodeDialog");
            }
        });
        initData();


        // Reported on every initView.
        DataReportUtils.getDefault().onIntervalReport("450");
    }

    /**
     * Only triggers a reload; the event object is not read.
     */
    public void onEventMainThread(GiftDatas event) {//兑换码
        initData();
    }

    private void initData() {
        // A missing user or session, or empty values, are sent as empty strings.
        String phpSessid = (XXSDK.getInstance().getUser() != null && !TextUtils.isEmpty(XXSDK.getInstance().getUser().getToken())) ? XXSDK.getInstance().getUser().getToken() : "";
        String userid = (XxBaseInfo.gSessionObj != null && !TextUtils.isEmpty(XxBaseInfo.gSessionObj.getUid())) ? XxBaseInfo.gSessionObj.getUid() : "";
        String uname = (XxBaseInfo.gSessionObj != null && !TextUtils.isEmpty(XxBaseInfo.gSessionObj.getUname())) ? XxBaseInfo.gSessionObj.getUname() : "";

        XxHttpUtils.getInstance()
                .postDATAS_URL()
                .addDo("gamecode")
                .addParams("uname", uname)
                .isShowprogressDia(false, (Activity) mContext)
                .addParams("phpsessid", phpSessid)
                .addParams("device_id", Util.getDeviceParams(getActivity().getBaseContext()))
                .addParams("action", "my")
                .addParams("userid", userid)
                .build()
                .execute(new Callback<GiftFragmentJBean>(GiftFragmentJBean.class) {
                    @Override
                    protected void onError(int code, String message) {
                        // The error message is toasted through the current Activity, and the list
                        // is left as it was.
                        ToastUtils.toastShow(NumberCaseFrgment_qudao.this.getActivity(), message);
                    }

                    @Override
                    protected void onNext(GiftFragmentJBean data) {
                        // 只保留已领取(had == 1)的礼包
                        for (int i = data.getData().size() - 1; i >= 0; i--) {
                            if (data.getData().get(i).getHad() != 1) {
                                data.getData().remove(i);
                            }
                        }
                        // An empty list results when no entry has had equal to 1.
                        commonAdapter.setDatas(data.getData());
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the GiftDatas delivery begun in onCreateView.
        EventBus.getDefault().unregister(this);
    }

}
