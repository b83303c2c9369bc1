/*
 * Scrolls a HorizontalScrollView along x by linear interpolation between two fixed positions on
 * each animation frame, keeping the current y scroll.
 */
package com.norromex.libview;

import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.HorizontalScrollView;

/** Scrolls a HorizontalScrollView from one x position to another over the animation's time. */
class ScrollAnimation extends Animation {
	private final HorizontalScrollView view;
	private final int from;
	private final int to;

	ScrollAnimation(HorizontalScrollView view, int from, int to) {
		this.view = view;
		this.from = from;
		this.to = to;
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		// The distance covered is rounded: from 0 to 200 at interpolated time 0.5 scrolls to x
		// 100. An overshooting interpolator gives times outside 0..1, so x then passes beyond from
		// or to.
		view.scrollTo(from + Math.round((to - from) * interpolatedTime), view.getScrollY());
	}

	@Override
	public boolean willChangeTransformationMatrix() {
		return false;
	}
}
