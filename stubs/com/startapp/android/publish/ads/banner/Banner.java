// Stand-in for the StartApp SDK.
// A plain view that loads once it is made and shows its network's name once filled.
package com.startapp.android.publish.ads.banner;

import android.content.Context;
import android.widget.TextView;

import com.startapp.android.publish.adsCommon.StartAppSDK;

public class Banner extends TextView {
    public Banner(Context context, BannerListener listener) {
        super(context);
        StartAppSDK.answer(() -> {
            setText("StartApp");
            listener.onReceiveAd(this);
        }, why -> listener.onFailedToReceiveAd(this));
    }
}
