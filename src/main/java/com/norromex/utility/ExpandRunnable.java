package com.norromex.utility;

import android.view.View;
import android.view.animation.Animation;

final class ExpandRunnable implements Runnable {
    final View source;
    final View target;
    ExpandRunnable(View _sourceView, View _targetView) {
        this.source = _sourceView;
        this.target = _targetView;
    }
    @Override
    public void run() {
        // as wide as target, which spans source's parent (match parent), as high as its content
        // needs (wrap content)
        source.measure(View.MeasureSpec.makeMeasureSpec(target.getWidth(),
                View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // The measured height of source is the height that target expands to.
        final int targetHeight = source.getMeasuredHeight();

        // start collapsed and grow to the measured height
        target.getLayoutParams().height = 1;
        target.setVisibility(View.VISIBLE);
        Animation a = new ExpandAnimation(this,targetHeight);
        // Duration is 10 ms per density-independent pixel. For example, 300 px at density 2.0 is
        // 150 dp, giving 1500 ms.
        a.setDuration((int) (targetHeight / target.getContext()
                .getResources().getDisplayMetrics().density) * 10);
        target.startAnimation(a);
    }
}
