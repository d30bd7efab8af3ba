/*
 * Robolectric tests that start the activity and check the URL its web view loads, including the
 * language and help flags in that URL. They also cover accepting and declining the licence dialog
 * and the initial scale set for different screen sizes. A custom shadow replaces the stock web
 * view shadow for the whole class, so the last setInitialScale value can be read back after each
 * start.
 */
package tr.com.galraren.phydics.basics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PhydicsBasicsActivityTest.ScaleRecordingWebView.class)
public class PhydicsBasicsActivityTest {

    private static final String PAGE = "file:///android_asset/www/index.html?";

    /** ShadowWebView does not record setInitialScale; this one keeps the last value set. */
    @Implements(WebView.class)
    public static class ScaleRecordingWebView extends ShadowWebView {
        /**
         * Static because Robolectric creates one shadow per web view instance; each start
         * overwrites it, so a test reads only the value from its latest start.
         */
        static int initialScale;

        @Implementation
        protected void setInitialScale(int scale) {
            initialScale = scale;
        }
    }

    private static PhydicsBasicsActivity start() {
        return Robolectric.buildActivity(PhydicsBasicsActivity.class).setup().get();
    }

    private static String loadedUrl(PhydicsBasicsActivity activity) {
        return shadowOf((WebView) activity.findViewById(100)).getLastLoadedUrl();
    }

    /**
     * Clicks a button on the newest alert dialog, then idles the main looper so work the click
     * posts, such as dismissal, runs before the caller asserts.
     */
    private static AlertDialog clickLicence(int button) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    @Test
    public void startLoadsThePageInEnglishWithHelpOn() {
        // A default Robolectric run has an English locale, so lang=en; both help flags start out
        // true.
        assertEquals(PAGE + "lang=en&helpEnabled=true&contentHelpEnabled=true", loadedUrl(start()));
    }

    @Test
    @Config(qualifiers = "tr")
    public void turkishDeviceGetsTheTurkishPage() {
        assertEquals(PAGE + "lang=tr&helpEnabled=true&contentHelpEnabled=true", loadedUrl(start()));
    }

    @Test
    public void licenceShowsUntilAccepted() {
        start();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Phydics Basics", shadowOf(dialog).getTitle());
        assertTrue(shadowOf(dialog).getMessage().toString().startsWith("Phydics Basics is licensed"));

        clickLicence(DialogInterface.BUTTON_POSITIVE);
        assertFalse(dialog.isShowing());
        start();
        // The acceptance stored by the first start stops the second start from showing another
        // dialog, so only that first dialog was ever shown.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void decliningTheLicenceFinishesTheApp() {
        PhydicsBasicsActivity activity = start();
        assertFalse(clickLicence(DialogInterface.BUTTON_NEGATIVE).isShowing());
        assertTrue(activity.isFinishing());
        start();
        // Declining stores nothing, so the next start shows the licence again.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void pageIsScaledToFitTheScreen() {
        RuntimeEnvironment.setQualifiers("w1920dp-h1200dp");
        start();
        assertEquals(150, ScaleRecordingWebView.initialScale);

        RuntimeEnvironment.setQualifiers("w1000dp-h1000dp");
        start();
        assertEquals(80, ScaleRecordingWebView.initialScale);

        // No scaling: Cordova's own setInitialScale(0) stays the last.
        RuntimeEnvironment.setQualifiers("w1024dp-h600dp");
        start();
        assertEquals(0, ScaleRecordingWebView.initialScale);
    }
}
