/*
 * Application subclass used as an app-wide holder of static SDK client handles, the preferences
 * file name, a developer flag and requested permissions; onCreate adds nothing beyond super.
 */
package com.symetor.android.mobilenumberlocator.simlocator;

import android.app.Application;

import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.Facebook;

public class Utility extends Application {

	//for facebook sdk
	public static Facebook mFacebook;
	public static AsyncFacebookRunner mAsyncRunner;
	public static final String PREF_FILE = "SimLocator_Pref";
	public static final boolean DEVELOPER_MODE = false;
	public static String[] permissions = new String[] {"publish_stream"};
	
	@Override
	public void onCreate() {
		super.onCreate();
	}

}
