/*
 * Shows a splash screen for about three seconds, then opens CaptureActivity and finishes. onCreate
 * starts MobclickAgent analytics, update and feedback checks, loads the vibrate and voice settings
 * into Const, and starts a worker thread that runs initData. initData posts the version label to
 * the UI thread through handler before it sleeps.
 */
package com.solrito.client.coolpai;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.feedback.NotificationType;
import com.feedback.UMFeedbackService;
import com.mobclick.android.MobclickAgent;
import com.solrito.Zxing.dbhelper.DBHelper;
import com.solrito.Zxing.util.Const;
import com.solrito.Zxing.util.IBaseActivity;

/**
 * 启动页
 * */
public class InitActivity extends Activity implements IBaseActivity {
	
	DBHelper db = DBHelper.getDBHelper(this); 

	int versionCode = 1;
	String pName = "com.solrito.client.coolpai";
	TextView txt_version = null;
	String versionName;
	
		/**
		 * Runs on the main thread, so the worker in initData sends message 1 here rather than
		 * touching txt_version itself.
		 */
		Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				
				switch (msg.what) {
				case 1:
					txt_version.setText("v" + versionName);
					break;
				}
			}
		};
		SharedPreferences SP_set;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		MobclickAgent.setUpdateOnlyWifi(false);
		MobclickAgent.update(this);
		MobclickAgent.onError(this);

		UMFeedbackService.enableNewReplyNotification(this, NotificationType.NotificationBar);
		
		MobclickAgent.updateOnlineConfig(this);
		setContentView(R.layout.init_ui);
		findView();

		SP_set = getSharedPreferences(Const.SP_set, Activity.MODE_PRIVATE);
		Const.SP_value_vibrator = SP_set.getBoolean("SP_value_vibrator", true);
		Const.SP_value_voice = SP_set.getBoolean("SP_value_voice", true);
		
		// Const.time becomes 20 when vibration is on, which is the default when no setting is
		// saved, and 0 when it is off.
		if(Const.SP_value_vibrator){
			Const.time = 20;
		}else{
			Const.time = 0;
		}
		
		new Thread(new Runnable() {
			@Override
			public void run() {
				initData();
			}
		}).start();
	}

	@Override
	public void addListener() {
		
	}

	//以下为友盟统计
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	@Override
	public void findView() {
		txt_version = (TextView) findViewById(R.id.txt_version);
	}

	@Override
	public void firstlist() {

	}

	@Override
	public void headFloot() {

	}

	@Override
	public void initData() {
		
		PackageInfo pinfo;
		try {
			// If the package lookup fails, versionName stays null and the label reads v followed
			// by null.
			pinfo = getPackageManager().getPackageInfo(pName, PackageManager.GET_CONFIGURATIONS);
			versionName = pinfo.versionName;
			versionCode = pinfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		handler.sendEmptyMessage(1);
		
		try {
			// Blocks only the worker thread, so the splash stays responsive during the 3000 ms
			// wait.
			Thread.sleep(3000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		
		Intent intent = new Intent();
		intent.setClass(InitActivity.this, CaptureActivity.class);
		startActivity(intent);
		// finish removes the splash, so going back from CaptureActivity does not return to it.
		finish();

	}

	@Override
	public void otherThings(Message msg) {

	}

	@Override
	public void update() {

	}
}
