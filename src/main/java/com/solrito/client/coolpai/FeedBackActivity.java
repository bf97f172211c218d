/*
 * Hosts the feedback screen of the Umeng feedback SDK. onCreate hands the screen to the SDK, and
 * this class adds analytics calls on resume and pause. A back handler vibrates and closes the
 * screen.
 */
package com.solrito.client.coolpai;

import android.app.Activity;
import android.app.ProgressDialog;
import android.app.Service;
import android.os.Bundle;
import android.os.Message;
import android.os.Vibrator;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.feedback.UMFeedbackService;
import com.mobclick.android.MobclickAgent;
import com.solrito.Zxing.util.Const;
import com.solrito.Zxing.util.IBaseActivity;

public class FeedBackActivity extends Activity implements IBaseActivity {

	Button btn_suggest;
	EditText edit_feedbackmessage, edtxt_feedback_email;
	String versionName, phoneModel, phoneOS;
	TextView txt_about_you;
	ProgressDialog mypDialog;
	Vibrator vibrator;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// No setContentView is called here; the SDK call opens its own feedback UI from this
		// activity.
		UMFeedbackService.openUmengFeedbackSDK(this);
		vibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
		findView();
		addListener();
		initData();
	}

	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void initData() {

	}

	@Override
	public void addListener() {
	}

	@Override
	public void update() {
	}

	public void findView() {

	}

	@Override
	public void firstlist() {
	}

	@Override
	public void headFloot() {
	}

	@Override
	public void otherThings(Message msg) {
	}

	public void back(View view) {
		// Const.time sets the length of the vibration used across these screens.
		vibrator.vibrate(Const.time);
		this.finish();
	}

}
