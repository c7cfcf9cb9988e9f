/*
 * Drives MainActivity under Robolectric with stubbed ad networks. Each test picks which networks
 * are set through FireBase's static ids, builds the activity with start, then triggers page starts
 * or back presses. It then checks the WebView, the banner container, the dialogs shown and the
 * app's log lines. Ad answers are posted to the main looper, so idle must run before their effects
 * can be checked. pageStart and logged turn dialogs and log lines into values the assertions
 * compare.
 */
package gt.gb.recovery;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Each id is shaped to pass or fail the stubs' checks: ADMOB fits
     * ca-app-pub-<digits>/<digits>, FACEBOOK fits <digits>_<digits> and STARTAPP is all digits.
     * WRONG fits none, so a network given WRONG always fails to load.
     */
    private static final String ADMOB = "ca-app-pub-1/2", FACEBOOK = "1_2", STARTAPP = "3", WRONG = "x";

    /**
     * The ids are static, so without this reset a network set by one test would still be set in
     * the next; "0" is the value these tests use for a network that is not set.
     */
    @Before
    public void unsetNetworks() {
        FireBase.adMobInter = FireBase.adMobBanner = FireBase.FB_Inter = FireBase.FB_Banner = FireBase.startID = "0";
    }

    /**
     * setup takes the activity through create, start, postCreate, resume and visible. Tests read
     * load results right after it, so they count on answers posted during those steps having
     * already run.
     */
    private static MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Runs what is queued on the main looper, such as the stubs' ad answers and a dialog's dismiss
     * listener, which Dialog delivers through a message rather than at once.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** How many of the app's log lines match the pattern. */
    private static long logged(String pattern) {
        // matches needs the whole message to fit, so "Navigate Count : \\d+" counts "Navigate
        // Count : 3" but not a line with more text after the number.
        return ShadowLog.getLogsForTag(MainActivity.TAG).stream().filter(l -> l.msg.matches(pattern)).count();
    }

    /** Starts a page as the WebView does; returns the network of the interstitial shown, then closed. */
    private static String pageStart(MainActivity activity) {
        Dialog before = ShadowDialog.getLatestDialog();
        WebView page = activity.findViewById(R.id.webViewHTML5);
        shadowOf(page).getWebViewClient().onPageStarted(page, "file:///android_asset/next.html", null);
        Dialog ad = ShadowDialog.getLatestDialog();
        // An unchanged latest dialog means this page start showed nothing.
        if (ad == before) return null;
        ad.dismiss();
        // idle lets the dismiss listener, and any load it starts, run before the next page start.
        idle();
        // The title is the network name each stub's show gives its dialog, such as "AdMob".
        return shadowOf(ad).getTitle().toString();
    }

    private static LinearLayout banner(MainActivity activity) {
        return activity.findViewById(R.id.adContainer);
    }

    @Test
    public void startLoadsTheIndexPageWithJavaScriptAndNoBannerWhenNoNetworkIsSet() {
        MainActivity activity = start();
        WebView page = activity.findViewById(R.id.webViewHTML5);
        assertEquals(activity.getString(R.string.index), shadowOf(page).getLastLoadedUrl());
        assertTrue(page.getSettings().getJavaScriptEnabled());
        assertTrue(shadowOf(page).getWebViewClient() instanceof JavascriptHTML);
        assertEquals(View.GONE, banner(activity).getVisibility());
    }

    @Test
    public void theSecondAndFifthPageStartsShowTheInterstitialThatLoadedAgainAfterItClosed() {
        FireBase.adMobInter = ADMOB;
        FireBase.FB_Inter = FACEBOOK;
        MainActivity activity = start();
        String[] shown = new String[6];
        for (int n = 1; n <= 5; n++) shown[n] = pageStart(activity);
        // shown[0] is never set, so the list starts with null. The fifth showing needs a fresh
        // AdMob load after the first dismissal, because the stub's show clears loaded.
        assertEquals("[null, null, AdMob, null, null, AdMob]", java.util.Arrays.toString(shown));
        assertEquals(5, logged("Navigate Count : \\d+"));
        assertEquals(0, logged("AdFaceBookInitial: Facebook"));
    }

    @Test
    public void failedLoadsFallBackToFacebookThenStartAppWhoseHiddenAdAsksForTheNext() {
        FireBase.adMobInter = FireBase.FB_Inter = WRONG;
        FireBase.startID = STARTAPP;
        MainActivity activity = start();
        // Code 1 is ERROR_CODE_INVALID_REQUEST, the AdMob stub's answer to an id of the wrong
        // form.
        assertEquals(1, logged("onAdFailedToLoad: 1"));
        assertEquals(1, logged("onError: Facebook Invalid placement id: x"));
        pageStart(activity);
        assertEquals("StartApp", pageStart(activity));
        // Two receipts are expected: one load at start, and one after pageStart's dismiss hid the
        // shown StartApp ad.
        assertEquals(2, logged("onReceiveAd: StartApp"));
    }

    @Test
    public void withAdMobUnsetFacebookLoadsAndItsDismissalAsksForTheNext() {
        FireBase.FB_Inter = FACEBOOK;
        FireBase.startID = STARTAPP;
        MainActivity activity = start();
        pageStart(activity);
        assertEquals("Facebook", pageStart(activity));
        assertEquals(1, logged("onInterstitialDisplayed: Facebook"));
        // Two loads are expected: one at start and one after the dismissal closed the first ad.
        assertEquals(2, logged("onAdLoaded: Facebook"));
        assertEquals(0, logged("AdStartAppInitial: StartApp"));
    }

    @Test
    public void aSlotWithNoLoadedInterstitialIsSkipped() {
        // AdMob stays "0", and Facebook and StartApp fail, so no network has an interstitial
        // ready.
        FireBase.FB_Inter = FireBase.startID = WRONG;
        MainActivity activity = start();
        assertEquals(1, logged("onFailedToReceiveAd: Invalid app id: x"));
        pageStart(activity);
        // The second page start shows an ad in the other tests; here nothing is ready, so it
        // returns null.
        assertNull(pageStart(activity));
    }

    @Test
    public void failedBannersFallBackToAnEmptiedGoneContainer() {
        FireBase.adMobBanner = FireBase.FB_Banner = FireBase.startID = WRONG;
        LinearLayout container = banner(start());
        assertEquals(0, container.getChildCount());
        assertEquals(View.GONE, container.getVisibility());
    }

    @Test
    public void aFilledBannerTakesTheSlotOfTheOnesThatFailed() {
        FireBase.adMobBanner = FireBase.FB_Banner = WRONG;
        FireBase.startID = STARTAPP;
        LinearLayout container = banner(start());
        assertEquals(1, container.getChildCount());
        assertEquals("StartApp", ((TextView) container.getChildAt(0)).getText().toString());
        assertEquals(0, container.getMinimumHeight());
        assertEquals(View.VISIBLE, container.getVisibility());
    }

    @Test
    public void anAdMobBannerIsAddedOnceEvenWhenItLoadsAgain() {
        FireBase.adMobBanner = ADMOB;
        LinearLayout container = banner(start());
        com.google.android.gms.ads.AdView adMob = (com.google.android.gms.ads.AdView) container.getChildAt(0);
        // Loading again fires onAdLoaded a second time through the same listener, which must not
        // add the view again.
        adMob.loadAd(new com.google.android.gms.ads.AdRequest.Builder().build());
        idle();
        assertEquals(1, container.getChildCount());
        assertEquals("AdMob", adMob.getText().toString());
    }

    @Test
    public void withAdMobUnsetTheFacebookBannerStartsTheChain() {
        FireBase.FB_Banner = FACEBOOK;
        assertEquals("Facebook", ((TextView) banner(start()).getChildAt(0)).getText().toString());
    }

    @Test
    public void backAsksBeforeLeavingNoStaysAndYesOpensTheStore() {
        MainActivity activity = start();
        activity.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // An appcompat AlertDialog keeps its title in the alertTitle view, so the title is read
        // from there.
        TextView title = dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle);
        assertEquals(activity.getString(R.string.confirmTitle), title.getText().toString());
        dialog.getButton(BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
        activity.onBackPressed();
        dialog.getButton(BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Uri.parse("market://apps/collection/featured"), shadowOf(activity).getNextStartedActivity().getData());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withNoStoreAppYesOpensTheBrowserAndFinishes() {
        MainActivity activity = start();
        Uri store = Uri.parse("http://play.google.com/store/apps");
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        // Only the http store URI resolves, to a fake browser. checkActivities(true) makes
        // starting an unresolved intent throw ActivityNotFoundException, so the market URI fails
        // and the browser must be used.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, store), browser);
        shadowOf(activity.getApplication()).checkActivities(true);
        activity.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(store, shadowOf(activity).getNextStartedActivity().getData());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aFacebookBannerDestroyedBeforeItAnsweredCallsNothingBack() {
        FireBase.FB_Banner = FACEBOOK;
        // Only create runs, and destroy follows before the idle below. The Facebook stub's destroy
        // removes its posted answer, so a banner still waiting must log no load.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create();
        controller.destroy();
        idle();
        assertEquals(0, logged("onAdLoaded: FacebookBanner"));
    }
}
