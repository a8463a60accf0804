/*
 * Screen that looks up a phone number: the user picks a prefix from a spinner, types the rest and
 * taps search. The click handler checks connectivity and input, then searchNumberThread shows
 * progress and runs searchNumber on a new thread. searchNumber POSTs both parts to the base_url
 * string resource and stores the parsed location and network in fields. The thread then messages
 * the handle Handler, which hides progress and shows those fields with complete_number. A share
 * button sends a plain-text invitation through an ACTION_SEND intent.
 */
package com.symetor.android.mobilenumberlocator.simlocator;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.symetor.android.mobilenumberlocator.simlocator.util.AlertDialogManager;
import com.symetor.android.mobilenumberlocator.simlocator.util.CommonActions;
import com.symetor.android.mobilenumberlocator.simlocator.util.CommonObjects;
import com.symetor.android.mobilenumberlocator.simlocator.util.MyLog;
import com.symetor.android.mobilenumberlocator.simlocator.util.RestClient;

import org.json.JSONObject;

public class MainActivity extends Activity {

	Spinner code_spinner;
	EditText edit_number;
	ImageButton search_btn;
	CommonActions ca;
	TextView search_result, instruction_line_one;
	/**
	 * Written by the search thread and read by the handler after the thread posts its message, so
	 * these fields carry results between the two threads.
	 */
	String location, network, complete_number;
	ImageButton share_btn;
	/**
	 * Prefixes offered in the spinner; the chosen one is sent as the code parameter and put in
	 * front of the typed digits for display.
	 */
	String codes_list[] = { "0300", "0301", "0302", "0303", "0306",
			"0307", "0308", "0312", "0313", "0321", "0322", "0323", "0331",
			"0332", "0333", "0334", "0342", "0343", "0344", "0345", "0346" };

	
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		ca = new CommonActions(this);

		instruction_line_one = (TextView) findViewById(R.id.instruction_line_one);
		instruction_line_one.setTypeface(ca.getNirmalaBFont());

		search_result = (TextView) findViewById(R.id.search_result);
		search_result.setTypeface(ca.getNirmalaFont());

		edit_number = (EditText) findViewById(R.id.edit_number);

		share_btn = (ImageButton) findViewById(R.id.share);
		share_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Any exception from sharing is discarded, so a failed share leaves the screen
				// unchanged.
				try {
					shareIntent();
				} catch (Exception ex) {

				}
			}
		});

		search_btn = (ImageButton) findViewById(R.id.search_btn);
		search_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (ca.hasConnection()) {
					if (!CommonObjects.testEmpty(edit_number.getText().toString().trim())) {
						// Input is trimmed before both checks: a blank entry fails testEmpty, and
						// fewer than seven characters fails here, so "12345" is rejected while
						// "1234567" passes.
						if (edit_number.getText().toString().trim().length() < 7) {
							edit_number.setError("Enter a valid number");
						} else {
							search_result.setText("");
							edit_number.setError(null);
							// Used for display only: prefix "0300" with digits "1234567" gives
							// "03001234567", while the request sends the two parts separately.
							complete_number = code_spinner.getSelectedItem()
									.toString()
									+ edit_number.getText().toString().trim();
							searchNumberThread(
									code_spinner.getSelectedItem().toString(),
									edit_number.getText().toString().trim());
						}
					} else {
						edit_number.setError("Enter a valid number");
					}
				} else {
					AlertDialogManager am = new AlertDialogManager();
					am.showAlertDialog(
							MainActivity.this,
							"Error",
							"An active internet connection is require,Please enable internet connection",
							false);
				}
			}
		});

		code_spinner = (Spinner) findViewById(R.id.code_spinner);
		code_spinner.requestFocusFromTouch();
		code_spinner.setOnTouchListener(new View.OnTouchListener() {

			// Returning false lets the spinner still handle the touch and open its list; the
			// keyboard is hidden first so it does not cover the drop-down.
			public boolean onTouch(View v, MotionEvent event) {
				hideKeyBoard();
				return false;
			}
		});

		code_spinner.setPrompt("Code");

		if (codes_list.length > 0) {
			ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
					android.R.layout.simple_spinner_item, codes_list);
			dataAdapter
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			code_spinner.setAdapter(dataAdapter);
		} else {
			Toast.makeText(getApplicationContext(),
					"No Country Code Available", Toast.LENGTH_LONG).show();
		}
	}

	public void hideKeyBoard() {

		// Both the focused view and its window token must exist, since hideSoftInputFromWindow
		// needs the token of an attached window.
		if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

		}
	}

	/**
	 * Runs on the worker thread and blocks on the network call; any exception it throws, such as a
	 * JSONException from a malformed body, is turned into the error message by searchNumberThread.
	 */
	public void searchNumber(String code, String number) throws Exception {
		String url = getString(R.string.base_url);
		MyLog.e("url", url);
		RestClient client = new RestClient(url);
		client.AddParam("code", code);
		client.AddParam("number", number);
		client.Execute(RestClient.RequestMethod.POST);
		String response = client.getResponse();
		MyLog.e("response code", client.getResponseCode() + "");

		MyLog.e("search RESPONSE", response + "");
		location = null;
		network = null;
		if(!CommonObjects.testEmpty(response)){
			JSONObject jo = new JSONObject(response);

			if (jo != null) {

				// Each key is read only if present. A field missing from this response stays null, so
				// nothing of the previous search shows.
				if (jo.has("location")) {
					location = jo.getString("location");
					location = location.trim();
					MyLog.e("location", jo.getString("location"));
				}
				if(jo.has("network")){
					network = jo.getString("network");
					network = network.trim();
					MyLog.e("network", jo.getString("network"));
				}
			}
		}else{
			// An empty body sets this sentinel text, which handleMessage matches
			// case-insensitively to show the not-found message instead of the full result.
			location = "Unable to find location of this number";
		}
	}
	
	/**
	 * Called from the click handler on the main thread, since it shows progress; the work then
	 * moves to a new thread, which reports back with what 1 on success or 2 on any exception.
	 */
	public void searchNumberThread(final String code, final String number) {
		ca.showProgress();

		new Thread() {
			public void run() {
				try {

					searchNumber(code, number);

					Message alertMessage = new Message();
					alertMessage.what = 1;
					handle.sendMessage(alertMessage);

				} catch (Exception e) {
					e.printStackTrace();
					Message alertMessage = new Message();
					alertMessage.what = 2;
					handle.sendMessage(alertMessage);

				}

			};

		}.start();
	

	}

	/**
	 * Created in a field initializer, so it binds to the looper of the thread that builds the
	 * activity, the main thread, which lets handleMessage update views.
	 */
	Handler handle = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Both branches hide progress first; a null or empty location, including a response
			// that had only network, shows the not-found text.
			if (msg.what == 1) {
				ca.hideProgress();
				if (!CommonObjects.testEmpty(location)) {
					if(location.equalsIgnoreCase("Unable to find location of this number")){
						search_result.setText("Unable to find location of this number");
					}else{
					search_result.setText("Number : " + complete_number
							+ "\nLocation : " + location + "\nNetwork : "
							+ network);
					}
				} else {
					search_result
							.setText("Unable to find location of this number");
				}
			} else {
				ca.hideProgress();
				Toast.makeText(MainActivity.this,
						"An error occured,Try again", Toast.LENGTH_SHORT)
						.show();
			}
			super.handleMessage(msg);
		}
	};

	public void shareIntent() {
		// The message ends with a store listing address built from this app's package name.
		String message = "Hey,I am using this application Sim Locator, Checkout this "+
		"http://play.google.com/store/apps/details?id="+getPackageName();
		Intent share = new Intent(android.content.Intent.ACTION_SEND);
		share.setType("text/plain");
		// Marks the share target to be cleared from this task when the task is reset from the
		// launcher, so reopening the app returns here.
		share.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
		share.putExtra(Intent.EXTRA_TEXT, message);
		startActivity(share);
	}
}
