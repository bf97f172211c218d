/*
 * Checks the scan-history list and the books table behind it. save() seeds numbered rows, and
 * rows() and footer() read the list object's row count and its footer's background resource. The
 * tests wait on those values while ten rows load, the footer pages in the rest, a row opens the
 * detail screen and a search narrows the list; the last test queries DBHelper directly.
 */
package com.solrito.client.coolpai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.solrito.Zxing.dbhelper.DBHelper;
import com.solrito.Zxing.entity.Books;
import com.solrito.Zxing.util.FileUtils;

import java.io.FileOutputStream;
import java.util.ArrayList;

import org.junit.Test;

public class HistoryTest extends DeviceCase {

	/**
	 * Row i gets the name 条目i and the time 10:00:(10+i), so with 12 rows the newest, 条目12, reads
	 * 10:00:22.
	 */
	static void save(int count, String image) throws Exception {
		for (int i = 1; i <= count; i++) {
			Books books = new Books();
			books.setBn("条目" + i);
			books.setT("erweima_else");
			books.setImage_url(image);
			books.setSearch_time("2012-05-01 10:00:" + (10 + i));
			DBHelper.getDBHelper().insert(books, null);
		}
	}

	/**
	 * Gives -1 while la is still null, so a wait on the count reads false instead of throwing.
	 */
	static int rows(HistoryListActivity history) {
		return history.historyListForActivity.la == null ? -1 : history.historyListForActivity.la.getCount();
	}

	/**
	 * The resource id the footer background was created from, read through Robolectric's shadow,
	 * is what tells seemore_a from seemore_c.
	 */
	static int footer(HistoryListActivity history) {
		return shadowOf(history.historyListForActivity.floot.getBackground()).getCreatedFromResId();
	}

	@Test
	public void historyPagesSearchesAndOpensRows() throws Exception {
		// The saved rows name pic.png, so this 8x8 picture is already in place when the first row
		// is expected to show a drawable.
		FileOutputStream out = new FileOutputStream(FileUtils.createSdFile("image/pic.png"));
		Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		save(12, "pic.png");
		HistoryListActivity history = open(HistoryListActivity.class);
		// Only ten of the twelve rows load at first, newest first: 条目12 at index 0 down to 条目3 at
		// index 9.
		waitFor(() -> rows(history) == 10 && footer(history) == R.drawable.seemore_a);
		HistoryListForActivity list = history.historyListForActivity;
		assertEquals("条目12", ((Books) list.la.getItem(0)).getBn());
		assertEquals("条目3", ((Books) list.la.getItem(9)).getBn());
		View row = list.la.getView(0, null, null);
		assertEquals("条目12", ((TextView) row.findViewById(R.id.newstitle)).getText().toString());
		assertEquals("扫描时间2012-05-01 10:00:22", ((TextView) row.findViewById(R.id.newscontent)).getText().toString());
		assertNotNull(((ImageView) row.findViewById(R.id.newsImage)).getDrawable());

		ListView lv = (ListView) history.findViewById(R.id.newsList);
		// The footer sits at position 10, right after the ten rows, and clicking it is expected to
		// add the last two.
		lv.performItemClick(list.floot, 10, 10);
		waitFor(() -> rows(history) == 12 && footer(history) == R.drawable.seemore_a);
		assertEquals("条目1", ((Books) list.la.getItem(11)).getBn());
		// At 12 rows the footer, now at position 12, turns to seemore_c and no rows are added.
		lv.performItemClick(list.floot, 12, 12);
		waitFor(() -> footer(history) == R.drawable.seemore_c);
		assertEquals(12, rows(history));

		lv.performItemClick(list.la.getView(11, null, lv), 11, 11);
		Intent saved = nextScreen();
		assertEquals(DetailActivity.class.getName(), saved.getComponent().getClassName());
		assertEquals("history", saved.getStringExtra("browse_type"));
		assertEquals("条目1", saved.getStringExtra("filed_name"));
		assertEquals(String.valueOf(((Books) list.la.getItem(11)).id), saved.getStringExtra("id"));

		EditText search = (EditText) history.findViewById(R.id.edtxt_search);
		// Each setText is expected to put a new list object in place. The loop waits up to 400 ×
		// 25 ms, ten seconds, for both d fields to be set, and then both footers are awaited.
		search.setText("条");
		HistoryListForActivity first = history.historyListForActivity;
		search.setText("条目1");
		HistoryListForActivity second = history.historyListForActivity;
		for (int i = 0; i < 400 && (first.d == null || second.d == null); i++) {
			Thread.sleep(25);
		}
		waitFor(() -> shadowOf(first.floot.getBackground()).getCreatedFromResId() == R.drawable.seemore_a
				&& footer(history) == R.drawable.seemore_a);
		// 条目1 matches 条目1, 条目10, 条目11 and 条目12, which gives four rows, newest first.
		assertEquals(4, rows(history));
		assertEquals("条目12", ((Books) history.historyListForActivity.la.getItem(0)).getBn());
		assertEquals("条目1", ((Books) history.historyListForActivity.la.getItem(3)).getBn());
	}

	@Test
	public void pictureNotCachedIsDownloadedIntoItsRow() throws Exception {
		String path = serverPicture();
		save(1, path);
		HistoryListActivity history = open(HistoryListActivity.class);
		ListView lv = (ListView) history.findViewById(R.id.newsList);
		waitFor(() -> FileUtils.isFileExist("image/" + FileUtils.converPathToName(path)) && lv.getChildCount() > 1
				&& ((ImageView) lv.getChildAt(0).findViewById(R.id.newsImage)).getDrawable() != null);
	}

	@Test
	public void booksComeBackNewestFirstTenAPageAndById() throws Exception {
		// With 25 rows, page 1 of ten holds 条目15 to 条目6 and skips the newest ten, so pages count
		// from zero.
		save(25, "pic.png");
		DBHelper db = DBHelper.getDBHelper();
		ArrayList<Books> page1 = db.select("books", Books.class, null, 1, 10);
		assertEquals(10, page1.size());
		assertEquals("条目15", page1.get(0).getBn());
		assertEquals("条目6", page1.get(9).getBn());
		Books row = (Books) db.select_Obj("books", Books.class, "id = '" + page1.get(0).id + "'");
		assertEquals("条目15", row.getBn());
		assertEquals("2012-05-01 10:00:25", row.getSearch_time());
		assertNull(db.select_Obj("books", Books.class, "id = '999'"));
	}
}
