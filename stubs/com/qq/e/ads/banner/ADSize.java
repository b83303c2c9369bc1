package com.qq.e.ads.banner;

/** Stand-in for GDT's banner ADSize. */
public enum ADSize {
    BANNER
}
