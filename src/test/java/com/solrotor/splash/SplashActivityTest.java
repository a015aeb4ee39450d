/*
 * Checks that the splash screen ends on MainActivity whatever the version check at
 * /fpcy/CheckVersion answers: the same version; a newer one whose download is refused or missing;
 * an unreadable or failed reply; or no network at all. Tests change the server's live version
 * data, or add a more specific context, before building the activity. assertOpensMain then polls
 * until an activity has been started and checks that it is MainActivity.
 */
package com.solrotor.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.solrotor.TestServer;
import com.solrotor.fc.view.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
	@Rule
	public TestServer server = new TestServer();

	private static void assertOpensMain(ActivityController<SplashActivity> controller) throws Exception {
		// peek leaves the intent queued, so the get that follows reads the same one.
		TestServer.waitUntil(() -> shadowOf(controller.get()).peekNextStartedActivity() != null);
		Intent next = shadowOf(controller.get()).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void sameVersionOpensMain() throws Exception {
		assertOpensMain(Robolectric.buildActivity(SplashActivity.class).setup());
	}

	@Test
	public void updateRefusesUnsignedFileThenOpensMain() throws Exception {
		// The server answers status true only when the version the app sends equals this one, so
		// 2.0 makes it send status false with programVersion, which the app is expected to offer
		// as an update.
		server.server.data.getJSONObject("version").put("version", "2.0");
		ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
		TestServer.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("有新版本是否替换安装", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertOpensMain(controller);
		// The served file is plain text rather than a signed package, so the check fails and no
		// Peng.apk may remain in the files directory.
		assertEquals("安装包校验失败", ShadowToast.getTextOfLatestToast());
		assertFalse(new File(controller.get().getFilesDir(), "Peng.apk").exists());
	}

	@Test
	public void failedDownloadOpensMain() throws Exception {
		server.server.data.getJSONObject("version").put("version", "2.0");
		// No context serves none.apk, so the catch-all handler answers 404 and the download fails.
		server.server.data.getJSONObject("version").put("downloadAddress", "http://127.0.0.1:8765/download/none.apk");
		ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
		TestServer.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertOpensMain(controller);
		assertEquals("下载失败", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void unparseableOrFailedReplyOpensMain() throws Exception {
		// Three ways the check can fail: text that is not JSON, a server error with an empty body,
		// and an update offer whose programVersion has no fields. None of them may open the update
		// dialog.
		String[][] replies = { { "200", "<html>" }, { "500", "" },
				{ "200", "{\"status\":\"false\",\"programVersion\":\"{}\"}" } };
		for (String[] reply : replies) {
			// HttpServer refuses a second context on the same path, so the removeContext at the
			// end of each pass is needed before the next one.
			server.server.http.createContext("/fpcy/CheckVersion", ex -> {
				byte[] body = reply[1].getBytes(StandardCharsets.UTF_8);
				ex.sendResponseHeaders(Integer.parseInt(reply[0]), body.length);
				ex.getResponseBody().write(body);
				ex.close();
			});
			assertOpensMain(Robolectric.buildActivity(SplashActivity.class).setup());
			// Robolectric resets its shadows between tests, so null here means no pass in this
			// loop showed a dialog.
			assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
			server.server.http.removeContext("/fpcy/CheckVersion");
		}
	}

	@Test
	public void offlineStartShowsToastThenOpensMain() {
		Context context = RuntimeEnvironment.getApplication();
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes the device look offline, and no request to the server is
		// expected.
		shadowOf(cm).setActiveNetworkInfo(null);

		ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
		assertEquals("检查网络中...", ShadowToast.getTextOfLatestToast());
		// 4 s of looper time is expected to cover the screen's wait before it starts MainActivity
		// and finishes.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));

		Intent next = shadowOf(controller.get()).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(true, controller.get().isFinishing());
	}
}
