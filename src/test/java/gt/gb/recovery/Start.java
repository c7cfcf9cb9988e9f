/*
 * Runs MainActivity through setup once and prints the page its WebView loaded and what the banner
 * container holds, so the app's start can be watched from the console.
 */
package gt.gb.recovery;

import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** The start, not a test: launches MainActivity as Android's launcher would and prints the screen. */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() {
        // Sends the app's log lines to standard output as they are written, so load answers appear
        // among the printed lines.
        ShadowLog.stream = System.out;
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        WebView page = activity.findViewById(R.id.webViewHTML5);
        LinearLayout banner = activity.findViewById(R.id.adContainer);
        System.out.println("Page loaded: " + shadowOf(page).getLastLoadedUrl());
        System.out.println("Banner container: " + (banner.getVisibility() == View.VISIBLE ? "shown" : "gone")
                + (banner.getChildCount() > 0 ? ", holding " + banner.getChildAt(0) : ", empty"));
    }
}
