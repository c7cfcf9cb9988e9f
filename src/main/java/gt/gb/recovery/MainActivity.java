/*
 * Hosts a JavaScript-enabled web view that loads a page named in resources, with a banner strip
 * and interstitial ads around it. onCreate initializes StartApp, then sets up the web view, the
 * banner, the interstitials and the exit dialog, in that order. checkAds reads the interstitial
 * fields, so InitialInter must run before the web view reports a second page start. Banners and
 * interstitials start with the first network whose FireBase ID is not "0", in the order AdMob,
 * Facebook, StartApp. After an AdMob failure they move to Facebook, and after a Facebook error to
 * StartApp. Pressing back opens a confirmation dialog instead of closing the activity.
 */
package gt.gb.recovery;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.ads.banner.BannerListener;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

public class MainActivity extends AppCompatActivity {

    /**
     * Log tag, also read by JavascriptHTML.
     */
    public static String TAG = "HTML5";

    /**
     * Banner slot from the layout; the banner code below adds, swaps and removes views in it.
     */
    private LinearLayout AdBannerContainer;
    private AdView AdMobBanner;
    private com.facebook.ads.AdView FaceBookBanner;

    private com.facebook.ads.InterstitialAd mInterstitialAd_FaceBook;
    private InterstitialAd mInterstitialAd_AdMob;
    /**
     * Built during field initialization with the activity passed in before onCreate runs, and
     * reused for every StartApp interstitial load.
     */
    private StartAppAd mInterstitialAd_startApp = new StartAppAd(this);
    /**
     * Assigned in AdStartAppInitial right after the StartApp load call, then passed to showAd in
     * checkAds so that hiding the ad starts the next request.
     */
    private AdDisplayListener adDisplayListener;

    /**
     * Number of page starts seen by checkAds; it is never reset.
     */
    private int click;

    /**
     * Built once in InitialCloseApp and shown on each back press.
     */
    private AlertDialog alertDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // StartApp is set up before the layout is inflated and before any StartApp banner or
        // interstitial is created.
        StartAppSDK.init(this, FireBase.startID, false);
        StartAppAd.disableSplash();
        setContentView(R.layout.activity_main);

        // Order matters: the web view's client calls checkAds, which reads the interstitial
        // objects that InitialInter creates.
        InitialWebsiteView();
        InitialBanner();
        InitialInter();
        InitialCloseApp();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void InitialWebsiteView() {
        WebView mWebView = findViewById(R.id.webViewHTML5);
        mWebView.setWebViewClient(new JavascriptHTML(this));
        // Scripts in the loaded page would not run without this setting.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.loadUrl(getString(R.string.index));
    }

    private void InitialCloseApp() {
        // The positive button opens the Play Store featured collection and then finishes the
        // activity, and the negative button only dismisses the dialog.
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
        alertBuilder.setTitle(R.string.confirmTitle);
        alertBuilder.setMessage(R.string.confirmMessage);
        alertBuilder.setCancelable(true);
        alertBuilder.setPositiveButton(android.R.string.yes,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Open the featured collection in the Play Store
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse("market://apps/collection/featured"));
                        try {
                            startActivity(i);
                        } catch (ActivityNotFoundException e) {
                            // Android Play isn't installed.
                            // Let's open in browser
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps")));
                        }
                        // Reached after either the market intent or the browser fallback has
                        // started, so the app closes while the store page opens.
                        finish();
                    }
                });

        alertBuilder.setNegativeButton(android.R.string.no,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });

        // Created once here and reused; onBackPressed only calls show.
        alertDialog = alertBuilder.create();
    }

    /**
     * Runs on every page start and shows an interstitial on every third call, starting with the
     * second. The counter goes 1, 2, 3, 4, 5, and 2 % 3 == 2 and 5 % 3 == 2 show an ad. The first
     * ready network wins: AdMob, then Facebook, then StartApp. If none is loaded, that turn is
     * skipped and the next chance comes three page starts later.
     */
    void checkAds() {
        click++;
        if (click % 3 == 2) {
            Log.d(TAG, "showLoadedAds - ShowAds");
            if (mInterstitialAd_AdMob.isLoaded()) {
                mInterstitialAd_AdMob.show();
            } else if (mInterstitialAd_FaceBook.isAdLoaded()) {
                mInterstitialAd_FaceBook.show();
            } else if (mInterstitialAd_startApp.isReady()) {
                mInterstitialAd_startApp.showAd(adDisplayListener);
            }
        }
    }

    //region ADS_BANNER
    private void InitialBanner() {
        // Chooses the first configured network; with no IDs set, the strip is hidden.
        AdBannerContainer = findViewById(R.id.adContainer);

        AdMobBanner = new AdView(this);
        AdMobBanner.setAdSize(AdSize.SMART_BANNER);
        // The unit ID is set even when it is "0", but a load is only requested below for a real
        // ID.
        AdMobBanner.setAdUnitId(FireBase.adMobBanner);
        if (!FireBase.adMobBanner.equals("0")) {
            AdMobBanner.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    Log.d(TAG, "onBannerLoaded: AdMob");
                    // The AdMob view is added only into an empty container, so a later onAdLoaded
                    // for the same view does not add it a second time.
                    if (AdBannerContainer.getChildCount() == 0)
                        AdBannerContainer.addView(AdMobBanner);
                    super.onAdLoaded();
                }

                @Override
                public void onAdClosed() {
                    Log.d(TAG, "onAdClosed: AdMobBanner");
                    super.onAdClosed();
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    Log.e(TAG, "onAdFailedToLoad: AdMobBanner");
                    // An AdMob failure hands the banner over to Facebook.
                    AdFaceBookInitial_Banner();
                    super.onAdFailedToLoad(errorCode);
                }
            });

            AdRequest adRequest = new AdRequest.Builder().build();
            AdMobBanner.loadAd(adRequest);
        } else if (!FireBase.FB_Banner.equals("0")) {
            AdFaceBookInitial_Banner();
        } else if (!FireBase.startID.equals("0")) {
            AdStartAppInitial_Banner();
        } else clearBanner();
    }

    /**
     * Empties the container and collapses it with GONE so it takes no layout space; used when no
     * network is configured or when StartApp fails.
     */
    private void clearBanner() {
        AdBannerContainer.removeAllViews();
        AdBannerContainer.setVisibility(View.GONE);
    }

    private void AdFaceBookInitial_Banner() {
        // Creates a Facebook banner of 90 height and adds it to the container before it loads. On
        // error it moves to StartApp.
        FaceBookBanner = new com.facebook.ads.AdView(MainActivity.this,
                FireBase.FB_Banner,
                com.facebook.ads.AdSize.BANNER_HEIGHT_90);

        // Takes out the AdMob view if an earlier load had added it, so two banners never share the
        // strip.
        AdBannerContainer.removeView(AdMobBanner);
        AdBannerContainer.addView(FaceBookBanner);

        FaceBookBanner.setAdListener(new com.facebook.ads.AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                AdStartAppInitial_Banner();
                Log.e(TAG, "onError: FacebookBanner - " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.d(TAG, "onAdLoaded: FacebookBanner");
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
        FaceBookBanner.loadAd();
    }

    private void AdStartAppInitial_Banner() {
        // Takes out the Facebook banner before the StartApp one is added.
        AdBannerContainer.removeView(FaceBookBanner);

        Banner startAppBanner = new Banner(this, new BannerListener() {
            @Override
            public void onReceiveAd(View banner) {
                Log.d(TAG, "onReceiveAd: StartAppBanner");
                // Drops the reserved height once a StartApp ad has arrived.
                AdBannerContainer.setMinimumHeight(0);
            }

            @Override
            public void onFailedToReceiveAd(View view) {
                // StartApp is the last fallback, so its failure hides the strip altogether.
                clearBanner();
                Log.e(TAG, "onFailedToReceiveAd: StartAppBanner" + view);
            }

            @Override
            public void onClick(View banner) {
            }
        });
        // Reserves 100 pixels of height while the StartApp banner loads.
        AdBannerContainer.setMinimumHeight(100);
        AdBannerContainer.addView(startAppBanner);
    }
    //endregion

    //region ADS_INTERSTITIAL
    private void InitialInter() {
        Log.d(TAG, "advertiseInitials(): call!");
        // Creates both the AdMob and the Facebook interstitial objects here, whatever their IDs,
        // because checkAds queries both without null checks.
        mInterstitialAd_AdMob = new InterstitialAd(this);
        mInterstitialAd_AdMob.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Each closed AdMob ad triggers the next load, so an ad can be ready for the next
                // turn in checkAds.
                requestNewAds();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.e(TAG, "onAdFailedToLoad: " + errorCode);
                // An AdMob load failure falls through to Facebook.
                AdFaceBookInitial();
                super.onAdFailedToLoad(errorCode);
            }

            @Override
            public void onAdLoaded() {
                Log.d(TAG, "onAdLoaded: AdMob OK");
                super.onAdLoaded();
            }
        });
        if (!FireBase.adMobInter.equals("0")) {
            // With no ID, AdMob gets no unit, and requestNewAds never calls loadAd on it.
            mInterstitialAd_AdMob.setAdUnitId(FireBase.adMobInter);
        }
        mInterstitialAd_FaceBook = new com.facebook.ads.InterstitialAd(this, FireBase.FB_Inter);
        // Starts the first interstitial load.
        requestNewAds();
    }

    private void requestNewAds() {
        // Loads only from the first configured network. Moving on to later networks happens in the
        // error listeners, not here. Called at startup and after each AdMob, Facebook or StartApp
        // interstitial is closed.
        if (!FireBase.adMobInter.equals("0")) {
            AdRequest adRequest = new AdRequest.Builder().build();
            mInterstitialAd_AdMob.loadAd(adRequest);
        } else if (!FireBase.FB_Inter.equals("0")) {
            AdFaceBookInitial();
        } else if (!FireBase.startID.equals("0")) {
            AdStartAppInitial();
        }
    }

    private void AdFaceBookInitial() {
        Log.d(TAG, "AdFaceBookInitial: Facebook");
        // A new listener is set on every call, replacing the old one. An error moves to StartApp,
        // and a dismissal starts the chain again from AdMob through requestNewAds.
        mInterstitialAd_FaceBook.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                Log.d(TAG, "onInterstitialDisplayed: Facebook");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                Log.d(TAG, "onInterstitialDismissed: Facebook");
                requestNewAds();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e(TAG, "onError: Facebook " + adError.getErrorMessage());
                AdStartAppInitial();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.d(TAG, "onAdLoaded: Facebook");
            }

            @Override
            public void onAdClicked(Ad ad) {
                Log.d(TAG, "onAdClicked: Facebook");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                Log.d(TAG, "onLoggingImpression: Facebook");
            }
        });
        mInterstitialAd_FaceBook.loadAd();
    }

    private void AdStartAppInitial() {
        Log.d(TAG, "AdStartAppInitial: StartApp");
        // A StartApp failure is only logged, because no network comes after it.
        mInterstitialAd_startApp.loadAd(new AdEventListener() {
            @Override
            public void onReceiveAd(com.startapp.android.publish.adsCommon.Ad ad) {
                Log.d(TAG, "onReceiveAd: StartApp");
            }

            @Override
            public void onFailedToReceiveAd(com.startapp.android.publish.adsCommon.Ad ad) {
                Log.e(TAG, "onFailedToReceiveAd: " + ad.getErrorMessage());
            }
        });

        // Rebuilt on each call; adHidden starts the request chain again so the next interstitial
        // is loaded.
        adDisplayListener = new AdDisplayListener() {
            @Override
            public void adHidden(com.startapp.android.publish.adsCommon.Ad ad) {
                Log.d(TAG, "adHidden: StartApp");
                requestNewAds();
            }

            @Override
            public void adDisplayed(com.startapp.android.publish.adsCommon.Ad ad) {
            }

            @Override
            public void adClicked(com.startapp.android.publish.adsCommon.Ad ad) {
            }

            @Override
            public void adNotDisplayed(com.startapp.android.publish.adsCommon.Ad ad) {
            }
        };
    }
    //endregion

    @Override
    public void onBackPressed() {
        // Back never finishes the activity by itself; only the dialog's positive button does.
        alertDialog.show();
    }

    @Override
    protected void onDestroy() {
        // Only the Facebook banner is destroyed here; it is null if the banner chain never reached
        // Facebook.
        if (FaceBookBanner != null)
            FaceBookBanner.destroy();
        super.onDestroy();
    }
}
