/*
 * Drives a paged history list of rows from the "books" table inside a ListView owned by a host
 * activity. Construction wires up the list and a footer row, attaches the click listener and loads
 * the first page. Each load runs the query on a new thread, keeps the result in d, posts message 1
 * to the caller's handler and recolours the footer through seemoreHandler. update then fills the
 * adapter from d, appending after a footer click and replacing otherwise. flag stops a second
 * footer load from starting while one is running.
 */
package com.solrito.client.coolpai;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.solrito.Zxing.adapter.ListAdapter;
import com.solrito.Zxing.dbhelper.DBHelper;
import com.solrito.Zxing.entity.Books;
import com.solrito.Zxing.entity.Data;
import com.solrito.Zxing.util.IBaseActivity;

import java.util.ArrayList;

/**
 * 历史
 * */
public class HistoryListForActivity  implements IBaseActivity {
	private int current_option;
	/**
	 * Page index passed to the query; it starts at 0 and each footer click raises it by one, so
	 * the second page asks for page 1 with pageSize 10.
	 */
	private int page=0;		//起始页
	private int pageSize=10;	//每页条数
	private ImageView img;
	private TextView tv;
	private ListView lv;
	public View floot;
	String where = null;

	private static HistoryListForActivity fa = null;
	DBHelper dbHelper = DBHelper.getDBHelper();

	ListAdapter la = null;

	public Handler handler;

	int state = 0;
	double y = 0.0;
	
	/**
	 * True when a footer click may start another load; cleared while a load runs or after a page
	 * comes back empty.
	 */
	private boolean flag  = true;
	/**
	 * Set by a footer click so update appends the new page to the adapter instead of replacing its
	 * rows.
	 */
	private boolean isSeeMore = false;
	int current_index = 0;
	private Activity activity;
	private View view;
	
	public Data d;
	public HistoryListForActivity(Handler handler,Activity activity,View view){
		this.handler = handler;
		this.activity = activity;
		this.view = view;
		findView();
		addListener();
		initData();
	}
	
	/**
	 * Same as the other constructor but keeps a where filter that initData hands to every page
	 * query; findView must run before addListener and initData because both use lv and floot.
	 */
	public HistoryListForActivity(Handler handler,Activity activity,View view,String where){
		this.handler = handler;
		this.activity = activity;
		this.view = view;
		this.where = where;
		findView();
		addListener();
		initData();
	}

	@Override
	public void findView() {
		lv = (ListView) view.findViewById(R.id.newsList);
		floot = LayoutInflater.from(activity).inflate(R.layout.floot, null);
		// The footer row is the one item without a txt_id view, which is how the click listener
		// tells it apart from data rows.
		lv.addFooterView(floot);
	}

	@Override
	public void update() {
		if (d != null) {
			if (la == null) {
				// The adapter gets its own ArrayList built from d's list.
				la = new ListAdapter(activity,new ArrayList<Books>(d.getList()),lv);
				lv.setAdapter(la);
			} else {
				if (isSeeMore) {
					la.addDatas(d.getList());
					isSeeMore = false;
				} else {
					// Without a pending footer load the adapter is cleared before the rows are
					// added, so a fresh query shows only its own page.
					la.deletedatas();
					la.addDatas(d.getList());
				}
			}
		}else {
			la = new ListAdapter(activity,new ArrayList<Books>(),lv);
			lv.setAdapter(la);
		}
		flag = true;
		
	}

	@Override
	public void addListener() {
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
				Intent i = new Intent();
				
				TextView txt_id = (TextView)view.findViewById(R.id.txt_id);
				// Rows that carry txt_id open DetailActivity with the id, the book's bn field when
				// the lookup returns a book, and browse_type history; a lookup failure only prints
				// the trace.
				if (txt_id != null) {
					String id = txt_id.getText().toString();
					i.putExtra("id", txt_id.getText());
					
					Books books = new Books();
					try {
						// 转义单引号，防止拼接 SQL 被注入
						books = (Books)dbHelper.select_Obj("books",Books.class, "id = '" + id.replace("'", "''") + "'");
					} catch (Exception e) {
						e.printStackTrace();
					}
					
					if(books!=null){
						i.putExtra("filed_name", books.getBn());
					}

					i.putExtra("browse_type", "history");
					i.setClass(activity, DetailActivity.class);
								activity.startActivity(i);
				}else{
					
					// Only one page load runs at a time: flag goes false here and back to true
					// when a load returns rows or update runs.
					if(flag){
						flag = false;
						page++;
						isSeeMore = true;
						initData();
					}
					
				}
			}
		});
	}
	@Override
	public void otherThings(Message msg) {
	}

	@Override
	public void initData() {
		floot.setBackgroundResource(R.drawable.seemore_b);
					
					new Thread(new Runnable() {
						
						@Override
						public void run() {
							
						
							current_option = 1;
							
							ArrayList<Books> arrayList;
							
							try {
								// Runs off the UI thread, so results reach the views only through
								// the two handlers.
								arrayList = dbHelper.select("books", Books.class, where,page,pageSize);
								
								d = new Data();
								d.setList(arrayList);
								
								// A non-empty page notifies the host with what 1 and shows
								// seemore_a; an empty or null page clears flag and shows
								// seemore_c, so later footer clicks do nothing until update resets
								// flag.
								if (d != null && arrayList != null && arrayList.size() > 0 && d.getList().size() > 0) {
									
									handler.sendEmptyMessage(current_option);
									flag = true;
									
									Message msg = new Message();
									msg.what = 1;
									seemoreHandler.sendMessage(msg);
								}else {
									flag = false;
									
									Message msg = new Message();
									msg.what = 5;
									seemoreHandler.sendMessage(msg);
								}
								
							} catch (Exception e) {
								e.printStackTrace();
							}						
							
						}
					}).start();

	}
	
	/**
	 * Bound to the thread that builds this object, so footer changes posted from the query thread
	 * run there.
	 */
	Handler seemoreHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			
			case 1:
				
				floot.setBackgroundResource(R.drawable.seemore_a);
				break;
			case 5:
				
				isSeeMore = false;
				floot.setBackgroundResource(R.drawable.seemore_c);
				break;
			default:
				break;
			}

		}
	};

	@Override
	public void headFloot() {
	}

	@Override
	public void firstlist() {
	}
	
}
