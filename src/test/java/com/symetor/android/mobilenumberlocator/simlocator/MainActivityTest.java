/*
 * Before each test Robolectric builds MainActivity; tests type a number, click search and check
 * the result text, toast, alert or field error. startServer runs stubs/LookupServer.java as a
 * child process, which stopServer kills; one test runs its own HttpServer on the same port
 * instead. search drives the main looper until the progress dialog closes.
 */
package com.symetor.android.mobilenumberlocator.simlocator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.symetor.android.mobilenumberlocator.simlocator.util.CommonActions;
import com.symetor.android.mobilenumberlocator.simlocator.util.MyProgressDialog;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.Socket;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	MainActivity activity;
	/**
	 * Set only by startServer, so it stays null in tests with no server or their own, and
	 * stopServer skips it.
	 */
	Process server;

	@Before
	public void openSearchScreen() {
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	@After
	public void stopServer() throws Exception {
		if (server != null) {
			server.destroy();
			// Waiting for the process to end frees its port before the next test starts another.
			server.waitFor();
		}
	}

	/** Starts the lookup server stand-in with the README's command and waits until it listens. */
	void startServer() throws Exception {
		// Uses the running JVM's java launcher with a relative path, so tests must run from the
		// project root; the child's output goes to the test console.
		server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/LookupServer.java")
				.redirectOutput(ProcessBuilder.Redirect.INHERIT).redirectError(ProcessBuilder.Redirect.INHERIT).start();
		// Tries to connect every 100 ms; the first success returns, and after 30 s the last
		// connection failure is rethrown.
		for (long end = System.currentTimeMillis() + 30000; ; Thread.sleep(100)) {
			try (Socket socket = new Socket("127.0.0.1", 8765)) {
				return;
			} catch (Exception notYet) {
				if (System.currentTimeMillis() > end) {
					throw notYet;
				}
			}
		}
	}

	/** Searches code 0300 and the number, and waits until the progress dialog is gone. */
	TextView search(String number) throws Exception {
		((EditText) activity.findViewById(R.id.edit_number)).setText(number);
		activity.findViewById(R.id.search_btn).performClick();
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress instanceof MyProgressDialog);
		assertEquals("Please wait...", shadowOf((MyProgressDialog) progress).getMessage());
		// Idles the main looper every 20 ms so posted work runs, until the dialog closes or 10 s
		// pass; assertFalse then turns a timeout into a failure.
		for (long end = System.currentTimeMillis() + 10000; progress.isShowing() && System.currentTimeMillis() < end; Thread.sleep(20)) {
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertFalse(progress.isShowing());
		return (TextView) activity.findViewById(R.id.search_result);
	}

	@Test
	public void searchShowsLocationAndNetworkOfTheServersAnswer() throws Exception {
		startServer();
		// The server matches code 0300 plus the typed digits, 03001234567, against its longest
		// prefix in stubs/numbers.txt.
		assertEquals("Number : 03001234567\nLocation : Lahore Cantt\nNetwork : Mobilink",
				search("1234567").getText().toString());
	}

	@Test
	public void answerLackingAFieldShowsNoneOfThePreviousNumbersValue() throws Exception {
		// A one-element array lets the handler read whatever answer the test stores later.
		String[] answer = { "{\"location\": \"Lahore\", \"network\": \"Mobilink\"}" };
		// Binds the address and port that startServer waits on, so this test must not also call
		// startServer.
		HttpServer partial = HttpServer.create(new InetSocketAddress("127.0.0.1", 8765), 0);
		// Every request under /search gets the current answer with status 200, whatever its body.
		partial.createContext("/search", exchange -> {
			byte[] body = answer[0].getBytes("UTF-8");
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		partial.start();
		try {
			search("1234567");
			// This answer lacks network, so the second search must not carry over the first
			// search's network value.
			answer[0] = "{\"location\": \"Quetta\"}";
			assertFalse(search("7654321").getText().toString().contains("Mobilink"));
			// Lacking a location, the answer counts as no result and the not-found text is shown.
			answer[0] = "{\"network\": \"Ufone\"}";
			assertEquals("Unable to find location of this number", search("7654321").getText().toString());
		} finally {
			// Stopping with no delay frees the port at once for later tests.
			partial.stop(0);
		}
	}

	@Test
	public void searchOfUnknownNumberShowsNotFound() throws Exception {
		startServer();
		assertEquals("Unable to find location of this number", search("9999999").getText().toString());
	}

	@Test
	public void searchWithServerDownShowsErrorToast() throws Exception {
		// Nothing listens, so the request fails; the result view stays empty and a toast reports
		// the error.
		assertEquals("", search("1234567").getText().toString());
		assertEquals("An error occured,Try again", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void emptyOrShortNumberIsRefusedBeforeSearching() {
		EditText number = activity.findViewById(R.id.edit_number);
		// A blank entry and six digits must each set the field error.
		for (String text : new String[] { "  ", "123456" }) {
			number.setText(text);
			activity.findViewById(R.id.search_btn).performClick();
			assertEquals("Enter a valid number", number.getError().toString());
		}
		// No dialog at all shows that neither click started a search.
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void touchingTheSpinnerHidesTheKeyboard() {
		EditText number = activity.findViewById(R.id.edit_number);
		shadowOf(activity).setCurrentFocus(number);
		InputMethodManager keyboard = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		keyboard.showSoftInput(number, 0);
		activity.findViewById(R.id.code_spinner).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		assertFalse(shadowOf(keyboard).isSoftInputVisible());
	}

	@Test
	public void searchWithoutConnectionShowsErrorAlert() {
		ShadowConnectivityManager connectivity = shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE));
		// Clearing both the mobile and the active network info makes the app see no connection, so
		// the click must open an Error alert.
		connectivity.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		connectivity.setActiveNetworkInfo(null);
		((EditText) activity.findViewById(R.id.edit_number)).setText("1234567");
		activity.findViewById(R.id.search_btn).performClick();
		assertEquals("Error", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
	}

	@Test
	public void shareSendsTheStoreLink() {
		activity.findViewById(R.id.share).performClick();
		Intent share = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("text/plain", share.getType());
		// Only the ending is checked, leaving any leading share text free.
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(
				"http://play.google.com/store/apps/details?id=com.symetor.android.mobilenumberlocator.simlocator"));
	}

	@Test
	public void preferencesComeBackAsSaved() {
		// The last assert reads the savePreferences value straight from Utility.PREF_FILE;
		// getValueString returns the given default for a key never saved.
		CommonActions ca = new CommonActions(activity);
		ca.savePreferences("rated", true);
		ca.saveUserPreferences("last_code", "0321");
		assertEquals("0321", ca.getValueString("last_code", null));
		assertEquals("none", ca.getValueString("missing", "none"));
		assertTrue(activity.getSharedPreferences(Utility.PREF_FILE, 0).getBoolean("rated", false));
	}
}
