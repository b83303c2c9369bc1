package com.google.ads;

/** Stand-in for old AdMob's AdRequest. */
public class AdRequest {
    /** Stand-in for AdRequest.ErrorCode; the stand-in never fails. */
    public enum ErrorCode {
    }
}
