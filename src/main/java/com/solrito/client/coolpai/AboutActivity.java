/*
 * Shows the about screen without a title bar, reports each resume and pause to MobclickAgent, and
 * on the back button vibrates for Const.time milliseconds before closing.
 */
package com.solrito.client.coolpai;

import android.app.Activity;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.view.Window;

import com.mobclick.android.MobclickAgent;
import com.solrito.Zxing.util.Const;

/**
 * 关于
 */
public class AboutActivity extends Activity {
	Vibrator vibrator;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.about);
		// The vibrator is fetched once here, so back must not run before onCreate.
		vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	public void back(View view) {
		vibrator.vibrate(Const.time);
		finish();
	}
}
