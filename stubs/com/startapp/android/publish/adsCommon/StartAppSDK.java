// Stand-in for the StartApp SDK.
// Requests fill when the app id given to init has StartApp's form, digits, and fail otherwise.
package com.startapp.android.publish.adsCommon;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class StartAppSDK {
    private static String appId;

    /**
     * Ignores returnAdsEnabled, which in StartApp turns return ads on or off.
     */
    public static void init(Context context, String appId, boolean returnAdsEnabled) {
        StartAppSDK.appId = appId;
    }

    /** Answers later on the main thread, as the service would; failed hears why. */
    public static void answer(Runnable received, java.util.function.Consumer<String> failed) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (String.valueOf(appId).matches("\\d+")) received.run();
            else failed.accept("Invalid app id: " + appId);
        });
    }
}
