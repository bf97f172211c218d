/*
 * Shows a blacklist of products read through Test.readBlackList and narrows it as the user types
 * in the search box. initData parses every comma-separated entry into a Black and shows all of
 * them. The text watcher rebuilds a second list, blackList2, from the same entries and swaps the
 * adapter. The flag field records which list currently feeds the adapter, and the item-click
 * handler uses it to pick the Black at the clicked position and pass its nine fields to
 * BlackListViewActivity as extras.
 */
package com.solrito.client.coolpai;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.mobclick.android.MobclickAgent;
import com.solrito.Zxing.dbhelper.DBHelperBlack;
import com.solrito.Zxing.entity.Black;
import com.solrito.Zxing.util.Const;
import com.solrito.Zxing.util.IBaseActivity;
import com.solrito.Zxing.util.Test;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Lists entries from Test.readBlackList(), where each entry is one comma-separated string of nine
 * fields, and filters them by name as the user types.
 */
public class BlackListActivity extends Activity implements IBaseActivity {

	final static int BUFFERLEN = 2048;
	final static byte[] KEYVALUE = "KEY_PLACEHOLDER".getBytes();

	LinearLayout showContent;
	EditText edtxt_search;
	ListView blacklist1;
	Vibrator vibrator;
	DBHelperBlack dbHelperBlack = DBHelperBlack.getDBHelper(this);
	public ArrayList<Black> blackList = null;
	public ArrayList<Black> blackList2 = null;
	/**
	 * These are the raw entries from the last initData call. The text watcher filters these
	 * strings, not blackList, so both lists are parsed from the same strings.
	 */
	public ArrayList<String> entries = new ArrayList<String>();
	/**
	 * This is false while the adapter holds blackList and true once any text change has built
	 * blackList2; only initData sets it back to false.
	 */
	public boolean flag = false;

	public static final int update = 1;
	public static final int over = 5;

	/**
	 * Routes messages on the main thread: what 0 goes to otherThings, what equal to update goes to
	 * update, and every other value, over included, is dropped. Both targets are empty in this
	 * class.
	 */
	Handler handler = new Handler() { // 新建一个Handler，来取得主线程中的对象
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 0) { // msg为本线程消息中的数据。由于Handler处于主线程中，所以可以操作那些主线程中的对象。
				otherThings(msg);
			} else {
				switch (msg.what) {
				case update:

					update();

					break;
				default:
					break;
				}
			}
		}

	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.blacklist);
		vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);

		showContent = (LinearLayout) findViewById(R.id.showcontent);
		
		MobclickAgent.setUpdateOnlyWifi(false);
		MobclickAgent.update(this);
		
		Const.history_ac = this;
		// The views must be found first, because initData sets the adapter on blacklist1 and
		// addListener attaches to both blacklist1 and edtxt_search; the reverse order would throw
		// a NullPointerException.
		findView();
		initData();
		addListener();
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

	@Override
	public void addListener() {

		edtxt_search.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable s) {
				// The list view is removed here and added back after the adapter changes, so
				// showContent ends up holding it as its last child.
				showContent.removeAllViews();
				// This is set before filtering, so a click reads blackList2 even when the filter
				// finds nothing.
				flag = true;
				try {
					blackList2 = new ArrayList<Black>();
					ArrayList<HashMap<String, Object>> myList2 = new ArrayList<HashMap<String, Object>>();
					// Matching is a case-sensitive substring test of the trimmed query against the
					// first field. Typing " ab " searches for ab and keeps names such as abc and
					// cab.
					if (edtxt_search.getText().toString().trim().length() > 0) {  
						for (int i = 0; i < entries.size(); i++) {
							if (entries.get(i).split(",")[0].indexOf(edtxt_search.getText().toString()
									.trim()) >= 0) {
								// Fields are positional: name, brand, size, productdate,
								// manufacturer, unqualifieditem, issuetime, type, status.
								// String.split drops trailing empty fields, so an entry with fewer
								// than nine parts throws at the index access, and the catch below
								// prints the trace without replacing the adapter.
								String[] sstr = entries.get(i).split(",");
								Black black2 = new Black();
								black2.setName(sstr[0]);
								black2.setBrand(sstr[1]);
								black2.setSize(sstr[2]);
								black2.setProductdate(sstr[3]);
								black2.setManufacturer(sstr[4]);
								black2.setUnqualifieditem(sstr[5]);
								black2.setIssuetime(sstr[6]);
								black2.setType(sstr[7]);
								black2.setStatus(sstr[8]);
								blackList2.add(black2);
							}
						}
					} else if (edtxt_search.getText().toString().trim().length() == 0
							|| edtxt_search.getText().toString() == null || edtxt_search.getText() == null) {
						// An empty or all-space query copies every entry, so blackList2 holds the
						// full list and positions still line up with it.
						for (int i = 0; i < entries.size(); i++) {
							String[] sstr = entries.get(i).split(",");
							Black black2 = new Black();
							black2.setName(sstr[0]);
							black2.setBrand(sstr[1]);
							black2.setSize(sstr[2]);
							black2.setProductdate(sstr[3]);
							black2.setManufacturer(sstr[4]);
							black2.setUnqualifieditem(sstr[5]);
							black2.setIssuetime(sstr[6]);
							black2.setType(sstr[7]);
							black2.setStatus(sstr[8]);
							blackList2.add(black2);
						}
					}
					if (blackList2 != null || blackList2.size() > 0) {
						for (int i = 0; i < blackList2.size(); i++) {
							HashMap<String, Object> map2 = new HashMap<String, Object>();
							// Status "1" maps to black4 and "2" to black5. Any other value,
							// including the literal text null, adds no itemimage key, so that row
							// gets no icon from the map.
							if (!blackList2.get(i).getStatus().equals("null")) {
								// 标记状态 0,新鲜 1,变质 2,不合格 3,非法经营
								if (blackList2.get(i).getStatus().equals("1")) {
									map2.put("itemimage", R.drawable.black4);//变质 
								} else if (blackList2.get(i).getStatus().equals("2")) {
									map2.put("itemimage", R.drawable.black5);//不合格 
								}
							}
							map2.put("itemname", blackList2.get(i).getName());
							map2.put("itemcompany", blackList2.get(i).getManufacturer());
							myList2.add(map2);
						}
						// Row maps are built in the same order as blackList2, so list position i
						// is blackList2 entry i, which the click handler relies on.
						SimpleAdapter blackSimpleA2 = new SimpleAdapter(BlackListActivity.this, myList2,
								R.layout.blacklistit, new String[] { "itemimage", "itemname", "itemcompany" },
								new int[] { R.id.itemimage, R.id.itemname, R.id.itemcompany });
						blacklist1.setAdapter(blackSimpleA2);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				showContent.addView(blacklist1);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

		});

		blacklist1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// The clicked position indexes whichever list last fed the adapter: blackList
				// before any typing, blackList2 after.
				if (!flag) {
					int i = arg2;
					if (blackList != null && blackList.size() > 0 && blackList.get(i) != null) {
						Intent intent = new Intent();
						intent.putExtra("name", blackList.get(i).getName());
						intent.putExtra("type", blackList.get(i).getType());
						intent.putExtra("manufacturer", blackList.get(i).getManufacturer());
						intent.putExtra("brand", blackList.get(i).getBrand());
						intent.putExtra("size", blackList.get(i).getSize());
						intent.putExtra("productdate", blackList.get(i).getProductdate());
						intent.putExtra("unqualifieditem", blackList.get(i).getUnqualifieditem());
						intent.putExtra("issuetime", blackList.get(i).getIssuetime());
						intent.putExtra("status", blackList.get(i).getStatus());
						intent.setClass(BlackListActivity.this, BlackListViewActivity.class);
						startActivity(intent);
					}
				} else {
					int i = arg2;
					if (blackList2 != null && blackList2.size() > 0 && blackList2.get(i) != null) {
						Intent intent = new Intent();
						intent.putExtra("name", blackList2.get(i).getName());
						intent.putExtra("type", blackList2.get(i).getType());
						intent.putExtra("manufacturer", blackList2.get(i).getManufacturer());
						intent.putExtra("brand", blackList2.get(i).getBrand());
						intent.putExtra("size", blackList2.get(i).getSize());
						intent.putExtra("productdate", blackList2.get(i).getProductdate());
						intent.putExtra("unqualifieditem", blackList2.get(i).getUnqualifieditem());
						intent.putExtra("issuetime", blackList2.get(i).getIssuetime());
						intent.putExtra("status", blackList2.get(i).getStatus());
						intent.setClass(BlackListActivity.this, BlackListViewActivity.class);
						startActivity(intent);
					}
				}
			}
		});
	}

	@Override
	public void findView() {
		blacklist1 = (ListView) findViewById(R.id.blacklist1);
		edtxt_search = (EditText) findViewById(R.id.edtxt_search);

	}

	@Override
	public void initData() {
		// 初始化黑名单列表
		try {
			flag = false;
			// This replaces entries outright. A null result skips all parsing, which leaves
			// blackList null and the adapter unset.
			entries = Test.readBlackList();
			if (entries != null) {
				blackList = new ArrayList<Black>();
				ArrayList<HashMap<String, Object>> myList = new ArrayList<HashMap<String, Object>>();
				for (int i = 0; i < entries.size(); i++) {
					// The layout is the same nine fields as in the filter, so a short entry throws
					// here and the catch stops parsing before any adapter is set.
					String[] sstr = entries.get(i).split(",");
					Black black1 = new Black();
					black1.setName(sstr[0]);
					black1.setBrand(sstr[1]);
					black1.setSize(sstr[2]);
					black1.setProductdate(sstr[3]);
					black1.setManufacturer(sstr[4]);
					black1.setUnqualifieditem(sstr[5]);
					black1.setIssuetime(sstr[6]);
					black1.setType(sstr[7]);
					black1.setStatus(sstr[8]);
					blackList.add(black1);
				}

				// An empty entries list leaves the adapter unset, so the list shows nothing.
				if (blackList != null && blackList.size() > 0) {
					for (int i = 0; i < blackList.size(); i++) {
						HashMap<String, Object> map = new HashMap<String, Object>();
						if (!blackList.get(i).getStatus().equals("null")) {
							// 标记状态 0,新鲜 1,变质 2,不合格 3,非法经营
							if (blackList.get(i).getStatus().equals("1")) {
								
								map.put("itemimage", R.drawable.black4);//变质 
								
							} else if (blackList.get(i).getStatus().equals("2")) {
								
								map.put("itemimage", R.drawable.black5);//不合格 
								
							}
						}
						map.put("itemname", blackList.get(i).getName());
						map.put("itemcompany", blackList.get(i).getManufacturer());
						myList.add(map);
					}
					SimpleAdapter blackSimpleA = new SimpleAdapter(BlackListActivity.this, myList,
							R.layout.blacklistit, new String[] { "itemimage", "itemname", "itemcompany" },
							new int[] { R.id.itemimage, R.id.itemname, R.id.itemcompany });
					blacklist1.setAdapter(blackSimpleA);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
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
		// Gives the same short vibration as the other screens before closing.
		vibrator.vibrate(Const.time);
		finish();
	}
	
}
