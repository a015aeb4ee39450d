/*
 * Holds a bare SurfaceView drawing loop. A thread started when the surface is created locks the
 * canvas and posts it back unchanged, again and again, until surfaceDestroyed clears running.
 */
package com.solrotor.luckypan;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class SurfaceViewTempalte extends SurfaceView implements SurfaceHolder.Callback,
		Runnable {

	// 与界面绘制相关对象
	private SurfaceHolder holder;
	private Canvas canvas;
	private Thread thread;

	// 与绘制线程相关
	private volatile boolean running;

	public SurfaceViewTempalte(Context context, AttributeSet attrs) {
		super(context, attrs);
		holder = getHolder();
		holder.addCallback(this);
		setFocusable(true);
		setFocusableInTouchMode(true);
		setKeepScreenOn(true);
	}

	private void drawFrame() {
		try {
			canvas = holder.lockCanvas();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// A null canvas, returned when the surface is not ready, is not posted.
			if (canvas != null) {
				holder.unlockCanvasAndPost(canvas);
			}
		}
	}

	@Override
	public void run() {
		// There is no sleep between frames, unlike the 50 ms pacing in LuckyPan.
		while (running) {
			drawFrame();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {

		running = true;
		thread = new Thread(this);
		thread.start();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		running = false;
	}

}
