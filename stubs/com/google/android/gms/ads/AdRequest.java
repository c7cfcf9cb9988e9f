// Stand-in for the Google Mobile Ads SDK: a request fills when its ad unit id has AdMob's form,
// ca-app-pub-<digits>/<digits>, and fails otherwise.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public class AdRequest {
    public static final int ERROR_CODE_INVALID_REQUEST = 1;

    /** Answers later on the main thread, as the service would. */
    void answer(String adUnitId, Runnable filled, AdListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (String.valueOf(adUnitId).matches("ca-app-pub-\\d+/\\d+")) filled.run();
            else listener.onAdFailedToLoad(ERROR_CODE_INVALID_REQUEST);
        });
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
