/*
 * Animation listener that acts only when a hide animation ends: it empties the container, clears
 * its attached animation and sets it to GONE. The start and repeat callbacks are ignored.
 */
package com.norromex.app;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

 final class HideAnimationListener implements
		  Animation.AnimationListener {
		
		final ViewGroup container;
		
		HideAnimationListener(ViewGroup container

		) {
			this.container = container;
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			container.removeAllViews();
			container.setAnimation(null);
			container.setVisibility(View.GONE);
		}

		@Override
		public void onAnimationRepeat(Animation animation) {

		}

		@Override
		public void onAnimationStart(Animation animation) {
			
		}
	}
