/*
 * Animates small coloured rectangles falling down the view. Positions and speeds live in three
 * parallel arrays sized by setCount. Shapes placed before layout see a width and height of 0, so
 * onSizeChanged places every shape again once the real size is known. Each onDraw moves, recycles
 * and draws all shapes, then asks for the next frame.
 */
package com.solrotor.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import java.util.Random;

/**
 * Plain shapes falling over a win. They move while the view is attached and stop when it is
 * removed.
 */
public class PromoView extends View {
	private static final int[] COLORS = {Color.RED, Color.YELLOW, 0xffff9933, Color.MAGENTA};

	private final Random random = new Random();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float[] xs = new float[0];
	private float[] ys = new float[0];
	private float[] speeds = new float[0];

	public PromoView(Context context) {
		super(context);
	}

	public void setCount(int count) {
		xs = new float[count];
		ys = new float[count];
		speeds = new float[count];
		for (int i = 0; i < count; i++) {
			place(i);
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		for (int i = 0; i < xs.length; i++) {
			place(i);
		}
	}

	// Puts shape i at a random place above or inside the top of the view.
	private void place(int i) {
		xs[i] = random.nextFloat() * getWidth();
		// y lies between minus the view height and 0, so a shape starts at or above the top edge.
		ys[i] = -random.nextFloat() * getHeight();
		// Speed ranges from 4 up to, but not including, 12 pixels per frame.
		speeds[i] = 4 + random.nextFloat() * 8;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		for (int i = 0; i < xs.length; i++) {
			ys[i] += speeds[i];
			if (ys[i] > getHeight()) {
				place(i);
			}
			// Colours cycle by index: shape 5 uses COLORS[1].
			paint.setColor(COLORS[i % COLORS.length]);
			canvas.drawRect(xs[i], ys[i], xs[i] + 12, ys[i] + 18, paint);
		}
		postInvalidateOnAnimation();
	}
}
