/*
 * Lets the user edit a personal business card, turns it into a styled QR code image through a
 * remote web service, and keeps the entered fields in a local SQLite table. initData fills the
 * spinner of pattern names and reloads the saved card row (id 1) into the text fields. saveandback
 * checks the name and mobile fields, then starts a worker thread. The worker builds vCard text,
 * requests an image address, downloads the image to mycard.png and inserts or updates row 1. It
 * then reports through handler, which dismisses the progress dialog, and moves on to
 * GenMyCardActivity.
 */
package com.solrito.client.coolpai;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import com.mobclick.android.MobclickAgent;
import com.solrito.Zxing.dbhelper.DBHelper3;
import com.solrito.Zxing.entity.MyCard;
import com.solrito.Zxing.util.Const;
import com.solrito.Zxing.util.FileUtils;
import com.solrito.Zxing.util.IBaseActivity;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.HashMap;

/**
 * 
 * @desc 个性名片记录姓名，电话，邮箱，地址，网址等信息，通过 2WeiMa 的接口拼装成特定的二维码，每次编辑时加载上面
 * 的内容
 */
public class MyCardActivity extends Activity implements IBaseActivity {
	
	SharedPreferences sina_pres;
	SharedPreferences SP_set;
	private String sina_accessTokenSecret;
	private String sina_accessToken;
	private String sina_verifier;
	private String verifier;
	public ProgressDialog pd;
	/**
	 * Maps each spinner label to the subtype code sent in the request; its keys must match
	 * mySpinnerArr exactly, because map.get is called with the selected label.
	 */
	public HashMap<String, String> map = new HashMap<String, String>();
	/**
	 * Built in a field initializer with this activity as context, so it exists before onCreate
	 * runs initData.
	 */
	DBHelper3 dbHelper3 = DBHelper3.getDBHelper(this);

	private EditText cName = null;
	private EditText cMobile = null;
	private EditText cEmail = null;
	private EditText cAddress = null;
	private EditText cWeb = null;
	private Spinner mySpinner = null;
	private ImageView btn_savecard = null;// 保存
	private ArrayAdapter<String> myAdapter;
	String image_name;
	String filed_name;
	private Bitmap cardBitMap;
	final ByteArrayOutputStream os = new ByteArrayOutputStream();

	Vibrator vibrator;
	ProgressDialog mypDialog;
	private static final int REQUEST_CODE = 1;
	/**
	 * Copies of the form taken on the UI thread in saveandback and read later by the worker
	 * thread, which also writes strURLName.
	 */
	private String strCName, strCMobile, strCEmail, strCAddress, strCWeb,
			strMySpinner, strURLName;

	MyCard myCard = new MyCard();

	private String share_type = "";

	/**
	 * Window features must be requested before setContentView, and initData needs the inflated
	 * layout to find its views.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去除title
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.mycard);

		vibrator = (Vibrator) getSystemService(Activity.VIBRATOR_SERVICE);
		initData();
		addListener();
	}

	@Override
	public void findView() {
	}

	
	
	/**
	 * 
	 * @desc 二维码生成完成后提示并关闭进度框
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Created in a field initializer on the main thread, so these cases run on the UI
			// thread even though the worker posts them. 1 means the image was saved and 2 means a
			// request or download failed; both dismiss mypDialog, which saveandback creates before
			// starting the worker.
			switch (msg.what) {
			case 1:
				Toast.makeText(MyCardActivity.this, "您的个性名片生成成功", Toast.LENGTH_SHORT).show();
				mypDialog.dismiss();
				break;
			case 2:
				Toast.makeText(MyCardActivity.this, "您的个性名片生成失败，请检查网络", Toast.LENGTH_SHORT).show();
				mypDialog.dismiss();
			default:
				break;
			}
		}
	};
	
	@Override
	public void update() {

	}

	@Override
	public void addListener() {

	}

	/**
	 * Sets up the spinner and form fields and prefills them from row id 1 of the mycard table;
	 * when no row exists the fields stay empty.
	 */
	@Override
	public void initData() {
		// 图案 HASHMAP，开发者只需要根据 spinner 界面的选择取相应类型的 key 值作为参数传 给 2WeiMa API 就可以实现
		map.put("疯狂的小鸟", "bird");
		map.put("2B码", "2b");
		map.put("超级2B码", "2bb");
		map.put("宝马", "bmw");
		map.put("随机方块", "brick");
		map.put("多云天", "cloud");
		map.put("新浪", "sina");
		map.put("星巴克", "starbulks");
		map.put("万圣节", "pumpkin");
		map.put("光棍码", "gg1");
		map.put("脱光码", "gg2");
		map.put("龙年码", "dragon");
		//图案数组
		String[] mySpinnerArr = { "疯狂的小鸟", "2B码", "超级2B码", "宝马", "随机方块", "多云天",
				"新浪", "星巴克", "万圣节", "光棍码", "脱光码", "龙年码" };
		// The adapter shows the labels in array order, and the selected label later becomes the
		// key into map.
		mySpinner = (Spinner) findViewById(R.id.spinner_mycard);
		myAdapter = new ArrayAdapter<String>(MyCardActivity.this,
				android.R.layout.simple_spinner_item, mySpinnerArr);
		myAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mySpinner.setAdapter(myAdapter);
		btn_savecard = (ImageView) findViewById(R.id.btn_savecard);
		
		String bunCName = "";
		String bunCMobile = "";
		String bunCEmail = "";
		String bunCAddress = "";
		String bunCWeb = "";
		
		cName = (EditText) findViewById(R.id.cName);
		cMobile = (EditText) findViewById(R.id.cMobile);
		cEmail = (EditText) findViewById(R.id.cEmail);
		cAddress = (EditText) findViewById(R.id.cAddress);
		cWeb = (EditText) findViewById(R.id.cWeb);
		// If the mycard table does not exist yet, the query throws, the catch prints the error and
		// the form stays blank; only the save worker creates the table.
		SQLiteDatabase dbfirst = dbHelper3.getReadableDatabase();
		Cursor cu = null;
		try {
			Cursor cu1 = dbfirst.query("mycard", null, "id=1", null, null, null,
					null);
			if (cu1.getCount() == 0){
			}else{
				//读取之前保存的名片信息并显示
				cu = dbfirst.query("mycard", null, "id=1", null, null, null,
						null);
				// The id is the primary key, so at most one row matches and the bun* defaults are
				// replaced by that row's values.
				while (cu.moveToNext()) {
					bunCName = cu.getString(cu.getColumnIndex("cName"));
					bunCMobile = cu.getString(cu.getColumnIndex("cMobile"));
					bunCEmail = cu.getString(cu.getColumnIndex("cEmail"));
					bunCAddress = cu.getString(cu.getColumnIndex("cAddress"));
					bunCWeb = cu.getString(cu.getColumnIndex("cWeb"));
	
				}
				cName.setText(bunCName);
				cMobile.setText(bunCMobile);
				cEmail.setText(bunCEmail);
				cAddress.setText(bunCAddress);
				cWeb.setText(bunCWeb);
				cu.close();
			}
			
			cu1.close();
			} catch (Exception e) {
			if (cu != null) {
				cu.close();
			}
			e.printStackTrace();
		} finally {
			// The database is closed on every path, including after a failed query.
			dbfirst.close();
		}
	}


	@Override
	public void otherThings(Message msg) {

	}

	@Override
	public void headFloot() {

	}

	@Override
	public void firstlist() {

	}


	/**
	 * 
	 * 这个活动自主实现屏幕统计
	 */
	@Override
	public void onResume() {
		// Pairs with onPause so the analytics agent can time this screen.
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	/**
	 * 
	 * 这个活动自主实现周期统计
	 */
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	

	/**
	 * 
	 * 不保存数据，返回前一个界面
	 */
	public void back(View v)
	{
		// Vibrates and finishes this activity without saving, returning to the previous screen.
		vibrator.vibrate(Const.time);
		Intent intent = new Intent();
		intent.setClass(MyCardActivity.this, 
				GenMyCardActivity.class);
		MyCardActivity.this.finish();
		
	}

	/**
	 * Called from the worker thread after a save; it finishes this activity and opens
	 * GenMyCardActivity in its place.
	 */
	public void saveback()
	{
		vibrator.vibrate(Const.time);
		Intent intent = new Intent();
		intent.setClass(MyCardActivity.this, 
				GenMyCardActivity.class);
		MyCardActivity.this.finish();
		startActivity(intent);
	}
	
	/**
	 * 
	 * @param v <br>
	 * 动跳输入框的内容，然后识别信息再组装成前面所说的 VCARD 格式信息，再传至后台进行生成二
	 * 维码
	 */
	public void saveandback(View v)
	{
		// The text is copied into fields before validation, so the worker reads fixed values even
		// if the form changes afterwards. A blank name stops at the first check, and mobile is
		// checked only once the name is non-blank.
		cName = (EditText) findViewById(R.id.cName);
		strCName = cName.getText().toString();
		cMobile = (EditText) findViewById(R.id.cMobile);
		strCMobile = cMobile.getText().toString();
		cEmail = (EditText) findViewById(R.id.cEmail);
		strCEmail = cEmail.getText().toString();
		cAddress = (EditText) findViewById(R.id.cAddress);
		strCAddress = cAddress.getText().toString();
		cWeb = (EditText) findViewById(R.id.cWeb);
		strCWeb = cWeb.getText().toString();
		
		mySpinner = (Spinner) findViewById(R.id.spinner_mycard);
		strMySpinner = mySpinner.getSelectedItem().toString().trim();
		myCard.setCName(strCName);
		myCard.setCMobile(strCMobile);
		myCard.setCEmail(strCEmail);
		myCard.setCAddress(strCAddress);
		myCard.setCWeb(strCWeb);
		myCard.setMySpinner(strMySpinner);

		//判断是否填写了姓名和手机号，如果没填写则提示，并返回本界面
		if (strCName.trim().length() == 0) {
			Toast.makeText(MyCardActivity.this, "请输入姓名", Toast.LENGTH_SHORT).show();
			return;
		}else if (strCMobile.trim().length() == 0) {
			Toast.makeText(MyCardActivity.this, "请输入手机号", Toast.LENGTH_SHORT)
					.show();
			return;
		}else{
			// Reached only when name and mobile are both non-blank after trimming; the dialog is
			// not cancelable, so it stays up until handler dismisses it.
			mypDialog = new ProgressDialog(MyCardActivity.this);
			// 设置进度条风格，风格为圆形，旋转的
			mypDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			// 设置ProgressDialog 提示信息
			mypDialog.setMessage("您的个性二维码正在生成中,请稍候...");
			// 设置ProgressDialog 是否可以按退回按键取消
			mypDialog.setCancelable(false);
			mypDialog.show();
			
			new Thread(new Runnable() {// 线程管理
						public void run() {
							// 调用 2WeiMa 的 api 生成二维码
							StringBuffer sbb = new StringBuffer();
							// Each field is URL-encoded on its own and joined with the fixed
							// separator string, so spaces or colons in user input do not break the
							// query string. Empty email, address or web fields still produce their
							// labels with no value.
							sbb.append("BEGIN:VCARD").append("%250D%250A")
									.append("N:")
									.append(URLEncoder.encode(strCName)).append(
											"%250D%250A").append("TEL:")
									.append(URLEncoder.encode(strCMobile))
									.append("%250D%250A").append("EMAIL:")
									.append(URLEncoder.encode(strCEmail))
									.append("%250D%250A").append("ADR:")
									.append(URLEncoder.encode(strCAddress))
									.append("%250D%250A").append("URL:")
									.append(URLEncoder.encode(strCWeb))
									.append("%250D%250A")
									.append("END:VCARD");
							// The request type depends on the label: "疯狂的小鸟" uses bird, "随机方块"
							// brick, "新浪" share and any other label logo. Subtype always comes
							// from map, so "宝马" gives type=logo&subtype=bmw.
							if(strMySpinner.equals("疯狂的小鸟") ){
								strURLName = "http://app.2weima.com/coolpai.php?type=bird&subtype="
								+ map.get(strMySpinner) + "&content=" + sbb.toString() ;
							}else if(strMySpinner.equals("随机方块")){
								strURLName = "http://app.2weima.com/coolpai.php?type=brick&subtype="
								+ map.get(strMySpinner) + "&content=" + sbb.toString() ;
							
							}else if(strMySpinner.equals("新浪")){
								strURLName = "http://app.2weima.com/coolpai.php?type=share&subtype="
								+ map.get(strMySpinner) + "&content=" + sbb.toString() ;
							}else{	
								strURLName = "http://app.2weima.com/coolpai.php?type=logo&subtype="
								+ map.get(strMySpinner) + "&content=" + sbb.toString() ;
							}
	
							// The whole response body is collected line by line, each line
							// followed by a newline. Any exception here posts message 2 and
							// returns before anything is written to disk or the database.
							StringBuffer sb = new StringBuffer();
							try {
								// 创建URL对象
								URL url = new URL(strURLName);
								// 打开URL对应的URLConnection
								URLConnection urlConnection = url.openConnection();
								// 获取URLConnection对应的字符输入流
								BufferedReader br = new BufferedReader(
										new InputStreamReader(urlConnection
												.getInputStream()));
	
								String line = null;
	
								while ((line = br.readLine()) != null) {
									
									// 将图片地址数据追加到StringBuffer对象中去
									sb.append(line + "\n");
								}
								br.close();
							} catch (Exception ex) {
								ex.printStackTrace();
								// 请求失败：提示并留在本界面
								handler.sendEmptyMessage(2);
								return;
							}
	
							System.out.println("###########secondchar = "
									+ sb.toString());
	
							// 根据于二维码地址，得到最终的url
							String sbutf = sb.toString();
							String strfinastr = null;
							// The image address is the last comma-separated piece, stripped of
							// quotes, braces, the Data: label and backslashes. For a body ending
							// in "Data":"a\/b.png"} this yields a/b.png. Without a comma past
							// index 0, strfinastr stays null.
							if (sbutf != null && sbutf.indexOf(",") > 0) {
								String[] s = sbutf.split(",");
								strfinastr = s[s.length - 1].replace("\"", "")
										.replace("}", "").replace("Data:", "")
										.replace("\\", "");
							}
	
							// 下载个性二维码图片并保存到sd卡
							FileOutputStream cardOut = null;
							// A null bitmap means the response was not a decodable image. Throwing
							// here sends message 2 before the file is created, so the earlier
							// mycard.png and database row stay unchanged.
							try {
								// 封装与网络访问相关的对象
	
								URL url = new URL(strfinastr);
	
								// 打开URL对应的URLConnection
								URLConnection urlConnection = url.openConnection();
								
								
								// 获取输入流并解码为图片
								cardBitMap = BitmapFactory.decodeStream(urlConnection
										.getInputStream());
								// 不是图片时不写文件，之前的名片图片保留
								if (cardBitMap == null) {
									throw new IOException("no card image");
								}
								File file = FileUtils.createSdFile("mycard.png");
								cardOut = new FileOutputStream(file);
								// PNG is lossless, so the quality argument does not change the
								// output; finally closes the stream whether or not compress
								// succeeds.
								cardBitMap.compress(Bitmap.CompressFormat.PNG, 100, cardOut);
							} catch (IOException ex) {
								ex.printStackTrace();
								handler.sendEmptyMessage(2);
								return;
							} finally {
								// 关闭FileOutputStream
								if (cardOut != null) {
									try {
										cardOut.close();
									} catch (IOException ex) {
										ex.printStackTrace();
									}
								}
							}
	
							SQLiteDatabase db = null;
							Cursor cu = null;
							try {
								db = dbHelper3.getWritableDatabase();
								// The table is created here if absent, because initData only reads
								// it.
								db.execSQL("CREATE TABLE IF NOT EXISTS mycard (" +
										"id INTEGER primary key autoincrement," +
										"mySpinner TEXT," +
										"cName TEXT," +
										"cMobile TEXT," +
										"cEmail TEXT," +
										"cAddress TEXT," +
										"cWeb TEXT" +
										");");
							
							// Only one card is kept. The first save inserts a row that gets id 1
							// from the autoincrement key on an empty table, and later saves update
							// that same row by id.
							cu = db.query("mycard", null, "id=1", null, null, null,
									null);
							//判断有没有之前保存的记录，没有则插入，有则更新
							if (cu.getCount() == 0) {
								db.execSQL("insert into mycard(" +
										"mySpinner," +
										"cName," +
										"cMobile," +
										"cEmail," +
										"cAddress," +
										"cWeb" +
										")values(?,?,?,?,?,?)",
										new Object[] { strMySpinner, strCName,
												strCMobile, strCEmail,
												strCAddress, strCWeb });
		
								System.out.println("insert success!");
							}else{
								ContentValues values = new ContentValues();
								values.put("mySpinner", strMySpinner);
								values.put("cName", strCName);
								values.put("cMobile", strCMobile);
								values.put("cEmail", strCEmail);
								values.put("cAddress", strCAddress);
								values.put("cWeb", strCWeb);
								db.update("mycard", values, "id=?", new String[]{"1"});  
							}
							cu.close();
							db.close();
							}catch (Exception e){
								// Database errors are only printed, so the success message and
								// screen switch below still happen once the image has been saved.
								if (cu != null) {
									cu.close();
								}
								if (db != null) {
									db.close();
								}
								e.printStackTrace();
							}
							// Message 1 is queued before saveback, so the toast and the dialog
							// dismissal run on the UI thread while this activity finishes.
							handler.sendEmptyMessage(1);
							saveback();

						}
					}).start();
					

			
		}
	}
	
	
}
