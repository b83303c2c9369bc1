/*
 * Animates a view's bottom margin inside a RelativeLayout, moving it in a straight line from
 * fromMargin to toMargin over the animation's run. Each frame rewrites the layout params, so the
 * layout pass moves or resizes the view.
 */
package com.norromex.bubble.UI.view;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.RelativeLayout;

public class MarginAnimation extends Animation {
    public MarginAnimation(View view, int fromMargin, int toMargin) {
        this.view = view;
        this.fromMargin = fromMargin;
        this.toMargin = toMargin;
    }

    View view;
    int fromMargin;
    int toMargin;

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {

        // The cast throws ClassCastException unless the view's params are
        // RelativeLayout.LayoutParams.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)view.getLayoutParams();
        // interpolatedTime runs from 0 to 1: going from 100 to 0 gives 50 at 0.5.
        layoutParams.bottomMargin =
                (int)(fromMargin + (toMargin - fromMargin) * interpolatedTime);
        view.setLayoutParams(layoutParams);
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
    }

    @Override
    public boolean willChangeBounds() {
        // Returns true because changing the margin changes the view's bounds on every frame.
        return true;
    }

}
