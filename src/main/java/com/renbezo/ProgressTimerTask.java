/*
 * Timer task that drives a time-based progress value for the activity's handler. Each run either
 * advances a parabolic curve or, once completion has begun, adds a fixed step. It sends what=0
 * messages carrying the value, then a what=1 message and cancels itself once 98 is passed.
 */
package com.renbezo;

import java.util.TimerTask;

class ProgressTimerTask extends TimerTask {
    final UbhrkkNativeActivity activity;
    int progress = 0;
    boolean completing = false;
    int tickCount = 0;
    int duration = 3;
    int step = 0;

    ProgressTimerTask(UbhrkkNativeActivity activity) {
        super();
        this.activity = activity;
    }

    /**
     * The step covers the rest in about five runs. For example, progress 40 gives step 12, so the
     * runs produce 52, 64, 76, 88, then 100. At 98 or more the step is left unchanged, but the
     * next run finishes anyway.
     */
    void beginCompletion() {
        this.completing = true;
        if (this.progress < 98) {
            this.step = (100 - this.progress) / 5;
            if (this.step == 0)
                this.step = 1;
        }
    }

    void reset(int duration) {
        this.tickCount = 0;
        this.duration = duration;
        this.completing = false;
        this.progress = 0;
    }

    @Override
    public void run() {
        if (!this.completing) {
            this.tickCount++;
            if (this.tickCount == 600) {
                beginCompletion();
            } else if (this.progress < 98) {
                // progress = 10t/d − t²/(4d²) peaks at 100 when t = 20d. With duration 3, tick 30
                // gives 75 and tick 52 gives 98. After that the progress < 98 check stops updates
                // until tick 600 starts completion.
                if (this.tickCount < 20 * this.duration - 1) {
                    // parabolic progress curve that peaks at 20 * duration ticks
                    float quadratic = 1f / (2 * this.duration * (2 * this.duration));
                    float linear = 10f / this.duration;
                    int i = (int) (quadratic * (-this.tickCount * this.tickCount) + linear
                            * this.tickCount);
                    this.progress = i;
                    this.activity.handler.obtainMessage(0, Integer.valueOf(this.progress)).sendToTarget();
                }
            }
        } else {
            this.progress += this.step;
            if (this.progress >= 98) {
                this.progress = 100;
                this.activity.handler.obtainMessage(1).sendToTarget();
                cancel();
            }
            this.activity.handler.obtainMessage(0, Integer.valueOf(this.progress)).sendToTarget();
        }
    }
}
