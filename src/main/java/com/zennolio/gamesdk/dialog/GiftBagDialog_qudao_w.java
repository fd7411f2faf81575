/*
 * Shows a dialog listing channel gift bags and lets the player claim an activation code for one.
 * initView binds each GiftDatas row, wires the claim button and the row tap, then calls initData
 * to fetch the list with the "gamecode" action. Claiming calls getGiftCode with the "get_gamecode"
 * action and the row's hd value; on success it reloads the list quietly and opens
 * GetGiftCodeDialog_qudao_w with the new code. Tapping an already claimed row opens that same
 * dialog with the code stored in the row. Both requests send the same token, user id, name and
 * device parameters.
 */
package com.zennolio.gamesdk.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.zennolio.game.sdk.XXSDK;
import com.zennolio.gamesdk.adapter.CommonAdapter;
import com.zennolio.gamesdk.adapter.ViewHolder;
import com.zennolio.gamesdk.net.http.Callback;
import com.zennolio.gamesdk.net.http.XxHttpUtils;
import com.zennolio.gamesdk.net.model.GiftCodeJBean;
import com.zennolio.gamesdk.net.model.GiftDatas;
import com.zennolio.gamesdk.net.model.GiftFragmentJBean;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.statistics.util.ToastUtils;
import com.zennolio.gamesdk.statistics.util.Util;
import com.zennolio.gamesdk.utils.XxUtils;
import com.zennolio.logreport.DataReportUtils;

/**
 * 礼包--渠道
 */
public class GiftBagDialog_qudao_w extends BaseDialogFragment implements View.OnClickListener {

    private ImageView xinxin_iv_close_dia;
    private ListView xinxin_lv_gift_bag;

    /**
     * Holds the rows; it is given a new list each time initData succeeds.
     */
    private CommonAdapter<GiftDatas> commonAdapter;

    @Override
    public void initView(View rootView) {
        xinxin_iv_close_dia = rootView.findViewById(XxUtils.addRInfo("id", "xinxin_iv_close_dia"));
        xinxin_iv_close_dia.setOnClickListener(this);
        xinxin_lv_gift_bag = rootView.findViewById(XxUtils.addRInfo("id", "xinxin_lv_gift_bag"));
        // convert runs for each row the list binds, and every branch below sets both the button
        // text and its enabled state, so a row view carries nothing over from an earlier item.
        commonAdapter = new CommonAdapter<GiftDatas>(mContext, XxUtils.addRInfo("layout", "xinxin_item_gift_bag_qudao_w")) {
            @Override
            public void convert(ViewHolder helper, final GiftDatas item, int position, View convertView) {
                helper.setText(XxUtils.addRInfo("id", "xinxin_tv_gift_name"), item.getName());
                helper.setText(XxUtils.addRInfo("id", "xinxin_main_text_content"), item.getContent());
                helper.setText(XxUtils.addRInfo("id", "xinxin_tv_gift_deadline"), "截止日期:" + item.getE_date());
                helper.setImageUrl(XxUtils.addRInfo("id", "xinxin_gift_gameicon"), item.getImg());
                // had == 1 is checked before stock, so a claimed gift shows 已领取 even when num is
                // "0". Otherwise num "0" shows a disabled 已领完, and any other num enables 领取.
                // Example: had 0 and num "5" give an enabled 领取.
                if (item.getHad() == 1) {
                    helper.setText(XxUtils.addRInfo("id", "xinxin_btn_getgift"), "已领取");
                    helper.setEnable(XxUtils.addRInfo("id", "xinxin_btn_getgift"), false);
                } else {
                    // num must be non-null here, and only the exact text "0" counts as none left;
                    // "00" would still enable the button.
                    if (item.getNum().equals("0")) {
                        helper.setText(XxUtils.addRInfo("id", "xinxin_btn_getgift"), "已领完");
                        helper.setEnable(XxUtils.addRInfo("id", "xinxin_btn_getgift"), false);
                    } else {
                        //得到数量，和是否领取过了
                        helper.setText(XxUtils.addRInfo("id", "xinxin_btn_getgift"), "领取");
                        helper.setEnable(XxUtils.addRInfo("id", "xinxin_btn_getgift"), true);
                    }
                }

                // A new listener is set on each bind, so a click always claims the item this row
                // shows now.
                helper.setOnClickListener(XxUtils.addRInfo("id", "xinxin_btn_getgift"), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Event "430" is reported before the request is sent, whether or not the
                        // claim succeeds.
                        DataReportUtils.getDefault().onIntervalReport("430");

                        getGiftCode(item);
                    }
                });

            }
        };
        xinxin_lv_gift_bag.setAdapter(commonAdapter);
        xinxin_lv_gift_bag.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                GiftDatas giftDatas = (GiftDatas) parent.getAdapter().getItem(position);
                // Only claimed rows react to a tap; unclaimed rows are claimed through the button.
                // The code shown comes from the row itself, so no request is made.
                if (giftDatas.getHad() == 1) {
                    DataReportUtils.getDefault().onIntervalReport("420");

                    GetGiftCodeDialog_qudao_w getGiftCodeDialog = new GetGiftCodeDialog_qudao_w();
                    Bundle bundle = new Bundle();
                    bundle.putString("code", giftDatas.getCode());
                    bundle.putString("gift_name", giftDatas.getName());
                    bundle.putString("usage", giftDatas.getUsage());
                    getGiftCodeDialog.setArguments(bundle);
                    getGiftCodeDialog.show(getFragmentManager(), "xxGetGiftCodeDialog");
                }
            }
        });

        // The first load shows a progress dialog; the reload after a claim passes false.
        initData(true);

        addViewInflateFinishReport(rootView,"410");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * 获取礼包数据
     */
    private void initData(boolean isShowDia) {
        // Each value falls back to an empty string when the user or session object is missing or
        // the value is empty, so the request is still sent, with blank fields.
        String phpseesion = XXSDK.getInstance().getUser() != null && !TextUtils.isEmpty(XXSDK.getInstance().getUser().getToken()) ? XXSDK.getInstance().getUser().getToken() : "";
        String uid = XxBaseInfo.gSessionObj != null && !TextUtils.isEmpty(XxBaseInfo.gSessionObj.getUid()) ? XxBaseInfo.gSessionObj.getUid() : "";
        String name = XxBaseInfo.gSessionObj != null && !TextUtils.isEmpty(XxBaseInfo.gSessionObj.getUname()) ? XxBaseInfo.gSessionObj.getUname() : "";
        // getActivity() is dereferenced for the device parameters, so this runs only while the
        // dialog is attached.
        XxHttpUtils.getInstance().postDATAS_URL()
                .addDo("gamecode")
                .addParams("uname", name)
                .isShowprogressDia(isShowDia, mContext)
                .addParams("phpsessid", phpseesion)
                .addParams("device_id", Util.getDeviceParams(getActivity().getBaseContext()))
                .addParams("userid", uid)
                .build()
                .execute(new Callback<GiftFragmentJBean>(GiftFragmentJBean.class) {
                    @Override
                    protected void onError(int code, String msg) {
                        // On failure the list keeps its previous rows and only the server message
                        // is toasted.
                        ToastUtils.toastShow(mContext, msg);
                    }

                    @Override
                    protected void onNext(GiftFragmentJBean giftFragmentJBean) {
                        commonAdapter.setDatas(giftFragmentJBean.getData());
                    }
                });
    }

    /**
     * 获取激活码
     *
     * @param bean 礼包
     */
    private void getGiftCode(final GiftDatas bean) {
        String phpseesion = XXSDK.getInstance().getUser() != null && !TextUtils.isEmpty(XXSDK.getInstance().getUser().getToken()) ? XXSDK.getInstance().getUser().getToken() : "";
        String uid = XxBaseInfo.gSessionObj != null && !TextUtils.isEmpty(XxBaseInfo.gSessionObj.getUid()) ? XxBaseInfo.gSessionObj.getUid() : "";
        String name = XxBaseInfo.gSessionObj != null && !TextUtils.isEmpty(XxBaseInfo.gSessionObj.getUname()) ? XxBaseInfo.gSessionObj.getUname() : "";
        // hd identifies the tapped gift to the server; the other parameters match initData.
        XxHttpUtils.getInstance().postDATAS_URL()
                .addDo("get_gamecode")
                .addParams("uname", name)
                .isShowprogressDia(true, getActivity())
                .addParams("phpsessid", phpseesion)
                .addParams("hd", bean.getHd())
                .addParams("device_id", Util.getDeviceParams(getActivity().getBaseContext()))
                .addParams("userid", uid)
                .build()
                .execute(new Callback<GiftCodeJBean>(GiftCodeJBean.class) {
                    @Override
                    protected void onError(int code, String msg) {
                        // A failed claim neither reloads the list nor opens a dialog.
                        ToastUtils.toastShow(mContext, msg);
                    }

                    @Override
                    protected void onNext(GiftCodeJBean giftCodeJBean) {
                        // Closed before the answer came: the claimed code shows in its row next time.
                        if (!isAdded()) {
                            return;
                        }
                        //领取完更新
                        initData(false);
                        // The list is reloaded first so the row turns into 已领取. The code comes
                        // from the response, while the name and usage come from the tapped row.
                        // This dialog uses the same tag as the one opened from a row tap. It is
                        // added allowing state loss, as the answer can come after state was saved.
                        GetGiftCodeDialog_qudao_w getGiftCodeDialog = new GetGiftCodeDialog_qudao_w();
                        Bundle bundle = new Bundle();
                        bundle.putString("code", giftCodeJBean.getCode());
                        bundle.putString("gift_name", bean.getName());
                        bundle.putString("usage", bean.getUsage());
                        getGiftCodeDialog.setArguments(bundle);
                        getFragmentManager().beginTransaction().add(getGiftCodeDialog, "xxGetGiftCodeDialog")
                                .commitAllowingStateLoss();
                    }
                });
    }

    @Override
    public void onClick(View v) {
        if (v == xinxin_iv_close_dia) {
            // Dismisses only this dialog; a code dialog opened from it is a separate fragment in
            // the same manager and stays open.
            dismiss();
        }
    }

    @Override
    public String getLayoutId() {
        return "xinxin_dialog_gift_bag_qudao_w";
    }
}
