/*
 * Starts the Cordova web app: scales the WebView when the screen is taller than the 1250x800
 * design, shows the EULA, then loads the bundled index.html with the language and two help flags
 * as query parameters. The help flags are read from default shared preferences that the
 * PhydicsProductUtils plugin writes, and that plugin reaches isProductTrial and getMarketURI
 * through reflection.
 */
package tr.com.galraren.phydics.basics;

import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;
import android.webkit.WebView;

import java.util.Locale;

import org.apache.cordova.CordovaActivity;

import tr.com.galraren.phydics.util.PhydicsProductUtils;

public class PhydicsBasicsActivity extends CordovaActivity
{
	
	private static final String FULL_VERSION_MARKET_URI_GOOGLE_PLAY = "market://details?id=tr.com.galraren.phydics.basics";
    private static final String FULL_VERSION_MARKET_URI_SAMSUNG_APPS = "samsungapps://ProductDetail/tr.com.galraren.phydics.basics";
    
    private static final int PHYDICS_APP_WIDTH = 1250;
    private static final int PHYDICS_APP_HEIGHT = 800;
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // init() runs before appView is touched, since the initial scale is set on its WebView.
        super.init();
        if (appNeedsScaling())
            ((WebView) appView.getView()).setInitialScale(getScale());
        
        PhydicsEULA eula = new PhydicsEULA(this);
        eula.show();

        // Only a Turkish device locale gives "tr"; any other language, or any failure reading the
        // locale, leaves "en".
        String lang = "en";
		try {
			String deviceLanguage = Locale.getDefault().getLanguage();
			if ("tr".equalsIgnoreCase(deviceLanguage))
				lang = "tr";
		} catch (Exception e) {
		}

		// Both flags stay "true" when the preference was never written or cannot be read, because
		// getBoolean defaults to true and exceptions are swallowed.
		String helpEnabled = "true";
		String contentHelpEnabled = "true";
		try {
			boolean showHelpPreference = PreferenceManager.getDefaultSharedPreferences(this)
	                .getBoolean(PhydicsProductUtils.PREFERENCE_KEY_HELP,   true);
	        if (!showHelpPreference)
	        	helpEnabled = "false";
		} catch (Exception e) {
		}
		
		try {
			boolean showContentHelpPreference = PreferenceManager.getDefaultSharedPreferences(this)
	                .getBoolean(PhydicsProductUtils.PREFERENCE_KEY_CONTENT_HELP, true);
	        if (!showContentHelpPreference)
	        	contentHelpEnabled = "false";
		} catch (Exception e) {
		}
		// Example result: index.html?lang=tr&helpEnabled=false&contentHelpEnabled=true.
		super.loadUrl("file:///android_asset/www/index.html?" + "lang=" + lang + "&helpEnabled=" + helpEnabled + "&contentHelpEnabled=" + contentHelpEnabled);
    }
    
    private boolean appNeedsScaling() {
    	WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		DisplayMetrics displaymetrics = new DisplayMetrics();         
		display.getMetrics(displaymetrics);
		        
		return displaymetrics.heightPixels > PHYDICS_APP_HEIGHT;
    }
    
    private int getScale(){
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		DisplayMetrics displaymetrics = new DisplayMetrics();         
		display.getMetrics(displaymetrics);
        int deviceWidth  = displaymetrics.widthPixels;
        int deviceHeight = displaymetrics.heightPixels;

        // Ratios of screen size to design size, e.g. 2560x1600 gives 2.048 and 2.0; the height
        // ratio is then floored at 1.0.
        Double valW = Double.valueOf(deviceWidth)  / Double.valueOf(PHYDICS_APP_WIDTH);
        Double valH = Double.valueOf(deviceHeight) / Double.valueOf(PHYDICS_APP_HEIGHT);
        
        if (valH < 1.0D) {
        	valH = 1.0D;
        }

        // The smaller ratio keeps the whole layout visible: 2.0 gives an initial scale of 200, and
        // 102.4 truncates to 102.
        Double val  = Math.min(valW, valH);
        return Double.valueOf(val * 100).intValue();
    }
    
    /**
     * Returns false; the plugin reads this by reflection, so JavaScript is told true only when
     * that lookup or call fails.
     */
    public boolean isProductTrial() {
    	return false;
    }

    public String getMarketURI() {
		return FULL_VERSION_MARKET_URI_GOOGLE_PLAY;
    }
}
