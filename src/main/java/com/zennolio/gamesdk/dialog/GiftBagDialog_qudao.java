/*
 * Shows a dialog with two tabs that swap between a gift-bag list and a second child fragment
 * inside one content frame. onCreate runs before initView, and initFragment either builds both
 * child fragments, adding them under fixed tags with the list shown and the other hidden, or,
 * after a restore, finds them again by those tags. Tab taps then change which fragment is shown,
 * which of the two marker views is visible and which title image is drawn.
 */
package com.zennolio.gamesdk.dialog;

import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zennolio.gamesdk.utils.XxUtils;
import com.zennolio.logreport.DataReportUtils;

/**
 * 礼包--渠道
 */
public class GiftBagDialog_qudao extends BaseDialogFragment implements View.OnClickListener {

    private ImageView xinxin_iv_close_dia;
    private ImageView xinxin_tv_top_title;
    private FrameLayout xinxin_fl_gift_content;
    /**
     * Both child fragments stay added for the dialog's lifetime; tab switches only hide and show
     * them, so neither is rebuilt when the tabs change.
     */
    private NumberCaseFrgment_qudao numberCaseFrgment;
    private GiftBagFragment giftBagFragment;

    private FrameLayout fl_lb;
    private FrameLayout fl_chx;

    /**
     * Tab markers: after initView and after each tab tap, v_lb or v_chx is VISIBLE and the other
     * is GONE, in step with the shown fragment.
     */
    private View v_lb;
    private View v_chx;


    @Override
    public void initView(View rootView) {
        fl_lb = rootView.findViewById(XxUtils.addRInfo("id", "fl_lb"));
        fl_chx = rootView.findViewById(XxUtils.addRInfo("id", "fl_chx"));
        v_lb = rootView.findViewById(XxUtils.addRInfo("id", "v_lb"));
        v_chx = rootView.findViewById(XxUtils.addRInfo("id", "v_chx"));

        // Starts on the list tab, which matches initFragment showing the gift-bag fragment and
        // hiding the other.
        v_lb.setVisibility(View.VISIBLE);
        v_chx.setVisibility(View.GONE);

        xinxin_iv_close_dia = rootView.findViewById(XxUtils.addRInfo("id", "xinxin_iv_close_dia"));
        xinxin_tv_top_title = rootView.findViewById(XxUtils.addRInfo("id", "xinxin_tv_top_title"));
        xinxin_iv_close_dia.setOnClickListener(this);
        fl_lb.setOnClickListener(this);
        fl_chx.setOnClickListener(this);
        xinxin_fl_gift_content = rootView.findViewById(XxUtils.addRInfo("id", "xinxin_fl_gift_content"));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initFragment(savedInstanceState);
    }


    private void initFragment(Bundle savedInstanceState) {
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        // On re-creation the child manager has already restored both fragments, so they are only
        // looked up by tag; adding them again would put a second copy under each tag.
        if (savedInstanceState != null) {
            giftBagFragment = ((GiftBagFragment) getChildFragmentManager().findFragmentByTag("xxGiftBagFragment"));
            numberCaseFrgment = ((NumberCaseFrgment_qudao) getChildFragmentManager().findFragmentByTag("xxNumberCaseFrgment"));
        } else {
            giftBagFragment = new GiftBagFragment();
            numberCaseFrgment = new NumberCaseFrgment_qudao();
            fragmentTransaction.add(XxUtils.addRInfo("id", "xinxin_fl_gift_content"), giftBagFragment, "xxGiftBagFragment").show(giftBagFragment);
            fragmentTransaction.add(XxUtils.addRInfo("id", "xinxin_fl_gift_content"), numberCaseFrgment, "xxNumberCaseFrgment").hide(numberCaseFrgment);
        }
        // Committed in both branches; after a restore the transaction is empty.
        fragmentTransaction.commit();
    }

    @Override
    public void onClick(View v) {
        if (v == xinxin_iv_close_dia) {
            dismiss();
        } else if (v == fl_lb) {
            FragmentTransaction fraTransaction = getChildFragmentManager().beginTransaction();

            fraTransaction.hide(numberCaseFrgment);
            fraTransaction.show(giftBagFragment);
            // Allowing state loss lets a tap that lands after state was saved still switch tabs
            // instead of throwing.
            fraTransaction.commitAllowingStateLoss();
            v_lb.setVisibility(View.VISIBLE);
            v_chx.setVisibility(View.GONE);
            xinxin_tv_top_title.setImageResource(XxUtils.addRInfo("drawable", "xinxin_lb_text"));
        } else if (v == fl_chx) {
            // Event "440" is reported only for this tab; the list tab reports nothing.
            DataReportUtils.getDefault().onIntervalReport("440");

            FragmentTransaction fraTransaction = getChildFragmentManager().beginTransaction();

            fraTransaction.show(numberCaseFrgment);
            fraTransaction.hide(giftBagFragment);
            fraTransaction.commitAllowingStateLoss();

            v_lb.setVisibility(View.GONE);
            v_chx.setVisibility(View.VISIBLE);

            xinxin_tv_top_title.setImageResource(XxUtils.addRInfo("drawable", "xinxin_chx_text"));

        }
    }

    @Override
    public String getLayoutId() {
        return "xinxin_dialog_gift_bag_qudao";
    }
}
