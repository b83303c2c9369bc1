package com.renbezo;

/** Stand-in for the offer wall SDK's spend-points callback. */
public interface PointsCallback {
    void onSuccess(long points);

    void onFailure(String message);
}
