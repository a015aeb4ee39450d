/*
 * Tests the main screen against the stub server with RealSleepClock, so its slide loop sleeps in
 * real time and ends with the rule. Banners advance, the status and notice fill in, scan and input
 * wait for the key, and history needs a login. Signing in, restarting, refusing and logging out
 * must each leave AppState, the "user" preferences and the visible login views in step. Started
 * screens are taken from the application, so intents started from dialogs and listeners count too.
 */
package com.solrotor.fc.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.solrotor.RealSleepClock;
import com.solrotor.TestServer;
import com.solrotor.fc.login.AppState;
import com.solrotor.fc.scan.camera.CaptureActivity;
import com.solrotor.sz.R;
import com.solrotor.sz.wxapi.WXEntryActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicBoolean;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RealSleepClock.class)
public class MainActivityTest {
	@Rule
	public TestServer server = new TestServer();

	private static MainActivity start() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	private static String text(MainActivity main, int id) {
		return ((TextView) main.findViewById(id)).getText().toString();
	}

	/**
	 * Each call removes the intent it returns, so consecutive calls see successive started
	 * screens. It returns null when none is left.
	 */
	private static Intent next() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	private static void click(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		// Runs work the click posted to the main looper before the test checks its effects.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static SharedPreferences preferences() {
		// The preferences file that keeps the session across restarts.
		return RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE);
	}

	@Test
	public void bannersNoticeAndServerStatus() throws Exception {
		MainActivity main = start();
		// Three signs the screen has settled: the status line is shown, the pager has moved at
		// least twice under the real-time slides, and the notice no longer begins with its default
		// prefix.
		TestServer.waitUntil(() -> main.findViewById(R.id.tv_main_status).getVisibility() == View.VISIBLE
				&& main.viewPager.getCurrentItem() >= 2 && !text(main, R.id.tv_main_notice).startsWith("公告"));
		assertEquals("服务器状态:查验服务运行正常", text(main, R.id.tv_main_status));
		// Entries are numbered and each ends with \b.
		assertEquals("1.平台公告:二维码发票查验服务开通公告!!\b2.通告:示例单位关于调整有奖发票模式的通告!!\b",
				text(main, R.id.tv_main_notice));

		main.findViewById(R.id.tv_main_notice).performClick();
		// Item 0 of the notice dialog opens the announcement list.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertEquals(AnnouncementActivity.class.getName(), next().getComponent().getClassName());
	}

	@Test
	public void slidesEndWithTheScreen() throws Exception {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		// Destroying the screen must end the slide loop. The idle runs anything already posted.
		controller.pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idle();
		// After 2.5 real seconds no message 11 may be queued, which shows the slides have stopped
		// posting.
		Thread.sleep(2500);
		assertFalse(controller.get().handler.hasMessages(11));
	}

	@Test
	public void scanAndInputWaitForKey() throws Exception {
		MainActivity main = start();
		// Set after start so the click finds the key not ready. A loading dialog shows, and the
		// scan screen opens only once the dialog closes.
		AppState.keyReady = false;
		main.findViewById(R.id.bt_main_scan).performClick();
		assertTrue(main.loadingDialog.isShowing());
		TestServer.waitUntil(() -> !main.loadingDialog.isShowing());
		assertEquals(CaptureActivity.class.getName(), next().getComponent().getClassName());

		// Cleared again so the input button also goes through the waiting path.
		AppState.keyReady = false;
		main.findViewById(R.id.bt_main_input).performClick();
		TestServer.waitUntil(() -> !main.loadingDialog.isShowing());
		assertEquals(InputResultActivity.class.getName(), next().getComponent().getClassName());
	}

	@Test
	public void historyAsksForLoginFirst() throws Exception {
		MainActivity main = start();
		// With the rule's user "0", history asks for a login and starts nothing.
		main.findViewById(R.id.bt_main_history).performClick();
		assertEquals("请先登录", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		assertEquals(null, next());
		click(AlertDialog.BUTTON_POSITIVE);
		// Agreeing opens the sign-in screen.
		assertEquals(WXEntryActivity.class.getName(), next().getComponent().getClassName());

		// Once a user id is set, history opens directly.
		AppState.userId = "1001";
		main.findViewById(R.id.bt_main_history).performClick();
		assertEquals(HistoryActivity.class.getName(), next().getComponent().getClassName());
	}

	@Test
	public void signInSurvivesRestart() throws Exception {
		MainActivity main = start();
		main.findViewById(R.id.tv_main_login).performClick();
		// Building the sign-in screen from the recorded intent runs the sign-in against the stub
		// endpoints. The main screen shows logout when it finishes.
		Robolectric.buildActivity(WXEntryActivity.class, next()).setup();
		TestServer.waitUntil(() -> main.findViewById(R.id.tv_main_logout).getVisibility() == View.VISIBLE);
		assertEquals("1001|oWx-1001|uWx-1001|张三", AppState.userId + "|" + AppState.openId + "|"
				+ AppState.unionId + "|" + AppState.nickname);
		// The same four values are written to preferences, which the restart below depends on.
		SharedPreferences p = preferences();
		assertEquals("1001|oWx-1001|uWx-1001|张三", p.getString("USERID", "") + "|" + p.getString("OPENID", "")
				+ "|" + p.getString("UNIONID", "") + "|" + p.getString("NICKNAME", ""));
		assertEquals("张三", text(main, R.id.tv_main_nickname));
		assertEquals(View.GONE, main.findViewById(R.id.tv_main_login).getVisibility());

		// restart: the session comes back from the preferences; an empty platform notice gives the default
		AppState.userId = "0";
		AppState.nickname = "";
		server.server.data.getJSONArray("announcements").getJSONObject(0).put("title", "");
		MainActivity again = start();
		// Asserted without waiting: the session is restored from preferences while the screen
		// starts, and userBound becomes true.
		assertEquals("1001|张三|true", AppState.userId + "|" + text(again, R.id.tv_main_nickname) + "|" + AppState.userBound);
		assertEquals(View.VISIBLE, again.findViewById(R.id.tv_main_logout).getVisibility());
		TestServer.waitUntil(() -> !text(again, R.id.tv_main_notice).startsWith("公告"));
		// The empty title gives the default platform notice, and the second entry comes from the
		// user message.
		assertEquals("1.平台公告:示例单位二维码发票内测公告!!\b2.用户消息:您有6元奖金待兑换\b", text(again, R.id.tv_main_notice));
		// noticeTexts keeps the second entry under a different label than the one the notice line
		// shows.
		assertEquals("2.通告:您有6元奖金待兑换", again.noticeTexts[1]);
	}

	@Test
	public void unknownUserNoticeShowsServerError() throws Exception {
		// A stored user the server does not know. Its error reaches the user as a toast.
		preferences().edit().putString("USERID", "9999").commit();
		start();
		TestServer.waitUntil(() -> "用户不存在".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void cancelledOrRefusedAnswerChangesNothing() throws Exception {
		MainActivity main = start();
		// errcode -2 is an answer the sign-in screen handles by finishing at once.
		Intent answer = new Intent(main, WXEntryActivity.class).putExtra("_wxapi_errcode", -2);
		assertTrue(Robolectric.buildActivity(WXEntryActivity.class, answer).setup().get().isFinishing());
		// A condition that is true from the start just runs the main looper once.
		TestServer.waitUntil(() -> true);
		assertEquals("0||false", AppState.userId + "|" + AppState.openId + "|" + AppState.userBound);

		// a code the sign-in service refuses
		AtomicBoolean asked = new AtomicBoolean();
		// The token endpoint answers 200 but with an error body, so the refusal is in the content,
		// not the status.
		server.server.http.createContext("/sns/oauth2/access_token", ex -> {
			asked.set(true);
			byte[] body = "{\"errcode\":40029,\"errmsg\":\"invalid code\"}".getBytes("UTF-8");
			ex.sendResponseHeaders(200, body.length);
			ex.getResponseBody().write(body);
			ex.close();
		});
		main.findViewById(R.id.tv_main_login).performClick();
		Robolectric.buildActivity(WXEntryActivity.class, next()).setup();
		TestServer.waitUntil(asked::get);
		// Half a second more of looper time lets any late handling of the refusal happen before
		// the checks.
		long end = System.currentTimeMillis() + 500;
		TestServer.waitUntil(() -> System.currentTimeMillis() > end);
		assertEquals("0|", AppState.userId + "|" + AppState.openId);
		// A refused sign-in writes nothing to preferences.
		assertFalse(preferences().contains("USERID"));
		assertEquals(View.VISIBLE, main.findViewById(R.id.tv_main_login).getVisibility());
	}

	@Test
	public void logoutClearsSession() throws Exception {
		// A stored session the screen restores at start, so logout is offered.
		preferences().edit().putString("OPENID", "oWx-1001").putString("UNIONID", "uWx-1001")
				.putString("NICKNAME", "张三").putString("USERID", "1001").commit();
		MainActivity main = start();
		main.findViewById(R.id.tv_main_logout).performClick();
		// The negative button keeps the session.
		click(AlertDialog.BUTTON_NEGATIVE);
		assertEquals("1001", AppState.userId);
		main.findViewById(R.id.tv_main_logout).performClick();
		click(AlertDialog.BUTTON_POSITIVE);
		assertEquals("0||||false", AppState.userId + "|" + AppState.openId + "|" + AppState.unionId + "|"
				+ AppState.nickname + "|" + AppState.userBound);
		SharedPreferences p = preferences();
		// Defaults of "-" tell an empty stored value from a missing key. The other three values
		// are stored as empty strings and the user id as "0".
		assertEquals("0|||", p.getString("USERID", "") + "|" + p.getString("OPENID", "-") + "|"
				+ p.getString("UNIONID", "-") + "|" + p.getString("NICKNAME", "-"));
		assertEquals(View.VISIBLE, main.findViewById(R.id.tv_main_login).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.tv_main_logout).getVisibility());
		// INVISIBLE, not GONE, so the user info still takes up its space.
		assertEquals(View.INVISIBLE, main.findViewById(R.id.ll_main_userinfo).getVisibility());
	}
}
