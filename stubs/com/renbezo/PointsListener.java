package com.renbezo;

/** Stand-in for the offer wall SDK's points query listener. */
public interface PointsListener {
    void onPointsReceived(String currency, long points);

    void onPointsError(String message);
}
