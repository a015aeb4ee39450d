/*
 * Tests manual invoice entry. submit fills the code and number fields and presses commit; query
 * also waits for the result screen and builds it. scansOf counts the scans the server has recorded
 * per user. Tests wrap the query endpoint with their own handler to see the raw query string or to
 * make it fail. They check the result screen with and without a payee, a failed request, and input
 * too short to send.
 */
package com.solrotor.fc.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.solrotor.TestServer;
import com.solrotor.fc.login.AppState;
import com.solrotor.sz.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class InputResultTest {
	@Rule
	public TestServer server = new TestServer();

	private InputResultActivity input;

	@Before
	public void setUp() {
		Context app = RuntimeEnvironment.getApplication();
		// Permission and device ID are set before the screen is built, so it has both from its
		// first use.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000001");
		input = Robolectric.buildActivity(InputResultActivity.class).setup().get();
	}

	/**
	 * Only sets the fields and clicks. Any toast or request follows from the click.
	 */
	private void submit(String code, String number) {
		((TextView) input.findViewById(R.id.et_inpturesult_code)).setText(code);
		((TextView) input.findViewById(R.id.et_inpturesult_num)).setText(number);
		input.findViewById(R.id.bt_inpturesult_commit).performClick();
	}

	/** Submits a valid code and number; returns the result screen the reply opens. */
	private Activity query(String code, String number) throws Exception {
		submit(code, number);
		// The reply arrives on another thread. Once it is handled, the screen records the intent
		// for the result screen and finishes.
		TestServer.waitUntil(() -> shadowOf(input).peekNextStartedActivity() != null);
		Intent next = shadowOf(input).getNextStartedActivity();
		assertEquals(InputResultShowActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(input.isFinishing());
		// Builds the result screen from that intent so it shows the values the reply carried.
		return Robolectric.buildActivity(InputResultShowActivity.class, next).setup().get();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The scans the server has recorded for the user. */
	private long scansOf(String userId) {
		// Reads the server's own data, so before and after counts show whether a query was
		// recorded for the user.
		return server.server.data.getJSONArray("scans").stream()
				.filter(o -> userId.equals(((JSONObject) o).getString("userId"))).count();
	}

	@Test
	public void invoiceWithPayeeShowsAllRows() throws Exception {
		AppState.userId = "1001";
		AppState.nickname = "张三";
		AtomicReference<String> sent = new AtomicReference<String>();
		// A context for this exact path wins over the server's broader routing, because HttpServer
		// picks the longest matching path. The wrapper keeps the query string and then lets the
		// server answer as usual.
		server.server.http.createContext("/fpcy/QueryBarcodeInput", ex -> {
			sent.set(ex.getRequestURI().getQuery());
			server.server.handle(ex);
		});
		long before = scansOf("1001");
		Activity show = query("144031500110", "00012345");
		// A logged-in query adds exactly one scan for the user.
		assertEquals(before + 1, scansOf("1001"));
		// The query string doubles as the failure message, so a failing run shows what was sent.
		assertFalse(sent.get(), sent.get().contains("UserPassword"));
		assertEquals("144031500110", text(show, R.id.tv_input_tv_new1));
		assertEquals("00012345", text(show, R.id.tv_input_tv_new2));
		assertEquals("示例科技有限公司", text(show, R.id.tv_input_tv_new3));
		assertEquals("正常", text(show, R.id.tv_input_tv_new5));
		// The count of queries the server reports for this invoice, which the warning line
		// repeats.
		assertEquals("2", text(show, R.id.tv_input_tv_new6));
		assertEquals("该发票已被查询2次,请注意核实", text(show, R.id.tv_input_result_new_adderr));
		// Invoice 00012345 has a payee, so the payee rows show.
		assertEquals(View.VISIBLE, show.findViewById(R.id.ll_input_result7).getVisibility());
		assertEquals("示例贸易有限公司", text(show, R.id.tv_input_tv_new8));
		assertEquals("128.00", text(show, R.id.tv_input_tv_new10));
		assertEquals(View.VISIBLE, show.findViewById(R.id.ll_input_result_line11).getVisibility());
	}

	@Test
	public void invoiceWithoutPayeeHidesPayeeRows() throws Exception {
		AtomicReference<String> sent = new AtomicReference<String>();
		server.server.http.createContext("/fpcy/QueryBarcodeInput", ex -> {
			sent.set(ex.getRequestURI().getQuery());
			server.server.handle(ex);
		});
		Activity show = query("144031500110", "00012346");
		// The rule leaves the user at "0", logged out, so no user id is sent.
		assertFalse(sent.get(), sent.get().contains("UserID"));
		assertEquals("示例餐饮管理有限公司", text(show, R.id.tv_input_tv_new3));
		// Invoice 00012346 has no payee, so both payee rows are hidden.
		assertEquals(View.GONE, show.findViewById(R.id.ll_input_result7).getVisibility());
		assertEquals(View.GONE, show.findViewById(R.id.ll_input_result11).getVisibility());
	}

	@Test
	public void failedQueryToastsAndCanBeSentAgain() throws Exception {
		AtomicInteger requests = new AtomicInteger();
		server.server.http.createContext("/fpcy/QueryBarcodeInput", ex -> {
			requests.incrementAndGet();
			// Status 500 with length -1 means an empty body, so every request fails.
			ex.sendResponseHeaders(500, -1);
			ex.close();
		});
		submit("144031500110", "00012345");
		TestServer.waitUntil(() -> "网络异常,请稍后再试!!!".equals(ShadowToast.getTextOfLatestToast()));
		// A second submit after the failure must reach the server again. Waiting for two requests
		// shows the first failure did not block resending.
		submit("144031500110", "00012345");
		TestServer.waitUntil(() -> requests.get() == 2);
	}

	@Test
	public void wrongLengthToastsWithoutRequest() throws Exception {
		AtomicInteger requests = new AtomicInteger();
		server.server.http.createContext("/fpcy/QueryBarcodeInput", ex -> {
			requests.incrementAndGet();
			ex.sendResponseHeaders(500, -1);
			ex.close();
		});
		// An 11-digit code fails the length check. The toast is shown synchronously, so no wait is
		// needed.
		submit("14403150011", "00012345");
		assertEquals("请输入正确的发票代码！！", ShadowToast.getTextOfLatestToast());
		// The code now has 12 digits, but the number has 7, one short of 8.
		submit("144031500110", "0001234");
		assertEquals("请输入正确的发票号码！！", ShadowToast.getTextOfLatestToast());
		// Gives any request that was sent real time to reach the handler before the count is
		// checked.
		Thread.sleep(300);
		assertEquals(0, requests.get());
		assertNull(shadowOf(input).getNextStartedActivity());
	}
}
