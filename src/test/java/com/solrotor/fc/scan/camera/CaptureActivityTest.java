/*
 * Tests the camera scan screen by feeding it synthetic preview frames. frame draws a square grid
 * of dark and light cells into the luma plane. preview opens the screen with camera permission,
 * raises the surface and delivers the frame. assertOpens checks which result screen the scan
 * starts and with what text. An SD4 code and a QR code each open their own screen, a blank frame
 * opens nothing, and refusing the camera closes the screen.
 */
package com.solrotor.fc.scan.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.solrotor.fc.view.ScanResultActivity;
import com.solrotor.fc.view.ScanResultActivity2;
import com.solrotor.sz.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import cn.com.solrotor.jlibSD4Bar.decodeSD4Barcode.SD4TestEncoder;
import cn.com.solrotor.jlibSD4Bar.decodeSD4Barcode.UESDMode;

@RunWith(RobolectricTestRunner.class)
public class CaptureActivityTest {

	/** An NV21 frame of the camera's 640x480 preview, the cells drawn 4 pixels each from (100, 40). */
	private static byte[] frame(boolean[] dark, int cells) {
		// NV21 size for 640x480: 307200 luma bytes followed by 153600 chroma bytes, which stay
		// zero.
		byte[] data = new byte[640 * 480 * 3 / 2];
		for (int i = 0; i < 640 * 480; i++) {
			// Pixel offsets from the grid's corner. For example, i = 41 * 640 + 105 gives x = 5, y
			// = 1, which is cell column 1, row 0, index 1. A 51-cell grid covers 204 pixels each
			// way, x 100..303 and y 40..243, inside the frame.
			int x = i % 640 - 100, y = i / 640 - 40;
			// Cells marked dark get luma 20. Everything else, including pixels outside the grid,
			// gets 230.
			data[i] = (byte) (x >= 0 && y >= 0 && x / 4 < cells && y / 4 < cells && dark[y / 4 * cells + x / 4] ? 20 : 230);
		}
		return data;
	}

	/** Opens the screen, lets the surface come up and hands the camera's preview callback the frame. */
	private static Activity preview(byte[] frame) {
		// Granted before the screen is built so it does not stop to ask for the camera.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
		CaptureActivity activity = Robolectric.buildActivity(CaptureActivity.class).setup().get();
		SurfaceView view = activity.findViewById(R.id.sv_capture_preview);
		// Calls surfaceCreated on each callback the screen registered on the fake holder, as if
		// the surface had appeared. The camera field read next is expected to be set after this.
		for (SurfaceHolder.Callback callback : shadowOf(view).getFakeSurfaceHolder().getCallbacks())
			callback.surfaceCreated(view.getHolder());
		Camera camera = ReflectionHelpers.getField(activity, "camera");
		// Delivers the frame through the preview callback the screen set on the shadow camera. Any
		// result screen is then recorded as a started intent.
		shadowOf(camera).invokePreviewCallback(frame);
		return activity;
	}

	private static void assertOpens(Class<?> screen, String text, Activity activity) {
		// The screen must start the expected class, pass the decoded text in the extra "result"
		// and finish itself.
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		assertEquals(text, next.getStringExtra("result"));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void previewFramesOpenTheirResultScreens() throws Exception {
		// version 5, level 1, seed 5: format word 25368 (as in CodeScannerTest)
		String sd4Text = "14403150011000012345";
		// SD4 cells from the test encoder for this text, drawn as a 51-cell grid.
		assertOpens(ScanResultActivity.class, sd4Text,
				preview(frame(new SD4TestEncoder(5).segment(UESDMode.SD_MODE_NUM, sd4Text).cells(1, 5, 25368), 51)));

		String qrText = "01,10,144031500110,00012346,56.50,20240402";
		// A zero size asks ZXing for its smallest matrix, one module per cell including the quiet
		// zone, so its width is the cell count.
		BitMatrix qr = new QRCodeWriter().encode(qrText, BarcodeFormat.QR_CODE, 0, 0);
		// The matrix is square, so its width serves for both sides. Index i maps to column i %
		// width and row i / width, matching frame.
		boolean[] dark = new boolean[qr.getWidth() * qr.getWidth()];
		for (int i = 0; i < dark.length; i++)
			dark[i] = qr.get(i % qr.getWidth(), i / qr.getWidth());
		assertOpens(ScanResultActivity2.class, qrText, preview(frame(dark, qr.getWidth())));

		// An all-zero frame is uniformly dark with no code in it, so nothing opens and the screen
		// stays open.
		Activity blank = preview(new byte[640 * 480 * 3 / 2]);
		assertNull(shadowOf(blank).getNextStartedActivity());
		assertFalse(blank.isFinishing());
	}

	@Test
	public void refusedCameraClosesScreen() {
		// No permission is granted here, so the screen asks for the camera. The answer is fed back
		// as denied.
		CaptureActivity activity = Robolectric.buildActivity(CaptureActivity.class).setup().get();
		ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
		assertEquals(Manifest.permission.CAMERA, request.requestedPermissions[0]);
		activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
				new int[] { PackageManager.PERMISSION_DENIED });
		assertEquals("没有相机权限,无法扫码", ShadowToast.getTextOfLatestToast());
		assertTrue(activity.isFinishing());
	}
}
