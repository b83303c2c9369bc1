package com.google.ads;

import android.app.Activity;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Stand-in for old AdMob's AdView: a plain view showing the word "AdMob". No ad service is asked;
 * loadAd reports a received ad to the listener at once.
 */
public class AdView extends TextView implements Ad {
    private AdListener listener;

    public AdView(Activity activity, AdSize size, String publisherId) {
        super(activity);
        setText("AdMob");
        setGravity(Gravity.CENTER);
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        if (listener != null) {
            listener.onReceiveAd(this);
        }
    }
}
