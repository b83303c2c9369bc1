package com.norromex.libview;

import android.view.animation.Animation;

/** Redraws a CustomHorizontalListView once its highlight has moved to the new focus. */
class FocusAnimationListener implements Animation.AnimationListener {
	private final CustomHorizontalListView list;

	FocusAnimationListener(CustomHorizontalListView list) {
		this.list = list;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		list.invalidate();
	}
}
