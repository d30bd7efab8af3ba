/*
 * Cordova plugin that JavaScript calls by action name to ask whether the product is a trial, to
 * switch the two help preferences on or off, and to open the market page for the full version. The
 * trial flag and market URI come from the hosting activity by reflection, while the help flags go
 * to the default shared preferences that PhydicsBasicsActivity reads in onCreate. Each successful
 * action sends a PluginResult and returns true; failures return false, usually after sending an
 * error status or a fallback value.
 */
package tr.com.galraren.phydics.util;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;

import java.lang.reflect.Method;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;

public class PhydicsProductUtils extends CordovaPlugin {
	
	/**
	 * Keys shared with PhydicsBasicsActivity, which reads both with a default of true.
	 */
	public static final String PREFERENCE_KEY_HELP = "PREFERENCE_KEY_HELP";
	public static final String PREFERENCE_KEY_CONTENT_HELP = "PREFERENCE_KEY_CONTENT_HELP";

    /**
     * Executes the request and sends the PluginResult.
     *
     * @param action          The action to execute.
     * @param args            JSONArray of arguments for the plugin.
     * @param callbackContext The callback context used when calling back into JavaScript.
     * @return                True if the action was handled, false if not.
     */
    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) {
    	// A null argument array is rejected with an ERROR result before any action is matched.
    	if (args == null) {
    		callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.ERROR, "Plugin method call argument is null"));        	
    		return false;
    	}
    	Activity activity = cordova.getActivity();
    	PluginResult.Status status = PluginResult.Status.OK;
        try {
            if (action.equals("isProductTrial")) {
                try {
            		// getDeclaredMethod finds only a method declared on the activity's own runtime
            		// class, not an inherited one.
            		Method mtd = activity.getClass().getDeclaredMethod("isProductTrial");
            		if (mtd != null) {
            			Object result = mtd.invoke(activity);
                		if (result != null) {
                			// The value is printed and parsed, so only a result that prints as
                			// "true" (in any case) yields true.
                			String resultString = "" + result;
                			callbackContext.sendPluginResult(new PluginResult(status, Boolean.valueOf(resultString).booleanValue()));
                			return true;                 			
                		}
            		}
            	} catch (Exception e) {
            	}
                // Any lookup, invocation or null failure, including a null activity, reports the
                // product as a trial but returns false.
                callbackContext.sendPluginResult(new PluginResult(status, true));
                return false;
            }
            else if (action.equals("enableHelp")) {
            	// With no activity this branch falls through to the INVALID_ACTION result below;
            	// the other three preference actions behave the same way.
            	if (activity != null) {
                	SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
    				SharedPreferences.Editor editor = prefs.edit();
    	            editor.putBoolean(PREFERENCE_KEY_HELP, true);
    	            // commit() writes synchronously, so the value is stored before the result is
    	            // sent; the activity picks it up only the next time onCreate builds the start
    	            // URL.
    	            editor.commit();
                    callbackContext.sendPluginResult(new PluginResult(status, ""));
                    return true;
            	}
            }
            else if (action.equals("disableHelp")) {
            	if (activity != null) {
            		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
            		SharedPreferences.Editor editor = prefs.edit();
            		editor.putBoolean(PREFERENCE_KEY_HELP, false);
            		editor.commit();
                    callbackContext.sendPluginResult(new PluginResult(status, ""));
                    return true;
            	}
            }
            else if (action.equals("enableContentHelp")) {
            	if (activity != null) {
                	SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
            		SharedPreferences.Editor editor = prefs.edit();
            		editor.putBoolean(PREFERENCE_KEY_CONTENT_HELP, true);
            		editor.commit();
                    callbackContext.sendPluginResult(new PluginResult(status, ""));
                    return true;
            	}
            }
            else if (action.equals("disableContentHelp")) {
            	if (activity != null) {
            		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
            		SharedPreferences.Editor editor = prefs.edit();
            		editor.putBoolean(PREFERENCE_KEY_CONTENT_HELP, false);
            		editor.commit();
                    callbackContext.sendPluginResult(new PluginResult(status, ""));
                    return true;
            	}
            }
            else if (action.equals("openFullVersionPageFromNative") && activity != null) {
                try {
            		Method mtd = activity.getClass().getDeclaredMethod("getMarketURI");
            		if (mtd != null) {
            			Object result = mtd.invoke(activity);
                		if (result != null) {
                			// startActivity throws when no app handles the market URI, which lands
                			// in the catch below.
                			String marketURI = String.valueOf(result);
                			Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(marketURI));
                            activity.startActivity(intent);
                            callbackContext.sendPluginResult(new PluginResult(status, ""));
                            return true;
                		}                    			
            		}
            	} catch (Exception e) {
            	}
                // No result is sent when the market page could not be opened
                return false;
            }

            // Reached by unknown actions and by matched actions whose activity was null.
            status = PluginResult.Status.INVALID_ACTION;
        } catch (Exception e) {
            // Any other exception, for instance a null action failing on equals, is reported as
            // JSON_EXCEPTION.
            status = PluginResult.Status.JSON_EXCEPTION;
        }
        callbackContext.sendPluginResult(new PluginResult(status, ""));
        return false;
    }
}
