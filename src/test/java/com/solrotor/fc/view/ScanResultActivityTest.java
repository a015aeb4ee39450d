/*
 * Tests the two scan result screens, each opened with the scanned text in the extra "result" as
 * CaptureActivity sends it. The SD4 screen shows the invoice and toasts an unknown one. It offers
 * the lucky draw button only to a logged-in user the server grants chances. The QR screen shows
 * the server's status, company, number and count.
 */
package com.solrotor.fc.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.solrotor.TestServer;
import com.solrotor.fc.login.AppState;
import com.solrotor.luckypan.LuckyActivity;
import com.solrotor.sz.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScanResultActivityTest {
	@Rule
	public TestServer server = new TestServer();

	@Before
	public void phone() {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000001");
	}

	/** Opens the screen as CaptureActivity does, with the scanned text in the extra "result". */
	private static <T extends Activity> T open(Class<T> screen, String result) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("result", result);
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Checks the first invoice by its SD4 text as the user; returns the screen once the answer shows. */
	private static ScanResultActivity check(String userId) throws Exception {
		AppState.userId = userId;
		// The SD4 text splits into a 12-digit code, 144031500110, and an 8-digit number, 00012345.
		// The trailing space must not change either one.
		ScanResultActivity a = open(ScanResultActivity.class, "14403150011000012345 ");
		// The company line is empty until the server's reply is shown.
		TestServer.waitUntil(() -> text(a, R.id.tv_tv_new3).length() > 0);
		assertEquals("144031500110", text(a, R.id.tv_tv_new1));
		assertEquals("00012345", text(a, R.id.tv_tv_new2));
		assertEquals("示例科技有限公司", text(a, R.id.tv_tv_new3));
		assertEquals("正常", text(a, R.id.tv_tv_new5));
		assertEquals("128.00元", text(a, R.id.tv_tv_new_jine));
		return a;
	}

	@Test
	public void sd4ScreenShowsBillAndLuckyButtonOnlyWhenLoggedInWithChances() throws Exception {
		ScanResultActivity lucky = check("1001");
		// For user 1001 the invoice was queried 2 times and the user has 3 chances, so the button
		// shows.
		assertEquals("2", text(lucky, R.id.tv_tv_new6));
		assertEquals("3", text(lucky, R.id.tv_tv_new7));
		View button = lucky.findViewById(R.id.bt_choujiang);
		assertEquals(View.VISIBLE, button.getVisibility());
		button.performClick();
		assertEquals(LuckyActivity.class.getName(),
				shadowOf(lucky).getNextStartedActivity().getComponent().getClassName());

		// User 1002 gets no button.
		assertEquals(View.GONE, check("1002").findViewById(R.id.bt_choujiang).getVisibility());
		// logged out: no button even where the server grants a lucky degree
		server.server.data.getJSONArray("users").add(JSON.parseObject("{\"id\":\"0\",\"chances\":2}"));
		ScanResultActivity loggedOut = check("0");
		assertEquals("2", text(loggedOut, R.id.tv_tv_new7));
		assertEquals(View.GONE, loggedOut.findViewById(R.id.bt_choujiang).getVisibility());
	}

	@Test
	public void sd4ScreenToastsUnknownInvoice() throws Exception {
		// Twenty nines match no invoice on the server.
		open(ScanResultActivity.class, "99999999999999999999");
		TestServer.waitUntil(() -> "查无此发票,请核实后再查".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void qrScreenShowsServersAnswer() throws Exception {
		ScanResultActivity2 a = open(ScanResultActivity2.class, "01,10,144031500110,00012346,56.50,20240402");
		// statusText stays empty until the reply is shown.
		TestServer.waitUntil(() -> a.statusText.getText().length() > 0);
		assertEquals("正常", a.statusText.getText().toString());
		assertEquals("示例餐饮管理有限公司", a.companyText.getText().toString());
		assertEquals("00012346", a.billNumberText.getText().toString());
		assertEquals("4", a.numText.getText().toString());

		// Code 144031500999 is unknown to the server, so the screen shows its not-found status.
		ScanResultActivity2 unknown = open(ScanResultActivity2.class, "01,10,144031500999,00000001");
		TestServer.waitUntil(() -> unknown.statusText.getText().length() > 0);
		assertEquals("不存在", unknown.statusText.getText().toString());
	}
}
