/*
 * Tests the lucky-draw wheel against the local TestServer: wins and losses that stop on the
 * matching sector, a result that arrives while the wheel still turns, a refused or failed draw,
 * and the refusals before 8 o'clock or without chances. open sets AppState.userId, builds the
 * activity, and swaps its timeHelper for Hour so the draw rule sees a fixed hour. It then gives
 * LuckyPan a holder whose canvas is backed by a real bitmap. draw waits in wall-clock time for the
 * wheel to stop and then advances the main looper past the result message. close tears down the
 * surface and the activity after every test.
 */
package com.solrotor.luckypan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.solrotor.TestServer;
import com.solrotor.fc.login.AppState;
import com.solrotor.fc.login.DateUtil;
import com.solrotor.fc.view.reward.RewardResultActivity;
import com.solrotor.sz.R;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LuckyActivityTest {
	@Rule
	public TestServer server = new TestServer();

	private ActivityController<LuckyActivity> controller;
	private LuckyActivity activity;
	private SurfaceHolder surface;

	/** The clock the draw rule reads, at a fixed hour. */
	static class Hour extends DateUtil {
		final int hour;

		Hour(int hour) {
			this.hour = hour;
		}

		/**
		 * The pattern is ignored, so every call returns the fixed hour.
		 */
		@Override
		public int formatCurrentDate(String pattern) {
			return hour;
		}
	}

	/** Opens the pan for the user, gives it a surface (Robolectric's has no canvas) and waits for its chances. */
	private void open(String userId, int hour) throws Exception {
		AppState.userId = userId;
		controller = Robolectric.buildActivity(LuckyActivity.class).setup();
		activity = controller.get();
		activity.timeHelper = new Hour(hour);
		final Canvas canvas = new Canvas(Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888));
		surface = new ShadowSurfaceView.FakeSurfaceHolder() {
			@Override
			public Canvas lockCanvas() {
				return canvas;
			}
		};
		// The holder field is private, so it is set by reflection before surfaceCreated is called
		// with the same holder.
		field("holder").set(activity.luckyPan, surface);
		activity.luckyPan.surfaceCreated(surface);
		// The wait ends once the chances text contains no space, which the test takes as a sign
		// that the server's answer has been shown.
		TestServer.waitUntil(() -> !activity.timeNumText.getText().toString().contains(" "));
	}

	/**
	 * JUnit runs this even when a test fails, so the surface and the activity opened by open are
	 * always released.
	 */
	@After
	public void close() {
		activity.luckyPan.surfaceDestroyed(surface);
		controller.pause().stop().destroy();
	}

	private static Field field(String name) throws Exception {
		Field f = LuckyPan.class.getDeclaredField(name);
		f.setAccessible(true);
		return f;
	}

	private String text(int id) {
		return ((android.widget.TextView) activity.findViewById(id)).getText().toString();
	}

	/** Taps start, waits for the reply, lets the wheel stop (drawn in real time) and the 3 s result message run. */
	private void draw() throws Exception {
		activity.findViewById(R.id.start_btn).performClick();
		assertEquals("正在抽奖！！", ShadowToast.getTextOfLatestToast());
		TestServer.waitUntil(() -> activity.luckyPan.isSpinning());
		// Ten seconds of wall-clock time is the limit for one stop; a wheel still moving after
		// that fails the test instead of hanging it.
		long end = System.currentTimeMillis() + 10000;
		while (activity.luckyPan.isMoving()) {
			assertTrue(System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
	}

	/** Index of the sector under the pointer at the top (270 degrees). */
	private int sectorAtTop() throws Exception {
		float angle = field("startAngle").getFloat(activity.luckyPan);
		// Each of the six sectors spans 60 degrees. Java's % keeps the sign, so adding 360 and
		// taking % again brings the angle into 0–359. For example, startAngle 330 gives (−60 +
		// 360) % 360 = 300, and 300 / 60 = sector 5.
		return (int) (((270 - angle) % 360 + 360) % 360 / 60);
	}

	@Test
	public void drawsStopOnWonSectorAndExchangeOpensRewards() throws Exception {
		open("1001", 8);
		// The money line shows the 1 + 5 already open for this user in the server data.
		assertEquals("亲，您还有3次机会", text(R.id.tv_timeNum));
		assertEquals("亲，您有未兑奖金6元,点击兑奖", text(R.id.tv_luckypan_moneyamount));

		draw(); // the server's first prize: 5
		assertEquals(1, sectorAtTop()); // "中奖5元！"
		assertTrue(activity.coverLayout.isShown());
		assertEquals("喜中5.0元", text(R.id.tv_luckypan_title));
		assertEquals("奖金请于24小时内兑换", text(R.id.tv_luckypan_cover));
		assertEquals("亲，您还有2次机会", text(R.id.tv_timeNum));
		// 11 = the earlier 6 + the 5 just won.
		assertEquals("亲，您有未兑奖金11元,点击兑奖", text(R.id.tv_luckypan_moneyamount));

		// This button is expected to hide the cover and allow the next draw.
		activity.findViewById(R.id.bt_luckypan_choujiang).performClick();
		assertFalse(activity.coverLayout.isShown());
		draw(); // the next prize: 0
		assertEquals(4, sectorAtTop()); // "谢谢纳税！"
		assertEquals("护税光荣，给您点赞！", text(R.id.tv_luckypan_title));
		assertEquals("感谢您的参与,再接再厉!", text(R.id.tv_luckypan_cover));

		activity.findViewById(R.id.bt_luckypan_exchange).performClick();
		assertEquals(RewardResultActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void lateResultWaitsForWheelAndBackClearsWinCover() throws Exception {
		// Prizes are handed out in turn, so the first draw wins 5 and the second wins 1.
		server.server.data.put("prizes", JSONArray.parseArray("[5, 1]"));
		open("1001", 8);
		draw();
		assertEquals("喜中5.0元", text(R.id.tv_luckypan_title));
		activity.onBackPressed();
		assertFalse(activity.coverLayout.isShown());

		// the 3 s result message comes while the wheel still turns
		activity.findViewById(R.id.start_btn).performClick();
		TestServer.waitUntil(() -> activity.luckyPan.isSpinning());
		// Idling the looper advances only Robolectric's clock, while the wheel moves in wall-clock
		// time. The 3 s result message therefore fires while the wheel is still moving, and the
		// cover must stay hidden until the wheel stops.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertFalse(activity.coverLayout.isShown());
		while (activity.luckyPan.isMoving()) {
			Thread.sleep(20);
		}
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(activity.coverLayout.isShown());
		assertEquals("喜中1.0元", text(R.id.tv_luckypan_title));
	}

	@Test
	public void failedDrawStopsOnThanksWithoutCover() throws Exception {
		open("1001", 8);
		// The client still counts the 3 chances it read in open, so the draw is sent and the
		// server refuses it. The test expects the count back at 3 and the wheel on sector 4.
		server.server.data.getJSONArray("users").getJSONObject(0).put("chances", 0);
		draw(); // refused by the server: the chance comes back
		assertEquals("您还没有获得抽奖机会", ShadowToast.getTextOfLatestToast());
		assertEquals(3, activity.luckyDegree);
		assertEquals(4, sectorAtTop());

		server.server.http.createContext("/fpcy/XmlService", ex -> {
			ex.sendResponseHeaders(500, -1);
			ex.close();
		});
		draw(); // no reply: counted as a draw without a prize
		assertEquals("护税光荣，给您点赞！", ShadowToast.getTextOfLatestToast());
		// With no answer the client still spends the chance, going from 3 to 2.
		assertEquals("亲，您还有2次机会", text(R.id.tv_timeNum));
		assertEquals(4, sectorAtTop());
		assertFalse(activity.coverLayout.isShown());
	}

	@Test
	public void drawRefusedBefore8AndWithoutChance() throws Exception {
		// User 1002 has no chances either, yet at hour 7 the time rule is the one reported; only
		// at hour 8 does the missing chance produce its own toast.
		open("1002", 7);
		assertEquals("亲，您还有0次机会", text(R.id.tv_timeNum));
		activity.findViewById(R.id.start_btn).performClick();
		assertEquals("0:00-8:00不能抽奖", ShadowToast.getTextOfLatestToast());
		activity.timeHelper = new Hour(8);
		activity.findViewById(R.id.start_btn).performClick();
		assertEquals("您还没有获得抽奖机会！", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.luckyPan.isMoving());

		// Tapping the money line is expected to open the reward screen as well.
		activity.findViewById(R.id.tv_luckypan_moneyamount).performClick();
		assertEquals(RewardResultActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}
}
