/*
 * Tests the More screen against the stub server. A version check first finds nothing new. A second
 * check offers an update whose downloaded file fails its check and is deleted without starting an
 * install. A link from the net-info dialog opens a web page with its title and URL.
 */
package com.solrotor.fc.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.solrotor.TestServer;
import com.solrotor.sz.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class MoreActivityTest {
	@Rule
	public TestServer server = new TestServer();

	@Test
	public void versionCheckThenUpdateRefusesUnsignedFile() throws Exception {
		MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
		more.findViewById(R.id.tv_more_version).performClick();
		// While the versions match, only a toast appears and no dialog.
		TestServer.waitUntil(() -> "已是最新版本!!".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());

		// Raising the server's version makes the next check offer an update.
		server.server.data.getJSONObject("version").put("version", "2.0");
		more.findViewById(R.id.tv_more_version).performClick();
		TestServer.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("有新版本是否替换安装", shadowOf(dialog).getTitle());
		// Agreeing downloads the package, which then fails verification.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		TestServer.waitUntil(() -> "安装包校验失败".equals(ShadowToast.getTextOfLatestToast()));
		// The failed file is removed, the progress dialog is closed and no installer screen is
		// started.
		assertFalse(new File(more.getExternalFilesDir(null), "update.apk").exists());
		assertFalse(more.progressDialog.isShowing());
		assertEquals(null, shadowOf(more).getNextStartedActivity());
	}

	@Test
	public void netInfoLinkOpensPage() throws Exception {
		MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
		// netInfoReady turns true once the links have loaded. Clicking earlier would find no list.
		TestServer.waitUntil(() -> more.netInfoReady);
		more.findViewById(R.id.tv_more_netinfo).performClick();
		// Item 1 is the rules page. Its title and URL travel in the intent to WebActivity.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Intent next = shadowOf(more).getNextStartedActivity();
		WebActivity web = Robolectric.buildActivity(WebActivity.class, next).setup().get();
		assertEquals("有奖发票规则", ((TextView) web.findViewById(R.id.tv_web_title)).getText().toString());
		assertEquals("http://127.0.0.1:8765/pages/rules",
				shadowOf((WebView) web.findViewById(R.id.wv_webview)).getLastLoadedUrl());
	}
}
