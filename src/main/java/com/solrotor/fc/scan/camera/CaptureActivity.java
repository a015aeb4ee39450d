/*
 * Shows the camera preview and scans each preview frame until one decodes, then opens the result
 * screen for that symbol type and closes itself. The preview starts only when both the camera and
 * the surface exist. onResume and surfaceCreated each check for the other, so whichever comes
 * second starts it. onPause releases the camera, and onResume reopens it after a permission check.
 */
package com.solrotor.fc.scan.camera;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.Window;
import android.widget.Toast;

import com.solrotor.fc.view.ScanResultActivity;
import com.solrotor.fc.view.ScanResultActivity2;
import com.solrotor.sz.R;

import java.io.IOException;

import cn.com.solrotor.jlibSD4Bar.scan.CodeScanner;

/**
 * 扫码：相机预览的每一帧交给 CodeScanner；SD4 码打开 ScanResultActivity，二维码打开 ScanResultActivity2。
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {

	private Camera camera;
	private SurfaceHolder surfaceHolder;
	private boolean hasSurface;
	private int previewWidth, previewHeight;
	private final CodeScanner codeScanner = new CodeScanner();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_capture);
		surfaceHolder = ((SurfaceView) findViewById(R.id.sv_capture_preview)).getHolder();
		surfaceHolder.addCallback(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runtime permission exists from API 23; on older versions the install-time grant is
		// assumed.
		if (Build.VERSION.SDK_INT >= 23
				&& checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
			// After a refusal the activity is finishing: no second request.
			if (!isFinishing()) {
				requestPermissions(new String[] { Manifest.permission.CAMERA }, 1);
			}
			// Without permission no camera is opened, so camera stays null and surfaceCreated will
			// not start a preview.
			return;
		}
		camera = Camera.open();
		if (hasSurface) {
			startPreview();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// When granted, onResume follows and opens the camera.
		if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
			Toast.makeText(getApplicationContext(), "没有相机权限,无法扫码", Toast.LENGTH_SHORT).show();
			finish();
		}
	}

	@Override
	protected void onPause() {
		if (camera != null) {
			// The callback is cleared before release so that no frame arrives for a camera already
			// given up.
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
		super.onPause();
	}

	private void startPreview() {
		try {
			camera.setPreviewDisplay(surfaceHolder);
		} catch (IOException e) {
			e.printStackTrace();
		}
		// The frame size comes from the camera parameters so that the scanner's width and height
		// match the bytes it gets.
		Camera.Size size = camera.getParameters().getPreviewSize();
		previewWidth = size.width;
		previewHeight = size.height;
		camera.setPreviewCallback(this);
		camera.startPreview();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		hasSurface = true;
		if (camera != null) {
			startPreview();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;
	}

	/**
	 * The frame is NV21: its first width*height bytes are the grey image the scanner reads.
	 */
	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		// A null result means nothing decoded, and the next frame simply tries again.
		String result = codeScanner.scan(data, previewWidth, previewHeight);
		if (result == null) {
			return;
		}
		// Stops further frames, so a second result cannot start another activity before finish
		// takes effect.
		camera.setPreviewCallback(null);
		Intent intent = new Intent(getApplicationContext(),
				"SD4_CODE".equals(codeScanner.getType()) ? ScanResultActivity.class : ScanResultActivity2.class);
		intent.putExtra("result", result);
		startActivity(intent);
		finish();
	}
}
