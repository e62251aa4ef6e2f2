/*
 * Stand-in for Google Mobile Ads' InterstitialAd (an ad service, not rebuilt): a load reports
 * loaded on the main looper, or failed without a unit id; show logs the ad in place of showing
 * it and reports it closed.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public final class InterstitialAd {

    private String adUnitId;
    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public AdListener getAdListener() {
        return adListener;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        AdRequest.report(adUnitId, () -> adListener);
    }

    public void show() {
        Log.i("InterstitialAd", "shown " + adUnitId);
        if (adListener != null) adListener.onAdClosed();
    }
}
