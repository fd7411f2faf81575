/*
 * Builds a loading box entirely in code, with no layout XML. The box is 220×80 dp and centred
 * horizontally. It holds a continuously spinning 45 dp image and, to its right, an 18sp dark-grey
 * message. It sits inside a full-width RelativeLayout, which this LinearLayout adds as its single
 * child.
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

/**
 * 加载框
 */

public class ProgressDialogView extends LinearLayout {
	/**
	 * The inflation constructor adds no children, so a view created from XML stays empty.
	 */
	public ProgressDialogView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	/**
	 * A bg or msgImgRes of zero or less skips that resource. The ImageView is still added and
	 * animated, so only the text shows.
	 */
	public ProgressDialogView(Context context, int bg, int msgImgRes, String msgStr) {
		super(context);
		LinearLayout.LayoutParams cont = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		//在全局中居中显示
		cont.gravity = Gravity.CENTER;
		LinearLayout.LayoutParams RContParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		//设置相对布局
		RelativeLayout RCont = new RelativeLayout(context);
		RCont.setLayoutParams(RContParams);
		//容器组件
		RelativeLayout.LayoutParams tContParams = new RelativeLayout.LayoutParams(XxUtils.dip2px(context, 220), XxUtils.dip2px(context, 80));
		//位于指定id的下方并水平居中
		tContParams.addRule(RelativeLayout.BELOW, 100000001);
		tContParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		//容器
		LinearLayout _tCont = new LinearLayout(context);
		//设置背景
		if (bg > 0) {
			_tCont.setBackgroundResource(bg);
		}
		//设置线性布局
		LinearLayout.LayoutParams imgCont = new LinearLayout.LayoutParams(XxUtils.dip2px(context, 45), XxUtils.dip2px(context, 45));
		//居中
		imgCont.gravity = Gravity.CENTER;
		imgCont.leftMargin = XxUtils.dip2px(context, 10);
		//旋转的图片
		ImageView _imgCont = new ImageView(context);
		// Pivots of 0.5 relative to the view itself make the image turn about its own centre
		// rather than its top-left corner.
		Animation operatingAnim = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		LinearInterpolator lin = new LinearInterpolator();
		// A linear interpolator gives constant speed, so the repeated turns join without slowing
		// at each 360° boundary.
		operatingAnim.setInterpolator(lin);
		//多少秒一个循环那个
		operatingAnim.setDuration(1200);
		//动画最终完成状态是否保留在最后
		operatingAnim.setFillAfter(true);
		//动画播放次数
		operatingAnim.setRepeatCount(Animation.INFINITE);
		//如果需要图片
		if (msgImgRes > 0) {
			//设置图片
			_imgCont.setImageResource(msgImgRes);
		}
		//开始动画
		_imgCont.startAnimation(operatingAnim);
		//将图片加到当前容器
		_tCont.addView(_imgCont, imgCont);
		//容器
		LinearLayout.LayoutParams tvCont = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		//在中间
		tvCont.gravity = Gravity.CENTER;
		tvCont.leftMargin = XxUtils.dip2px(context, 20);
		//设置文本
		TextView _tvCont = new TextView(context);
		_tvCont.setText(msgStr);
		_tvCont.setTextSize(18);
		//文字颜色
		_tvCont.setTextColor(0xFF313431);
		//添加文本
		_tCont.addView(_tvCont, tvCont);
		//设置
		RCont.addView(_tCont, tContParams);
		//加入到线性布局
		addView(RCont, cont);
	}
}
