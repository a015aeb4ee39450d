/*
 * Drives the app end to end on a Robolectric host without the TestServer rule, so the server must
 * already be listening. It builds the splash screen and waits until that screen starts another
 * activity. It then builds that activity from the recorded intent and lets about three seconds of
 * real time pass while the main looper runs. Finally it prints every visible non-empty text and
 * ends the threads RealSleepClock holds asleep.
 */
package com.solrotor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solrotor.splash.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Starts the app as its user would, with Robolectric as the Android host: SplashActivity against
 * the server already running on the IP setting, on to each screen it opens, then prints what the
 * main screen shows. Not one of the tests: run it by name (README).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RealSleepClock.class)
public class StartApp {

	@Test
	public void run() throws Exception {
		Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		System.out.println("screen: SplashActivity");
		// waitUntil also runs the main looper, so the splash screen's posted and delayed work can
		// reach the point where it starts the next screen.
		TestServer.waitUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
		Intent next = shadowOf(splash).getNextStartedActivity();
		// The class is resolved from the intent's component name. The intent is passed on so the
		// new screen sees the extras the splash screen set.
		Activity main = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
				.setup().get();
		System.out.println("screen: " + main.getClass().getSimpleName());
		long end = System.currentTimeMillis() + 3000;
		// The condition only checks the time, so this spends three real seconds running the looper
		// in 50 ms steps. That lets server replies and slides show up before printing.
		TestServer.waitUntil(() -> System.currentTimeMillis() > end);
		print(main.getWindow().getDecorView(), "  ");
		RealSleepClock.stopSleepers();
	}

	/**
	 * Walks the view tree depth first. An invisible or gone view is skipped together with all its
	 * children, and the indent stays the same at every depth.
	 */
	private static void print(View view, String indent) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(indent + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent);
			}
		}
	}
}
