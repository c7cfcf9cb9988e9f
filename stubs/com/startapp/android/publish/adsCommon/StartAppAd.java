// Stand-in for the StartApp SDK.
// Showing a loaded ad opens a plain dialog naming the network; dismissing it hides the ad.
package com.startapp.android.publish.adsCommon;

import android.app.Dialog;
import android.content.Context;

import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

public class StartAppAd extends Ad {
    private final Context context;
    private boolean ready;

    public StartAppAd(Context context) {
        this.context = context;
    }

    /** This stand-in shows no splash screen, so there is none to disable. */
    public static void disableSplash() {
    }

    public void loadAd(AdEventListener listener) {
        StartAppSDK.answer(() -> {
            ready = true;
            listener.onReceiveAd(this);
        }, why -> {
            errorMessage = why;
            listener.onFailedToReceiveAd(this);
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void showAd(AdDisplayListener listener) {
        ready = false;
        Dialog dialog = new Dialog(context);
        dialog.setTitle("StartApp");
        dialog.setOnDismissListener(d -> listener.adHidden(this));
        dialog.show();
        listener.adDisplayed(this);
    }
}
