/*
 * Stand-in for the AdMob mediation adapter class (an ad service, not rebuilt): the key of the
 * AdMob network extras in an AdRequest.
 */
package com.google.ads.mediation.admob;

public final class AdMobAdapter {
}
