/*
 * Gives the game one singleton entry point to the SDK. Most calls (login, pay, verification,
 * lifecycle callbacks) forward to the XxConnectSDK or ControlCenter singletons. submitExtendData
 * posts role data to the server itself. onLauncherCreate decides, from manifest channel metadata,
 * whether launcher activities are routed through YSDK; it sets the mIsMoreAct flag that
 * onLauncherNewIntent reads, so it must be called first. requestPermissions merges the caller's
 * permissions with a fixed set and requests them, and a refusal ends in a retry dialog or in
 * exiting the process.
 */
package com.zennolio.gamesdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.ysdk.api.YSDKApi;
import com.zennolio.game.sdk.XXPayParams;
import com.zennolio.game.sdk.XXSDK;
import com.zennolio.game.sdk.XXUserExtraData;
import com.zennolio.game.sdk.XxSDKCallBack;
import com.zennolio.game.sdk.connect.XxConnectSDK;
import com.zennolio.game.sdk.plugin.XinxinUser;
import com.zennolio.game.sdk.utils.XXHttpUtils;
import com.zennolio.gamesdk.base.CommonFunctionUtils;
import com.zennolio.gamesdk.callback.AuthenticationCallBack;
import com.zennolio.gamesdk.callback.BindPhoneCallBack;
import com.zennolio.gamesdk.callback.VerifiedInfoCallback;
import com.zennolio.gamesdk.callback.XxExitListener;
import com.zennolio.gamesdk.dialog.XxExitDialog;
import com.zennolio.gamesdk.net.http.XxHttpUtils;
import com.zennolio.gamesdk.net.service.BaseService;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.statistics.util.Util;
import com.zennolio.gamesdk.utils.LogUtil;
import com.zennolio.gamesdk.utils.permissions.PermissionTools;
import com.zennolio.gamesdk.utils.permissions.PermissionUtil;
import com.zennolio.gamesdk.utils.permissions.SoulPermission;
import com.zennolio.gamesdk.utils.permissions.bean.Permission;
import com.zennolio.gamesdk.utils.permissions.bean.Permissions;
import com.zennolio.gamesdk.utils.permissions.callback.XxPermissionCallback;
import com.zennolio.gamesdk.utils.permissions.callback.XxPermissionCallbackAdapter;
import com.zennolio.gamesdk.utils.permissions.callbcak.CheckRequestPermissionsListener;
import com.zennolio.logreport.LogReportUtils;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class XxAPI
{

	/**
	 * Created on the first getInstance call and kept for the life of the process.
	 */
	private static XxAPI mInstance = null;

	/**
	 * First launcher activity seen for a matching channel, held weakly so a destroyed activity can
	 * be collected; onLauncherCreate compares later launchers against it.
	 */
	private WeakReference<Activity> mFirstActivity;

	private XxAPI() {
	}

	public static XxAPI getInstance() {
		if (mInstance == null) {
			mInstance = new XxAPI();
		}
		return mInstance;
	}

	/**
	 * With a null activity, this only logs and returns; all other initialisation is left to the
	 * connect SDK.
	 */
	public void initSDK(Activity activity, Bundle savedInstanceState, final XxSDKCallBack xxSDKCallBack) {
		if (activity == null){
			LogUtil.e("initSDK:activity is null!");
			return;
		}
		XxConnectSDK.getInstance().initSDK(activity,savedInstanceState,xxSDKCallBack);
	}

	public void login(Activity activity) {
		// Without a network, login returns without any callback or message.
		if (!CommonFunctionUtils.isNetWorkAvailable(activity)) {
			return;
		}
		XxConnectSDK.getInstance().sdkLogin(activity);
	}

	public void logout(final Activity activity) {
		if(activity == null){
			Log.e("xinxin", "logout: activity is null");
			return;
		}

		// Posted to the activity's main thread, so the connect SDK's logout runs there whichever
		// thread calls logout.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				XxConnectSDK.getInstance().sdkLogout(activity);
			}
		});
	}

	/**
	 * This overload shows the SDK's own confirmation dialog fragment and reports through the
	 * listener; the one-argument overload below leaves exit handling to the connect SDK.
	 */
	public void exit(Activity activity,XxExitListener xxExitListener) {
		XxExitDialog xxExitDialog = new XxExitDialog(xxExitListener);
		xxExitDialog.show(activity.getFragmentManager(),"退出确认");
	}

	public void exit(Activity activity) {
		XxConnectSDK.getInstance().sdkExit(activity);
	}

	public void forceVerify(Activity activity, AuthenticationCallBack callBack) {
		XxConnectSDK.getInstance().sdkForceVerify(activity, callBack);
	}

	public void bindPhone(Activity activity, BindPhoneCallBack callBack) {
		XxConnectSDK.getInstance().sdkBindPhone(activity, callBack);
	}

	public void doGetVerifiedInfo(VerifiedInfoCallback callBack){
		XxConnectSDK.getInstance().getUserInfo(callBack);
	}
	
	public void submitExtendData(Activity activity, XXUserExtraData data) {
		// The plugin receives the data only when the connect SDK is not in its isXinxin mode; the
		// server post below runs in both cases.
		if (!XxConnectSDK.getInstance().isXinxin()){
			XinxinUser.getInstance().submitExtraData(data);
		}

		String additionalParams = "";
		// The extra parameters are re-serialised through JSONObject; text that is not a JSON
		// object throws JSONException and an empty string is sent instead.
		if (!TextUtils.isEmpty(data.getAdditionalParameters())) {
			try {
				additionalParams = new JSONObject(data.getAdditionalParameters()).toString();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		// Remains empty if the logging line or Util.getDeviceParams throws.
		String imei = "";
		try {
			Log.i("xinxin", "datatype:" + data.getDataType() + " serverId:" + data.getServerID()
					+ " ServerName:" + data.getServerName()
					+ " RoleID:" + data.getRoleID()
					+ " RoleName:" + data.getRoleName()
					+ " RoleLevel:" + data.getRoleLevel()
					+ " event_type:" + data.getEventType()
					+ " additional_parameters:" + data.getAdditionalParameters()
					+ " MoneyNum:" + data.getMoneyNum());
			imei = Util.getDeviceParams(XxBaseInfo.gContext);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Posts the role data as form fields to the SUBMIT_DATA URL; numeric and object fields are
		// turned into strings by appending "".
		XxHttpUtils.getInstance().post()
		.url(BaseService.getInstance().SUBMIT_DATA())
		.addParams("mtype",XxBaseInfo.gChannelId)
		.addParams("dataType",data.getDataType()+"")
		.addParams("serverID", data.getServerID())
		.addParams("site_id", CommonFunctionUtils.getSiteId(XxBaseInfo.gContext))
		.addParams("serverName", data.getServerName())
		.addParams("roleID", data.getRoleID())
		.addParams("roleName", data.getRoleName() + "")
		.addParams("roleLevel", data.getRoleLevel() + "")
		.addParams("role_career", data.getProfession() + "")
		.addParams("role_sex", data.getGender() + "")
		.addParams("role_create_time", data.getRoleCreateTime() + "")
		.addParams("fight", data.getPower() + "")
		.addParams("vip_level", data.getVip() + "")
		.addParams("event_type", data.getEventType() + "")
		.addParams("additional_parameters", additionalParams)
		.addParams("moneyNum", data.getMoneyNum())
		.addParams("imei",imei)
		.addParams("userid",XXSDK.getInstance().getUser() == null ? data.getUserId() + "" : XXSDK.getInstance().getUser().getUserID() + "")
		.addParams("uname", XXSDK.getInstance().getUser() == null ? "nologin" : XXSDK.getInstance().getUser().getUsername() + "")
		.build()
		.execute();
		
		// Reported after the request has been built and executed.
		LogReportUtils.getDefault().onSubmitExtendDataReport(data);
	}

	public void pay(Activity activity, final XXPayParams payParams) {
		XxConnectSDK.getInstance().sdkPay(activity, payParams);
	}

	public String getAccountName(Context activity) {
		return ControlCenter.getInstance().getAccount(activity);
	}

	/**
	 * Values accepted by setScreenOrientation, passed unchanged to ControlCenter.
	 */
	public static final int SCREEN_ORIENTATION_PORTRAIT = 0;
	public static final int SCREEN_ORIENTATION_LANDSCAPE = 1;
	public static final int SCREEN_ORIENTATION_AUTO = 2;

	public void setScreenOrientation(int screenOrientation) {
		ControlCenter.getInstance().setScreenOrientation(screenOrientation);
	}

	public String getSessionId(Context activity) {
		return ControlCenter.getInstance().getSessionId(activity);
	}

	public String getUid() {
		return ControlCenter.getInstance().getUserID();
	}

	public void printVersion() {
		Log.i("version", "3.2.5");
	}

	/**
	 * Set by onLauncherCreate and read by onLauncherNewIntent; it stays false until
	 * onLauncherCreate runs.
	 */
	public boolean mIsMoreAct = false;
	private WeakReference<Activity> reference;
	public void onLauncherCreate(Activity activity) {
		// Matches channel ids 56, 122, 5010 and 5029 from the XINXIN_CHANNELID metadata, or 5005
		// only when XINXIN_ISYSDK is true; for example, 5005 with XINXIN_ISYSDK false sets the
		// flag to false.
		if (XXHttpUtils.getIntFromMateData(activity, "XINXIN_CHANNELID") == 56
         || XXHttpUtils.getIntFromMateData(activity, "XINXIN_CHANNELID") == 122
		 || XXHttpUtils.getIntFromMateData(activity, "XINXIN_CHANNELID") == 5010
		 || XXHttpUtils.getIntFromMateData(activity,"XINXIN_CHANNELID") == 5029
		 || (XXHttpUtils.getIntFromMateData(activity, "XINXIN_CHANNELID") == 5005 && XXHttpUtils.getBooleanFromMateData(activity, "XINXIN_ISYSDK"))) {
			mIsMoreAct = true;
			// Only updated for matching channels, so for other channels it keeps whatever an
			// earlier call stored.
			reference = new WeakReference<Activity>(activity);
		}else{
			mIsMoreAct = false;
		}
		LogUtil.i("mIsMoreAct:"+mIsMoreAct+";activity:"+activity.getClass().getSimpleName());
		if (mIsMoreAct) {
			// On the first launcher creation mFirstActivity is null, so YSDK is created and the
			// activity remembered; later launcher instances, while the first one lives, only pass their
			// intent on and finish.
			if (mFirstActivity != null && mFirstActivity.get() != null && !mFirstActivity.get().equals(activity)) {
				LogUtil.i("splash finish");
				YSDKApi.handleIntent(activity.getIntent());
				activity.finish();
			} else {
				YSDKApi.onCreate(activity);
				YSDKApi.handleIntent(activity.getIntent());
				// Stores the reference made above, which points at this same activity, so later
				// launcher instances are compared against it.
				mFirstActivity = reference;
				return;
			}
		}

	}

	public void onLauncherNewIntent(Intent intent) {
		// Intents reach YSDK only for channels that onLauncherCreate matched.
		if (mIsMoreAct) {
			YSDKApi.handleIntent(intent);
		}
	}

	/**
	 * These lifecycle methods only forward to the connect SDK, so the game must call each from the
	 * matching callback of its activity.
	 */
	public void onStart() {
		XxConnectSDK.getInstance().onStart();
	}


	public void onPause() {
		XxConnectSDK.getInstance().onPause();
	}

	public void onResume() {
		XxConnectSDK.getInstance().onResume();
	}

	public void onNewIntent(Intent intent) {
		XxConnectSDK.getInstance().onNewIntent(intent);
	}

	public void onStop() {
		XxConnectSDK.getInstance().onStop();
	}

	public void onDestroy() {
		XxConnectSDK.getInstance().onDestroy();
	}
	public void onRestart() { XxConnectSDK.getInstance().onRestart(); }

	public void onConfigurationChanged(Configuration newConfig) {
		XxConnectSDK.getInstance().onConfigurationChanged(newConfig);
	}

	public void onSaveInstanceState(Bundle outState) {
		XxConnectSDK.getInstance().onSaveInstanceState(outState);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		XxConnectSDK.getInstance().onActivityResult(requestCode,resultCode,data);
	}

	public void onRequestPermissionsResult(int requestCode, String[] permissions,
			int[] grantResults) {
		XxConnectSDK.getInstance().onRequestPermissionsResult(requestCode,permissions,grantResults);
	}

	public void onWindowFocusChanged(boolean hasFocus) {
		XxConnectSDK.getInstance().onWindowFocusChanged(hasFocus);
	}

	public void setAuthenticationCallBack(AuthenticationCallBack callBack){
		XxConnectSDK.getInstance().setAuthenticationCallBack(callBack);
	}

	public void onPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults, XxPermissionCallbackAdapter adapter)
	{
	}
	public static final int PERMISSIONS_REQUEST = 1010;

	/**
	 * On the old permission system every permission counts as granted, so the adapter is told
	 * right away and no request is made.
	 */
	public void requestPermissions(Activity activity, String[] perms, XxPermissionCallbackAdapter adapter) {
		if (PermissionTools.isOldPermissionSystem(activity)) {
			LogUtil.i("isOldPermissionSystem");
			if (adapter != null) {
				adapter.hasPermission();
			}
			return;
		}
		checkPermission(activity, initPerms(perms), adapter);
	}

	/**
	 * Grows across calls and is never cleared, so each request includes every permission asked for
	 * earlier, with duplicates removed.
	 */
	private Set<String> permsSet = new HashSet<>();

	/**
	 * Example: if PermissionUtil.perms holds A and B and the caller passes B and C, the result is
	 * A, B and C in HashSet order; a null or empty array adds only the fixed set.
	 */
	private String[] initPerms(String[] perms) {
		permsSet.addAll(Arrays.asList(PermissionUtil.perms));
		if (perms != null && perms.length > 0) {
			permsSet.addAll(Arrays.asList(perms));
		}
		String[] result = new String[permsSet.size()];
		return permsSet.toArray(result);
	}

	private void checkPermission(final Activity activity, final String[] perms, final XxPermissionCallback callback){
		LogUtil.i("start request permission");
		SoulPermission.getInstance().checkAndRequestPermissions(
				Permissions.build(perms),
				new CheckRequestPermissionsListener() {
					@Override
					public void onAllPermissionOk(Permission[] allPermissions) {
						if (callback != null) {
							callback.hasPermission();
						}
					}

					@Override
					public void onPermissionDenied(Permission[] refusedPermissions) {
						// Only the first refused permission decides which dialog appears. The
						// rationale dialog retries the whole request on confirm and finishes the
						// activity and exits the process on cancel.
						if (refusedPermissions[0].shouldRationale()) {//拒绝
							showDialog(activity, "提示", "游戏运行需要一些必要的权限，请给予授权", false, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									checkPermission(activity,perms,callback);
								}
							}, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									activity.finish();
									System.exit(0);
								}
							});
						} else {//不再提醒
							// With onlyOne true there is just a confirm button, which opens the
							// app settings page and then finishes the activity and exits the
							// process.
							showDialog(activity, "提示", "游戏所需权限被拒绝，请前往设置－>权限管理，打开后重新启动游戏", true, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									//打开app设置界面
									SoulPermission.getInstance().goApplicationSettings();
									activity.finish();
									System.exit(0);
								}
							}, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									activity.finish();
									System.exit(0);
								}
							});
						}
					}
				});
	}

	/**
	 * The dialog cannot be cancelled, so it closes only through a button; onlyOne drops the cancel
	 * button and leaves confirm.
	 */
	private void showDialog(Activity activity,String title,String content,boolean onlyOne,DialogInterface.OnClickListener rightListener, DialogInterface.OnClickListener negativeListener) {
		AlertDialog.Builder builder=new AlertDialog.Builder(activity, AlertDialog.THEME_HOLO_LIGHT);
		builder.setTitle(title);
		builder.setMessage(content);
		builder.setCancelable(false);
		if (!onlyOne) {
			builder.setNegativeButton("取消", negativeListener);
		}
		builder.setPositiveButton("确认", rightListener);
		builder.show();
	}
}
