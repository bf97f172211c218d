/*
 * Drives BlackListActivity and BlackListViewActivity over the five bundled blacklist entries. The
 * list shows every entry, typing in the search box narrows it by name, and a click passes the
 * record's fields to the record screen. That screen shows labelled lines, shares them and opens
 * the more and history screens.
 */
package com.solrito.client.coolpai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class BlackListTest extends DeviceCase {

	/**
	 * The adapter's items are maps from column key to value; the cast assumes that shape.
	 */
	@SuppressWarnings("unchecked")
	static Map<String, Object> entry(ListAdapter adapter, int position) {
		return (Map<String, Object>) adapter.getItem(position);
	}

	@Test
	public void blacklistShowsEveryEntryFiltersByNameAndOpensRecords() throws Exception {
		BlackListActivity black = open(BlackListActivity.class);
		ListView list = (ListView) black.findViewById(R.id.blacklist1);
		ListAdapter all = list.getAdapter();
		assertEquals(5, all.getCount());
		assertEquals("鲜牛奶", entry(all, 0).get("itemname"));
		assertEquals("华北乳业有限公司", entry(all, 0).get("itemcompany"));
		// The first two rows carry different images, black4 and then black5.
		assertEquals(R.drawable.black4, entry(all, 0).get("itemimage"));
		assertEquals(R.drawable.black5, entry(all, 1).get("itemimage"));

		// Position 1 is the second entry, so the extras checked below belong to 速冻水饺.
		list.performItemClick(null, 1, 1);
		Intent record = nextScreen();
		assertEquals(BlackListViewActivity.class.getName(), record.getComponent().getClassName());
		assertEquals("速冻水饺", record.getStringExtra("name"));
		assertEquals("南方冷冻食品厂", record.getStringExtra("manufacturer"));
		assertEquals("2", record.getStringExtra("status"));

		((EditText) black.findViewById(R.id.edtxt_search)).setText("水");
		ListAdapter found = list.getAdapter();
		assertEquals(2, found.getCount());
		assertEquals("儿童塑料水杯", entry(found, 1).get("itemname"));
		// Position 1 now refers to the second entry of the filtered list, not of the full one.
		list.performItemClick(null, 1, 1);
		assertEquals("儿童塑料水杯", nextScreen().getStringExtra("name"));
		((EditText) black.findViewById(R.id.edtxt_search)).setText("");
		assertEquals(5, list.getAdapter().getCount());
	}

	@Test
	public void recordShowsLabelledLinesSharesAndNavigates() throws Exception {
		BlackListActivity black = open(BlackListActivity.class);
		((ListView) black.findViewById(R.id.blacklist1)).performItemClick(null, 2, 2);
		BlackListViewActivity record = open(BlackListViewActivity.class, nextScreen());
		// Every line starts with a space and a label, and the type and status codes show as the
		// words 食品 and 不合格.
		assertEquals(" 名称：红枣蜂蜜\n 类型：食品\n 制造商：山林蜂业合作社\n 大小规格：1kg/瓶\n 生产日期 /批号：20120120\n"
				+ " 不合格项目：蔗糖\n 公布日期：2012-04-15\n 状态：不合格", text(record, R.id.txtblackitem));

		click(record, "新浪微博");
		// The share is checked through the log written under the tag UMSnsService: the network
		// tag, a colon, then the record text.
		assertTrue(ShadowLog.getLogsForTag("UMSnsService").get(0).msg.startsWith("sina: "));
		assertTrue(ShadowLog.getLogsForTag("UMSnsService").get(0).msg.endsWith(" 名称：红枣蜂蜜\n 类型：食品\n 制造商：山林蜂业合作社\n 大小规格：1kg/瓶\n 生产日期 /批号：20120120\n"
				+ " 不合格项目：蔗糖\n 公布日期：2012-04-15\n 状态：不合格"));
		click(record, "短信");
		Intent sms = nextScreen();
		assertEquals("vnd.android-dir/mms-sms", sms.getType());
		assertTrue(sms.getStringExtra("sms_body").endsWith("状态：不合格"));

		click(record, "更多");
		assertEquals(SeemoreActivity.class.getName(), nextScreen().getComponent().getClassName());
		click(record, "历史");
		assertEquals(HistoryListActivity.class.getName(), nextScreen().getComponent().getClassName());
		// Opening history also finishes the record screen.
		assertTrue(record.isFinishing());
	}

	@Test
	public void recordLabelsOtherGoodsAndWithdrawnStatus() throws Exception {
		BlackListActivity black = open(BlackListActivity.class);
		((ListView) black.findViewById(R.id.blacklist1)).performItemClick(null, 3, 3);
		BlackListViewActivity record = open(BlackListViewActivity.class, nextScreen());
		// The entry at position 3 has the other type and the withdrawn status, shown as 其他 and 下架.
		assertTrue(text(record, R.id.txtblackitem).contains(" 类型：其他\n"));
		assertTrue(text(record, R.id.txtblackitem).endsWith(" 状态：下架"));
	}
}
