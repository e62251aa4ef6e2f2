/*
 * Stand-in for Audience Network's InterstitialAd (an ad service, not rebuilt): a load reports
 * loaded on the main looper, or an error without a placement id; show logs the ad in place of
 * showing it and reports it displayed, then dismissed.
 */
package com.facebook.ads;

import android.content.Context;
import android.util.Log;

public final class InterstitialAd implements Ad {

    private final String placementId;
    private InterstitialAdListener adListener;

    public InterstitialAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    @Override
    public String getPlacementId() {
        return placementId;
    }

    public void setAdListener(InterstitialAdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd() {
        AdError.report(this, adListener);
    }

    public boolean show() {
        if (adListener == null) return false;
        Log.i("InterstitialAd", "shown " + placementId);
        adListener.onInterstitialDisplayed(this);
        adListener.onInterstitialDismissed(this);
        return true;
    }
}
