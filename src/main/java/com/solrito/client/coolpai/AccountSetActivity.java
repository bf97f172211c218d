/*
 * Shows whether QQ, Sina and Renren accounts are bound and lets the user toggle each binding.
 * Binding state lives only in the private "SNS" SharedPreferences file, where a stored uid key
 * (tenc_uid, sina_uid or renr_uid) means bound. Each band method either starts authorization
 * through UMSnsService or clears the stored uid, token and nick. It then calls findView, which
 * re-reads the file and redraws the labels and button images.
 */
package com.solrito.client.coolpai;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.os.Vibrator;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobclick.android.MobclickAgent;
import com.solrito.Zxing.util.Const;
import com.solrito.Zxing.util.IBaseActivity;
import com.umeng.api.exp.UMSNSException;
import com.umeng.api.sns.UMSnsService;

import java.util.Map;

public class AccountSetActivity extends Activity implements IBaseActivity {

	private final static String TAG = "AccountSetActivity";

	private ImageView btn_band_qq, btn_band_sina, btn_band_renren;
	private TextView txt_qq_account_state, txt_sina_account_state,
			txt_renren_account_state;
	SharedPreferences qq_pres, sina_pres;
	TextView btn_mycard;
	ImageView share_sina;
	Vibrator vibrator;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, because Android throws if a
		// feature is requested after content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.account_set);
		vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		// findView both looks up the views and paints the current binding state, so the screen is
		// correct from the first frame.
		findView();
	}
	@Override
	public void onResume() {
		super.onResume();
		// 此方法放在每个Activity的OnResume方法中
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		// 此方法放在每个Activity的Onpause方法中
		MobclickAgent.onPause(this);
	}

	public void bandtosina(View v) throws UMSNSException {
		// Only a present sina_uid key counts as bound; the token and nick are not checked.
		settings = getSharedPreferences("SNS", MODE_PRIVATE);
		Map<String, ?> allValue = settings.getAll();
		if (allValue.get("sina_uid") == null) {
			// 授权到新浪微博
			UMSnsService.oauthSina(this, null);
			findView();
		} else {
			// This local settings variable shadows the field but opens the same SNS file.
			SharedPreferences settings = getSharedPreferences("SNS",
					MODE_PRIVATE);
			// Putting null is the same as removing the key, so after these commits sina_uid is
			// gone from getAll and findView shows the account as unbound. Each commit writes
			// separately.
			settings.edit().putString("sina_uid", null).commit();
			settings.edit().putString("sina_token", null).commit();
			settings.edit().putString("sina_nick", null).commit();
		}
		// This runs on both branches, so the labels match the preferences whichever path was
		// taken.
		findView();
	}

	public void bandtorenren(View v) throws UMSNSException {
		settings = getSharedPreferences("SNS", MODE_PRIVATE);
		Map<String, ?> allValue = settings.getAll();
		if (allValue.get("renr_uid") == null) {
			// 授权到人人网
			UMSnsService.oauthRenr(this, null);
			findView();
		}else{
			SharedPreferences settings = getSharedPreferences("SNS",
					MODE_PRIVATE);
			settings.edit().putString("renr_uid", null).commit();
			settings.edit().putString("renr_token", null).commit();
			settings.edit().putString("renr_nick", null).commit();
		}
		findView();
	}

	public void bandtoqq(View v) throws UMSNSException {
		settings = getSharedPreferences("SNS", MODE_PRIVATE);
		Map<String, ?> allValue = settings.getAll();
		if (allValue.get("tenc_uid") == null) {
			// 授权到腾讯微博
			UMSnsService.oauthTenc(this, null);
			findView();
		}else{
			SharedPreferences settings = getSharedPreferences("SNS",
					MODE_PRIVATE);
			settings.edit().putString("tenc_uid", null).commit();
			settings.edit().putString("tenc_token", null).commit();
			settings.edit().putString("tenc_nick", null).commit();
		}
		findView();
	}

	/**
	 * Every band method and findView reassign this field, and it points at the SNS preferences
	 * once findView has run.
	 */
	SharedPreferences settings = null;

	@Override
	public void findView() {
		btn_band_qq = (ImageView) findViewById(R.id.btn_band_qq);
		btn_band_sina = (ImageView) findViewById(R.id.btn_band_sina);
		btn_band_renren = (ImageView) findViewById(R.id.btn_band_renren);
		
		txt_qq_account_state = (TextView) findViewById(R.id.txt_qq_account_state);
		txt_sina_account_state = (TextView) findViewById(R.id.txt_sina_account_state);
		txt_renren_account_state = (TextView) findViewById(R.id.txt_renren_account_state);
		
		// getAll returns a map of the values at this moment, so a later write only shows after
		// another findView call.
		settings = getSharedPreferences("SNS", MODE_PRIVATE);
		Map<String, ?> allValue = settings.getAll();
		try {
			// A bound service shows 已绑定 and the unbind image, and an unbound one shows 未绑定 and the
			// bind image. The same rule repeats for each of the three services.
			if (allValue.get("tenc_uid") != null) {
				txt_qq_account_state.setText("已绑定");
				btn_band_qq.setImageResource(R.drawable.btn_un_band);
			} else {
				txt_qq_account_state.setText("未绑定 ");
				btn_band_qq.setImageResource(R.drawable.btn_to_band);
			}
			if (allValue.get("sina_uid") != null) {
				txt_sina_account_state.setText("已绑定");
				btn_band_sina.setImageResource(R.drawable.btn_un_band);
			} else {
				txt_sina_account_state.setText("未绑定");
				btn_band_sina.setImageResource(R.drawable.btn_to_band);
			}
			if (allValue.get("renr_uid") != null) {
				txt_renren_account_state.setText("已绑定");
				btn_band_renren.setImageResource(R.drawable.btn_un_band);
			} else {
				txt_renren_account_state.setText("未绑定");
				btn_band_renren.setImageResource(R.drawable.btn_to_band);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void addListener() {
	}

	@Override
	public void initData() {

	}

	@Override
	public void update() {

	}

	@Override
	public void otherThings(Message msg) {

	}

	@Override
	public void firstlist() {

	}

	@Override
	public void headFloot() {

	}

	public void back(View v) {
		// vibrate takes milliseconds, so this buzzes for Const.time (20 as initialized) before
		// closing the screen.
		vibrator.vibrate(Const.time);
		finish();
	}
}
