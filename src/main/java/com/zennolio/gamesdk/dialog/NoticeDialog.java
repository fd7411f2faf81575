/*
 * Shows notices in a dialog with two tabs: a WebView with the newest notice and a history list.
 * Two child fragments share one container, and a radio group hides one while showing the other.
 * The children store their WebView and list adapter in this dialog's fields, and initData's
 * callback fills both from a get_gg request. Tapping a history item opens its URL in
 * XxCommonWebActivity, marks it read on the server, posts a RedPointShowEvent and fetches the list
 * again.
 */
package com.zennolio.gamesdk.dialog;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.zennolio.gamesdk.activity.XxCommonWebActivity;
import com.zennolio.gamesdk.adapter.CommonAdapter;
import com.zennolio.gamesdk.adapter.ViewHolder;
import com.zennolio.gamesdk.net.http.Callback;
import com.zennolio.gamesdk.net.http.XxHttpUtils;
import com.zennolio.gamesdk.net.model.BaseData;
import com.zennolio.gamesdk.net.model.NoticeBean;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.utils.XxUtils;
import com.zennolio.mobile.eventbus.RedPointShowEvent;
import de.greenrobot.event.EventBus;

public class NoticeDialog extends BaseDialogFragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener{
	private NewMessageFragment newMessageFragment;
	private NoticeListFragment noticeListFragment;
	private RadioGroup xinxin_rg_notice;
	private RadioButton xinxin_rb_new_notice;
	private RadioButton xinxin_rb_select_history;
	private ImageView xinxin_iv_close_dia;
	private Fragment currentFragment;
	private CommonAdapter commonAdapter;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// super.onCreate restores the child fragments that initFragment looks up.
		super.onCreate(savedInstanceState);
		initFragment(savedInstanceState);
	}


	private void initFragment(Bundle savedInstanceState) {

		FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
		// On restore, the children already exist in the child fragment manager, so they are only
		// looked up by tag; adding them again would make duplicates. On a fresh start, both are
		// added to the same container and stay visible until onCheckedChanged hides one.
		if (savedInstanceState != null) {
			noticeListFragment = (NoticeListFragment) getChildFragmentManager().findFragmentByTag("noticeListFragment");
			newMessageFragment = (NewMessageFragment) getChildFragmentManager().findFragmentByTag("newMessageFragment");
		} else {
			newMessageFragment = new NewMessageFragment();
			noticeListFragment = new NoticeListFragment();
			transaction.add(XxUtils.addRInfo("id", "xinxin_fl_notice"), newMessageFragment, "newMessageFragment");
			transaction.add(XxUtils.addRInfo("id", "xinxin_fl_notice"), noticeListFragment, "noticeListFragment");
		}
		transaction.commit();
		// This first fetch starts before the children have built their views. NoticeListFragment
		// calls initData again once its adapter exists.
		initData();
	}

	@Override
	public String getLayoutId() {
		return "xinxin_dialog_notice";
	}

	@Override
	public void initView( View rootView ) {
		xinxin_rg_notice = (RadioGroup) rootView.findViewById(XxUtils.addRInfo("id", "xinxin_rg_notice"));
		xinxin_rb_new_notice = (RadioButton) rootView.findViewById(XxUtils.addRInfo("id", "xinxin_rb_new_notice"));
		xinxin_rb_select_history = (RadioButton) rootView.findViewById(XxUtils.addRInfo("id", "xinxin_rb_select_history"));
		// The listener is attached before setChecked, so checking the new-notice button fires
		// onCheckedChanged and hides the history list when the dialog opens.
		xinxin_rg_notice.setOnCheckedChangeListener(this);
		xinxin_rb_new_notice.setChecked(true);
		xinxin_iv_close_dia = (ImageView) rootView.findViewById(XxUtils.addRInfo("id", "xinxin_iv_close_dia"));
		xinxin_iv_close_dia.setOnClickListener(this);
	}

	private void initData() {
		// Fetches type "1" notices for the session's user name. On success, the first entry's URL
		// loads in the newest-notice WebView and the whole list goes to the adapter. On failure,
		// the server message is shown as a toast.
		XxHttpUtils
				.getInstance()
				.postDATAS_URL()
				.addDo("get_gg")
				.addParams("type", "1")
				.addParams("uname", XxBaseInfo.gSessionObj.getUname())
				.build().execute(new Callback<NoticeBean>(NoticeBean.class) {
			@Override
			protected void onError(int code, String message) {
				Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
			}

			@Override
			protected void onNext( NoticeBean bean ) {
				// An empty list leaves the WebView on its current page, but the empty list is
				// still passed to the adapter.
				if (bean.getData().size() > 0) {
					xinxin_wv_notice.loadUrl(bean.getData().get(0).getURL());
				}
				commonAdapter.setDatas(bean.getData());
			}
		});
	}

	@Override
	public void onClick( View v ) {
		if (xinxin_iv_close_dia == v) {
			dismiss();
		}
	}

	//获取最新消息的webview
	private WebView xinxin_wv_notice;

	@Override
	public void onCheckedChanged( RadioGroup group, int checkedId ) {
		FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
		// commitAllowingStateLoss keeps a tab change after state saving from throwing.
		// currentFragment records which child is visible.
		if (checkedId == xinxin_rb_new_notice.getId()) {
			transaction.hide(noticeListFragment);
			transaction.show(newMessageFragment);
			transaction.commitAllowingStateLoss();
			currentFragment = newMessageFragment;
		} else if (checkedId == xinxin_rb_select_history.getId()) {
			transaction.hide(newMessageFragment);
			transaction.show(noticeListFragment);
			transaction.commitAllowingStateLoss();
			currentFragment = noticeListFragment;
		}
	}

	/**
	 * Newest-notice page. Its view is inflated once and reused, and it is detached from any old
	 * parent first because a view may have only one parent.
	 */
	public static class NewMessageFragment extends Fragment {
		private View mConvertView;

		@Override
		public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {
			if (mConvertView == null) {
				mConvertView = inflater.inflate(XxUtils.addRInfo("layout", "xinxin_fragment_notice_newmessage"), null);
			}
			ViewGroup parent = (ViewGroup) mConvertView.getParent();
			if (parent != null) {
				parent.removeView(mConvertView);
			}
			initView(mConvertView);
			return mConvertView;
		}

		private void initView( View rootView ) {
			// The chained assignment stores the WebView both locally and in the parent dialog's
			// field. The cast requires this fragment to be a child of a NoticeDialog.
			WebView xinxin_wv_notice = ((NoticeDialog) getParentFragment()).xinxin_wv_notice = (WebView) rootView.findViewById(XxUtils.addRInfo("id", "xinxin_wv_notice"));

			xinxin_wv_notice.getSettings().setJavaScriptEnabled(true);//让 WebView 能够执行javascript
			// Among the settings below, LOAD_CACHE_ELSE_NETWORK uses a cached copy even if it has
			// expired and goes to the network only when none exists. Initial scale 70 shows the
			// page at 70 percent.
			xinxin_wv_notice.getSettings().setSupportZoom(true);//是否可以支持缩放
			//设置渲染优先级
			xinxin_wv_notice.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
			//设置网页缓存模式
			xinxin_wv_notice.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
			//隐藏 WebView 的缩放按钮
			xinxin_wv_notice.getSettings().setBuiltInZoomControls(false);
			//大视图模式
			xinxin_wv_notice.getSettings().setUseWideViewPort(true);
			//设置初始缩放比例
			xinxin_wv_notice.setInitialScale(70);
		}

	}


	/**
	 * 历史消息
	 */
	public static class NoticeListFragment extends Fragment {
		private final int READ = 1;
		private final int NOREAD = 0;
		private ListView listView;
		private View mConvertView;


		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			if (mConvertView == null) {
				mConvertView = inflater.inflate(XxUtils.addRInfo("layout", "xinxin_fragment_notice_list"), null);
			}
			ViewGroup parent = (ViewGroup) mConvertView.getParent();
			if (parent != null) {
				parent.removeView(mConvertView);
			}

			initView();
			return mConvertView;
		}

		/**
		 * Builds the history adapter, stores it in the parent's commonAdapter, and then calls
		 * initData so the fetched notices reach it.
		 */
		private void initView() {
			final NoticeDialog noticeDialog = (NoticeDialog) getParentFragment();
			listView = (ListView) mConvertView.findViewById(XxUtils.addRInfo("id", "listView"));
			if (listView != null) {
				// The cache color hint matches the white background, so the list keeps the same
				// color while scrolling.
				listView.setBackgroundColor(0xFFFFFFFF);
				listView.setCacheColorHint(0xFFFFFFFF);
				listView.setVerticalFadingEdgeEnabled(false);
				listView.setHorizontalFadingEdgeEnabled(false);
			}
			noticeDialog.commonAdapter = new CommonAdapter<NoticeBean.DataBean>(noticeDialog.mContext, XxUtils.addRInfo("layout", "xinxin_item_notice")) {
				@Override
				public void convert(ViewHolder holder, NoticeBean.DataBean itemBean, int position, View itemView) {
					holder.setText(XxUtils.addRInfo("id", "xinxin_tv_time"), itemBean.getTdate());
					holder.setText(XxUtils.addRInfo("id", "xinxin_tv_title"), itemBean.getTitle());

					// A getRead() value of 0 colors the item orange and 1 colors it grey; any
					// other value leaves the colors untouched.
					if (itemBean.getRead() == NOREAD) {
						holder.setTextColor(XxUtils.addRInfo("id", "xinxin_tv_time"), 0xFFFF9A17);
						holder.setTextColor(XxUtils.addRInfo("id", "xinxin_tv_title"), 0xFFFF9A17);
					} else if (itemBean.getRead() == READ) {
						holder.setTextColor(XxUtils.addRInfo("id", "xinxin_tv_time"), 0xFF616161);
						holder.setTextColor(XxUtils.addRInfo("id", "xinxin_tv_title"), 0xFF616161);
					}
				}

			};
			listView.setAdapter(noticeDialog.commonAdapter);
			noticeDialog.initData();
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick( AdapterView<?> adapterView, View view, int position, long l ) {
					// The tapped item comes from the adapter at its position. Its URL opens in a
					// separate activity before the read request is sent.
					NoticeBean.DataBean dataBean = (NoticeBean.DataBean) adapterView.getAdapter().getItem(position);
					noticeDialog.mContext.startActivity(new Intent(noticeDialog.mContext, XxCommonWebActivity.class)
								   .putExtra("url", dataBean.getURL()));
					// Marks the notice read, sending the user name, notice id and session id.
					XxHttpUtils
							.getInstance()
							.postDATAS_URL().addDo("notice_read").addParams("uname", XxBaseInfo.gSessionObj.getUname()).addParams("notice_id", dataBean.getNotice_id()).addParams("phpsessid", XxBaseInfo.gSessionObj.getSessionid()).build().execute(new Callback<BaseData>(BaseData.class) {
						@Override
						protected void onNext( BaseData data ) {
							// Once the server confirms, a RedPointShowEvent with "0" is posted and
							// the list is fetched again to get each item's read state. A failed
							// request changes nothing.
							EventBus.getDefault().post(new RedPointShowEvent("0"));
							noticeDialog.initData();
							if (noticeDialog.commonAdapter != null) {
								noticeDialog.commonAdapter.notifyDataSetChanged();
							}
						}

						@Override
						protected void onError( int code, String msg ) {
						}
					});
				}
			});
		}


	}

	@Override
	public void onResume() {
		super.onResume();
		// Redraws the list with the adapter's current data when the dialog returns to the front.
		// commonAdapter stays null until NoticeListFragment has built its view.
		if (commonAdapter != null) {
			commonAdapter.notifyDataSetChanged();
		}

	}


}
