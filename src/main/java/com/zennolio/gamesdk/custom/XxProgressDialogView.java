/*
 * Lays out a loading indicator in code. A 220×80 dp box, centred horizontally inside a full-width
 * RelativeLayout, holds an image spinning about its centre once every 1200 ms, followed by an 18sp
 * text message. The optional background and image are chosen by resource ids. The AttributeSet
 * constructor builds none of this.
 */
package com.zennolio.gamesdk.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennolio.gamesdk.utils.XxUtils;

public class XxProgressDialogView extends LinearLayout {
	public XxProgressDialogView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Non-positive bg or msgImgRes values skip setting the background or image. The text and the
	 * animated, possibly empty, ImageView are still added.
	 */
	public XxProgressDialogView(Context context, int bg, int msgImgRes, String msgStr) {
		super(context);

		LinearLayout.LayoutParams cont = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		cont.gravity = Gravity.CENTER;

		LinearLayout.LayoutParams RContParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		RelativeLayout RCont = new RelativeLayout(context);
		RCont.setLayoutParams(RContParams);

		RelativeLayout.LayoutParams tContParams = new RelativeLayout.LayoutParams(XxUtils.dip2px(context, 220), XxUtils.dip2px(context, 80));
		// The rule applies only when the RelativeLayout contains a child with that id. RCont holds
		// just _tCont, so horizontal centring decides its position.
		tContParams.addRule(RelativeLayout.BELOW, 100000001);
		tContParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);

		LinearLayout _tCont = new LinearLayout(context);
		if (bg > 0) {
			_tCont.setBackgroundResource(bg);
		}

		LinearLayout.LayoutParams imgCont = new LinearLayout.LayoutParams(XxUtils.dip2px(context, 45), XxUtils.dip2px(context, 45));
		imgCont.gravity = Gravity.CENTER;
		imgCont.leftMargin = XxUtils.dip2px(context, 10);

		ImageView _imgCont = new ImageView(context);
		// Both pivots are 0.5 of the view's own size, so a 45 dp image turns about its middle
		// point.
		Animation operatingAnim = new RotateAnimation(0f, 360f,
    			Animation.RELATIVE_TO_SELF, 0.5f,
    			Animation.RELATIVE_TO_SELF, 0.5f);
    	LinearInterpolator lin = new LinearInterpolator();
    	operatingAnim.setInterpolator(lin);
    	operatingAnim.setDuration(1200);// 设置动画持续时间
    	operatingAnim.setFillAfter(true);
    	// INFINITE repeats make the spin last until the view stops drawing. setFillAfter keeps the
    	// last rotation frame if the animation ends.
    	operatingAnim.setRepeatCount(Animation.INFINITE);

		if (msgImgRes > 0) {
			_imgCont.setImageResource(msgImgRes);
		}

		_imgCont.startAnimation(operatingAnim);
		_tCont.addView(_imgCont, imgCont);

		LinearLayout.LayoutParams tvCont = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		tvCont.gravity = Gravity.CENTER;
		// A 20 dp left margin separates the text from the 45 dp image, which itself sits 10 dp
		// from the box edge.
		tvCont.leftMargin = XxUtils.dip2px(context, 20);

		TextView _tvCont = new TextView(context);
		_tvCont.setText(msgStr);
		_tvCont.setTextSize(18);
		_tvCont.setTextColor(0xFF313431);
		_tCont.addView(_tvCont, tvCont);

		RCont.addView(_tCont, tContParams);
		addView(RCont, cont);

	}
}
