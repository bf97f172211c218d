/*
 * Shows the decoded content of one scanned code, either fresh from a scan or reloaded from saved
 * history, and offers follow-up actions on it. initData picks the path from intent extras. For
 * history, a worker thread loads a Books row and posts a message code to the handler, which fills
 * the views on the UI thread. For a fresh scan, the views are filled at once and a new row is
 * saved on a worker thread. Card and vcard text is also split into a BusinessCard that
 * insertContact writes to the system contacts. The share, map and navigation methods read books in
 * history mode and the intent extras otherwise, and books is set only once the history query
 * returns.
 */
package com.solrito.client.coolpai;

import android.app.Activity;
import android.app.ProgressDialog;
import android.app.Service;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.text.Html;
import android.text.util.Linkify;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mobclick.android.MobclickAgent;
import com.solrito.Zxing.dbhelper.DBHelper;
import com.solrito.Zxing.dbhelper.DBHelper2;
import com.solrito.Zxing.entity.Books;
import com.solrito.Zxing.entity.BusinessCard;
import com.solrito.Zxing.util.Const;
import com.solrito.Zxing.util.IBaseActivity;
import com.umeng.api.sns.UMSnsService;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * detail result
 */
public class DetailActivity extends Activity implements IBaseActivity {
	/**
	 * info_type==二维码类型,如果是EAN是商品条码,如果是card是名片
	 */
	public String info_type;
	/**
	 * Key from the intent's "id" extra. The history query matches it against the id column, and
	 * the EAN, map, card and vcard saves store it as the isbn.
	 */
	String id;
	/**
	 * 唯一的图片名称
	 */
	String image_name;
	/**
	 * 解密后的名称
	 */
	String filed_name;
	/**
	 * 信息深度解密后,包装信息对象
	 */
	Books books = null;
	/**
	 * 名片对象
	 */
	BusinessCard businessCard = new BusinessCard();
	/**
	 * Obtained once per activity through the static getDBHelper. The history query and the map,
	 * card and vcard saves use this field, while the EAN and generic saves call getDBHelper again
	 * inside their own threads.
	 */
	DBHelper dbHelper = DBHelper.getDBHelper();

	/**
	 * Pattern for the scan time. A fresh scan formats the current time once and uses that one
	 * string for both the shown time and the saved search_time, so reopening from history shows
	 * exactly the same text.
	 */
	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	/**
	 * These view references stay null until findView runs. Both initData and the handler write to
	 * them, which is why onCreate calls findView first.
	 */
	TextView txt_info_type1 = null;
	EditText edtxt_info = null;
	TextView txtv_search_time = null;
	TextView txt_loading = null;
	TextView txt_name = null;
	TextView txt_ad = null;
	RelativeLayout layout_share = null;

	/**
	 * Created by insertContact just before its worker thread starts, and dismissed by the handler
	 * on message 5, so it is already set whenever that message arrives.
	 */
	ProgressDialog mypDialog;
	RelativeLayout layout_card = null;
	RelativeLayout layout_map = null;
	RelativeLayout layout_black = null;
	Vibrator vibrator;

	private static final int REQUEST_CODE = 1;
	/**
	 * PNG bytes of the saved code image, rebuilt by a share method just before its share call.
	 * Because this is an instance field, whatever the last successful read produced stays here
	 * until the next one succeeds.
	 */
	public byte[] picture = null;
	ImageView share_sina;
	ImageView share_tengxun;
	SharedPreferences pres;
	SharedPreferences sina_pres;

	/**
	 * This field initializer runs while the activity object is being built, before onCreate, and
	 * passes this activity as the context.
	 */
	DBHelper2 dbHelper2 = DBHelper2.getDBHelper(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A window feature has to be requested before setContentView; the platform rejects feature
		// requests once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.details);
		// Used for the short vibration that insertContact, share_message and the navigation
		// methods give before they act.
		vibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
		MobclickAgent.setUpdateOnlyWifi(false);
		MobclickAgent.update(this);
		// Stores this instance in a static field of Const, where code outside this class can reach
		// it.
		Const.details_ac = this;
		// The order matters. findView binds views from the layout set above, and initData writes
		// to those views straight away on a fresh scan.
		findView();
		addListener();
		initData();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with the onPause call below, so the library receives every resume and pause of
		// this screen.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * Any result sent back to this screen is ignored.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

	}

	/**
	 * This handler is built by a field initializer on the thread that creates the activity, which
	 * is the main thread, so handleMessage runs there. The worker threads in initData and
	 * insertContact send it message codes instead of touching views directly. Codes: 2 is plain
	 * history text, 3 a history card, 19 a history vcard, 4 a history product code, and 5 means
	 * the contact has been saved.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Generic history content. It is shown with the share bar, and the stored text is
			// parsed as HTML, so tags in it become formatting.
			case 2:
				layout_share.setVisibility(View.VISIBLE);
				layout_card.setVisibility(View.GONE);
				txt_info_type1.setText("二维码信息(历史查询)");
				txt_loading.setVisibility(View.GONE);
				// Only the five characters "&quot" become an apostrophe, and this happens before
				// HTML parsing. A following ";" stays, so "a&quot;b" shows as "a';b".
				txt_name.setAutoLinkMask(Linkify.ALL);
				// The autolink mask set above takes effect when setText runs, so it has to be set
				// before this call.
				txt_name.setText(Html
						.fromHtml(books.getBn().replace("&quot", "'")));
				txt_name.setVisibility(View.VISIBLE);
				// Shows the time stored when the row was saved, not the current time.
				txtv_search_time.setText(books.getSearch_time());
				break;
			case 3:
				layout_share.setVisibility(View.GONE);
				layout_card.setVisibility(View.VISIBLE);
				txt_info_type1.setText("名片信息(历史查询)");
				txt_loading.setVisibility(View.GONE);
				txt_name.setAutoLinkMask(Linkify.ALL);
				// Tags become labelled lines through plain text replacement, one pass at a time in
				// this order. Tags matched with their leading ";" keep that ";" at the end of the
				// line before, and the last pass removes every ";;". Example: "N:Li;M:138;;"
				// becomes the heading, a name line "Li;", and a mobile line "138" with the doubled
				// semicolon gone.
				txt_name.setText(books.getBn().replace("N:", "名片内容：\n姓名：")
						.replace(";M:", ";\n手机：").replace("TEL:", "\n电话：")
						.replace(";EM:", ";\n电子邮箱：")
						.replace("EMAIL:", "\n电子邮箱：")
						.replace("COR:", "\n单位：").replace("ORG:", "\n单位：")
						.replace("DIV:", "\n部门 ：").replace("TIL:", "\n职务：")
						.replace("TITLE:", "\n职务：").replace("ADR:", "\n地址：")
						.replace("ZIP:", "\n邮编：").replace("FAX:", "\n传真：")
						.replace("URL:", "\n网址：")
						.replace(";IM:", ";\n即时通讯：")
						.replace(";NOTE:", ";\n即时通讯：").replace(";;", ""));
				txt_name.setVisibility(View.VISIBLE);
				txtv_search_time.setText(books.getSearch_time());
				break;
			case 19:
				layout_share.setVisibility(View.GONE);
				layout_card.setVisibility(View.VISIBLE);
				txt_info_type1.setText("名片信息(历史查询)");
				txt_loading.setVisibility(View.GONE);
				txt_name.setAutoLinkMask(Linkify.ALL);
				// "BEGIN:VCARD" and "VERSION:4.0" must be removed before "N:" is replaced, because
				// both contain "N:" (in "BEGIN:" and "VERSION:") and would otherwise get the name
				// label. Line breaks are removed next, before any label adds its own "\n", so the
				// only breaks left are the ones the labels insert.
				txt_name.setText(books.getBn()
						.replace("BEGIN:VCARD", "")
						.replace("\n", "")
						.replace("VERSION:4.0", "")
						.replace("N:", "名片内容：\n姓名：")
						.replace("M:", "\n手机：")
						.replace("TEL:", "\n手机：")
						.replace("EM:", "\n电子邮箱：")
						.replace("EMAIL:", "\n电子邮箱：")
						.replace("COR:", "\n单位：")
						.replace("ORG:", "\n单位：")
						.replace("DIV:", "\n部门 ：")
						.replace("TIL:", "\n职务：")
						.replace("TITLE:", "\n职务：")
						.replace("ADR:", "\n地址：")
						.replace("ZIP:", "\n邮编：")
						.replace("FAX:", "\n传真：")
						.replace("URL:", "\n网址：")
						.replace(";IM:", "\n即时通讯：")
						.replace(";NOTE:", "\n即时通讯：")
						.replace("END:VCARD", ""));
				txt_name.setVisibility(View.VISIBLE);
				txtv_search_time.setText(books.getSearch_time());
				break;
			// Product code from history. The black list area is shown instead of the share bar and
			// card buttons, and a fixed notice is appended after the stored text.
			case 4:
				txt_info_type1.setVisibility(View.VISIBLE);
				txt_name.setVisibility(View.VISIBLE);
				layout_black.setVisibility(View.VISIBLE);
				layout_share.setVisibility(View.GONE);
				layout_card.setVisibility(View.GONE);
				txt_loading.setVisibility(View.GONE);
				txt_info_type1.setText("商品条码(历史查询)");
				txt_name.setText(books.getBn().replace("&quot", "'")
						+ "，此商品暂未在商品黑名单内出现，如果您想手动查询或查看更多的商品黑名单，请点击下面的按钮\"查看商品黑名单\"。");
				txtv_search_time.setText(books.getSearch_time());
				break;
			case 5:
				// Sent by insertContact after its last insert. It closes the non-cancelable
				// progress dialog that was blocking the screen.
				Toast.makeText(DetailActivity.this, "联系人添加成功", Toast.LENGTH_SHORT).show();
				mypDialog.dismiss();
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void initData() {
		// All extras are read up front. The local info_type is final so the worker runnables below
		// can capture it, and it is also copied to the field because openmap reads it later.
		id = getIntent().getStringExtra("id");
		final String info_type = getIntent().getStringExtra("info_type");
		this.info_type = info_type;
		image_name = getIntent().getStringExtra("image_name");
		filed_name = getIntent().getStringExtra("filed_name");

		String browse_type = getIntent().getStringExtra("browse_type");
		// Only the exact value "history" selects the reload path. A missing extra or any other
		// value is treated as a fresh scan.
		if (browse_type != null && browse_type.equals("history")) {
			// The query runs off the main thread. Each outcome then reaches the UI thread either
			// as a handler message or through runOnUiThread.
			Thread updatethread = new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						// quotes in the id are doubled so they cannot end the SQL literal
						books = (Books) dbHelper.select_Obj("books",
								Books.class, "id = '"
										+ String.valueOf(id).replace("'", "''") + "'");
					} catch (Exception e) {
						e.printStackTrace();
					}
					// If the query throws or finds no row, books stays null and nothing is shown.
					if (books == null) {
						return;
					}
					// 如果是EAN是商品条码
					if (books.getT() != null && books.getT().equals("EAN")) {

						// Product codes need no parsing; message 4 renders the stored text
						// directly.
						handler.sendEmptyMessage(4);
					} else if (books.getT() != null
							&& books.getT().equals("card")) { // 如果是card是名片
						// Each field runs from just after its tag to the next ";". For
						// "N:Li;M:138;" the start is 2, and ";" sits 2 chars into the rest, so the
						// end is 4 and the value is "Li". The ";" added at the end closes a last
						// field that has none.
						String cardString = books.getBn() + ";";
						if (cardString.indexOf("N:") != -1) {
							businessCard.setBefore_name(cardString.substring(
									cardString.indexOf("N:") + "N:".length(),
									cardString.indexOf("N:") + "N:".length()
											+ cardString.substring(
													cardString.indexOf("N:")
															+ "N:".length())
													.indexOf(";")));
						}

						// "EM:" is matched with exact case. The "email:" check below matches any
						// case and runs later, so when both tags appear, its value replaces this
						// one.
						if (cardString.indexOf("EM:") != -1) {
							businessCard.setEmail(cardString.substring(
									cardString.indexOf("EM:") + "EM:".length(),
									cardString.indexOf("EM:") + "EM:".length()
											+ cardString.substring(
													cardString.indexOf("EM:")
															+ "EM:".length())
													.indexOf(";")));
						}

						// The position comes from a lower-cased copy but is applied to cardString
						// itself. The tag therefore matches in any case ("Email:", "EMAIL:"),
						// while the value keeps its original case. The same pattern is used for
						// every check from here on.
						if (cardString.toLowerCase().indexOf("email:") != -1) {

							businessCard.setEmail(cardString.substring(
									cardString.toLowerCase().indexOf("email:")
											+ "email:".length()
									,
									cardString.toLowerCase().indexOf("email:")
											+ "email:".length()
											+ cardString.toLowerCase()
													.substring(
															cardString
																	.toLowerCase()
																	.indexOf(
																			"email:")
																	+ "email:"
																			.length())
													.indexOf(";")));
						}

						// The mobile tag is looked for with its leading ";", as the shown text
						// labels it, so "M:" inside "EM:" or "IM:" is not taken for it.
						if (cardString.indexOf(";M:") != -1) {
							// The tag is three characters long. For "N:Li;M:138;" the tag sits at
							// 4, so the value starts at 7; the next ";" is 3 further on, giving an
							// end of 10 and the value "138".
							businessCard.setPhone_number(cardString.substring(
									cardString.indexOf(";M:") + ";M:".length(),
									cardString.indexOf(";M:") + ";M:".length()
											+ cardString.substring(
													cardString.indexOf(";M:")
															+ ";M:".length())
													.indexOf(";")));
						}
						// "cor:" and "org:" both fill the same cor field. "org:" is checked
						// second, so its value wins when both are present.
						if (cardString.toLowerCase().indexOf("cor:") != -1) {

							businessCard.setCor(cardString.substring(
									cardString.toLowerCase().indexOf("cor:")
											+ "cor:".length(),
									cardString.toLowerCase().indexOf("cor:")
											+ "cor:".length()
											+ cardString.toLowerCase()
													.substring(
															cardString
																	.toLowerCase()
																	.indexOf(
																			"cor:")
																	+ "cor:"
																			.length())
													.indexOf(";")));
						}
						if (cardString.toLowerCase().indexOf("org:") != -1) {

							businessCard.setCor(cardString.substring(
									cardString.toLowerCase().indexOf("org:")
											+ "org:".length(),
									cardString.toLowerCase().indexOf("org:")
											+ "org:".length()
											+ cardString.toLowerCase()
													.substring(
															cardString
																	.toLowerCase()
																	.indexOf(
																			"org:")
																	+ "org:"
																			.length())
													.indexOf(";")));
						}

						// Each remaining tag has its own field and follows the same rule: first
						// occurrence in any case, with the value running up to the next ";".
						if (cardString.toLowerCase().indexOf("div:") != -1) {

							businessCard.setDIV(cardString.substring(
									cardString.toLowerCase().indexOf("div:")
											+ "div:".length(),
									cardString.toLowerCase().indexOf("div:")
											+ "div:".length()
											+ cardString.toLowerCase()
													.substring(
															cardString
																	.toLowerCase()
																	.indexOf(
																			"div:")
																	+ "div:"
																			.length())
													.indexOf(";")));
						}
						// "til:" and "title:" share the TIL field. "title:" runs afterwards, so it
						// wins when both appear.
						if (cardString.toLowerCase().indexOf("til:") != -1) {

							businessCard.setTIL(cardString.substring(
									cardString.toLowerCase().indexOf("til:")
											+ "til:".length(),
									cardString.toLowerCase().indexOf("til:")
											+ "til:".length()
											+ cardString.toLowerCase()
													.substring(
															cardString
																	.toLowerCase()
																	.indexOf(
																			"til:")
																	+ "til:"
																			.length())
													.indexOf(";")));
						}

						if (cardString.toLowerCase().indexOf("title:") != -1) {

							businessCard
									.setTIL(cardString.substring(
											cardString.toLowerCase().indexOf(
													"title:")
													+ "title:".length(),
											cardString.toLowerCase().indexOf(
													"title:")
													+ "title:".length()
													+ cardString
															.toLowerCase()
															.substring(
																	cardString
																			.toLowerCase()
																			.indexOf(
																					"title:")
																			+ "title:"
																					.length())
															.indexOf(";")));
						}

						if (cardString.toLowerCase().indexOf("adr:") != -1) {

							businessCard.setADR(cardString.substring(
									cardString.toLowerCase().indexOf("adr:")
											+ "adr:".length(),
									cardString.toLowerCase().indexOf("adr:")
											+ "adr:".length()
											+ cardString.toLowerCase()
													.substring(
															cardString
																	.toLowerCase()
																	.indexOf(
																			"adr:")
																	+ "adr:"
																			.length())
													.indexOf(";")));
						}

						if (cardString.toLowerCase().indexOf("zip:") != -1) {

							businessCard.setZIP(cardString.substring(
									cardString.toLowerCase().indexOf("zip:")
											+ "zip:".length(),
									cardString.toLowerCase().indexOf("zip:")
											+ "zip:".length()
											+ cardString.toLowerCase()
													.substring(
															cardString
																	.toLowerCase()
																	.indexOf(
																			"zip:")
																	+ "zip:"
																			.length())
													.indexOf(";")));
						}
						if (cardString.toLowerCase().indexOf("fax:") != -1) {

							businessCard.setFAX(cardString.substring(
									cardString.toLowerCase().indexOf("fax:")
											+ "fax:".length(),
									cardString.toLowerCase().indexOf("fax:")
											+ "fax:".length()
											+ cardString.toLowerCase()
													.substring(
															cardString
																	.toLowerCase()
																	.indexOf(
																			"fax:")
																	+ "fax:"
																			.length())
													.indexOf(";")));
						}

						// This value goes to TEL, separate from the mobile number taken from
						// ";M:". insertContact later saves the two as phone rows of different
						// types.
						if (cardString.toLowerCase().indexOf("tel:") != -1) {

							businessCard.setTEL(cardString.substring(
									cardString.toLowerCase().indexOf("tel:")
											+ "tel:".length(),
									cardString.toLowerCase().indexOf("tel:")
											+ "tel:".length()
											+ cardString.toLowerCase()
													.substring(
															cardString
																	.toLowerCase()
																	.indexOf(
																			"tel:")
																	+ "tel:"
																			.length())
													.indexOf(";")));
						}

						if (cardString.toLowerCase().indexOf("url:") != -1) {

							businessCard.setURL(cardString.substring(
									cardString.toLowerCase().indexOf("url:")
											+ "url:".length(),
									cardString.toLowerCase().indexOf("url:")
											+ "url:".length()
											+ cardString.toLowerCase()
													.substring(
															cardString
																	.toLowerCase()
																	.indexOf(
																			"url:")
																	+ "url:"
																			.length())
													.indexOf(";")));
						}

						// "im:" is matched at its first occurrence in any case, the same way as
						// the other tags.
						if (cardString.toLowerCase().indexOf("im:") != -1) {

							businessCard
									.setIM(cardString
											.substring(cardString
													.toLowerCase()
													.indexOf("im:")
													+ "im:".length(),
													cardString
															.toLowerCase()
															.indexOf("im:")
															+ "im:".length()
															+ cardString
																	.toLowerCase()
																	.substring(
																			cardString
																					.toLowerCase()
																					.indexOf(
																							"im:")
																					+ "im:"
																							.length())
																	.indexOf(
																			";")));
						}

						// Parsing is finished before the message is sent, so businessCard is
						// complete before the UI thread shows the card layout.
						handler.sendEmptyMessage(3);
					} else if (books.getT() != null
							&& books.getT().equals("vcard")) {// 如果是v card是名片
						// The two markers are cut first because each contains "N:", which the name
						// search below would otherwise find before the real name field. In vcard
						// text a value ends at a line break, not at ";".
						String cardString = books.getBn()
								.replace("BEGIN:VCARD", "")
								.replace("VERSION:4.0", "");

						// For "\nN:Li\nTEL:138\n" the tag is at 1, so the value starts at 3. The
						// line break is 2 further on, giving an end of 5 and the value "Li".
						if (cardString.indexOf("N:") != -1) {
							businessCard.setBefore_name(cardString.substring(
									cardString.indexOf("N:") + "N:".length(),
									cardString.indexOf("N:") + "N:".length()
											+ cardString.substring(
													cardString.indexOf("N:")
															+ "N:".length())
													.indexOf("\n")));
						}

						if (cardString.indexOf("TEL:") != -1) {
							// "TEL".length() + 1 equals "TEL:".length(), which is 4, so the start
							// and end use the same offset. Only the name and this number are
							// parsed from a vcard; insertContact's other rows get whatever
							// businessCard holds for those fields otherwise.
							businessCard.setPhone_number(cardString.substring(
									cardString.indexOf("TEL:") + "TEL".length()
											+ 1,
									cardString.indexOf("TEL:") + "TEL:".length()
											+ cardString.substring(
													cardString.indexOf("TEL:")
															+ "TEL:".length())
													.indexOf("\n")));
						}

						// Code 19 selects the vcard rendering, which differs from the card
						// rendering of code 3.
						handler.sendEmptyMessage(19);
					} else if (books.getT() != null
							&& books.getT().equals("map")) {
						// views may only be changed on the UI thread
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								layout_share.setVisibility(View.GONE);
								// INVISIBLE, unlike the GONE used elsewhere, hides the card
								// buttons but keeps their space in the layout, so the map area
								// below stays where it is.
								layout_card.setVisibility(View.INVISIBLE);
								layout_map.setVisibility(View.VISIBLE);
								txt_info_type1.setText("地图码（历史查询）");
								txt_loading.setVisibility(View.GONE);
								txt_name.setAutoLinkMask(Linkify.ALL);
								txt_name.setText(books.getBn());
								txt_name.setVisibility(View.VISIBLE);
								txtv_search_time.setText(books.getSearch_time());
							}
						});
					} else {
						// Any other type lands here, including a null type and the "erweima_else"
						// written by the generic save below. Message 2 shows it as HTML text.
						handler.sendEmptyMessage(2);
					}
				}
			});
			updatethread.start();
		} else {
			// Fresh scan. The views are filled right here on the UI thread, and the record is
			// saved on a worker thread afterwards.
			if (info_type != null && info_type.equals("EAN")) {
				txt_info_type1.setText("商品条码");
				layout_share.setVisibility(View.GONE);
				layout_black.setVisibility(View.VISIBLE);
				layout_card.setVisibility(View.GONE);
				txt_loading.setVisibility(View.GONE);
				txt_name.setAutoLinkMask(Linkify.ALL);
				txt_name.setText(filed_name.replace("&quot", "'")
						+ "，此商品暂未在商品黑名单内出现，如果您想手动查询或查看更多的商品黑名单，请点击下面的按钮\"查看商品黑名单\"。");
				txt_name.setVisibility(View.VISIBLE);
				// Formatted once and shared by the time label and the saved row.
				final String now_date = dateFormat.format(new Date());
				txtv_search_time.setText(now_date);
				Thread updatethread = new Thread(new Runnable() {
					@Override
					public void run() {
						// A new local Books, distinct from the books field, which stays null
						// during a fresh scan. That is why the share methods use filed_name in
						// this mode.
						Books books = new Books();
						books.setIsbn(id);
						books.setBn(filed_name);
						books.setImage_url(image_name);
						books.setSearch_time(now_date);
						books.setT(info_type);
						DBHelper dbHelper = DBHelper.getDBHelper();
						try {
							// A failed insert is only printed. The content is already on screen,
							// and the user gets no error.
							dbHelper.insert(books, null);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
				updatethread.start();
			} else if (info_type != null && info_type.equals("map")) {
				layout_share.setVisibility(View.GONE);
				layout_card.setVisibility(View.INVISIBLE);
				layout_map.setVisibility(View.VISIBLE);
				txt_info_type1.setText("地图二维码");
				txt_loading.setVisibility(View.GONE);
				txt_name.setAutoLinkMask(Linkify.ALL);
				// Map text is shown unchanged; openmap later turns it into the map page address.
				txt_name.setText(filed_name);
				txt_name.setVisibility(View.VISIBLE);
				final String now_date = dateFormat.format(new Date());
				txtv_search_time.setText(now_date);
				Thread updatethread = new Thread(new Runnable() {
					@Override
					public void run() {
						Books books = new Books();
						books.setIsbn(id);
						books.setBn(filed_name);
						books.setImage_url(image_name);
						books.setSearch_time(now_date);
						books.setT(info_type);
						try {
							dbHelper.insert(books, null);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
				updatethread.start();
			} else if (info_type != null && info_type.equals("card")) {
				layout_share.setVisibility(View.GONE);
				layout_card.setVisibility(View.VISIBLE);
				txt_info_type1.setText("名片信息");
				txt_loading.setVisibility(View.GONE);
				txt_name.setAutoLinkMask(Linkify.ALL);
				// Same labelling, in the same order, as message 3, applied here to the scanned
				// text instead of the stored row.
				txt_name.setText(filed_name
						.replace("N:", "名片内容：\n姓名：")
						.replace(";M:", ";\n手机：")
						.replace("TEL:", "\n电话：")
						.replace(";EM:", ";\n电子邮箱：")
						.replace("EMAIL:", "\n电子邮箱：")
						.replace("COR:", "\n单位：")
						.replace("ORG:", "\n单位：")
						.replace("DIV:", "\n部门 ：")
						.replace("TIL:", "\n职务：")
						.replace("TITLE:", "\n职务：")
						.replace("ADR:", "\n地址：")
						.replace("ZIP:", "\n邮编：")
						.replace("FAX:", "\n传真：")
						.replace("URL:", "\n网址：")
						.replace(";IM:", ";\n即时通讯：")
						.replace(";NOTE:", ";\n即时通讯：").replace(";;", ""));
				txt_name.setVisibility(View.VISIBLE);
				// Taken after the views are filled, from the same clock call that the saved row
				// will carry.
				final String now_date = dateFormat.format(new Date());
				txtv_search_time.setText(now_date);

				// This is the same extraction as the history card branch, but it runs on the UI
				// thread. The ";" added at the end closes a last field that has none.
				String cardString = filed_name + ";";
				if (cardString.indexOf("N:") != -1) {
					businessCard.setBefore_name(cardString.substring(
							cardString.indexOf("N:") + "N:".length(),
							cardString.indexOf("N:") + "N:".length()
									+ cardString.substring(
											cardString.indexOf("N:")
													+ "N:".length()).indexOf(
											";")));
				}

				if (cardString.indexOf("EM:") != -1) {
					businessCard.setEmail(cardString.substring(
							cardString.indexOf("EM:") + "EM:".length(),
							cardString.indexOf("EM:") + "EM:".length()
									+ cardString.substring(
											cardString.indexOf("EM:")
													+ "EM:".length()).indexOf(
											";")));
				}

				if (cardString.toLowerCase().indexOf("email:") != -1) {

					businessCard.setEmail(cardString.substring(cardString
							.toLowerCase().indexOf("email:") + "email:".length(),
							cardString.toLowerCase().indexOf("email:")
									+ "email:".length()
									+ cardString
											.toLowerCase()
											.substring(
													cardString.toLowerCase()
															.indexOf("email:")
															+ "email:".length())
											.indexOf(";")));
				}

				if (cardString.indexOf(";M:") != -1) {
					businessCard.setPhone_number(cardString.substring(
							cardString.indexOf(";M:") + ";M:".length(),
							cardString.indexOf(";M:") + ";M:".length()
									+ cardString.substring(
											cardString.indexOf(";M:")
													+ ";M:".length()).indexOf(";")));
				}
				if (cardString.toLowerCase().indexOf("cor:") != -1) {

					businessCard.setCor(cardString.substring(cardString
							.toLowerCase().indexOf("cor:") + "cor:".length(),
							cardString.toLowerCase().indexOf("cor:")
									+ "cor:".length()
									+ cardString
											.toLowerCase()
											.substring(
													cardString.toLowerCase()
															.indexOf("cor:")
															+ "cor:".length())
											.indexOf(";")));
				}
				if (cardString.toLowerCase().indexOf("org:") != -1) {

					businessCard.setCor(cardString.substring(cardString
							.toLowerCase().indexOf("org:") + "org:".length(),
							cardString.toLowerCase().indexOf("org:")
									+ "org:".length()
									+ cardString
											.toLowerCase()
											.substring(
													cardString.toLowerCase()
															.indexOf("org:")
															+ "org:".length())
											.indexOf(";")));
				}

				if (cardString.toLowerCase().indexOf("div:") != -1) {

					businessCard.setDIV(cardString.substring(cardString
							.toLowerCase().indexOf("div:") + "div:".length(),
							cardString.toLowerCase().indexOf("div:")
									+ "div:".length()
									+ cardString
											.toLowerCase()
											.substring(
													cardString.toLowerCase()
															.indexOf("div:")
															+ "div:".length())
											.indexOf(";")));
				}
				if (cardString.toLowerCase().indexOf("til:") != -1) {

					businessCard.setTIL(cardString.substring(cardString
							.toLowerCase().indexOf("til:") + "til:".length(),
							cardString.toLowerCase().indexOf("til:")
									+ "til:".length()
									+ cardString
											.toLowerCase()
											.substring(
													cardString.toLowerCase()
															.indexOf("til:")
															+ "til:".length())
											.indexOf(";")));
				}

				if (cardString.toLowerCase().indexOf("title:") != -1) {

					businessCard.setTIL(cardString.substring(cardString
							.toLowerCase().indexOf("title:") + "title:".length(),
							cardString.toLowerCase().indexOf("title:")
									+ "title:".length()
									+ cardString
											.toLowerCase()
											.substring(
													cardString.toLowerCase()
															.indexOf("title:")
															+ "title:"
																	.length())
											.indexOf(";")));
				}

				if (cardString.toLowerCase().indexOf("adr:") != -1) {

					businessCard.setADR(cardString.substring(cardString
							.toLowerCase().indexOf("adr:") + "adr:".length(),
							cardString.toLowerCase().indexOf("adr:")
									+ "adr:".length()
									+ cardString
											.toLowerCase()
											.substring(
													cardString.toLowerCase()
															.indexOf("adr:")
															+ "adr:".length())
											.indexOf(";")));
				}

				if (cardString.toLowerCase().indexOf("zip:") != -1) {

					businessCard.setZIP(cardString.substring(cardString
							.toLowerCase().indexOf("zip:") + "zip:".length(),
							cardString.toLowerCase().indexOf("zip:")
									+ "zip:".length()
									+ cardString
											.toLowerCase()
											.substring(
													cardString.toLowerCase()
															.indexOf("zip:")
															+ "zip:".length())
											.indexOf(";")));
				}
				if (cardString.toLowerCase().indexOf("fax:") != -1) {

					businessCard.setFAX(cardString.substring(cardString
							.toLowerCase().indexOf("fax:") + "fax:".length(),
							cardString.toLowerCase().indexOf("fax:")
									+ "fax:".length()
									+ cardString
											.toLowerCase()
											.substring(
													cardString.toLowerCase()
															.indexOf("fax:")
															+ "fax:".length())
											.indexOf(";")));
				}

				if (cardString.toLowerCase().indexOf("tel:") != -1) {

					businessCard.setTEL(cardString.substring(cardString
							.toLowerCase().indexOf("tel:") + "tel:".length(),
							cardString.toLowerCase().indexOf("tel:")
									+ "tel:".length()
									+ cardString
											.toLowerCase()
											.substring(
													cardString.toLowerCase()
															.indexOf("tel:")
															+ "tel:".length())
											.indexOf(";")));
				}

				if (cardString.toLowerCase().indexOf("url:") != -1) {

					businessCard.setURL(cardString.substring(cardString
							.toLowerCase().indexOf("url:") + "url:".length(),
							cardString.toLowerCase().indexOf("url:")
									+ "url:".length()
									+ cardString
											.toLowerCase()
											.substring(
													cardString.toLowerCase()
															.indexOf("url:")
															+ "url:".length())
											.indexOf(";")));
				}

				if (cardString.toLowerCase().indexOf("im:") != -1) {

					businessCard
							.setIM(cardString.substring(
									cardString.toLowerCase().indexOf("im:")
											+ "im:".length(),
									cardString.toLowerCase().indexOf("im:")
											+ "im:".length()
											+ cardString
													.toLowerCase()
													.substring(
															cardString
																	.toLowerCase()
																	.indexOf(
																			"im:")
																	+ "im:"
																			.length())
													.indexOf(";")));
				}

				// The card is saved in its original tagged form, so reopening from history parses
				// it again from books.getBn().
				Thread updatethread = new Thread(new Runnable() {
					@Override
					public void run() {
						Books books = new Books();
						books.setIsbn(id);
						books.setBn(filed_name);
						books.setImage_url(image_name);
						books.setSearch_time(now_date);
						books.setT(info_type);
						try {
							dbHelper.insert(books, null);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
				updatethread.start();
			} else if (info_type != null && info_type.equals("vcard")) {
				layout_share.setVisibility(View.GONE);
				layout_card.setVisibility(View.VISIBLE);
				txt_info_type1.setText("名片信息");
				txt_loading.setVisibility(View.GONE);
				txt_name.setAutoLinkMask(Linkify.ALL);
				// Same replacement order as message 19, so the markers containing "N:" are again
				// removed before the name label is applied.
				txt_name.setText(filed_name.replace("BEGIN:VCARD", "")
						.replace("\n", "")
						.replace("VERSION:4.0", "").replace("N:", "名片内容：\n姓名：")
						.replace("M:", "\n手机：")
						.replace("TEL:", "\n手机：")
						.replace("EM:", "\n电子邮箱：")
						.replace("EMAIL:", "\n电子邮箱：")
						.replace("COR:", "\n单位：")
						.replace("ORG:", "\n单位：")
						.replace("DIV:", "\n部门 ：")
						.replace("TIL:", "\n职务：")
						.replace("TITLE:", "\n职务：")
						.replace("ADR:", "\n地址：")
						.replace("ZIP:", "\n邮编：")
						.replace("FAX:", "\n传真：")
						.replace("URL:", "\n网址：")
						.replace(";IM:", "\n即时通讯：")
						.replace(";NOTE:", "\n即时通讯：")
						.replace("END:VCARD", ""));
				txt_name.setVisibility(View.VISIBLE);
				String now_date = dateFormat.format(new Date());
				txtv_search_time.setText(now_date);
				// This copy keeps its line breaks, because they mark where each value ends. The
				// display text above had them removed.
				String cardString = filed_name.replace("BEGIN:VCARD", "").replace("VERSION:4.0", "");

				if (cardString.indexOf("N:") != -1) {
					businessCard.setBefore_name(cardString.substring(
							cardString.indexOf("N:") + "N:".length(),
							cardString.indexOf("N:") + "N:".length()
									+ cardString.substring(
											cardString.indexOf("N:")
													+ "N:".length()).indexOf(
											"\n")));
				}

				if (cardString.indexOf("TEL:") != -1) {
					businessCard.setPhone_number(cardString.substring(
							cardString.indexOf("TEL:") + "TEL".length() + 1,
							cardString.indexOf("TEL:") + "TEL:".length()
									+ cardString.substring(
											cardString.indexOf("TEL:")
													+ "TEL:".length()).indexOf(
											"\n")));
				}
				// Stores the raw vcard text, which message 19 and the vcard history parse read
				// back later.
				Thread updatethread = new Thread(new Runnable() {
					@Override
					public void run() {
						Books books = new Books();
						books.setIsbn(id);
						books.setBn(filed_name);
						books.setImage_url(image_name);
						books.setSearch_time(now_date);
						books.setT(info_type);
						try {
							dbHelper.insert(books, null);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
				updatethread.start();
			} else {
				// Shown as plain text here, whereas message 2 renders the same row as HTML when it
				// is reopened from history.
				layout_share.setVisibility(View.VISIBLE);
				layout_card.setVisibility(View.GONE);
				txt_info_type1.setText("二维码信息");
				txt_loading.setVisibility(View.GONE);
				txt_name.setAutoLinkMask(Linkify.ALL);
				txt_name.setText(filed_name.replace("&quot", "'"));
				txt_name.setVisibility(View.VISIBLE);
				final String now_date = dateFormat.format(new Date());
				txtv_search_time.setText(now_date);
				Thread updatethread = new Thread(new Runnable() {
					@Override
					public void run() {
						// No isbn is set, and the type is stored as "erweima_else". The history
						// path sends that type to message 2.
						Books books = new Books();
						books.setBn(filed_name);
						books.setImage_url(image_name);
						books.setSearch_time(now_date);
						books.setT("erweima_else");
						DBHelper dbHelper = DBHelper.getDBHelper();
						try {
							dbHelper.insert(books, null);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
				updatethread.start();
			}
		}
	}

	/**
	 * 打开商品黑名单
	 * 
	 * @param view
	 */
	public void openblack(View view) {
		// Opens the black list screen on top of this one, leaving this screen in the back stack.
		Intent i = new Intent();
		i.setClass(this, BlackListActivity.class);
		startActivity(i);
	}

	/**
	 * open the location in a web map
	 * 
	 * @param view
	 */
	public void openmap(View view) {
		if (info_type != null && info_type.equals("map")) {
			// The text is lower-cased, "geo:" is removed, and the rest goes into the ll parameter
			// unchanged; "GEO:12.5,45.25" gives "12.5,45.25". The page opens in WebViewActivity,
			// which receives it as the urlStr extra.
			String urlmap = "http://ditu.google.cn/?ie=UTF8&ll="
					+ filed_name.toLowerCase().replace("geo:", "")
					+ "&spn=0.037635,0.090895&t=m&z=14";
			Intent i = new Intent();
			i.putExtra("urlStr", urlmap);
			i.setClass(this, WebViewActivity.class);
			startActivity(i);
		} else {
			// Otherwise the text comes from books, which only the history query sets.
			String urlmap = "http://ditu.google.cn/?ie=UTF8&ll="
					+ books.getBn().toLowerCase().replace("geo:", "")
					+ "&spn=0.037635,0.090895&t=m&z=14";
			Intent i = new Intent();
			i.putExtra("urlStr", urlmap);
			i.setClass(this, WebViewActivity.class);
			startActivity(i);
		}
	}

	/**
	 * insert contact when "insert contact" button clicked
	 * 
	 * @param view
	 */
	public void insertContact(View view) {
		vibrator.vibrate(Const.time);
		// The dialog cannot be cancelled, so the screen stays blocked until message 5 dismisses
		// it.
		mypDialog = new ProgressDialog(DetailActivity.this);
		mypDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mypDialog.setMessage("联系人添加中,请稍候...");
		mypDialog.setCancelable(false);
		mypDialog.show();
		// Provider writes run on a worker thread. There are six inserts in total, one raw contact
		// and five data rows, and message 5 is sent only after the last one.
		new Thread(new Runnable() {
			@Override
			public void run() {

				// 创建一个空的ContentValues
				ContentValues values = new ContentValues();

				// 向RawContacts.CONTENT_URI空值插入，
				// 先获取Android系统返回的rawContactId
				// 后面要基于此id插入值
				Uri rawContactUri = getContentResolver().insert(
						RawContacts.CONTENT_URI, values);
				// parseId reads the number at the end of the returned URI; that number becomes the
				// id each data row below refers to.
				long rawContactId = ContentUris.parseId(rawContactUri);
				/** 设置联系人姓名 */
				values.clear();

				// rawContactId就是上面获取的系统返回的rawContactId
				values.put(Data.RAW_CONTACT_ID, rawContactId);
				values.put(Data.MIMETYPE,
						StructuredName.CONTENT_ITEM_TYPE);
				// Only the given-name column is set, so the whole parsed name goes into it.
				values.put(StructuredName.GIVEN_NAME,
						businessCard.getBefore_name());
				getContentResolver().insert(Data.CONTENT_URI,
						values);

				/** 设置联系人的手机号码 */
				values.clear();
				// rawContactId就是上面获取的系统返回的rawContactId
				values.put(Data.RAW_CONTACT_ID, rawContactId);
				values.put(Data.MIMETYPE,
						Phone.CONTENT_ITEM_TYPE);
				// This is the mobile number, taken from ";M:" for cards or from "TEL:" for vcards.
				values.put(Phone.NUMBER, businessCard.getPhone_number());
				values.put(Phone.TYPE, Phone.TYPE_MOBILE);
				getContentResolver().insert(Data.CONTENT_URI,
						values);

				/** 设置联系人的伪电话号 */
				values.clear();
				// rawContactId就是上面获取的系统返回的rawContactId
				values.put(Data.RAW_CONTACT_ID, rawContactId);
				values.put(Data.MIMETYPE,
						Phone.CONTENT_ITEM_TYPE);

				// The card's separate TEL value is added as a second phone row, typed TYPE_OTHER.
				values.put(Phone.NUMBER, businessCard.getTEL());
				values.put(Phone.TYPE, Phone.TYPE_OTHER);
				getContentResolver().insert(Data.CONTENT_URI,
						values);

				/** 设置联系人伪地址信息 */
				values.clear();
				// rawContactId就是上面获取的系统返回的rawContactId
				values.put(Data.RAW_CONTACT_ID, rawContactId);
				values.put(Data.MIMETYPE,
						StructuredPostal.CONTENT_ITEM_TYPE);
				// The whole address text goes into the street column of a work address.
				values.put(StructuredPostal.STREET,
						businessCard.getADR());

				values.put(StructuredPostal.TYPE,
						StructuredPostal.TYPE_WORK);
				getContentResolver().insert(Data.CONTENT_URI,
						values);

				/** 设置联系人的邮箱 */
				values.clear();
				// rawContactId就是上面获取的系统返回的rawContactId
				values.put(Data.RAW_CONTACT_ID, rawContactId);
				values.put(Data.MIMETYPE,
						Email.CONTENT_ITEM_TYPE);

				// Email.DATA holds the address itself. The value comes from "EM:" or "email:",
				// whichever was parsed last.
				values.put(Email.DATA, businessCard.getEmail());
				values.put(Email.TYPE, Email.TYPE_WORK);
				getContentResolver().insert(Data.CONTENT_URI,
						values);
				handler.sendEmptyMessage(5);
			}
		}).start();
	}

	/** 分享到腾讯微博 */
	public void shareqq(View view) {
		// If external storage is not mounted, no picture is read, and picture keeps what an
		// earlier share left.
		boolean sdCardExist = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED); // 判断sd卡是否存在
		// Stays null when storage is not mounted. Every use below is inside an sdCardExist check.
		File sdDir = null;
		if (sdCardExist) {
			sdDir = Environment.getExternalStorageDirectory();// 获取根目录
		}

		// The mode is read again here because it decides both the image name and the shared text:
		// the saved row in history mode, the intent extras otherwise.
		String browse_type = getIntent().getStringExtra("browse_type");

		Bitmap cardBitMap;
		if (browse_type != null && browse_type.equals("history")) {
			if (sdCardExist) {
				// The image path is the external storage root, then "/coolpai/image/", then the
				// stored image name.
				File file = new File(sdDir.toString() + "/coolpai/image/"
						+ books.getImage_url());
				try {
					FileInputStream input = new FileInputStream(file);
					// Only IOException is caught. decodeStream returns null for data it cannot
					// decode, and calling compress on null then throws.
					cardBitMap = BitmapFactory.decodeStream(input);
					// The stream can be closed here because the decoded bitmap already holds the
					// pixels.
					input.close();
					ByteArrayOutputStream stream = new ByteArrayOutputStream();
					// The bitmap is encoded again as PNG. PNG is lossless, so the quality value
					// 100 has no effect.
					cardBitMap.compress(Bitmap.CompressFormat.PNG, 100, stream);
					picture = stream.toByteArray();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			// 第一个参数为上下文对象，第二个参数为图片的字节数组，第三个参数为分享的文字信息
			UMSnsService
					.shareToTenc(
							this,
							picture,
							"我通过#示例工作室#提供的#酷拍二维码#解密了一个二维码，内容为："
									+ books.getBn()
									+ "使用酷拍二维码解密或制作二维码，请前往 http://www.qrapp.example/coolpai下载，@示例工作室",
							null);
		} else {
			// Fresh mode uses the image_name extra for the file and filed_name for the text.
			if (sdCardExist) {
				File file = new File(sdDir.toString() + "/coolpai/image/"
						+ image_name);
				try {
					FileInputStream input = new FileInputStream(file);
					cardBitMap = BitmapFactory.decodeStream(input);
					input.close();
					ByteArrayOutputStream stream = new ByteArrayOutputStream();
					cardBitMap.compress(Bitmap.CompressFormat.PNG, 100, stream);
					picture = stream.toByteArray();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			// 第一个参数为上下文对象，第二个参数为图片的字节数组，第三个参数为分享的文字信息
			UMSnsService
					.shareToTenc(
							this,
							picture,
							"我通过#示例工作室#提供的#酷拍二维码#解密了一个二维码，内容为："
									+ filed_name
									+ "使用酷拍二维码解密或制作二维码，请前往 http://www.qrapp.example/coolpai下载，@示例工作室",
							null);
		}
	}

	/** 分享到新浪微博 */
	public void sharesina(View view) {
		// Same steps as shareqq, with the same storage check, file path and text; only the
		// UMSnsService call differs.
		boolean sdCardExist = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED); // 判断sd卡是否存在
		File sdDir = null;
		if (sdCardExist) {
			sdDir = Environment.getExternalStorageDirectory();// 获取根目录
		}

		String browse_type = getIntent().getStringExtra("browse_type");

		Bitmap cardBitMap;
		if (browse_type != null && browse_type.equals("history")) {
			if (sdCardExist) {
				File file = new File(sdDir.toString() + "/coolpai/image/"
						+ books.getImage_url());
				try {
					FileInputStream input = new FileInputStream(file);
					cardBitMap = BitmapFactory.decodeStream(input);
					input.close();
					ByteArrayOutputStream stream = new ByteArrayOutputStream();
					cardBitMap.compress(Bitmap.CompressFormat.PNG, 100, stream);
					picture = stream.toByteArray();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			// 第一个参数为上下文对象，第二个参数为图片的字节数组，第三个参数为分享的文字信息
			UMSnsService
					.shareToSina(
							this,
							picture,
							"我通过#示例工作室#提供的#酷拍二维码#解密了一个二维码，内容为："
									+ books.getBn()
									+ "使用酷拍二维码解密或制作二维码，请前往 http://www.qrapp.example/coolpai下载，@示例工作室",
							null);
		} else {
			if (sdCardExist) {
				File file = new File(sdDir.toString() + "/coolpai/image/"
						+ image_name);
				try {
					FileInputStream input = new FileInputStream(file);
					cardBitMap = BitmapFactory.decodeStream(input);
					input.close();
					ByteArrayOutputStream stream = new ByteArrayOutputStream();
					cardBitMap.compress(Bitmap.CompressFormat.PNG, 100, stream);
					picture = stream.toByteArray();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			// 第一个参数为上下文对象，第二个参数为图片的字节数组，第三个参数为分享的文字信息
			UMSnsService
					.shareToSina(
							this,
							picture,
							"我通过#示例工作室#提供的#酷拍二维码#解密了一个二维码，内容为："
									+ filed_name
									+ "使用酷拍二维码解密或制作二维码，请前往 http://www.qrapp.example/coolpai下载，@示例工作室",
							null);
		}
	}

	/** 分享到人人网 */
	public void sharerenren(View view) {
		// Same steps as shareqq again, ending in the third UMSnsService share call.
		boolean sdCardExist = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED); // 判断sd卡是否存在
		File sdDir = null;
		if (sdCardExist) {
			sdDir = Environment.getExternalStorageDirectory();// 获取根目录
		}

		String browse_type = getIntent().getStringExtra("browse_type");

		Bitmap cardBitMap;
		if (browse_type != null && browse_type.equals("history")) {
			if (sdCardExist) {
				File file = new File(sdDir.toString() + "/coolpai/image/"
						+ books.getImage_url());
				try {
					FileInputStream input = new FileInputStream(file);
					cardBitMap = BitmapFactory.decodeStream(input);
					input.close();
					ByteArrayOutputStream stream = new ByteArrayOutputStream();
					cardBitMap.compress(Bitmap.CompressFormat.PNG, 100, stream);
					picture = stream.toByteArray();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			// 第一个参数为上下文对象，第二个参数为图片的字节数组，第三个参数为分享的文字信息
			UMSnsService
					.shareToRenr(
							this,
							picture,
							"我通过#示例工作室#提供的#酷拍二维码#解密了一个二维码，内容为："
									+ books.getBn()
									+ "使用酷拍二维码解密或制作二维码，请前往 http://www.qrapp.example/coolpai下载，@示例工作室",
							null);
		} else {
			if (sdCardExist) {
				File file = new File(sdDir.toString() + "/coolpai/image/"
						+ image_name);
				try {
					FileInputStream input = new FileInputStream(file);
					cardBitMap = BitmapFactory.decodeStream(input);
					input.close();
					ByteArrayOutputStream stream = new ByteArrayOutputStream();
					cardBitMap.compress(Bitmap.CompressFormat.PNG, 100, stream);
					picture = stream.toByteArray();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			// 第一个参数为上下文对象，第二个参数为图片的字节数组，第三个参数为分享的文字消息
			UMSnsService
					.shareToRenr(
							this,
							picture,
							"我通过#示例工作室#提供的#酷拍二维码#解密了一个二维码，内容为："
									+ filed_name
									+ "使用酷拍二维码解密或制作二维码，请前往 http://www.qrapp.example/coolpai下载，@示例工作室",
							null);
		}
	}

	/**
	 * share txt to sms
	 */
	public void share_message(View view) {
		vibrator.vibrate(Const.time);

		// Builds an SMS compose intent with the text in sms_body. It always uses filed_name, so in
		// history mode it sends the intent's extra rather than the saved row's text.
		new Thread(new Runnable() {
			@Override
			public void run() {
				Intent it = new Intent(Intent.ACTION_VIEW);
				it.putExtra(
						"sms_body",
						"我通过#示例工作室#提供的#酷拍二维码#解密了一个二维码，内容为："
								+ filed_name
								+ "使用酷拍二维码解密或制作二维码，请前往 http://www.qrapp.example/coolpai下载，@示例工作室");
				it.setType("vnd.android-dir/mms-sms");
				startActivity(it);
			}
		}).start();
	}

	/**
	 * close this screen when "back" is clicked
	 */
	public void back(View view) {
		vibrator.vibrate(Const.time);
		// Closes this screen and returns to whatever is below it in the back stack.
		finish();
	}

	/**
	 * open history
	 * 
	 * @param view
	 */
	public void to_history(View view) {
		vibrator.vibrate(Const.time);
		Intent intent = new Intent();
		intent.setClass(this, HistoryListActivity.class);
		// finish only marks this screen to close, so the startActivity call after it still runs
		// and opens the history list.
		finish();
		startActivity(intent);
	}

	/**
	 * 跳转到"更多"界面
	 */
	public void to_more(View view) {
		vibrator.vibrate(Const.time);
		Intent intent = new Intent();
		intent.setClass(this, SeemoreActivity.class);
		// Unlike to_history and to_backhome, this keeps the details screen open underneath.
		startActivity(intent);
	}

	public void to_backhome(View view) {
		vibrator.vibrate(Const.time);
		Intent intent = new Intent();
		intent.setClass(this, CaptureActivity.class);
		// Closes this screen and starts the capture screen, using the same finish-then-start order
		// as to_history.
		finish();
		startActivity(intent);
	}

	@Override
	public void update() {

	}

	@Override
	public void findView() {
		// Each lookup searches the layout set in onCreate, so this has to run after
		// setContentView; an id missing from that layout gives null.
		txt_info_type1 = (TextView) findViewById(R.id.txt_info_type1);
		txt_loading = (TextView) findViewById(R.id.txt_loading);
		txt_name = (TextView) findViewById(R.id.txt_name);
		txtv_search_time = (TextView) findViewById(R.id.txtv_search_time);
		txt_ad = (TextView) findViewById(R.id.txt_ad);
		layout_share = (RelativeLayout) findViewById(R.id.layout_share);
		layout_card = (RelativeLayout) findViewById(R.id.layout_card);
		layout_map = (RelativeLayout) findViewById(R.id.layout_map);
		layout_black = (RelativeLayout) findViewById(R.id.layout_black);
		share_sina = (ImageView) findViewById(R.id.share_sina);
		share_tengxun = (ImageView) findViewById(R.id.share_tengxun);
	}

	/**
	 * Left empty, even though onCreate calls it between findView and initData.
	 */
	@Override
	public void addListener() {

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

}
