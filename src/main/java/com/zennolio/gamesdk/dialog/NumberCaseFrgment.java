/*
 * Lists the gifts the current user has claimed and lets the user open or copy a gift's code.
 * onCreateView registers the fragment with EventBus, reuses one inflated root view and calls
 * initView. initView builds the list adapter and row-click handler, then calls initData to post
 * the "gamecode" request with action "my". The response is filtered to entries whose had is 1 and
 * handed to the adapter. Each GiftDatas event on EventBus reloads the list the same way until
 * onDestroy unregisters, and row layout, divider, row content and the dialog a click opens depend
 * on whether XxBaseInfo.gXinxinLogo is "3".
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

import androidx.core.content.ContextCompat;

import com.zennolio.game.sdk.XXSDK;
import com.zennolio.gamesdk.adapter.CommonAdapter;
import com.zennolio.gamesdk.adapter.ViewHolder;
import com.zennolio.gamesdk.net.http.Callback;
import com.zennolio.gamesdk.net.http.XxHttpUtils;
import com.zennolio.gamesdk.net.model.GiftDatas;
import com.zennolio.gamesdk.net.model.GiftFragmentJBean;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.ss.dialog.GetGiftCodeDialog_qudao_ss;
import com.zennolio.gamesdk.statistics.util.ToastUtils;
import com.zennolio.gamesdk.statistics.util.Util;
import com.zennolio.gamesdk.utils.XxUtils;
import com.zennolio.logreport.DataReportUtils;
import de.greenrobot.event.EventBus;

/**
 * 礼包-领取记录
 */

public class NumberCaseFrgment extends Fragment {
    /**
     * Replaced by a new adapter on every initView. The request callback reads this field when the
     * response arrives, so the data lands in whichever adapter is current at that moment.
     */
    protected CommonAdapter<GiftDatas> commonAdapter;
    /**
     * Set in onAttach from the Activity. initView and initData need it, and initData casts it back
     * to Activity for the progress-dialog call.
     */
    private Context mContext;
    /**
     * Inflated on the first onCreateView and kept, so later calls return the same view tree
     * instead of inflating again.
     */
    private View mConvertView;
    private ListView xinxin_lv_number_case;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mContext = activity;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Subscribes onEventMainThread to GiftDatas events. The only unregister is in onDestroy,
        // so a view built again for the same fragment finds it registered already.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        if (mConvertView == null) {
            // No root is passed, so the view is not attached here; the container adds the returned
            // view itself.
            mConvertView = inflater.inflate(XxUtils.addRInfo("layout", "xinxin_fragment_number_case"), null);
        }
        //缓存的mConvertView需要判断是否已经被加过parent，如果有parent需要从parent删除
        ViewGroup parent = (ViewGroup) mConvertView.getParent();
        if (parent != null) {
            parent.removeView(mConvertView);
        }

        // Runs on every onCreateView, including when the cached view is reused, so the adapter is
        // rebuilt and the data is requested again.
        initView();
        return mConvertView;
    }

    private void initView() {
        xinxin_lv_number_case = (ListView) mConvertView.findViewById(XxUtils.addRInfo("id", "xinxin_lv_number_case"));
        int layoutId = -1;
        switch (XxBaseInfo.gXinxinLogo) {
            case "3":
                layoutId = XxUtils.addRInfo("layout", "ss_xinxin_item_number_case");
                xinxin_lv_number_case.setDivider(ContextCompat.getDrawable(mContext, XxUtils.addRInfo("drawable", "ss_xinxin_dashed_line")));
                // Pixel height of the dashed divider, set only for the "3" layout; other layouts
                // keep whatever divider the list already has.
                xinxin_lv_number_case.setDividerHeight(12);
                break;
            default:
                layoutId = XxUtils.addRInfo("layout", "xinxin_item_number_case");
                break;
        }
        commonAdapter = new CommonAdapter<GiftDatas>(mContext, layoutId) {
            @Override
            public void convert(ViewHolder helper, final GiftDatas item, int position, View view) {

                // Only the "3" row shows an icon and a copy button, and its end time gets the
                // "有效期:" prefix; other rows show the raw end date.
                if ("3".equals(XxBaseInfo.gXinxinLogo)) {
                    helper.setImageUrl(XxUtils.addRInfo("id", "xinxin_gift_gameicon"), item.getImg());
                    helper.setOnClickListener(XxUtils.addRInfo("id", "tv_get_dhm"), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Puts the gift's code on the system clipboard as plain text and
                            // confirms with a toast.
                            ClipboardManager cmb = (ClipboardManager) getActivity().getSystemService(getActivity().CLIPBOARD_SERVICE);//剪切版管理
                            ClipData clip = ClipData.newPlainText("kkk", item.getCode());//标签，文字
                            cmb.setPrimaryClip(clip);
                            ToastUtils.toastShow(NumberCaseFrgment.this.getActivity(), "复制成功！");

                        }
                    });

                    helper.setText(XxUtils.addRInfo("id", "xinxin_tv_end_time"), "有效期:" + item.getE_date());
                } else {
                    helper.setText(XxUtils.addRInfo("id", "xinxin_tv_end_time"), item.getE_date());
                }

                helper.setText(XxUtils.addRInfo("id", "xinxin_tv_gift_name"), item.getName());
                helper.setText(XxUtils.addRInfo("id", "xinxin_tv_gift_content"), item.getContent());
                helper.setText(XxUtils.addRInfo("id", "xinxin_tv_gift_code"), item.getCode());
            }
        };
        xinxin_lv_number_case.setAdapter(commonAdapter);
        xinxin_lv_number_case.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                GiftDatas giftDatas = (GiftDatas) parent.getAdapter().getItem(position);
                if (  "3".equals(XxBaseInfo.gXinxinLogo)) {
                    // For "3", the code, name and usage go to GetGiftCodeDialog_qudao_ss as
                    // arguments; otherwise GetGiftCodeDialog gets only the code through its
                    // constructor. Both dialogs are shown under the same tag.
                    GetGiftCodeDialog_qudao_ss getGiftCodeDialog = new GetGiftCodeDialog_qudao_ss();

                    Bundle bundle = new Bundle();
                    bundle.putString("code", giftDatas.getCode());
                    bundle.putString("gift_name", giftDatas.getName());
                    bundle.putString("usage", giftDatas.getUsage());
                    getGiftCodeDialog.setArguments(bundle);
                    getGiftCodeDialog.show(getFragmentManager(),"xxGetGiftCodeDialog");
                } else {

                    GetGiftCodeDialog getGiftCodeDialog = new GetGiftCodeDialog(giftDatas.getCode());
                    getGiftCodeDialog.show(getFragmentManager(), "xxGetGiftCodeDialog");

                }

            }
        });
        initData();

        // Sent on every initView, so once per view creation.
        DataReportUtils.getDefault().onIntervalReport("450");
    }

    /**
     * The event's contents are not read; any posted GiftDatas just triggers a fresh request.
     */
    public void onEventMainThread(GiftDatas event) {//兑换码
        initData();
    }

    private void initData() {
        // A missing user or session, or empty values, become empty strings, and the request is
        // still sent with them.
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
                        // Errors only show the message as a toast; the adapter is not touched, so
                        // the list keeps its previous items.
                        ToastUtils.toastShow(mContext, message);
                    }

                    @Override
                    protected void onNext(GiftFragmentJBean data) {
                        // 只保留已领取(had == 1)的礼包
                        for (int i = data.getData().size() - 1; i >= 0; i--) {
                            if (data.getData().get(i).getHad() != 1) {
                                data.getData().remove(i);
                            }
                        }

                        // Receives the filtered list, which is empty when no entry has had equal
                        // to 1.
                        commonAdapter.setDatas(data.getData());
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register in onCreateView; until this point GiftDatas events keep reaching
        // onEventMainThread.
        EventBus.getDefault().unregister(this);
    }

}
