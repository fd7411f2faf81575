/*
 * Builds the second-level menu opened from the floating ball. It shows account, service and gift
 * buttons, the signed-in user's name and id, and a red dot on the gift button. initView binds the
 * views, registers with EventBus and starts a loginInitConfig request whose red_tip value sets the
 * dot when the reply arrives. onClick opens the matching child dialog. Choosing gifts also clears
 * the dot everywhere it appears. An AccountChangeEvent closes the panel, and onDestroyView
 * unregisters the subscriber that initView registered.
 */
package com.zennolio.gamesdk.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zennolio.gamesdk.dialog.callback.LogOutListern;
import com.zennolio.gamesdk.floatView.FloatView;
import com.zennolio.gamesdk.net.http.CallBackAdapter;
import com.zennolio.gamesdk.net.http.XxHttpUtils;
import com.zennolio.gamesdk.net.model.LoginConfigBean;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.utils.LogUtil;
import com.zennolio.gamesdk.utils.XxUtils;
import com.zennolio.logreport.DataReportUtils;
import com.zennolio.mobile.eventbus.AccountChangeEvent;
import de.greenrobot.event.EventBus;

/**
 *悬浮球二级列表 qudao
 */
public class FloatViewDialog_qudao_w extends BaseDialogFragment implements View.OnClickListener {
    private RadioGroup mRGroup;
    private RadioButton mRbtnService;
    private RadioButton mRbtnHomepage;
    private RadioButton mRbtnGif;
    private ImageView xinxin_iv_close_dia;
    private ImageView ivRedDot;
    private TextView tv_user_name;
    private TextView tv_user_id;
    private TextView xinxin_tv_version_code;
    private LoginConfigBean.DataBean loginConfigBean;

    @Override
    public String getLayoutId() {

        return "xinxin_dialog_floatview_qudao_w";
    }

    @Override
    public void initView(View view) {
        // Registration lets onEventMainThread receive AccountChangeEvent. onDestroyView undoes it,
        // and the two must stay paired because greenrobot EventBus throws when the same subscriber
        // is registered twice.
        EventBus.getDefault().register(this);
        // Each view id comes from XxUtils.addRInfo, given a resource type and a name, rather than
        // from a generated constant.
        mRGroup = (RadioGroup) view.findViewById(XxUtils.addRInfo("id", "xinxin_rg_float_radiogroup_left"));
        mRbtnHomepage = (RadioButton) view.findViewById(XxUtils.addRInfo("id", "xinxin_rbtn_float_account_left"));
        mRbtnService = (RadioButton) view.findViewById(XxUtils.addRInfo("id", "xinxin_rbtn_float_service_left"));
        mRbtnGif = (RadioButton) view.findViewById(XxUtils.addRInfo("id", "xinxin_rbtn_float_gif_left"));
        ivRedDot = (ImageView) view.findViewById(XxUtils.addRInfo("id", "xinxin_red_dot_left"));
        xinxin_iv_close_dia = (ImageView) view.findViewById(XxUtils.addRInfo("id", "xinxin_iv_close_dia"));
        xinxin_tv_version_code = (TextView) view.findViewById(XxUtils.addRInfo("id", "xinxin_tv_version_code"));
        tv_user_id = (TextView) view.findViewById(XxUtils.addRInfo("id", "tv_user_id"));
        tv_user_name = (TextView) view.findViewById(XxUtils.addRInfo("id", "tv_user_name"));
        xinxin_iv_close_dia.setOnClickListener(this);
        mRbtnHomepage.setOnClickListener(this);
        mRbtnService.setOnClickListener(this);
        mRbtnGif.setOnClickListener(this);
        //获取配置，决定是否显示礼包红点
        getConfig();
        xinxin_tv_version_code.setText("版本：3.2.5");
        // Reading the session throws when XxBaseInfo.gSessionObj is null, for example before
        // login, and the catch then leaves both labels as the layout set them.
        try {
            tv_user_name.setText(XxBaseInfo.gSessionObj.getUname());
            tv_user_id.setText(XxBaseInfo.gSessionObj.getUid());
        } catch (Exception e) {
            e.printStackTrace();
        }
        addViewInflateFinishReport(view, "160");
    }

    private void getConfig() {
        XxHttpUtils.getInstance().postDATAS_URL()
                .addDo("loginInitConfig")
                .addParams("uname", XxBaseInfo.gSessionObj != null && XxBaseInfo.gSessionObj.getUname() != null ? XxBaseInfo.gSessionObj.getUname() : "")
                .build().execute(new CallBackAdapter<LoginConfigBean>(LoginConfigBean.class) {
            @Override
            protected void onNext(LoginConfigBean bean) {
                // Only a red_tip of exactly 1 shows the dot; 0 or any other value hides it.
                if (bean.getData().getRed_tip() == 1) {
                    ivRedDot.setVisibility(View.VISIBLE);
                } else {
                    ivRedDot.setVisibility(View.GONE);

                }
            }

            @Override
            protected void onError(int errorCode, String message) {
                // A failed request only logs, leaving the dot as it was.
                LogUtil.e("获取配置失败：" + message);

            }
        });
    }


    @Override
    public void onClick(View v) {
        if (v == mRbtnHomepage) {
            DataReportUtils.getDefault().onIntervalReport("190");
            // Logging out in the account dialog also dismisses this panel. Child dialogs go to the
            // host activity's fragment manager, not this dialog's child manager.
            new AccountDialog_qudao_w(new LogOutListern() {
                @Override
                public void logOut() {
                    dismiss();
                }
            }).show(mContext.getFragmentManager(), "xxUserCenterDialog");

        } else if (mRbtnService == v) {
            new ContactCustomerServicesDialog().show(mContext.getFragmentManager(), "xxContactCustomerServicesDialog");

        } else if (mRbtnGif == v) {
            DataReportUtils.getDefault().onIntervalReport("400");
            new GiftBagDialog_qudao_w().show(mContext.getFragmentManager(), "xxGiftBagDialog");
            //隐藏红点
            ivRedDot.setVisibility(View.GONE);
            FloatView.getInstance().hideRedDot();
            EventBus.getDefault().post("redStatus");

        } else if (xinxin_iv_close_dia == v){
            //关闭
            dismissAllowingStateLoss();
        }

    }

    /**
     * greenrobot EventBus delivers to this method on the main thread because of its name. dismiss
     * can throw IllegalStateException once the host has saved its state, and the catch absorbs it.
     */
    public void onEventMainThread(AccountChangeEvent msg) {
        try {
            dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }
}
