/*
 * Checks the database helpers on a fresh Robolectric database. A row whose public fields have
 * mixed-case names comes back with its values through DBHelper2 and DBHelper3. Closed helpers
 * still answer counts, and cache rows written by DBHelper3 and DBHelperBlack can be updated by
 * file URL and counted afterwards.
 */
package com.solrito.Zxing.dbhelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.solrito.Zxing.entity.MyCard;
import com.solrito.Zxing.entity.cachedata;
import com.solrito.client.coolpai.DeviceCase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class DBHelpersTest extends DeviceCase {

	/** A row of yingke, whose columns have mixed-case names. */
	public static class Yingke {
		public Integer id;
		public String lSCode, zdId, zdPassword, serverAddress, portId, interUrl;
	}

	static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	@Test
	public void mixedCaseColumnsAreReadBack() throws Exception {
		Yingke row = new Yingke();
		row.lSCode = "LS01";
		row.serverAddress = "host.example";
		// The helper is first obtained with a context; the no-argument getDBHelper is called only
		// after that.
		DBHelper2.getDBHelper(app()).insert(row, "yingke");
		Yingke read = (Yingke) DBHelper2.getDBHelper().select_Obj("yingke", Yingke.class, null);
		assertEquals("LS01", read.lSCode);
		assertEquals("host.example", read.serverAddress);

		MyCard card = new MyCard();
		card.setCName("张三");
		DBHelper3.getDBHelper(app()).insert(card, "mycard");
		// The card is read back through the field cName, a column whose name mixes case.
		assertEquals("张三", ((MyCard) DBHelper3.getDBHelper().select("mycard", MyCard.class, null, 0, 10).get(0)).cName);
	}

	@Test
	public void helpersOpenAgainAfterClose() throws Exception {
		DBHelper3 cards = DBHelper3.getDBHelper(app());
		DBHelperBlack black = DBHelperBlack.getDBHelper(app());
		// Zero rows in both tables shows each test starts from empty databases.
		assertEquals(0, cards.counts("mycard", null));
		assertEquals(0, black.counts("blacklist", null));
		cards.close();
		black.close();
		// Counting again after close still works, so each helper opens its database once more when
		// used.
		assertEquals(0, cards.counts("mycard", null));
		assertEquals(0, black.counts("blacklist", null));
	}

	@Test
	public void cacheRowsAreInsertedAndUpdated() throws Exception {
		cachedata cd = new cachedata();
		cd.fileurl = "/img/a.png";
		cd.filetype = "png";
		DBHelper3 cards = DBHelper3.getDBHelper(app());
		DBHelperBlack black = DBHelperBlack.getDBHelper(app());
		assertTrue(cards.insert_cache(cd) > 0);
		assertTrue(black.insert_cache(cd) > 0);
		// update_cache sets the content of the row with that file URL, and exactly one row then
		// matches in each table.
		cards.update_cache("page", "/img/a.png");
		black.update_cache("page", "/img/a.png");
		assertEquals(1, cards.counts("cachedata", "filecontent = 'page'"));
		assertEquals(1, black.counts("cachedata", "filecontent = 'page'"));
	}
}
