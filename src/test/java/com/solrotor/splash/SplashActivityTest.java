package com.solrotor.splash;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.solrotor.fc.view.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

	@Test
	public void offlineStartShowsToastThenOpensMain() {
		Context context = RuntimeEnvironment.getApplication();
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);

		ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
		assertEquals("检查网络中...", ShadowToast.getTextOfLatestToast());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));

		Intent next = shadowOf(controller.get()).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(true, controller.get().isFinishing());
	}
}
