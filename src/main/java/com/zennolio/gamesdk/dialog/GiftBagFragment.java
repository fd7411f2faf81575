/*
 * Shows the gift-bag list as a fragment, taking the row layout, divider and tap behaviour from the
 * global XxBaseInfo.gXinxinLogo value. onCreateView registers with EventBus, reuses one inflated
 * view and calls initView, which builds the adapter and starts initData to fetch the list. A claim
 * tap runs getGiftCode; on success it posts the claimed GiftDatas on EventBus, which this fragment
 * receives in onEventMainThread and answers with a quiet reload, and then opens a code dialog
 * whose type also depends on gXinxinLogo. mContext is set in onAttach and used as the Activity for
 * the progress dialog, so the fragment must be attached before initView runs.
 */
package com.zennolio.gamesdk.dialog;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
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
import com.zennolio.gamesdk.net.model.GiftCodeJBean;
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
 * 礼包fragment
 */
public class GiftBagFragment extends Fragment {

    /**
     * The inflated root is kept across view re-creation, so onCreateView returns the same view
     * object instead of inflating again.
     */
    private View mConvertView;
    /**
     * Set in onAttach; initData casts it to Activity.
     */
    private Context mContext;

    private ListView xinxin_lv_gift_bag;

    private CommonAdapter<GiftDatas> commonAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registers for the GiftDatas event posted by getGiftCode, once for the views built for
        // this fragment; unregistered in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        if (mConvertView == null) {
            mConvertView = inflater.inflate(XxUtils.addRInfo("layout", "xinxin_fragment_gift_bag"), null);
        }
        // The kept view may still sit in the container from the last round. A view can have only
        // one parent and adding it again would throw, so it is detached first.
        ViewGroup viewGroup = (ViewGroup) mConvertView.getParent();
        if (viewGroup != null) {
            viewGroup.removeView(mConvertView);
        }
        // initView runs on every call, so each re-creation builds a new adapter and sends a new
        // list request with a progress dialog.
        initView();
        return mConvertView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity;
    }

    private void initView() {
        xinxin_lv_gift_bag = mConvertView.findViewById(XxUtils.addRInfo("id", "xinxin_lv_gift_bag"));
        // Every branch of the switch below assigns layoutID, so the -1 is never passed to the
        // adapter.
        int layoutID = -1;
        // A switch on a String needs gXinxinLogo to be non-null. "3" also sets a dashed divider 12
        // pixels high; "1" and any other value keep the default divider.
        switch (XxBaseInfo.gXinxinLogo) {
            case "3":
                layoutID = XxUtils.addRInfo("layout", "ss_xinxin_item_gift_bag");
                xinxin_lv_gift_bag.setDivider(ContextCompat.getDrawable(mContext, XxUtils.addRInfo("drawable", "ss_xinxin_dashed_line")));
                xinxin_lv_gift_bag.setDividerHeight(12);
                break;
            case "1":
                layoutID = XxUtils.addRInfo("layout", "xinxin_item_gift_bag_qudao");
                break;
            default:
                layoutID = XxUtils.addRInfo("layout", "xinxin_item_gift_bag");
                break;
        }
        commonAdapter = new CommonAdapter<GiftDatas>(mContext, layoutID) {
            @Override
            public void convert(ViewHolder helper, final GiftDatas item, int position, View convertView) {
                helper.setText(XxUtils.addRInfo("id", "xinxin_tv_gift_name"), item.getName());
                helper.setText(XxUtils.addRInfo("id", "xinxin_main_text_content"), item.getContent());

                // Written with "3" first, so a null gXinxinLogo just falls to the else branch
                // here. Under "3" the remaining count is not set and the date label is 有效期 instead
                // of 截止日期.
                if ("3".equals(XxBaseInfo.gXinxinLogo)) {
                    helper.setText(XxUtils.addRInfo("id", "xinxin_tv_gift_deadline"), "有效期:" + item.getE_date());
                } else {
                    helper.setText(XxUtils.addRInfo("id", "xinxin_tv_gift_surplus"), "剩余量:" + item.getNum());
                    helper.setText(XxUtils.addRInfo("id", "xinxin_tv_gift_deadline"), "截止日期:" + item.getE_date());
                }
                helper.setImageUrl(XxUtils.addRInfo("id", "xinxin_gift_gameicon"), item.getImg());
                // Same rule as the list dialog: had == 1 wins, then num "0" disables the button,
                // and any other num enables 领取.
                if (item.getHad() == 1) {
                    helper.setText(XxUtils.addRInfo("id", "xinxin_btn_getgift"), "已领取");
                    helper.setEnable(XxUtils.addRInfo("id", "xinxin_btn_getgift"), false);
                } else {
                    if (item.getNum().equals("0")) {
                        helper.setText(XxUtils.addRInfo("id", "xinxin_btn_getgift"), "已领完");
                        helper.setEnable(XxUtils.addRInfo("id", "xinxin_btn_getgift"), false);
                    } else {
                        //得到数量，和是否领取过了
                        helper.setText(XxUtils.addRInfo("id", "xinxin_btn_getgift"), "领取");
                        helper.setEnable(XxUtils.addRInfo("id", "xinxin_btn_getgift"), true);
                    }
                }

                // Each bind sets a new listener that holds this row's item, so a claim always
                // targets what the row now shows.
                helper.setOnClickListener(XxUtils.addRInfo("id", "xinxin_btn_getgift"), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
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
                // Event "420" is reported for every row tap, even under "3", where the switch
                // below opens no dialog.
                DataReportUtils.getDefault().onIntervalReport("420");

                GiftDatas giftDatas = (GiftDatas) parent.getAdapter().getItem(position);
                switch (XxBaseInfo.gXinxinLogo) {
                    case "3":

                        break;
                    case "1":
                        // The tapped GiftDatas is handed to the dialog through its constructor,
                        // not through arguments.
                        GiftContentDialog_qudao giftContentDialog_qudao = new GiftContentDialog_qudao(giftDatas);
                        giftContentDialog_qudao.show(getFragmentManager(), "xxGiftContentDialog");
                        break;
                    default:
                        GiftContentDialog contentDialog = new GiftContentDialog(giftDatas);
                        contentDialog.show(getFragmentManager(), "xxGiftContentDialog");
                        break;
                }
            }
        });

        // The first fetch shows a progress dialog; reloads from the event pass false. Event "410"
        // is reported each time initView runs.
        initData(true);
        DataReportUtils.getDefault().onIntervalReport("410");
    }

    /**
     * 获取激活码
     *
     * @param bean 礼包
     */
    private void getGiftCode(final GiftDatas bean) {
        // Each value falls back to an empty string when the user or session is missing or the
        // value is empty.
        String phpseesion = XXSDK.getInstance().getUser() != null && !TextUtils.isEmpty(XXSDK.getInstance().getUser().getToken()) ? XXSDK.getInstance().getUser().getToken() : "";
        String uid = XxBaseInfo.gSessionObj != null && !TextUtils.isEmpty(XxBaseInfo.gSessionObj.getUid()) ? XxBaseInfo.gSessionObj.getUid() : "";
        String name = XxBaseInfo.gSessionObj != null && !TextUtils.isEmpty(XxBaseInfo.gSessionObj.getUname()) ? XxBaseInfo.gSessionObj.getUname() : "";
        // getActivity() is dereferenced for the progress dialog and the device parameters, so a
        // claim must start while the fragment is attached.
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
                        // On error nothing is posted, so the list is not reloaded.
                        ToastUtils.toastShow(mContext, msg);

                    }

                    @Override
                    protected void onNext(GiftCodeJBean giftCodeJBean) {
                        Log.i("giftDatas", giftCodeJBean.getCode());
                        // Posted before the isAdded check, so a subscriber still registered
                        // reloads even when no dialog can be shown. The event carries the tapped
                        // row, not the code.
                        EventBus.getDefault().post(bean);
                        // Closed before the answer came: the claimed code shows in the records.
                        if (!isAdded()) {
                            return;
                        }
                        // Under "3" the code dialog gets the code, name and usage as arguments.
                        // The default dialog gets only the code, through its constructor. Both are
                        // added allowing state loss, as the answer can come after state was saved.
                        switch (XxBaseInfo.gXinxinLogo) {
                            case "3":
                                GetGiftCodeDialog_qudao_ss getGiftCodeDialog_ss = new GetGiftCodeDialog_qudao_ss();
                                Bundle bundles = new Bundle();
                                bundles.putString("code", giftCodeJBean.getCode());
                                bundles.putString("gift_name", bean.getName());
                                bundles.putString("usage", bean.getUsage());
                                getGiftCodeDialog_ss.setArguments(bundles);
                                getFragmentManager().beginTransaction().add(getGiftCodeDialog_ss, "xxGetGiftCodeDialog")
                                        .commitAllowingStateLoss();
                                break;
                            default:
                                GetGiftCodeDialog getGiftCodeDialog = new GetGiftCodeDialog(giftCodeJBean.getCode());
                                getFragmentManager().beginTransaction().add(getGiftCodeDialog, "xxGetGiftCodeDialog")
                                        .commitAllowingStateLoss();
                                break;
                        }
                    }
                });
    }

    /**
     * 礼包数据
     */
    private void initData(boolean isShow) {
        // Same empty-string fallbacks as getGiftCode.
        String phpseesion = XXSDK.getInstance().getUser() != null && !TextUtils.isEmpty(XXSDK.getInstance().getUser().getToken()) ? XXSDK.getInstance().getUser().getToken() : "";
        String uid = XxBaseInfo.gSessionObj != null && !TextUtils.isEmpty(XxBaseInfo.gSessionObj.getUid()) ? XxBaseInfo.gSessionObj.getUid() : "";
        String name = XxBaseInfo.gSessionObj != null && !TextUtils.isEmpty(XxBaseInfo.gSessionObj.getUname()) ? XxBaseInfo.gSessionObj.getUname() : "";
        // mContext is cast to Activity for the progress dialog; it comes from onAttach, so this
        // needs an attached fragment.
        XxHttpUtils.getInstance().postDATAS_URL()
                .addDo("gamecode")
                .addParams("uname", name)
                .isShowprogressDia(isShow, (Activity) mContext)
                .addParams("phpsessid", phpseesion)
                .addParams("device_id", Util.getDeviceParams(getActivity().getBaseContext()))
                .addParams("userid", uid)
                .build()
                .execute(new Callback<GiftFragmentJBean>(GiftFragmentJBean.class) {
                    @Override
                    protected void onError(int code, String msg) {
                        ToastUtils.toastShow(mContext, msg);
                    }

                    @Override
                    protected void onNext(GiftFragmentJBean giftFragmentJBean) {
                        // The claimed row only changes to 已领取 through a reload like this one,
                        // because convert reads had from the server's list.
                        commonAdapter.setDatas(giftFragmentJBean.getData());
                    }
                });
    }

    /**
     * EventBus calls this on the main thread for each GiftDatas posted while this fragment is
     * registered. The bean is ignored and the whole list is fetched again without a progress
     * dialog.
     */
    public void onEventMainThread(GiftDatas bean) {
        initData(false);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Registration lasts from the first onCreateView until here, so a claim that finishes
        // while the view is gone but the fragment still exists still triggers a reload.
        EventBus.getDefault().unregister(this);
    }
}
