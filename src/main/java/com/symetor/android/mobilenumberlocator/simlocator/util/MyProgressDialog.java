/*
 * The static show creates the dialog, sets its title, message and indeterminate mode, then shows
 * it, so the caller gets a visible dialog and must dismiss it later.
 */
package com.symetor.android.mobilenumberlocator.simlocator.util;

import android.app.ProgressDialog;
import android.content.Context;

import com.symetor.android.mobilenumberlocator.simlocator.R;

/**
 * A progress dialog in the NewDialog style.
 */
public class MyProgressDialog extends ProgressDialog {

	public MyProgressDialog(Context context) {
		// The theme is fixed here; no constructor takes another style.
		super(context, R.style.NewDialog);
	}

	public static MyProgressDialog show(Context context, CharSequence title,
			CharSequence message, boolean indeterminate) {
		MyProgressDialog dialog = new MyProgressDialog(context);
		dialog.setTitle(title);
		dialog.setMessage(message);
		dialog.setIndeterminate(indeterminate);
		dialog.show();
		return dialog;
	}
}
