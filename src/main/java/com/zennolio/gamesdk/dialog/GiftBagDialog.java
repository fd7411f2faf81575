/*
 * Hosts two child fragments, GiftBagFragment and NumberCaseFrgment, in one container and switches
 * between them with a radio group by hiding one and showing the other. onCreate adds both under
 * fixed tags, or finds them by those tags when the dialog is recreated. initView then checks the
 * gift button, and through onCheckedChanged the gift list becomes the visible page. The close icon
 * dismisses the dialog.
 */
package com.zennolio.gamesdk.dialog;

import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.utils.XxUtils;
import com.zennolio.logreport.DataReportUtils;

/**
 * 游戏礼包
 */
public class GiftBagDialog extends BaseDialogFragment implements RadioGroup.OnCheckedChangeListener,View.OnClickListener{

    private RadioGroup xinxin_rg_select_gift;
    private RadioButton xinxin_rb_select_gift;
    private RadioButton xinxin_rb_select_case_number;
    private GiftBagFragment giftBagFragment;
    private NumberCaseFrgment numberCaseFrgment;
    private FrameLayout xinxin_fl_gift_content;
    private ImageView xinxin_iv_close_dia;

    @Override
    public String getLayoutId() {

        // "1", "2" and unlisted values share one layout, and only "3" differs. A null gXinxinLogo
        // throws NullPointerException in the String switch.
        switch (XxBaseInfo.gXinxinLogo){
            case "1":
            case "2":
                return "xinxin_dialog_gift_bag";
            case "3":
                return "ss_xinxin_dialog_gift_bag";
            default:
                return "xinxin_dialog_gift_bag";
        }
    }

    @Override
    public void initView(View view) {
        xinxin_rg_select_gift = (RadioGroup) view.findViewById(XxUtils.addRInfo("id","xinxin_rg_select_gift"));
        // The listener is set before setChecked(true), so checking the gift button runs
        // onCheckedChanged and hides the other fragment. Both fragments sit in the same container
        // and would otherwise overlap. setChecked reports only when it changes the state.
        xinxin_rg_select_gift.setOnCheckedChangeListener(this);
        xinxin_rb_select_gift = (RadioButton) view.findViewById(XxUtils.addRInfo("id","xinxin_rb_select_gift"));
        xinxin_rb_select_gift.setChecked(true);
        xinxin_rb_select_case_number = view.findViewById(XxUtils.addRInfo("id","xinxin_rb_select_case_number"));

        xinxin_iv_close_dia = view.findViewById(XxUtils.addRInfo("id","xinxin_iv_close_dia"));
        xinxin_iv_close_dia.setOnClickListener(this);
        xinxin_fl_gift_content = (FrameLayout) view.findViewById(XxUtils.addRInfo("id","xinxin_fl_gift_content"));


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initFragment(savedInstanceState);
    }

    /**
     * 初始化fragment
     *
     * @param savedInstanceState
     */
    private void initFragment(Bundle savedInstanceState) {
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        // After recreation, the child fragment manager restores both fragments under their tags.
        // They are looked up here instead of being added again, which would leave duplicate pairs
        // in the container.
        if (savedInstanceState != null) {
            giftBagFragment = (GiftBagFragment) getChildFragmentManager().findFragmentByTag("xxGiftBagFragment");
            numberCaseFrgment = (NumberCaseFrgment) getChildFragmentManager().findFragmentByTag("xxNumberCaseFrgment");
        } else {
            giftBagFragment = new GiftBagFragment();
            numberCaseFrgment = new NumberCaseFrgment();
            fragmentTransaction.add(XxUtils.addRInfo("id", "xinxin_fl_gift_content"), giftBagFragment, "xxGiftBagFragment");
            fragmentTransaction.add(XxUtils.addRInfo("id", "xinxin_fl_gift_content"), numberCaseFrgment, "xxNumberCaseFrgment");
        }
        fragmentTransaction.commit();
    }
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        if (checkedId == xinxin_rb_select_gift.getId()) {
            fragmentTransaction.hide(numberCaseFrgment);
            fragmentTransaction.show(giftBagFragment);
            // commitAllowingStateLoss lets a tab switch go through after the state is saved
            // instead of throwing, though that switch may then not be restored.
            fragmentTransaction.commitAllowingStateLoss();
        } else if(checkedId == xinxin_rb_select_case_number.getId()) {
            //输入卡密
            DataReportUtils.getDefault().onIntervalReport("440");
            fragmentTransaction.show(numberCaseFrgment);
            fragmentTransaction.hide(giftBagFragment);
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == xinxin_iv_close_dia){
            dismiss();
        }
    }
}
