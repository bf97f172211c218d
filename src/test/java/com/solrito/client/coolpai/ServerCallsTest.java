/*
 * Calls the app's network helpers against the web service. They cover a record lookup that is
 * parsed into Books and stored, pictures that are fetched and cached under image/, and the reduced
 * reply of sendInfo. Id 0 finds no record and is used for the failing cases.
 */
package com.solrito.client.coolpai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.solrito.Zxing.dbhelper.DBHelper;
import com.solrito.Zxing.entity.Books;
import com.solrito.Zxing.util.AndroidNetUtil;
import com.solrito.Zxing.util.BaseBiz;
import com.solrito.Zxing.util.BaseDao;
import com.solrito.Zxing.util.Const;
import com.solrito.Zxing.util.FileUtils;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.Test;

public class ServerCallsTest extends DeviceCase {

	@Test
	public void lookedUpRecordIsParsedAndStored() throws Exception {
		Books found = new BaseBiz().searchBookInfo("9787115279460", "/img/book.png", "book");
		assertEquals("移动开发入门", found.getBn());
		ArrayList<Books> rows = DBHelper.getDBHelper().select("books", Books.class, null, 0, 10);
		assertEquals(1, rows.size());
		Books row = rows.get(0);
		assertEquals("移动开发入门", row.bn);
		assertEquals("9787115279460", row.isbn);
		assertEquals("李明 著", row.aw);
		assertEquals("示例出版社", row.ap);
		assertEquals("9787115279460", row.info_id);
		assertEquals("/img/book.png", row.image_url);
		assertEquals("book", row.t);
		// Only the shape of the time is checked, because it is the moment of the lookup.
		assertTrue(row.search_time.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));

		assertTrue(BaseBiz.getStringBuilderFromUrl("http://app.codescan.example/api.php?id=6901234567892").toString()
				.startsWith("{\"info\":{\"bn\":\"纯净水\","));
		// For an id with no record, both BaseDao calls give null instead of throwing.
		assertNull(BaseDao.getStringBuilderFromUrl("http://app.codescan.example/api.php?id=0"));
		assertNull(new BaseDao().searchInfo("http://app.codescan.example/api.php?id=0"));
		// fail() throws AssertionError, which the NullPointerException catch does not take, so the
		// test fails if no exception comes. The count staying at 1 shows that nothing was stored.
		try {
			new BaseBiz().searchBookInfo("0", "/img/none.png", "book");
			fail();
		} catch (NullPointerException e) {
			assertEquals(1, DBHelper.getDBHelper().select("books", Books.class, null, 0, 10).size());
		}
	}

	@Test
	public void picturesAreDownloadedCachedThenTakenFromTheCache() throws Exception {
		String path = serverPicture();
		List<Message> got = new ArrayList<Message>();
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// Looper recycles a Message after handleMessage returns, so a copy from
				// Message.obtain is kept instead of msg itself.
				got.add(Message.obtain(msg));
			}
		};
		AndroidNetUtil.downloadFileOrLocation(path, handler);
		waitFor(() -> got.size() == 1);
		assertEquals(path, got.get(0).getData().getString("imgurl"));
		// The first item of the value list is the Bitmap, 240 pixels wide for the served picture.
		assertEquals(240, ((Bitmap) got.get(0).getData().getParcelableArrayList("value").get(0)).getWidth());
		waitFor(() -> FileUtils.isFileExist("image/" + FileUtils.converPathToName(path)));

		FileOutputStream out = new FileOutputStream(FileUtils.createSdFile("image/only-here.png"));
		Bitmap.createBitmap(12, 12, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		// The 12-pixel PNG exists only in the cache as only-here.png, so a width of 12 shows the
		// picture was taken from there by its file name. Without a handler, the call returns the
		// Bitmap itself, or null when nothing is found.
		AndroidNetUtil.downloadFileOrLocation("/qr/only-here.png", handler);
		waitFor(() -> got.size() == 2);
		assertEquals(12, ((Bitmap) got.get(1).getData().getParcelableArrayList("value").get(0)).getWidth());
		assertEquals(12, AndroidNetUtil.downloadFileOrLocation("/qr/only-here.png").getWidth());
		assertNull(AndroidNetUtil.downloadFileOrLocation("/qr/nowhere.png"));

		String other = serverPicture();
		AndroidNetUtil.downloadImage(other);
		waitFor(() -> FileUtils.isFileExist("image/" + FileUtils.converPathToName(other)));
	}

	@Test
	public void sendInfoReducesAFourLineReply() throws Exception {
		List<NameValuePair> form = new ArrayList<NameValuePair>();
		form.add(new BasicNameValuePair("id", "9787115279460"));
		// A known id gives the record's name and isbn joined by a comma, and an unknown id gives
		// an empty string.
		assertEquals("移动开发入门,9787115279460", AndroidNetUtil.sendInfo(Const.base_url + Const.search_info, form));
		form.set(0, new BasicNameValuePair("id", "0"));
		assertEquals("", AndroidNetUtil.sendInfo(Const.base_url + Const.search_info, form));
	}
}
