/*
 * Receives the WeChat SDK's callback intent and, when authorization succeeded, posts the returned
 * code to the backend, hands the result to OauthApi and closes. onCreate and onNewIntent both pass
 * their intent to IWXAPI.handleIntent, which calls back onReq or onResp on this handler. onResp
 * finishes at once for failed or non-auth responses; otherwise postAuthCode runs the HTTP request
 * and finishes from its callbacks. The app id read in onCreate is used both to build the SDK
 * instance and as a request parameter.
 */
package com.zennolio.thirdlogin.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zennolio.gamesdk.net.http.CallBackAdapter;
import com.zennolio.gamesdk.net.http.XxHttpUtils;
import com.zennolio.gamesdk.statistics.util.ToastUtils;
import com.zennolio.thirdlogin.OauthApi;
import com.zennolio.thirdlogin.pojo.AuthRespBean;

public class XxWXEntryActivity extends Activity implements IWXAPIEventHandler {
    private static final String TAG = "xinxin";
    /**
     * Created in onCreate; onNewIntent dereferences it, so it relies on onCreate having run first
     * for this instance.
     */
    private IWXAPI iwxapi;
    private String wxAppId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.d(TAG, this + "WXEntryActivity onCreate() called with: savedInstanceState = [" + savedInstanceState + "]");

        // Read once per activity instance and reused as wx_app_id in postAuthCode.
        wxAppId = OauthApi.getInstance().getWXAppId();
        iwxapi = WXAPIFactory.createWXAPI(this, wxAppId, false);
        iwxapi.handleIntent(getIntent(), this);
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        Log.d(TAG, this + "WXEntryActivity onNewIntent() called with: intent = [" + intent + "]");
        iwxapi.handleIntent(intent, this);
    }

    /**
     * Requests coming from WeChat are ignored, and the activity is not finished here.
     */
    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {

        // This bundle only feeds the log line; a fresh bundle is filled from the cast auth
        // response below.
        Bundle bundle = new Bundle();
        baseResp.toBundle(bundle);
        Log.d(TAG, this + "WXEntryActivity onResp() called with: baseResp = [" + bundle + "]");

        switch (baseResp.getType()) {
            case ConstantsAPI.COMMAND_SENDAUTH:
                SendAuth.Resp resp = (SendAuth.Resp) baseResp;
                bundle = new Bundle();
                resp.toBundle(bundle);
                // Any non-zero errCode reports the bundle with a null bean to OauthApi and closes
                // without contacting the backend.
                if (baseResp.errCode != 0) {
                    OauthApi.getInstance().onWXResp(bundle, null);
                    finish();
                } else {
                    String wxCode = resp.code;
                    // The state string sent with the auth request comes back here and decides
                    // between login and binding in postAuthCode.
                    String wxType = resp.state;
                    postAuthCode(bundle, wxCode, wxType);
                }
                break;
            // Any other response type closes the activity without notifying OauthApi.
            default:
                finish();
                break;
        }
    }

    private void postAuthCode(final Bundle bundle, final String wxCode, final String wxType) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only the exact state "xx_bind_wx" yields 1; null or any other state yields 0,
                // since equals is called on the literal.
                final int bind_wx = "xx_bind_wx".equals(wxType) ? 1 : 0;
                Log.i(TAG, "wxType:" + wxType + ";bind_wx:" + bind_wx);
                // Sends source, wx_app_id, bind_wx and the authorization code, with a progress
                // dialog tied to this activity.
                XxHttpUtils.getInstance()
                        .postAUTH_CALLBACK_WX()
                        .addParams("source", "partner")
                        .addParams("wx_app_id", wxAppId)
                        .addParams("bind_wx", "" + bind_wx)
                        .isShowprogressDia(true, XxWXEntryActivity.this).addParams("code", wxCode).build().execute(new CallBackAdapter<AuthRespBean>(AuthRespBean.class) {
                    @Override
                    protected void onError(int code, String msg) {
                        // On failure the message is shown as a toast and OauthApi is not notified,
                        // but the activity still finishes.
                        ToastUtils.toastShow(XxWXEntryActivity.this, msg);
                        XxWXEntryActivity.this.finish();
                    }

                    @Override
                    protected void onNext(AuthRespBean authRespBean) {
                        // Success passes both the SDK response bundle and the parsed backend bean
                        // before closing.
                        OauthApi.getInstance().onWXResp(bundle, authRespBean);
                        XxWXEntryActivity.this.finish();
                    }
                });
            }
        });

    }
}
