/*
 * Starts the activity before each test, fetches the registered plugin through the web view's
 * Cordova plugin manager and calls execute directly, capturing whatever result the plugin sends.
 * The tests then check the returned boolean and the captured status and JSON message. They also
 * check the URL a fresh start loads after the help switches, and the intent started for the full
 * version.
 */
package tr.com.galraren.phydics.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.PluginResult;
import org.apache.cordova.engine.SystemWebView;
import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import tr.com.galraren.phydics.basics.PhydicsBasicsActivity;

/** Calls the plugin that config.xml registers, as Cordova's bridge reaches it from the started app. */
@RunWith(RobolectricTestRunner.class)
public class PhydicsProductUtilsTest {

    private PhydicsBasicsActivity activity;
    private PluginResult result;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(PhydicsBasicsActivity.class).setup().get();
    }

    private SystemWebView webView() {
        return (SystemWebView) activity.findViewById(100);
    }

    private boolean execute(String action, JSONArray args) throws Exception {
        CordovaWebView cordovaWebView = webView().getCordovaWebView();
        return cordovaWebView.getPluginManager().getPlugin("PhydicsProductUtils")
                .execute(action, args, new CallbackContext("PhydicsProductUtils1", cordovaWebView) {
                    @Override
                    public void sendPluginResult(PluginResult pluginResult) {
                        result = pluginResult;
                    }
                });
    }

    private void assertResult(PluginResult.Status status, String jsonMessage) {
        // getStatus returns an int, so the enum is compared by its ordinal.
        assertEquals(status.ordinal(), result.getStatus());
        // Messages are JSON text, so a string result keeps its quotes: an empty string reads as
        // two quote characters.
        assertEquals(jsonMessage, result.getMessage());
    }

    /**
     * Calls a help action with no arguments and expects OK with an empty string. It then starts a
     * new activity, which replaces the field, so webView() reads the new page URL; the flag
     * changes survive that restart.
     */
    private void switchAndRestart(String action, String expectedFlags) throws Exception {
        assertTrue(execute(action, new JSONArray()));
        assertResult(PluginResult.Status.OK, "\"\"");
        start();
        assertTrue(shadowOf(webView()).getLastLoadedUrl().endsWith(expectedFlags));
    }

    @Test
    public void isProductTrialAnswersFromTheActivity() throws Exception {
        assertTrue(execute("isProductTrial", new JSONArray()));
        assertResult(PluginResult.Status.OK, "false");
    }

    @Test
    public void helpSwitchesChangeTheNextStartUrl() throws Exception {
        // The switches build on each other: after disableHelp and disableContentHelp both flags
        // are false, and the two enable calls turn them back on one at a time.
        switchAndRestart("disableHelp", "helpEnabled=false&contentHelpEnabled=true");
        switchAndRestart("disableContentHelp", "helpEnabled=false&contentHelpEnabled=false");
        switchAndRestart("enableHelp", "helpEnabled=true&contentHelpEnabled=false");
        switchAndRestart("enableContentHelp", "helpEnabled=true&contentHelpEnabled=true");
    }

    @Test
    public void fullVersionOpensTheMarketPage() throws Exception {
        assertTrue(execute("openFullVersionPageFromNative", new JSONArray()));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://details?id=tr.com.galraren.phydics.basics", intent.getDataString());
    }

    @Test
    public void badCallsAreAnsweredWithErrors() throws Exception {
        assertFalse(execute("noSuchAction", new JSONArray()));
        assertResult(PluginResult.Status.INVALID_ACTION, "\"\"");
        // A null argument array is answered with false and an error result rather than an
        // exception.
        assertFalse(execute("isProductTrial", null));
        assertResult(PluginResult.Status.ERROR, "\"Plugin method call argument is null\"");
    }
}
