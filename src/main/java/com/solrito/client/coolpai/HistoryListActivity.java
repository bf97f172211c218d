/*
 * Shows the scan history inside the show_content container, leaving the list itself to
 * HistoryListForActivity. initData builds an unfiltered list. Each edit of the search box replaces
 * it with a list filtered on the bn column. The handler is passed to every list object, and an
 * update message makes this activity call update on whichever list object is current. onCreate
 * also stores this activity in Const.history_ac.
 */
package com.solrito.client.coolpai;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.mobclick.android.MobclickAgent;
import com.solrito.Zxing.dbhelper.DBHelper;
import com.solrito.Zxing.util.Const;
import com.solrito.Zxing.util.IBaseActivity;

public class HistoryListActivity extends Activity implements IBaseActivity {

	EditText edtxt_search;
	View list_view;
	private LinearLayout show_Content;
	/**
	 * Points to the same object as historyListForActivity, seen through the interface that
	 * update() calls.
	 */
	private IBaseActivity fa;
	/**
	 * Message code that the handler turns into a refresh of the current list.
	 */
	public static final int update = 1;
	public static final int over = 5;
	Vibrator vibrator;
	DBHelper db = DBHelper.getDBHelper(this);
	HistoryListForActivity historyListForActivity;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.history_list);
		MobclickAgent.setUpdateOnlyWifi(false);
		// 友盟
		MobclickAgent.update(this);
		vibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
		show_Content = (LinearLayout) this.findViewById(R.id.show_content);
		// Stores this instance in a shared static field, so other code can reach the history
		// screen.
		Const.history_ac = this;
		// Order matters: findView sets edtxt_search before addListener attaches to it, and
		// show_Content is looked up before initData fills it.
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
	public void addListener() {
		edtxt_search.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable s) {
				// Each edit inflates a fresh list layout, clears the container and builds a new
				// list object. Typing "ab" produces "bn like '%ab%'", and an empty box gives "bn
				// like '%%'", which matches every non-null bn.
				list_view = LayoutInflater.from(HistoryListActivity.this)
						.inflate(R.layout.history_layout_list, null);
				show_Content.removeAllViews();
				show_Content.addView(list_view);
				// 转义单引号，避免破坏查询条件
				fa = historyListForActivity = new HistoryListForActivity(
						handler, HistoryListActivity.this, show_Content,
						"bn like '%" + edtxt_search.getText().toString().replace("'", "''") + "%'");
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

		});

	}

	Handler handler = new Handler()

	{
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Code 0 goes to otherThings, which is empty here, and code 1 refreshes the list; any
			// other code is ignored.
			if (msg.what == 0)
				otherThings(msg);
			else
				switch (msg.what) {
				case update:
					update();
					break;
				}
		}
	};

	@Override
	public void findView() {
		edtxt_search = (EditText) findViewById(R.id.edtxt_search);

	}

	@Override
	public void firstlist() {
	}

	@Override
	public void headFloot() {
	}

	@Override
	public void initData() {

		list_view = LayoutInflater.from(HistoryListActivity.this).inflate(
				R.layout.history_layout_list, null);
		show_Content.removeAllViews();
		show_Content.addView(list_view);
		// The three-argument constructor is used here, so the first list carries no search
		// condition.
		fa = historyListForActivity = new HistoryListForActivity(handler, this,
				show_Content);
	}

	@Override
	public void otherThings(Message msg) {
	}

	@Override
	public void update() {
		// Refreshes only the list object built most recently, either by initData or by the last
		// search edit.
		fa.update();
	}

	// 开启更多
	public void to_more(View view) {
		vibrator.vibrate(Const.time);
		Intent intent = new Intent();
		intent.setClass(HistoryListActivity.this, SeemoreActivity.class);
		// Finishing before the start removes the history screen from the back stack, and the same
		// holds for to_backhome.
		this.finish();
		startActivity(intent);
	}

	// 开启二维码分享扫描程序
	public void to_backhome(View view) {
		vibrator.vibrate(Const.time);
		Intent intent = new Intent();
		intent.setClass(HistoryListActivity.this, CaptureActivity.class);
		this.finish();
		startActivity(intent);
	}

	public void back(View view) {
		vibrator.vibrate(Const.time);
		this.finish();
	}

}
