/*
 * Gives an activity shared helpers: a progress dialog shown and hidden around work, string and
 * boolean storage in one private preferences file, a connectivity check, and two fonts loaded from
 * assets. The constructors load both fonts once, and the getters hand back those same instances.
 * Each showProgress call replaces the held dialog, so hideProgress closes the most recently shown
 * one.
 */
package com.symetor.android.mobilenumberlocator.simlocator.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.WindowManager;

import com.symetor.android.mobilenumberlocator.simlocator.Utility;

public class CommonActions {
	Activity currentActivity;
	MyProgressDialog myProgressDialog;
	Typeface nirmala_font, nirmala_b_font;

	public CommonActions(Activity activity) {
		this.currentActivity = activity;
		myProgressDialog = new MyProgressDialog(activity);
		nirmala_font = Typeface.createFromAsset(currentActivity.getAssets(),
				"Nirmala.ttf");
		nirmala_b_font = Typeface.createFromAsset(currentActivity.getAssets(),
				"NirmalaB.ttf");
	}

	public CommonActions(Context context) {
		// The context must be an Activity, otherwise this cast throws ClassCastException before
		// any font is loaded.
		this.currentActivity = (Activity) context;
		myProgressDialog = new MyProgressDialog(context);
		nirmala_font = Typeface.createFromAsset(currentActivity.getAssets(),
				"Nirmala.ttf");
		nirmala_b_font = Typeface.createFromAsset(currentActivity.getAssets(),
				"NirmalaB.ttf");
	}

	public void showProgress() {
		try {
			// If show throws, for example BadTokenException when the activity window is gone, the
			// assignment is skipped and the field keeps the previous dialog.
			myProgressDialog = MyProgressDialog.show(currentActivity, null,
					"Please wait...", true);
		} catch (WindowManager.BadTokenException e) {
		} catch (Exception e) {
		}

	}

	public void showProgress(String text) {
		try {
			myProgressDialog = MyProgressDialog.show(currentActivity, null,
					text, true);
		} catch (WindowManager.BadTokenException e) {
		} catch (Exception e) {
		}

	}

	public void hideProgress() {
		if (myProgressDialog != null) {
			myProgressDialog.cancel();
		}
		myProgressDialog.dismiss();

	}

	public void savePreferences(String key, boolean value) {
		// Booleans, strings and reads all share the file Utility.PREF_FILE in private mode, so
		// keys must be unique across both types.
		SharedPreferences prefs = currentActivity.getSharedPreferences(
				Utility.PREF_FILE, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = prefs.edit();
		edit.putBoolean(key, value);
		// commit writes synchronously and its success result is ignored.
		edit.commit();
	}

	public void saveUserPreferences(String key, String value) {
		SharedPreferences prefs = currentActivity.getSharedPreferences(
				Utility.PREF_FILE, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = prefs.edit();
		edit.putString(key, value);
		edit.commit();
	}

	public String getValueString(String key, String default_value) {
		SharedPreferences prefs = currentActivity.getSharedPreferences(
				Utility.PREF_FILE, Context.MODE_PRIVATE);
		// Returns default_value when the key is absent; a key holding a boolean makes getString
		// throw ClassCastException.
		return prefs.getString(key, default_value);
	}

	public boolean hasConnection() {
		// Wi-Fi is tried first, then mobile, then the active network, stopping at the first
		// connected one; any exception thrown along the way leaves the result false.
		boolean isConnected = false;
		try {

			ConnectivityManager cm = (ConnectivityManager) currentActivity
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo wifiNetwork = cm
					.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			if (wifiNetwork != null && wifiNetwork.isConnected()) {
				isConnected = true;
			} else {
				NetworkInfo mobileNetwork = cm
						.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
				if (mobileNetwork != null && mobileNetwork.isConnected()) {
					isConnected = true;
				} else {
					NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
					if (activeNetwork != null && activeNetwork.isConnected()) {
						isConnected = true;
					}
				}

			}

		} catch (Exception e) {
		}
		return isConnected;
	}

	/**
	 * Returns the instance created in the constructor, so callers share one Typeface object.
	 */
	public Typeface getNirmalaFont() {
		return nirmala_font;
	}

	public Typeface getNirmalaBFont() {
		return nirmala_b_font;
	}

}
