package com.qq.e.ads.banner;

import android.app.Activity;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Stand-in for GDT's BannerView: a plain view showing the word "GDT". No ad service is asked;
 * loadAD reports a received ad to the listener at once (unless destroyed).
 */
public class BannerView extends TextView {
    private AbstractBannerADListener listener;
    private boolean destroyed;

    public BannerView(Activity activity, ADSize size, String appId, String posId) {
        super(activity);
        setText("GDT");
        setGravity(Gravity.CENTER);
    }

    /** Refresh interval in seconds; the stand-in does not refresh. */
    public void setRefresh(int seconds) {
    }

    public void setADListener(AbstractBannerADListener listener) {
        this.listener = listener;
    }

    public void loadAD() {
        if (listener != null && !destroyed) {
            listener.onADReceiv();
        }
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }
}
