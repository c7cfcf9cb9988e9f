// Stand-in for the Google Mobile Ads SDK: showing a loaded ad opens a plain dialog naming the
// network; dismissing it closes the ad.
package com.google.android.gms.ads;

import android.app.Dialog;
import android.content.Context;

public class InterstitialAd {
    private final Context context;
    private String adUnitId;
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        request.answer(adUnitId, () -> {
            loaded = true;
            listener.onAdLoaded();
        }, listener);
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Opens a dialog even with nothing loaded; Google's interstitial shows only a loaded ad.
     */
    public void show() {
        loaded = false;
        Dialog dialog = new Dialog(context);
        dialog.setTitle("AdMob");
        dialog.setOnDismissListener(d -> listener.onAdClosed());
        dialog.show();
    }
}
