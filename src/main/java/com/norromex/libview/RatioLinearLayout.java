/*
 * LinearLayout that always measures to an exact size with the ratioWidth:ratioHeight proportion.
 * By default it keeps the offered width and derives the height; otherwise it keeps the offered
 * height and derives the width.
 */
package com.norromex.libview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.norromex.utility.R;

public class RatioLinearLayout extends LinearLayout {

	private ViewGroup.LayoutParams mLayoutParams = null;
	private int ratioWidth = 100;  //比例宽
	private int ratioHeight = 100;  //比例高
	/**
	 * Any value other than 1 means width is derived from height.
	 */
	private int calculateFromWidth = 1; //是否为根据宽度算高度来设定大小 默认1就是

	public RatioLinearLayout(Context context, int ratioWidth, int ratioHeight,
			boolean calculateFromWidth) {
		super(context);
		this.calculateFromWidth = calculateFromWidth ? 1 : 0;
		this.ratioWidth = ratioWidth;
		this.ratioHeight = ratioHeight;
	}

	public RatioLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);

		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.RatioLinearLayout);
		ratioWidth = a.getInt(R.styleable.RatioLinearLayout_awidth, 100);
		ratioHeight = a.getInt(R.styleable.RatioLinearLayout_aheight, 100);
		calculateFromWidth = a.getInt(R.styleable.RatioLinearLayout_acalcheight, 1);
		a.recycle();

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (mLayoutParams == null) {
			mLayoutParams = getLayoutParams();
		}
		int width = 0;
		int height = 0;

		if (calculateFromWidth == 1) {
			width = View.MeasureSpec.getSize(widthMeasureSpec);
			// Integer division truncates. Example: width 300 with ratio 16:9 gives 9 * 300 / 16 =
			// 168. ratioWidth must be nonzero.
			height = ratioHeight * width / ratioWidth;
		} else {
			height = View.MeasureSpec.getSize(heightMeasureSpec);
			width = ratioWidth * height / ratioHeight;
		}

		// Both specs are EXACTLY, so children are laid out against the computed size whatever mode
		// the parent offered.
		super.onMeasure(View.MeasureSpec.makeMeasureSpec(width,
				View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(
				height, View.MeasureSpec.EXACTLY));

	}

}
