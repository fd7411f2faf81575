/*
 * Account deletion confirm. Cancel only closes the dialog; any other click posts del_account for
 * the current session user. On success the steps run in this order: remove the saved login record
 * for that name, turn off isautologin, log out, post an AccountChangeEvent with the name, close.
 * On failure only the server message is shown.
 */
package com.zennolio.gamesdk.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zennolio.game.sdk.XXSDK;
import com.zennolio.gamesdk.XxAPI;
import com.zennolio.gamesdk.net.http.Callback;
import com.zennolio.gamesdk.net.http.XxHttpUtils;
import com.zennolio.gamesdk.net.model.BaseData;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.statistics.util.ToastUtils;
import com.zennolio.gamesdk.utils.LoginInfoUtils;
import com.zennolio.gamesdk.utils.SPUtils;
import com.zennolio.gamesdk.utils.XxUtils;
import com.zennolio.mobile.eventbus.AccountChangeEvent;
import de.greenrobot.event.EventBus;

/**
 * 注销账号：确认后服务器删除当前账号，本地记录一并删除并退出登录。
 */
public class DelAccountDialog extends BaseDialogFragment implements View.OnClickListener {

    private Button xinxin_btn_cancel;
    private Button xinxin_btn_submit;

    @Override
    public String getLayoutId() {
        return "xinxin_dialog_del_account";
    }

    @Override
    public void initView(View view) {
        TextView tvTips = (TextView) view.findViewById(XxUtils.addRInfo("id", "tvTips"));
        tvTips.setText("注销后该账号将无法登录，账号信息和游戏数据将被清除且无法恢复。确定注销当前账号吗？");
        xinxin_btn_cancel = (Button) view.findViewById(XxUtils.addRInfo("id", "xinxin_btn_cancel"));
        xinxin_btn_cancel.setText("取消");
        xinxin_btn_cancel.setOnClickListener(this);
        xinxin_btn_submit = (Button) view.findViewById(XxUtils.addRInfo("id", "xinxin_btn_submit"));
        xinxin_btn_submit.setText("确认注销");
        xinxin_btn_submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Any click that is not cancel is treated as the submit.
        if (v == xinxin_btn_cancel) {
            dismissAllowingStateLoss();
            return;
        }
        // The name is read before the request because the success path logs out and still needs it
        // for the record removal and the event.
        final String uname = XxBaseInfo.gSessionObj.getUname();
        XxHttpUtils.getInstance().postBASE_URL()
                .addDo("del_account")
                .addParams("uname", uname)
                .addParams("uid", XxBaseInfo.gSessionObj.getUid())
                .addParams("phpsessid", XXSDK.getInstance().getUser().getToken())
                .isShowprogressDia(true, mContext, "正在注销账号...")
                .build()
                .execute(new Callback<BaseData>(BaseData.class) {
                    @Override
                    protected void onNext(BaseData data) {
                        ToastUtils.toastShow(mContext, "账号已注销");
                        LoginInfoUtils.delAccountFormSDCard(uname);
                        SPUtils.put(mContext, "isautologin", false);
                        // logout takes an Activity, so the global context must hold an Activity
                        // here or the cast throws.
                        XxAPI.getInstance().logout((Activity) XxBaseInfo.gContext);
                        // Posted after logout returns and carries the deleted account's name.
                        EventBus.getDefault().post(new AccountChangeEvent(uname));
                        dismissAllowingStateLoss();
                    }

                    @Override
                    protected void onError(int ret, String msg) {
                        // The dialog stays open, so the user can try again or cancel.
                        ToastUtils.toastShow(mContext, msg);
                    }
                });
    }
}
