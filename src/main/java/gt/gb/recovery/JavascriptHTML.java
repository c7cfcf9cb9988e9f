/*
 * Counts every page load the web view starts and asks the activity, at each one, whether to show
 * an interstitial ad.
 */
package gt.gb.recovery;

import android.graphics.Bitmap;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class JavascriptHTML extends WebViewClient {
    /**
     * Static, so one count is shared by every instance in the process; it is only logged.
     */
    private static int navigateCount = 0;

    private String TAG = MainActivity.TAG;
    private MainActivity context;

    JavascriptHTML(MainActivity activity) {
        this.context = activity;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        navigateCount++;
        Log.d(TAG, "Navigate Count : " + navigateCount);
        context.checkAds();
        super.onPageStarted(view, url, favicon);
    }
}
