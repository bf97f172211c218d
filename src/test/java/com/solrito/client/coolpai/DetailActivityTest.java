/*
 * Checks DetailActivity for fresh scans and for rows opened from history, working through the
 * capture screen and the books table. For each kind it checks the heading and the visible layout,
 * and waits for the worker thread to save a row with the scanned text, picture name and shown
 * time. It also covers adding a card to the contacts, opening the map page and its verifier reply,
 * and sharing to three networks and by SMS. Further cases cover card fields in any order, a
 * history id with no row, and sharing while storage is unmounted.
 */
package com.solrito.client.coolpai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Environment;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.view.View;
import android.webkit.WebView;

import com.google.zxing.BarcodeFormat;
import com.solrito.Zxing.dbhelper.DBHelper;
import com.solrito.Zxing.entity.Books;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver.InsertStatement;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class DetailActivityTest extends DeviceCase {

	/**
	 * A CARD text with name, mobile, other phone, e-mail and address, each field ending in a
	 * semicolon.
	 */
	static final String CARD = "CARD:N:张三;M:13800138000;TEL:010-1234;EM:zs@example.com;ADR:北京;";
	/**
	 * A vCard with only a name and one phone number.
	 */
	static final String VCARD = "BEGIN:VCARD\nN:李四\nTEL:13900139000\nEND:VCARD";

	static DetailActivity scanned(String text, BarcodeFormat format) throws Exception {
		return open(DetailActivity.class, scan(text, format));
	}

	static ArrayList<Books> rows() throws Exception {
		// The loop below relies on get(0) being the row saved last, since earlier cases leave
		// their rows in the table.
		return DBHelper.getDBHelper().select("books", Books.class, null, 0, 10);
	}

	static boolean shown(Activity screen, int id) {
		return screen.findViewById(id).getVisibility() == View.VISIBLE;
	}

	@Test
	public void scanOfEachTypeIsShownAndSaved() throws Exception {
		// Each case gives the text, the format, the heading, the layout that must show, and the
		// stored type; plain QR text arrives from capture as "text" but is stored as erweima_else.
		Object[][] cases = {
				{ "6901234567892", BarcodeFormat.EAN_13, "商品条码", R.id.layout_black, "EAN" },
				{ "geo:30.5,114.3", BarcodeFormat.QR_CODE, "地图二维码", R.id.layout_map, "map" },
				{ CARD, BarcodeFormat.QR_CODE, "名片信息", R.id.layout_card, "card" },
				{ VCARD, BarcodeFormat.QR_CODE, "名片信息", R.id.layout_card, "vcard" },
				{ "你好，世界", BarcodeFormat.QR_CODE, "二维码信息", R.id.layout_share, "erweima_else" } };
		for (Object[] c : cases) {
			DetailActivity detail = scanned((String) c[0], (BarcodeFormat) c[1]);
			assertEquals(c[2], text(detail, R.id.txt_info_type1));
			assertTrue(shown(detail, (Integer) c[3]));
			assertTrue(shown(detail, R.id.txt_name));
			assertFalse(shown(detail, R.id.txt_loading));
			// The row is saved off the main thread, so the test polls until the newest row has
			// this case's type.
			waitFor(() -> {
				try {
					return rows().size() > 0 && rows().get(0).getT().equals(c[4]);
				} catch (Exception e) {
					throw new AssertionError(e);
				}
			});
			Books row = rows().get(0);
			assertEquals(c[0], row.getBn());
			// The picture name the screen holds is the one stored as image_url.
			assertEquals(detail.image_name, row.getImage_url());
			assertEquals(text(detail, R.id.txtv_search_time), row.getSearch_time());
		}
		assertTrue(text(scanned(CARD, BarcodeFormat.QR_CODE), R.id.txt_name).contains("姓名：张三"));
		// A goods code that is not on the blacklist is reported as such right after the number.
		assertTrue(text(scanned("6901234567892", BarcodeFormat.EAN_13), R.id.txt_name).startsWith("6901234567892，此商品暂未在商品黑名单内出现"));
	}

	@Test
	public void savedScanOfEachTypeIsShownWithItsStoredTime() throws Exception {
		// Each case gives the stored type, the text and the history heading; the map heading alone
		// uses full-width brackets.
		Object[][] cases = { { "EAN", "6901234567892", "商品条码(历史查询)" }, { "card", CARD, "名片信息(历史查询)" },
				{ "vcard", VCARD, "名片信息(历史查询)" }, { "erweima_else", "你好", "二维码信息(历史查询)" },
				{ "map", "geo:30.5,114.3", "地图码（历史查询）" } };
		for (Object[] c : cases) {
			Books books = new Books();
			books.setT((String) c[0]);
			books.setBn((String) c[1]);
			books.setSearch_time("2012-05-01 10:00:00");
			// With a null table name the row still lands in books, as rows() reads it back.
			DBHelper.getDBHelper().insert(books, null);
			// In history mode the screen loads the row by its id; filed_name carries the text as
			// well.
			Intent intent = new Intent().putExtra("id", String.valueOf(rows().get(0).id))
					.putExtra("filed_name", (String) c[1]).putExtra("browse_type", "history");
			DetailActivity detail = open(DetailActivity.class, intent);
			// The history row is read on a worker thread, so the heading appears only after some
			// polling.
			waitFor(() -> text(detail, R.id.txt_info_type1).equals(c[2]));
			assertTrue(shown(detail, R.id.txt_name));
			assertEquals("2012-05-01 10:00:00", text(detail, R.id.txtv_search_time));
			if (c[0].equals("map")) {
				click(detail, "在地图中查看");
				// The map link carries the stored coordinates in its ll parameter.
				assertTrue(nextScreen().getStringExtra("urlStr").contains("&ll=30.5,114.3&"));
			}
		}
	}

	@Test
	public void cardGoesToContacts() throws Exception {
		DetailActivity detail = scanned(CARD, BarcodeFormat.QR_CODE);
		click(detail, "添加到联系人");
		waitFor(() -> "联系人添加成功".equals(ShadowToast.getTextOfLatestToast()));
		List<InsertStatement> inserts = shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
				.getInsertStatements();
		// The first insert is the raw contact, and each later insert is one data row, in the order
		// listed below.
		assertEquals(ContactsContract.RawContacts.CONTENT_URI, inserts.get(0).getUri());
		// M goes in as a mobile number and TEL as another kind of phone; ADR fills the street
		// field.
		String[][] rows = { { StructuredName.CONTENT_ITEM_TYPE, StructuredName.GIVEN_NAME, "张三" },
				{ Phone.CONTENT_ITEM_TYPE, Phone.NUMBER, "13800138000", Phone.TYPE, "" + Phone.TYPE_MOBILE },
				{ Phone.CONTENT_ITEM_TYPE, Phone.NUMBER, "010-1234", Phone.TYPE, "" + Phone.TYPE_OTHER },
				{ StructuredPostal.CONTENT_ITEM_TYPE, StructuredPostal.STREET, "北京" },
				{ Email.CONTENT_ITEM_TYPE, Email.DATA, "zs@example.com" } };
		// One raw contact plus five data rows makes six inserts.
		assertEquals(rows.length + 1, inserts.size());
		for (int i = 0; i < rows.length; i++) {
			ContentValues values = inserts.get(i + 1).getContentValues();
			assertEquals(ContactsContract.Data.CONTENT_URI, inserts.get(i + 1).getUri());
			assertEquals(rows[i][0], values.getAsString(ContactsContract.Data.MIMETYPE));
			for (int j = 1; j < rows[i].length; j += 2) {
				assertEquals(rows[i][j + 1], values.getAsString(rows[i][j]));
			}
		}
	}

	@Test
	public void mapOpensWebPageThatHidesLoadingAndReturnsVerifier() throws Exception {
		click(scanned("geo:30.5,114.3", BarcodeFormat.QR_CODE), "在地图中查看");
		Intent map = nextScreen();
		// The coordinates go into ll, while the span, map type and zoom are fixed values.
		String url = "http://ditu.google.cn/?ie=UTF8&ll=30.5,114.3&spn=0.037635,0.090895&t=m&z=14";
		assertEquals(url, map.getStringExtra("urlStr"));
		WebViewActivity web = open(WebViewActivity.class, map);
		WebView view = (WebView) web.findViewById(R.id.web);
		assertEquals(url, shadowOf(view).getLastLoadedUrl());
		// promop stays visible until the page reports it has finished loading.
		assertTrue(shown(web, R.id.promop));
		shadowOf(view).getWebViewClient().onPageFinished(view, url);
		waitFor(() -> !shown(web, R.id.promop));
		assertFalse(web.isFinishing());
		// A finished URL carrying oauth_v closes the page and returns the value after oauth_v= as
		// the verifier, with RESULT_CODE.
		shadowOf(view).getWebViewClient().onPageFinished(view, "http://auth.example/cb?oauth_v=abc");
		assertTrue(web.isFinishing());
		assertEquals(WebViewActivity.RESULT_CODE, shadowOf(web).getResultCode());
		assertEquals("abc", shadowOf(web).getResultIntent().getStringExtra("verifier"));
	}

	@Test
	public void sharesSendTextAndPictureOrOpenMessaging() throws Exception {
		DetailActivity detail = scanned("你好，世界", BarcodeFormat.QR_CODE);
		// Two networks are reached by view id and the third by its label.
		detail.findViewById(R.id.share_tengxun).performClick();
		detail.findViewById(R.id.share_sina).performClick();
		click(detail, "人人网");
		List<ShadowLog.LogItem> posts = ShadowLog.getLogsForTag("UMSnsService");
		assertEquals(3, posts.size());
		String[] networks = { "tenc", "sina", "renr" };
		for (int i = 0; i < 3; i++) {
			assertTrue(posts.get(i).msg.startsWith(networks[i] + ": "));
			assertTrue(posts.get(i).msg.contains("内容为：你好，世界"));
			// Each post ends with the size of the attached picture, a byte count above zero.
			assertTrue(posts.get(i).msg.matches("(?s).*\\[picture [1-9][0-9]* bytes\\]"));
		}
		click(detail, "短信");
		Intent sms = nextScreen();
		assertEquals(Intent.ACTION_VIEW, sms.getAction());
		assertEquals("vnd.android-dir/mms-sms", sms.getType());
		assertTrue(sms.getStringExtra("sms_body").contains("内容为：你好，世界"));
	}

	@Test
	public void cardFieldsAreFoundInAnyOrderUpToTheLast() throws Exception {
		// The fields come in another order, and the last one has no closing semicolon, yet the
		// mobile number must still be found.
		String card = "CARD:N:王五;EM:ww@example.com;M:13700137000";
		DetailActivity detail = scanned(card, BarcodeFormat.QR_CODE);
		assertEquals("13700137000", detail.businessCard.getPhone_number());
		assertEquals("ww@example.com", detail.businessCard.getEmail());
		Books books = new Books();
		books.setT("card");
		books.setBn(card);
		// The same card saved as a history row must parse the same way.
		DBHelper.getDBHelper().insert(books, null);
		DetailActivity saved = open(DetailActivity.class, new Intent().putExtra("browse_type", "history")
				.putExtra("id", String.valueOf(rows().get(0).id)));
		waitFor(() -> text(saved, R.id.txt_info_type1).equals("名片信息(历史查询)"));
		assertEquals("13700137000", saved.businessCard.getPhone_number());
	}

	@Test
	public void savedScanThatIsGoneLeavesTheScreenUp() throws Exception {
		// Exceptions escaping worker threads are collected here; a Vector is used because several
		// threads may add to it.
		List<Throwable> crashes = new Vector<Throwable>();
		Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
		try {
			DetailActivity detail = open(DetailActivity.class,
					new Intent().putExtra("browse_type", "history").putExtra("id", "999"));
			// Gives the worker thread time to look up id 999, for which no row exists.
			Thread.sleep(300);
			assertEquals(new ArrayList<Throwable>(), crashes);
			// The loading text stays up because no row was found.
			assertTrue(shown(detail, R.id.txt_loading));
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(before);
		}
	}

	@Test
	public void shareWithoutStorageSendsTheText() throws Exception {
		DetailActivity detail = scanned("你好，世界", BarcodeFormat.QR_CODE);
		// Storage is unmounted after the scan, so the share goes out as text with no picture.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		detail.findViewById(R.id.share_tengxun).performClick();
		String post = ShadowLog.getLogsForTag("UMSnsService").get(0).msg;
		assertTrue(post.startsWith("tenc: ") && post.contains("内容为：你好，世界") && !post.contains("[picture"));
	}
}
