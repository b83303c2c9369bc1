package com.google.ads;

/** Stand-in for old AdMob's AdRequest. */
public class AdRequest {
}
