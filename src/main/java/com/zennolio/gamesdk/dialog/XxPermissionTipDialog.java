/*
 * Tells the player which permissions the game asks for. It crosses the permissions declared in the
 * app manifest with a server-supplied list passed in the arguments under "permission". Each match
 * becomes a PermissionTipBean that feeds a ListView adapter, and the single OK button dismisses
 * the dialog.
 */
package com.zennolio.gamesdk.dialog;

import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.zennolio.gamesdk.adapter.CommonAdapter;
import com.zennolio.gamesdk.adapter.ViewHolder;
import com.zennolio.gamesdk.base.CommonFunctionUtils;
import com.zennolio.gamesdk.net.model.LoginType;
import com.zennolio.gamesdk.net.model.PermissionTipBean;
import com.zennolio.gamesdk.utils.XxUtils;
import com.zennolio.gamesdk.utils.permissions.PermissionUtil;

import java.util.ArrayList;
import java.util.List;

public class XxPermissionTipDialog extends BaseDialogFragment implements View.OnClickListener {
    private ListView lvPermission;

    private Button xinxin_btn_ok;
    private TextView tv_text;
    private CommonAdapter<PermissionTipBean> commonAdapter;
    private List<LoginType.ListsBean> listsBeans;

    @Override
    public void initView(View view) {
        // Only taps outside the dialog are blocked here; setCancelable is left unchanged.
        getDialog().setCanceledOnTouchOutside(false);

        xinxin_btn_ok = (Button) view.findViewById(XxUtils.addRInfo("id", "xinxin_btn_ok"));
        tv_text = (TextView) view.findViewById(XxUtils.addRInfo("id", "tv_text"));
        // If getting the app name or formatting the text throws, the stack trace is printed and
        // the text view keeps its layout text.
        try {
            tv_text.setText( String.format("为了保证您正常的游戏体验，%s向您申请以下权限，可通过手机系统的隐私设置关闭授权，但会影响部分功能。", CommonFunctionUtils.getAppName(mContext)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        xinxin_btn_ok.setOnClickListener(this);
        lvPermission = (ListView) view.findViewById(XxUtils.addRInfo("id", "lv_permission"));
        // This must come after lvPermission is looked up, because initData sets the adapter on it.
        initData();
    }

    private void initData() {
        List<String> manifestPermissions = PermissionUtil.getManifestPermissions(mContext);
        // The arguments must be set before the dialog is shown, since getSerializable is called on
        // them without a null check.
        listsBeans = (List<LoginType.ListsBean>) getArguments().getSerializable("permission");
        List<PermissionTipBean> lists = new ArrayList<>();
        // If either list is null or empty, no rows are built and the adapter receives an empty
        // list.
        if(listsBeans != null && listsBeans.size() > 0 && manifestPermissions != null && manifestPermissions.size() > 0){
            // The outer loop runs over the manifest, so rows follow manifest order. For example,
            // manifest [CAMERA, STORAGE] with a server list [STORAGE, CAMERA] gives rows CAMERA
            // then STORAGE. A permission that appears twice in the server list yields two rows.
            for (int i = 0;i<manifestPermissions.size();i++){
                for (int j = 0;j<listsBeans.size();j++){
                    if(listsBeans.get(j).getPermission().equals(manifestPermissions.get(i))){
                        PermissionTipBean permissionTipBean = new PermissionTipBean();
                        permissionTipBean.setPermissionCn(listsBeans.get(j).getTitle());
                        permissionTipBean.setPermissionEn(listsBeans.get(j).getPermission());
                        permissionTipBean.setPermissionDesc(listsBeans.get(j).getDec());
                        lists.add(permissionTipBean);
                    }
                }
            }
        }
        commonAdapter = new CommonAdapter<PermissionTipBean>(mContext, XxUtils.addRInfo("layout", "xinxin_item_dialog_permission_tip")) {
            @Override
            public void convert(ViewHolder holder, PermissionTipBean item, int position, View convertView) {
            }
        };
        lvPermission.setAdapter(commonAdapter);
        commonAdapter.addDatas(lists);
    }

    @Override
    public String getLayoutId() {
        return "xinxin_dialog_permission_tip";
    }

    @Override
    public void onClick(View v) {
        // Only the OK button has this class as its listener.
        if (v == xinxin_btn_ok){
            dismiss();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        //设置窗口大小
        //取得窗口属性
        DisplayMetrics metric = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metric);
        if (getDialog() != null) {
            if (getDialog().getWindow() != null) {
                //横屏
                if (metric.widthPixels > metric.heightPixels) {
                    // In landscape the window is 0.8 of the height; in portrait it is 0.85 of the
                    // width, always square. For example, a 1080-wide portrait screen gives
                    // 918x918.
                    getDialog().getWindow().setLayout((int) (metric.heightPixels*0.8),(int) (metric.heightPixels*0.8));
                } else//竖屏
                    getDialog().getWindow().setLayout((int) (metric.widthPixels*0.85),(int) (metric.widthPixels*0.85));
            }
        }

    }


}
