package com.symetor.android.mobilenumberlocator.simlocator.util;

public class CommonObjects {

	/**
	 * True for null or empty text.
	 */
	public static boolean testEmpty(String text) {
		// Whitespace is not empty here, so "  " gives false.
		return text == null || text.length() == 0;
	}
}
