/*
 * Static helpers for screens: a progress dialog factory, string storage in one private
 * SharedPreferences file named Pref-Values shared by savePref, loadPref and removePref, and two
 * number-to-text formatters.
 */
package com.mibetec.gnschitsmember.models;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;

import java.text.DecimalFormat;

public class Utilities {
	/** Shared Preference keys **/
	public static final String PREF_USERNAME = "prefsusername";
	public static final String PREF_PASSWORD = "prefspasswrd";

	/** Progress Loader **/
	public static ProgressDialog progressDialog(Context context, String msg){
        // The dialog is only configured here, and the caller must show and dismiss it. Back
        // cancels it; a touch outside does not.
        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(msg);
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        return progressDialog;
    }
	
	/** Save Shared Preferences **/
	public static void savePref(Context context, String key, String value) {
		SharedPreferences.Editor editor = context.getSharedPreferences(
				"Pref-Values", Context.MODE_PRIVATE).edit();
		editor.putString(key, value);
		editor.commit();
	}
	
	/** Load Shared Preference **/
	public static String loadPref(Context context, String key, String defaultValue) {
		SharedPreferences prefs = context.getSharedPreferences(
				"Pref-Values", Context.MODE_PRIVATE);
		return prefs.getString(key, defaultValue);

	}
	 
	/** Remove Shared Preference **/
	public static void removePref(Context context, int key) {
		SharedPreferences prefs = context.getSharedPreferences(
				"Pref-Values", Context.MODE_PRIVATE);
		Resources resources = context.getResources();
		SharedPreferences.Editor editor = prefs.edit();
		// key is a string resource id, resolved to its text before removal, so the stored key must
		// equal that resource's text. A plain key such as PREF_USERNAME cannot be passed.
		editor.remove(resources.getString(key));
		editor.commit();
	}
	/**
	 * At most two fraction digits, with trailing zeros dropped: 3.456 gives 3.46 and 2.0 gives 2.
	 */
	private static final DecimalFormat twoDForm = new DecimalFormat("#.##");
	public static String getDecimalFormat(double number) {
		return twoDForm.format(number);
	}
	
	/** Get Decimal Format **/
	public static String getFormatedDecimalNumber(double amount) {
		// No fraction digits, and DecimalFormat applies only the last grouping interval, three. So
		// 1234567.0 gives 1,234,567, and 1234.5 rounds half-even to 1,234.
		DecimalFormat formatter = new DecimalFormat("##,##,###");
		return formatter.format(amount);
	}
}
