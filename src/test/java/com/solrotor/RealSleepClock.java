package com.solrotor;

import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedSystemClock;

/**
 * SystemClock whose sleep takes real time: Robolectric's only moves its clock, which would let the
 * main screen's AutoSlideRunnable post its slides without pause.
 */
@Implements(SystemClock.class)
public class RealSleepClock extends ShadowPausedSystemClock {
	@Implementation
	protected static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
