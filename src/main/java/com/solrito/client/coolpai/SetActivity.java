/*
 * Settings screen with two check boxes, sound and vibration, whose states are kept in a private
 * SharedPreferences file and mirrored into static fields of Const for the rest of the app.
 * onCreate must call findView, addListener and initData in that order. The listeners need the
 * boxes, and initData opens the file before it sets the boxes, since a state change fires a
 * listener that writes to that file. Toggling vibration also sets Const.time, the buzz length used
 * by the vibrate calls in these screens.
 */
package com.solrito.client.coolpai;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.os.Vibrator;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.TextView;

import com.mobclick.android.MobclickAgent;
import com.solrito.Zxing.util.Const;
import com.solrito.Zxing.util.IBaseActivity;

public class SetActivity extends Activity implements IBaseActivity
{
	CheckBox ckb_voice,ckb_vibrator ;
	TextView btn_set_ykwx;
	/**
	 * Stays null until initData assigns it, so no listener may fire before that call.
	 */
	SharedPreferences SP_set;
	Vibrator vibrator;
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.set_layout);
		vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		findView();
		addListener();
		initData();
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
	
	
	@Override
	public void addListener()
	{
		ckb_voice.setOnCheckedChangeListener(new OnCheckedChangeListener()
		{
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				// Reads the box rather than isChecked; both hold the same state here. Each branch
				// buzzes, saves the flag with commit, which writes before returning, and updates
				// Const.SP_value_voice.
				if (ckb_voice.isChecked())
				{
					vibrator.vibrate(Const.time);
					SharedPreferences.Editor edit=SP_set.edit();
					edit.putBoolean("SP_value_voice", true);
					edit.commit();
					Const.SP_value_voice=true;
				}else {
					vibrator.vibrate(Const.time);
					SharedPreferences.Editor edit=SP_set.edit();
					edit.putBoolean("SP_value_voice", false);
					edit.commit();
					Const.SP_value_voice=false;
					}
				
			}
		});
		
		
		ckb_vibrator.setOnCheckedChangeListener(new OnCheckedChangeListener()
		{
			
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				if (ckb_vibrator.isChecked())
				{
					// The buzz uses the old Const.time. If vibration was switched off earlier,
					// that value is 0, so turning it on gives a 0 ms buzz and only later taps use
					// 20 ms.
					vibrator.vibrate(Const.time);
					SharedPreferences.Editor edit=SP_set.edit();
					edit.putBoolean("SP_value_vibrator", true);
					edit.commit();
					Const.SP_value_vibrator=true;
					Const.time=20L;
				}
				else
				{
					// Here the old value is still 20, so switching off gives one last 20 ms buzz
					// before Const.time drops to 0.
					vibrator.vibrate(Const.time);
					SharedPreferences.Editor edit=SP_set.edit();
					edit.putBoolean("SP_value_vibrator", false);
					edit.commit();
					Const.SP_value_vibrator=false;
					Const.time=0;
				}
			}
		});
	}
	
	@Override
	public void findView()
	{
		ckb_voice = (CheckBox) findViewById(R.id.ckb_voice);
		ckb_vibrator=(CheckBox) findViewById(R.id.ckb_vibrator);
	}


	@Override
	public void firstlist() {
		
	}

	@Override
	public void headFloot() {
		
	}

	@Override
	public void initData()
	{
		// The file is named by Const.SP_set.
		SP_set=getSharedPreferences(Const.SP_set,MODE_PRIVATE);
		// Both flags default to true when the file has no entry for that key.
		Const.SP_value_vibrator=SP_set.getBoolean("SP_value_vibrator", true);
		Const.SP_value_voice=SP_set.getBoolean("SP_value_voice", true);
		// setChecked fires the listeners above only when it changes a box's state. In that case
		// the same value is written back to the file and a buzz plays.
		ckb_voice.setChecked(Const.SP_value_voice);
		ckb_vibrator.setChecked(Const.SP_value_vibrator);
	}

	@Override
	public void otherThings(Message msg) {
		
	}

	@Override
	public void update() {
		
	}
	
	public void back(View view)
	{
		vibrator.vibrate(Const.time);
		finish();
	}

}
