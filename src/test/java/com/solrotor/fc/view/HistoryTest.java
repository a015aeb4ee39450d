/*
 * Tests the history screens as user 1001. The list shows that user's one recorded check, and
 * tapping it opens a detail screen listing six fields of the record.
 */
package com.solrotor.fc.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.solrotor.TestServer;
import com.solrotor.fc.login.AppState;
import com.solrotor.sz.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HistoryTest {
	@Rule
	public TestServer server = new TestServer();

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void listAndTappedRecord() throws Exception {
		// The server holds exactly one record for user 1001.
		AppState.userId = "1001";
		HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class).setup().get();
		ListView list = (ListView) history.findViewById(R.id.lv_history);
		// The list's adapter is set when the server's reply arrives.
		TestServer.waitUntil(() -> list.getAdapter() != null);
		assertEquals(1, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("00012345", text(row, R.id.tv_history_number));
		assertEquals("2024-05-01 14:00:00", text(row, R.id.tv_history_time));
		assertEquals("正常", text(row, R.id.tv_history_result));

		// Position 0 and id 0 match the single row. The click records the detail screen's intent.
		list.performItemClick(row, 0, 0);
		Intent next = shadowOf(history).getNextStartedActivity();
		HistoryItemActivity item = Robolectric.buildActivity(HistoryItemActivity.class, next).setup().get();
		ListView rows = (ListView) item.findViewById(R.id.lv_history_message);
		// There is no wait here: the detail screen fills its rows from the intent at setup,
		// without asking the server.
		assertEquals(6, rows.getAdapter().getCount());
		// The expected values, in the order the rows are displayed.
		String[] expected = { "144031500110", "00012345", "示例科技有限公司", "2024-05-01 14:00:00", "1", "正常" };
		for (int i = 0; i < 6; i++) {
			View r = rows.getAdapter().getView(i, null, rows);
			assertEquals(expected[i], text(r, R.id.tv_history_message_result));
		}
	}
}
