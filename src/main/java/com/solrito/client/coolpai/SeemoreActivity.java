/*
 * Shows a menu screen whose handlers each give a short buzz and then open another screen, close
 * this one, or open the feedback screen of the feedback library. onCreate inflates the layout,
 * starts an update check through MobclickAgent, stores itself in Const.more_ac, and then calls the
 * empty findView and addListener hooks of IBaseActivity. Every handler vibrates for Const.time
 * milliseconds. SetActivity sets that shared value to 20 or 0, so turning vibration off there
 * gives these taps a zero-length buzz.
 */
package com.solrito.client.coolpai;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.Vibrator;
import android.view.View;
import android.view.Window;

import com.feedback.UMFeedbackService;
import com.mobclick.android.MobclickAgent;
import com.solrito.Zxing.util.Const;
import com.solrito.Zxing.util.IBaseActivity;

public class SeemoreActivity extends Activity implements IBaseActivity{
	
	Vibrator vibrator;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.themore);
		// Passing false lets the update check run on mobile data too, not only on Wi-Fi.
		MobclickAgent.setUpdateOnlyWifi(false);
		MobclickAgent.update(this);
		// The vibrator must be fetched here, before any handler can run, because every handler
		// calls it.
		vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		// Publishes this instance in a static field so that code outside this class can reach the
		// open menu screen.
		Const.more_ac = this;
		findView();
		addListener();
	}
	
	@Override
	public void addListener() {
	}
	
	@Override
	public void findView() {
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// This call must stay paired with the MobclickAgent.onPause call below, so that each
		// resume the library records has a matching pause.
		MobclickAgent.onResume(this);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	@Override
	public void firstlist() {
	}

	@Override
	public void headFloot() {
	}

	@Override
	public void initData() {
	}

	@Override
	public void otherThings(Message msg) {
	}

	@Override
	public void update() {
	}

//////////////////////////////////////////OnClick//////////////////////////////////////////
	/**
	 * 账号设置页面
	 * */
	public void to_set_account(View v)
	{
		vibrator.vibrate(Const.time);
		Intent intent=new Intent();
		intent.setClass(SeemoreActivity.this, AccountSetActivity.class);
		startActivity(intent);
	}
	
	/**返回*/
	public void back(View view)
	{
		vibrator.vibrate(Const.time);
		finish();
	}
	
	
	/**设置*/
	public void to_set(View view)
	{
		vibrator.vibrate(Const.time);
		Intent intent=new Intent();
		intent.setClass(SeemoreActivity.this,SetActivity.class);
		startActivity(intent);
	}
	
	public void to_about(View view)
	{
		vibrator.vibrate(Const.time);
		Intent intent=new Intent();
		intent.setClass(SeemoreActivity.this, AboutActivity.class);
		startActivity(intent);
	}
	
	public void to_history(View view)
	{
		vibrator.vibrate(Const.time);
		Intent intent=new Intent();
		intent.setClass(this, HistoryListActivity.class);
		startActivity(intent);
	}
	
	public void to_backhome(View view)
	{
		vibrator.vibrate(Const.time);
		Intent intent=new Intent();
		intent.setClass(this, CaptureActivity.class);
		// finish only marks this screen to close, so the startActivity below still runs. The
		// capture screen then replaces the menu instead of stacking above it.
		finish();
		startActivity(intent);
	}
	public void tofeedback(View view)
	{
		vibrator.vibrate(Const.time);
		// Feedback is opened through the library call rather than an Intent to one of this app's
		// activities.
		UMFeedbackService.openUmengFeedbackSDK(this);
	}
	public void to_genmycard(View view)
	{
		vibrator.vibrate(Const.time);
		Intent intent=new Intent();
		intent.setClass(this, GenMyCardActivity.class);
		startActivity(intent);
	}
	
	public void openblack(View view)
	{
		vibrator.vibrate(Const.time);
		Intent intent=new Intent();
		intent.setClass(this, BlackListActivity.class);
		startActivity(intent);
	}
}
