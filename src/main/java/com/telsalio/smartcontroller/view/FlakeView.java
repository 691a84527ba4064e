/*
 * Animates small white circles falling down the view. Each flake is a float array holding relative
 * x and y, speed in view heights per second, and radius in pixels. An endlessly repeating
 * ValueAnimator serves only as a frame tick that moves the flakes by elapsed wall-clock time and
 * redraws. Nothing moves until resume is called, and pause stops it.
 */
package com.telsalio.smartcontroller.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.nineoldandroids.animation.ValueAnimator;

import java.util.ArrayList;
import java.util.Random;

/**
 * 发送面板上的飘落雪花动画，雪花数量由 addFlakes / subtractFlakes 调整
 */
public class FlakeView extends View {
	private static final int FIRST_FLAKES = 4;

	private final ArrayList<float[]> flakes = new ArrayList<float[]>(); // x, y (0-1), 速度 (每秒), 半径
	private final Random random = new Random();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
	private long prevTime;

	public FlakeView(Context context) {
		super(context);
		paint.setColor(Color.WHITE);
		addFlakes(FIRST_FLAKES);
		animator.setDuration(1000);
		animator.setRepeatCount(ValueAnimator.INFINITE);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				long now = System.currentTimeMillis();
				// Elapsed time since the last tick keeps motion independent of frame rate: at
				// speed 0.2 with 50 ms between ticks, a flake moves 0.01 of the height.
				float secs = (now - prevTime) / 1000f;
				prevTime = now;
				for (float[] flake : flakes) {
					flake[1] += flake[2] * secs;
					// A flake that passes the bottom restarts at the top at a new random x,
					// keeping its speed and radius.
					if (flake[1] > 1) {
						flake[0] = random.nextFloat();
						flake[1] = 0;
					}
				}
				invalidate();
			}
		});
	}

	public int getNumFlakes() {
		return flakes.size();
	}

	public void addFlakes(int quantity) {
		for (int i = 0; i < quantity; i++) {
			// A speed of 0.1 to 0.4 means a full fall takes 2.5 to 10 seconds, and the radius is 2
			// to 8 px.
			flakes.add(new float[] { random.nextFloat(), random.nextFloat(),
					0.1f + random.nextFloat() * 0.3f, 2 + random.nextFloat() * 6 });
		}
	}

	public void subtractFlakes(int quantity) {
		for (int i = 0; i < quantity && !flakes.isEmpty(); i++) {
			flakes.remove(flakes.size() - 1);
		}
	}

	public void pause() {
		animator.cancel();
	}

	public void resume() {
		if (!animator.isRunning()) {
			// Resetting prevTime first keeps the first tick from jumping by the whole time spent
			// paused.
			prevTime = System.currentTimeMillis();
			animator.start();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		for (float[] flake : flakes) {
			canvas.drawCircle(flake[0] * getWidth(), flake[1] * getHeight(),
					flake[3], paint);
		}
	}
}
