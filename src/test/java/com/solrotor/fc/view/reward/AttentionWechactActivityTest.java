/*
 * Drives the follow-the-account screen through its three actions in one Robolectric test: copying
 * the account name to the clipboard, opening WeChat first with no WeChat package known and then
 * with one registered, and saving the QR image from the long-press dialog. The static
 * MainActivity.wxApi is set before the activity is built. Each step checks the latest toast, so
 * the steps must keep this order: every new toast replaces the one before it.
 */
package com.solrotor.fc.view.reward;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.view.View;

import com.solrotor.fc.login.WeChatLogin;
import com.solrotor.fc.view.MainActivity;
import com.solrotor.sz.R;
import com.tencent.mm.opensdk.openapi.WeChatApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class AttentionWechactActivityTest {

	@Test
	public void copiesAccountOpensWechatAndSavesQrImage() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		MainActivity.wxApi = new WeChatApi(app, WeChatLogin.APP_ID); // as MainActivity sets it up
		AttentionWechactActivity activity = Robolectric.buildActivity(AttentionWechactActivity.class).setup().get();

		activity.findViewById(R.id.copwechact_tv).performClick();
		ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("example_account", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		assertEquals("已复制微信公众号", ShadowToast.getTextOfLatestToast());

		activity.findViewById(R.id.intentto_wechact_bt).performClick();
		assertEquals("您还未安装微信，请安装微信再试！", ShadowToast.getTextOfLatestToast());
		// The first click ran with no WeChat package known. Registering the package, its launcher
		// activity and a MAIN/LAUNCHER filter on it lets the second click resolve to that
		// component, which the test reads back from the next started activity.
		ShadowPackageManager pm = shadowOf(app.getPackageManager());
		PackageInfo wechat = new PackageInfo();
		wechat.packageName = "com.tencent.mm";
		pm.installPackage(wechat);
		ComponentName launcher = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
		pm.addActivityIfNotPresent(launcher);
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		pm.addIntentFilterForActivity(launcher, filter);
		activity.findViewById(R.id.intentto_wechact_bt).performClick();
		assertEquals(launcher, shadowOf(app).getNextStartedActivity().getComponent());

		// A long press is expected to show both the dialog and popView. Tapping photo_won inside
		// the dialog should hide both and write the file under Downloader on external storage.
		activity.findViewById(R.id.wechactattention_iv).performLongClick();
		assertTrue(activity.dialog.isShowing());
		assertEquals(View.VISIBLE, activity.popView.getVisibility());
		activity.dialog.getContentView().findViewById(R.id.photo_won).performClick();
		assertEquals("图片保存成功！", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.dialog.isShowing());
		assertEquals(View.GONE, activity.popView.getVisibility());
		File saved = new File(Environment.getExternalStorageDirectory(), "Downloader/qrcod_image.jpg");
		// Comparing raw bytes instead of decoding both images means any re-encoding of the
		// resource fails the test; the saved file must be an exact copy of R.raw.wechact_qrcode.
		try (InputStream qr = app.getResources().openRawResource(R.raw.wechact_qrcode)) {
			assertArrayEquals(qr.readAllBytes(), Files.readAllBytes(saved.toPath()));
		}
	}
}
