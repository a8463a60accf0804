package com.symetor.android.mobilenumberlocator.simlocator.util;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

public class AnimationFactory {

	/**
	 * Moves a view from one parent height above its place down into it.
	 */
	public static Animation inFromTop() {
		// X stays at 0 while Y goes from -1.0 to 0.0 parent heights. No duration is set, so the
		// caller must set one or the animation ends at once.
		return new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, -1.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f);
	}
}
