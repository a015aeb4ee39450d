/*
 * Tests the announcement screens against the stub server. The list fills from the server, and a
 * tapped row opens its detail. An unknown ID shows the server's message as a toast. The notice
 * dialog's listener opens the image screen, whose loading dialog closes whether or not the image
 * loads.
 */
package com.solrotor.fc.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.solrotor.TestServer;
import com.solrotor.sz.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AnnouncementTest {
	@Rule
	public TestServer server = new TestServer();

	/**
	 * Reads a TextView's text by id under any view, such as a row or a window's decor view.
	 */
	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	@Test
	public void listAndTappedAnnouncement() throws Exception {
		AnnouncementActivity list = Robolectric.buildActivity(AnnouncementActivity.class).setup().get();
		ListView listView = (ListView) list.findViewById(R.id.lv_announcement);
		// The adapter is set only once the list reply is handled, so its presence means the data
		// arrived.
		TestServer.waitUntil(() -> listView.getAdapter() != null);
		assertEquals(3, listView.getAdapter().getCount());
		// Builds row 1, the second announcement, with no recycled view.
		View row = listView.getAdapter().getView(1, null, listView);
		assertEquals("关于调整有奖发票模式的通告", text(row, R.id.tv_announcement_name));
		assertEquals("2024-04-15", text(row, R.id.tv_announcement_time));

		// Position 1 and id 1 match the row built above. The click records the detail screen's
		// intent rather than starting it.
		listView.performItemClick(row, 1, 1);
		Intent next = shadowOf(list).getNextStartedActivity();
		AnnouncementMessage message = Robolectric.buildActivity(AnnouncementMessage.class, next).setup().get();
		// The detail is fetched after the screen opens, so the title stays empty until the reply
		// is shown.
		TestServer.waitUntil(() -> text(message.getWindow().getDecorView(), R.id.tv_ann_mess_title).length() > 0);
		assertEquals("关于调整有奖发票模式的通告", text(message.getWindow().getDecorView(), R.id.tv_ann_mess_title));
		assertEquals("2024-04-15", text(message.getWindow().getDecorView(), R.id.tv_ann_mess_time));
		assertEquals("自即日起,查验正常发票即可参与抽奖。", text(message.getWindow().getDecorView(), R.id.tv_ann_mess));
	}

	@Test
	public void unknownAnnouncementToastsServerMessage() throws Exception {
		// ID 99 is absent from the server's announcements, so the reply carries an error message.
		Intent intent = new Intent().putExtra("announcementUri", "http://127.0.0.1:8765/fpcy/GetDetailAnnoun?ID=99");
		Robolectric.buildActivity(AnnouncementMessage.class, intent).setup();
		TestServer.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("该公告不存在", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void noticeImageFromNoticeDialog() throws Exception {
		// Built without setup: the activity exists only as the Context the listener needs, and its
		// lifecycle never runs.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).get();
		// Picks item 1 of the notice dialog, with no dialog passed. It opens the image screen for
		// the announcement asserted below.
		new NoticeDialogClickListener(main).onClick(null, 1);
		Intent next = shadowOf(main).getNextStartedActivity();
		ImageViewActivity image = Robolectric.buildActivity(ImageViewActivity.class, next).setup().get();
		// The title comes from the intent, so it is there at once, before the image download
		// finishes.
		assertEquals("关于调整有奖发票模式的通告", text(image.getWindow().getDecorView(), R.id.tv_web_title));
		ImageView view = (ImageView) image.findViewById(R.id.iv_imageview);
		TestServer.waitUntil(() -> view.getDrawable() != null);
		// 160 is the width of the image the stub server serves.
		assertEquals(160, ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth());
		assertFalse(image.progressDialog.isShowing());

		// an image the server does not have closes the loading dialog
		Intent missing = new Intent().putExtra("Uri", "http://127.0.0.1:8765/download/none.jpg").putExtra("Title", "公告");
		ImageViewActivity none = Robolectric.buildActivity(ImageViewActivity.class, missing).setup().get();
		// The server has no such file, so the only sign of the failed load is the dialog closing.
		TestServer.waitUntil(() -> !none.progressDialog.isShowing());
	}
}
