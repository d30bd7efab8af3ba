/*
 * Runs as a JUnit test only to start the activity under Robolectric and print two things: the URL
 * its web view loaded and, if the licence dialog is showing, its title and message. Device
 * qualifiers can be passed as a system property.
 */
package tr.com.galraren.phydics.basics;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Starts the app with Robolectric as its host (mvn -q test -Dtest=PhydicsBasicsLauncher
 * [-Dqualifiers=tr]) and prints what it shows. Surefire's default run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class PhydicsBasicsLauncher {

    @Test
    public void start() {
        // An empty property keeps Robolectric's default device configuration.
        String qualifiers = System.getProperty("qualifiers", "");
        if (!qualifiers.isEmpty())
            RuntimeEnvironment.setQualifiers(qualifiers);
        PhydicsBasicsActivity activity = Robolectric.buildActivity(PhydicsBasicsActivity.class).setup().get();
        WebView webView = activity.findViewById(100);
        System.out.println("Loaded URL: " + shadowOf(webView).getLastLoadedUrl());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // getLatestAlertDialog gives null when no alert dialog was created, so it is checked
        // before printing.
        if (dialog != null && dialog.isShowing())
            System.out.println("Dialog: " + shadowOf(dialog).getTitle() + "\n" + shadowOf(dialog).getMessage());
    }
}
