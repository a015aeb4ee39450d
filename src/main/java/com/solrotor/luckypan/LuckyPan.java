/*
 * Draws a six-sector prize wheel on a SurfaceView from its own thread, about one frame every 50 ms
 * while the surface exists. Each frame paints the sectors from startAngle, then adds speed to it.
 * spinTo chooses a speed that turns the wheel at a steady rate; startSpin then resets the angle
 * and lets the speed drop by 1 per frame. That speed therefore fixes the total turn and which
 * sector ends up at the top.
 */
package com.solrotor.luckypan;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.solrotor.sz.R;

public class LuckyPan extends SurfaceView implements SurfaceHolder.Callback, Runnable {

	// 与界面绘制相关对象
	private SurfaceHolder holder;
	private Canvas canvas;
	private Thread thread;
	private RectF arcBounds = new RectF();
	private Paint arcPaint;
	private Paint textPaint;
	private Bitmap[] prizeBitmaps;
	// 与绘制颜色相关
	private int[] prizeColors = { 0xFFE4FFF0, 0xFFFFFFFF, 0xFFE4FFF0,
			0xFFFFFFFF, 0xFFE4FFF0, 0xFFFFFFFF };
	// 与绘制奖项文字相关
	private String[] prizeTexts = { "中奖2元！", "中奖5元！", "中奖10元！", "中奖100元！",
			"谢谢纳税！", "中奖1元！" };
	/**
	 * prizeColors sets prizeCount, so prizeTexts and prizeIconRes need at least that many entries.
	 * The text order fixes the indices the handler passes to spinTo.
	 */
	private int[] prizeIconRes = { R.drawable.xiaolian, R.drawable.xialian,
			R.drawable.xiaolian, R.drawable.xialian, R.drawable.xiaolian,
			R.drawable.xialian, };

	// 与绘制线程相关
	private volatile boolean running;

	// 默认抽奖项数
	private int prizeCount = prizeColors.length;
	// 与背景相关
	private int padding;
	private Bitmap background;
	private float textSize;
	private int centerX;
	private int diameter;

	private boolean spinning;
	private double speed = 0;
	/**
	 * Volatile because the UI thread resets it while the drawing thread reads and advances it; the
	 * reset and the advance both hold the lock on this view.
	 */
	private volatile float startAngle = 0;

	public LuckyPan(Context context) {
		this(context, null);
	}

	public LuckyPan(Context context, AttributeSet attrs) {
		super(context, attrs);
		background = BitmapFactory.decodeResource(getResources(), R.drawable.huan);
		textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20,
				getResources().getDisplayMetrics());
		holder = getHolder();
		holder.addCallback(this);
		setFocusable(true);
		setFocusableInTouchMode(true);
		setKeepScreenOn(true);
	}

	private void drawPrizeText(float startDegree, float sweep, String prizeText) {
		Path path = new Path();
		path.addArc(arcBounds, startDegree, sweep);
		float textWidth = textPaint.measureText(prizeText);
		// Centres the label on its sector's arc, which is pi times diameter over prizeCount long.
		// With diameter 600 and 6 sectors the arc is about 314, so 100-pixel text starts 107 along
		// it. vOffset moves the text diameter/12, here 50, off the rim.
		int hOffset = (int) (diameter * Math.PI / prizeCount / 2 - textWidth / 2);
		int vOffset = diameter / 2 / 6;
		canvas.drawTextOnPath(prizeText, path, hOffset, vOffset, textPaint);
	}

	private void drawPrizeIcon(float startDegree, Bitmap prizeIconBitmap) {
		int imgWidth = diameter / 8;

		// The icon goes at the sector's middle angle (30 degrees in for six sectors), half way out
		// from the centre. centerX also serves as the y centre because onMeasure makes the view
		// square.
		float angle = (float) ((360 / prizeCount / 2 + startDegree) * Math.PI / 180);

		int x = (int) (centerX + diameter / 2 / 2 * Math.cos(angle));
		int y = (int) (centerX + diameter / 2 / 2 * Math.sin(angle));

		Rect rect = new Rect(x - imgWidth / 2, y - imgWidth / 2, x + imgWidth
				/ 2, y + imgWidth / 2);
		canvas.drawBitmap(prizeIconBitmap, null, rect, null);
	}

	private void drawFrame() {
		try {
			canvas = holder.lockCanvas();
			if (canvas != null) {
				drawBackground();
				float startAngle = this.startAngle;
				float sweep = 360 / prizeCount;
				for (int i = 0; i < prizeCount; ++i) {
					arcPaint.setColor(prizeColors[i]);
					canvas.drawArc(arcBounds, startAngle, sweep, true, arcPaint);
					drawPrizeText(startAngle, sweep, prizeTexts[i]);
					drawPrizeIcon(startAngle, prizeBitmaps[i]);
					startAngle += sweep;
				}

				// Under the lock that startSpin holds, so its reset to 0 is not overwritten.
				synchronized (this) {
					this.startAngle += speed;
				}

				// Speed is added before it is lowered, so from speed v the wheel turns v, v-1, …
				// degrees per frame, about v(v+1)/2 in all. spinTo depends on this order.
				if (spinning) {
					speed -= 1;
				}

				if (speed <= 0) {
					speed = 0;
					spinning = false;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (canvas != null) {
				holder.unlockCanvasAndPost(canvas);
			}
		}
	}

	private void drawBackground() {
		canvas.drawColor(0xFFFF3333);
		canvas.drawBitmap(background, null, new Rect(padding / 2, padding / 2,
				getMeasuredWidth() - padding / 2, getMeasuredHeight() - padding
						/ 2), null);
	}

	public synchronized void startSpin() {
		startAngle = 0;
		spinning = true;
	}

	public boolean isSpinning() {
		return spinning;
	}

	public void spinTo(int awardId) {
		float item = 360 / prizeCount;
		// For awardId 4 with 60-degree sectors, the sector ends over the 270-degree direction when
		// the total turn lies between -30 and 30 degrees plus four full turns, that is 1410 to
		// 1470. v1 is then about 52.6 and v2 about 53.7, and a random speed between them is
		// chosen.
		float from = 270f - (awardId + 1) * item;
		float to = from + item;
		// 每帧减速1时转过的角度为v(v+1)/2，由此反解出停在该奖项区间内的初速度
		float v1 = (float) ((Math.sqrt((from + 360f * 4) * 8 + 1) - 1) / 2);
		float v2 = (float) ((Math.sqrt(((to + 360f * 4) * 8 + 1)) - 1) / 2);

		speed = v1 + Math.random() * (v2 - v1);
		spinning = false;
	}

	/**
	 * True both during the steady turn after spinTo and during the run-down; isSpinning is true
	 * only for the run-down.
	 */
	public boolean isMoving() {
		return speed != 0;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		// Takes the smaller side so the wheel is square, reading only the left padding. For
		// example, 720 by 1000 with padding 20 gives diameter 680 and centre 360.
		int mWidth = Math.min(getMeasuredWidth(), getMeasuredHeight());

		padding = getPaddingLeft();
		diameter = mWidth - padding * 2; 
		centerX = mWidth / 2; 
		setMeasuredDimension(mWidth, mWidth);
		
		
	}

	@Override
	public void run() {
		while (running) {
			long start = System.currentTimeMillis();
			drawFrame();
			long end = System.currentTimeMillis();

			// Paces frames to 50 ms: a frame drawn in 12 ms is followed by a 38 ms sleep, and a
			// slower frame by none.
			if (end - start < 50) {
				try {
					Thread.sleep(50 - (end - start));
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		arcPaint = new Paint();
		arcPaint.setAntiAlias(true);
		arcPaint.setDither(true);

		textPaint = new Paint();
		textPaint.setColor(0xFFFF3333);
		textPaint.setTextSize(textSize);
		Typeface typeFace =Typeface.create(Typeface.SERIF, Typeface.NORMAL);
		textPaint.setTypeface(typeFace); 

		arcBounds = new RectF(padding, padding, padding + diameter, padding
				+ diameter);

		prizeBitmaps = new Bitmap[prizeCount];
		for (int i = 0; i < prizeCount; ++i) {
			prizeBitmaps[i] = BitmapFactory.decodeResource(getResources(),
					prizeIconRes[i]);
		}

		running = true;
		thread = new Thread(this);
		thread.start();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// The loop ends after the frame in progress; surfaceCreated starts a fresh thread if the
		// surface returns.
		running = false;
	}

}
