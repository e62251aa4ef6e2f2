/*
 * Stand-in for Audience Network's AdError (an ad service, not rebuilt).
 */
package com.facebook.ads;

public class AdError {

    public static final int NO_FILL_ERROR_CODE = 1001;

    private final int errorCode;
    private final String errorMessage;

    public AdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    /** Reported on the main looper, so a listener set just after loadAd still hears it. */
    static void report(Ad ad, AdListener listener) {
        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> {
            if (listener == null) return;
            if (ad.getPlacementId() == null || ad.getPlacementId().isEmpty()) {
                listener.onError(ad, new AdError(NO_FILL_ERROR_CODE, "No placement id"));
            } else {
                listener.onAdLoaded(ad);
            }
        });
    }
}
