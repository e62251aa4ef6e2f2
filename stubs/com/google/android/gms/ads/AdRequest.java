/*
 * Stand-in for Google Mobile Ads' AdRequest (an ad service, not rebuilt): nothing is requested;
 * a load's result is reported to the listener on the main looper.
 */
package com.google.android.gms.ads;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.function.Supplier;

public final class AdRequest {

    public static final int ERROR_CODE_INVALID_REQUEST = 1;

    private AdRequest() {
    }

    /** Reported on the main looper, so a listener set just after loadAd still hears it. */
    static void report(String adUnitId, Supplier<AdListener> listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            AdListener current = listener.get();
            if (current == null) return;
            if (adUnitId == null || adUnitId.isEmpty()) {
                current.onAdFailedToLoad(ERROR_CODE_INVALID_REQUEST);
            } else {
                current.onAdLoaded();
            }
        });
    }

    public static final class Builder {

        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public Builder tagForChildDirectedTreatment(boolean childDirected) {
            return this;
        }

        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle extras) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
