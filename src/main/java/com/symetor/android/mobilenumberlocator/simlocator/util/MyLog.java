/*
 * Passes an error message and its tag straight to Android's Log.e.
 */
package com.symetor.android.mobilenumberlocator.simlocator.util;

import android.util.Log;

public class MyLog {

	public static void e(String tag, String message) {
		Log.e(tag, message);
	}
}
