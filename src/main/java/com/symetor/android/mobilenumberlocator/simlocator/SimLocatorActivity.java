/*
 * Splash screen: it slides the marker image in from the top over one second and, when that slide
 * ends, reveals the marker and shakes the sim image. Separately, a background thread waits two
 * seconds, then opens MainActivity and finishes this activity so Back does not return to the
 * splash.
 */
package com.symetor.android.mobilenumberlocator.simlocator;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.symetor.android.mobilenumberlocator.simlocator.util.AnimationFactory;
import com.symetor.android.mobilenumberlocator.simlocator.util.CommonActions;

public class SimLocatorActivity extends Activity {

	ImageView marker, sim;
	TextView app_name;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);

		CommonActions ca = new CommonActions(this);

		marker = (ImageView) findViewById(R.id.marker);
		sim = (ImageView) findViewById(R.id.sim);
		
		app_name = (TextView) findViewById(R.id.app_name_lbl);
		app_name.setTypeface(ca.getNirmalaBFont());

		Animation animation = AnimationFactory.inFromTop();
		animation.setDuration(1000);
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				Animation shake_animation = AnimationUtils.loadAnimation(
						SimLocatorActivity.this, R.anim.shake);
				marker.setVisibility(View.VISIBLE);
				sim.startAnimation(shake_animation);
			}

			@Override
			public void onAnimationStart(Animation animation) {
			}
		});

		// setAnimation attaches the slide to marker instead of starting it at once; the listener
		// above then runs the shake when it ends.
		marker.setAnimation(animation);

		LoadingThread lThread = new LoadingThread();
		lThread.start();
	}

	private class LoadingThread extends Thread {
		@Override
		public void run() {
			try {
				// sleep is static and pauses this loading thread, not the UI; an interruption is
				// only logged, so MainActivity then opens early.
				this.sleep(2000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			Intent intent = new Intent(SimLocatorActivity.this,
					MainActivity.class);
			startActivity(intent);
			SimLocatorActivity.this.finish();
		}
	}
}
