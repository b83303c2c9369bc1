package com.qq.e.ads.banner;

/** Stand-in for GDT's AbstractBannerADListener. */
public abstract class AbstractBannerADListener {
    public abstract void onADReceiv();

    public abstract void onNoAD(int errorCode);
}
