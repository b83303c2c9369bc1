/*
 * Animates the target view of an ExpandRunnable from zero up to targetHeight pixels by resizing
 * its layout on each frame.
 */
package com.norromex.utility;

import android.view.animation.Animation;
import android.view.animation.Transformation;

class ExpandAnimation extends Animation {
    final ExpandRunnable runnable;
    final int targetHeight;
    ExpandAnimation(ExpandRunnable _runnable, int _targetHeight){
        super();
        this.runnable = _runnable;
        this.targetHeight = _targetHeight;
    }
    @Override
    protected void applyTransformation(float interpolatedTime,
                                       Transformation t) {
        // interpolatedTime runs from 0 to 1, so with targetHeight 200 the height at 0.5 is 100.
        runnable.target.getLayoutParams().height = (int) (targetHeight * interpolatedTime);
        runnable.target.requestLayout();
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }
};
