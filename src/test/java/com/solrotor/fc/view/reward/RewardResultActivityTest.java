/*
 * Exercises the three-tab reward screen against the local TestServer: paging, select-all, refresh
 * and claim results on the unclaimed tab, the date filters on the claimed tab, and the retry after
 * a failed load together with the expired tab. Every test goes through open, which sets
 * AppState.userId before building the activity and blocks until the first tab has either a list or
 * its retry layout. Later steps poll server-driven state with TestServer.waitUntil and idle the
 * main looper with settle, so rows exist before getChildAt reads them. Rewards added through
 * reward go straight into the server's live data and appear only on the next request.
 */
package com.solrotor.fc.view.reward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.solrotor.TestServer;
import com.solrotor.fc.login.AppState;
import com.solrotor.sz.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDate;

@RunWith(RobolectricTestRunner.class)
public class RewardResultActivityTest {
	@Rule
	public TestServer server = new TestServer();

	/**
	 * Replaced by every call to open; the follow-account check reads its started activity from the
	 * latest screen.
	 */
	private RewardResultActivity activity;

	/** Opens the screen for the user and waits until its first tab has answered. */
	private NotRewardFragment open(String userId) throws Exception {
		AppState.userId = userId;
		activity = Robolectric.buildActivity(RewardResultActivity.class).setup().get();
		NotRewardFragment f = activity.notRewardFragment;
		// Either outcome ends the wait, so a failed load returns here instead of timing out, and
		// the caller checks which of the two it got.
		TestServer.waitUntil(() -> f.rewardList != null || shown(f.getView(), R.id.reget_layout));
		settle();
		return f;
	}

	/** Lets the list lay out its rows. */
	private static void settle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
	}

	private static boolean shown(View root, int id) {
		return root.findViewById(id).isShown();
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** A reward of the user on the server; claimed when exchangeTime is given. */
	private void reward(String mark, String userId, int money, String exchangeTime) {
		JSONObject w = new JSONObject();
		w.put("mark", mark);
		w.put("userId", userId);
		w.put("money", money);
		// The fixed luckyTime and an expiry far ahead keep the reward in the open tab whatever
		// today's date is. The server moves it to the claimed tab as soon as exchangeTime is
		// present.
		w.put("luckyTime", "2024-06-01 10:00:00");
		w.put("expires", "2099-12-31 23:59:59");
		if (exchangeTime != null) {
			w.put("exchangeTime", exchangeTime);
		}
		// Appended last. The server walks its rewards from the end, so this one is listed first.
		server.server.data.getJSONArray("rewards").add(w);
	}

	/** Ticks the row's box (rows follow the header) and taps claim. */
	private static void claim(NotRewardFragment f, int row) {
		f.listView.getChildAt(row + 1).findViewById(R.id.awarding_checkbox).performClick();
		f.getView().findViewById(R.id.awarding_tv).performClick();
	}

	private static AlertDialog dialog(String message) throws Exception {
		// The wait needs the latest alert to carry exactly this message, so an earlier dialog,
		// such as the progress dialog, does not end it.
		TestServer.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& message.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static void pull(View layout, float dy) {
		long t = SystemClock.uptimeMillis();
		// Down, move and up share one x coordinate and one down time. The move and the up lie dy
		// pixels lower, which the refresh layout treats as a pull when the list shows its top row.
		layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
		layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 50, 10 + dy, 0));
		layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 50, 10 + dy, 0));
	}

	@Test
	public void notClaimedTabPagesRefreshesSelectsAndChecksAmount() throws Exception {
		for (int i = 1; i <= 15; i++) {
			reward("P" + i, "1001", 20, null);
		}
		NotRewardFragment f = open("1001");
		View v = f.getView();
		// The fifteen P rewards were appended last, so they fill the first page of 15, newest
		// first. Their total is 15 × 20 = 300.
		assertEquals(15, f.rewardList.size());
		assertEquals("P15", f.rewardList.get(0).getVolumeMark());
		assertEquals("合计：", text(v, R.id.checkstatus_tv));
		assertEquals("300元。(请于24小时内兑奖否则过期无效。)", text(v, R.id.totlamoney_tv));

		// Bringing the last row into view asks for the next page. That page holds the two open
		// rewards already in the server data, 1 and 5, so the total becomes 300 + 6 = 306.
		f.listView.setSelection(15); // the last row comes into view: the next page
		TestServer.waitUntil(() -> f.rewardList.size() == 17);
		settle();
		assertEquals("306元。(请于24小时内兑奖否则过期无效。)", text(v, R.id.totlamoney_tv));

		v.findViewById(R.id.all_awarding_layout).performClick();
		assertEquals("已选：", text(v, R.id.checkstatus_tv));
		assertEquals("306元。(请于24小时内兑奖否则过期无效。)", text(v, R.id.totlamoney_tv));
		// Even with every row selected, 306 is above the per-claim limit of 200, so the screen
		// refuses the claim with a toast. The second tap on all_awarding_layout clears the
		// selection, and claiming with nothing selected is refused with a different toast.
		v.findViewById(R.id.awarding_tv).performClick();
		assertEquals("每次兑奖金额不能多于200元", ShadowToast.getTextOfLatestToast());
		v.findViewById(R.id.all_awarding_layout).performClick();
		assertEquals("合计：", text(v, R.id.checkstatus_tv));
		v.findViewById(R.id.awarding_tv).performClick();
		assertEquals("请选择要兑奖的红包", ShadowToast.getTextOfLatestToast());

		reward("P16", "1001", 3, null);
		// The layout only begins a pull when the first row sits at the top, so the list is
		// scrolled back first.
		f.listView.setSelection(0);
		settle();
		// At density 1 the layout moves the list by half of dy, here 200 px, which is past its
		// 60-dip threshold, so the refresh starts.
		pull(f.refreshLayout, 400);
		TestServer.waitUntil(() -> f.rewardList.size() == 15 && "P16".equals(f.rewardList.get(0).getVolumeMark()));
		// A refresh reloads only the first page: P16 followed by P15 to P2, that is 3 + 14 × 20 =
		// 283.
		assertEquals("283元。(请于24小时内兑奖否则过期无效。)", text(v, R.id.totlamoney_tv));
	}

	@Test
	public void claimShowsEachResultDialog() throws Exception {
		NotRewardFragment f = open("1001"); // HB0004 (1), HB0003 (5)
		claim(f, 1);
		dialog("兑奖成功,共5元").getButton(AlertDialog.BUTTON_POSITIVE).performClick(); // reloads the list
		// After the reload only the reward worth 1 is still open.
		TestServer.waitUntil(() -> f.rewardList.size() == 1);
		settle();
		claim(f, 0); // within a minute of the last claim
		assertEquals(AppState.redeemTooFrequentMessage, ShadowToast.getTextOfLatestToast());

		NotRewardFragment g = open("1001"); // a new screen: no last claim
		// The reward at index 3 of the server data is marked claimed behind the new screen's back,
		// so the one row the screen lists is stale. The server then finds fewer open marks than
		// were sent and answers with the failure dialog, after which the empty layout is expected.
		server.server.data.getJSONArray("rewards").getJSONObject(3).put("exchangeTime", "2024-06-01 12:00:00");
		claim(g, 0);
		dialog("所选红包已兑换或已过期,请刷新后重试").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		TestServer.waitUntil(() -> shown(g.getView(), R.id.empty_layout));

		NotRewardFragment h = open("1002"); // not following the account
		claim(h, 0);
		dialog("请先关注微信公众号再兑奖").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		settle();
		// Confirming the follow-first dialog is expected to start the follow-account screen.
		assertEquals(AttentionWechactActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		// a reply without a response code is no success
		NotRewardFragment k = open("1002");
		server.server.http.createContext("/fpcy/XmlService", ex -> {
			byte[] body = "<Response><ResponseParameter><PARAMETERS/></ResponseParameter></Response>".getBytes("UTF-8");
			ex.sendResponseHeaders(200, body.length);
			ex.getResponseBody().write(body);
			ex.close();
		});
		claim(k, 0);
		// The wait ends on the toast shown when the request completes. The latest alert is then
		// the progress dialog, already closed, so no result dialog was opened.
		TestServer.waitUntil(() -> "请求完成！".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing()); // only the progress dialog, closed
	}

	@Test
	public void claimedTabFiltersByDate() throws Exception {
		open("1001");
		activity.findViewById(R.id.tworb).performClick();
		HasRewardFragment f = activity.hasRewardFragment;
		TestServer.waitUntil(() -> f.rewardList != null);
		assertEquals(1, f.rewardList.size()); // HB0001, claimed in 2024
		View v = f.getView();
		v.findViewById(R.id.today_tv).performClick();
		TestServer.waitUntil(() -> shown(v, R.id.empty_layout));

		LocalDate today = LocalDate.now();
		// C1 is dated today. C2 falls on the first of this month, so it is also today only on the
		// 1st. C3 lies two months back, so only the three-month filter includes it.
		reward("C1", "1001", 1, today + " 00:00:01");
		reward("C2", "1001", 2, today.withDayOfMonth(1) + " 00:00:00");
		reward("C3", "1001", 3, today.minusMonths(2) + " 12:00:00");
		// each count differs from the one before, so each wait ends on its own reply
		int[][] filters = {{R.id.thismonth_tv, 2}, {R.id.nearlythreemonths_tv, 3},
				{R.id.today_tv, today.getDayOfMonth() == 1 ? 2 : 1}};
		// On the 1st, C2 also counts for today, giving 2, 3 and then 2. That sequence still
		// changes between each pair of consecutive filters.
		for (int[] filter : filters) {
			v.findViewById(filter[0]).performClick();
			TestServer.waitUntil(() -> f.rewardList.size() == filter[1]);
		}
		assertTrue(shown(v, R.id.date_layout));
	}

	@Test
	public void failedLoadOffersRetryAndUnavailableTabLists() throws Exception {
		server.server.http.createContext("/fpcy/XmlService", ex -> {
			ex.sendResponseHeaders(500, -1);
			ex.close();
		});
		NotRewardFragment f = open("1001");
		assertTrue(shown(f.getView(), R.id.reget_layout));
		assertEquals("网络错误，请检测网络后重试!", ShadowToast.getTextOfLatestToast());
		// Once the specific context is removed, requests fall back to the server's catch-all
		// context and load normally again.
		server.server.http.removeContext("/fpcy/XmlService");
		f.getView().findViewById(R.id.reget_layout).performClick();
		// The two open rewards from the server data.
		TestServer.waitUntil(() -> f.rewardList != null && f.rewardList.size() == 2);
		assertTrue(shown(f.getView(), R.id.date_layout));
		assertFalse(shown(f.getView(), R.id.reget_layout));

		activity.findViewById(R.id.threerb).performClick();
		UnavailableRewardFragment u = activity.unavailableRewardFragment;
		TestServer.waitUntil(() -> u.unavailableList != null);
		settle();
		assertEquals(1, u.unavailableList.size()); // HB0002, expired
		// getChildAt(1) is the first data row, after the list's header.
		assertEquals("超过24小时未兑奖,已失效", text(u.listView.getChildAt(1), R.id.tv_over_desc));
	}
}
