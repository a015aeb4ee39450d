/*
 * Replaces SystemClock.sleep for tests that use it as a shadow, so a caller blocks for real
 * milliseconds and is remembered. stopSleepers later interrupts every remembered thread and waits
 * briefly for each one to end.
 */
package com.solrotor;

import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedSystemClock;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * SystemClock whose sleep takes real time: Robolectric's only moves its clock, which would let the
 * main screen's AutoSlideRunnable post its slides without pause. That runnable returns only when
 * the screen is destroyed, so stopSleepers() ends the threads sleeping here before the next test
 * runs.
 */
@Implements(SystemClock.class)
public class RealSleepClock extends ShadowPausedSystemClock {
	/**
	 * This is a concurrent set because sleep runs on background threads while stopSleepers walks
	 * the set on the test thread. A thread stays here after its sleep ends, until stopSleepers
	 * clears the set.
	 */
	private static final Set<Thread> sleepers = ConcurrentHashMap.newKeySet();

	@Implementation
	protected static void sleep(long ms) {
		sleepers.add(Thread.currentThread());
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			// An uncaught ThreadDeath ends the interrupted thread without the default handler
			// printing a stack trace.
			throw new ThreadDeath();
		}
	}

	public static void stopSleepers() throws InterruptedException {
		for (Thread thread : sleepers) {
			thread.interrupt();
			thread.join(1000);
		}
		sleepers.clear();
	}
}
