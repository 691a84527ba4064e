/*
 * Shows an animated splash while a worker thread counts 1 to 120 every 10 ms and posts each count
 * to the handler, which fills the bar. A final message 0 opens LoginActivity and finishes the
 * splash. onDestroy sets isBreak so the thread stops early.
 */
package com.telsalio.smartcontroller;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.actionbarsherlock.app.SherlockActivity;

public class Splash extends SherlockActivity {
	ProgressBar loading;
	/**
	 * Written on the UI thread and read by the worker, hence volatile.
	 */
	volatile boolean isBreak = false;

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// A count from 1 to 120 sets progress; 0 is reserved for completion, so counts start
			// at 1.
			switch (msg.what) {
			case 0:
				Intent login = new Intent(Splash.this, LoginActivity.class);
				startActivity(login);
				Splash.this.finish();
				break;
			default:
				loading.setProgress(msg.what);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().hide();
		setContentView(R.layout.activity_splash);
		ImageView img = (ImageView) findViewById(R.id.img_in);
		loading = (ProgressBar) findViewById(R.id.pgb_loading);
		loading.setVisibility(View.VISIBLE);
		// Equals the loop bound, so the last count fills the bar.
		loading.setMax(120);
		Animation anim = AnimationUtils.loadAnimation(this, R.anim.eye_rotate);
		img.startAnimation(anim);
		new Thread() {
			public void run() {
				try {
					for (int i = 1; i <= 120; i++) {
						if(isBreak) return;
						Thread.sleep(10);
						handler.sendEmptyMessage(i);
					}
					// Skipped when isBreak caused an early return.
					handler.sendEmptyMessage(0);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			};
		}.start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		isBreak = true;
	}
}
