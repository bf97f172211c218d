/*
 * Covers the personal card: editing it, making its QR image, storing it in the mycard table,
 * sharing it, and the failure paths. editor() reaches MyCardActivity through the 编辑名片 button and
 * fill() sets its five fields. cardText() and savedName() then read back the QR image on external
 * storage and the single stored row.
 */
package com.solrito.client.coolpai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.solrito.Zxing.dbhelper.DBHelper3;
import com.solrito.Zxing.util.FileUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class MyCardTest extends DeviceCase {

	static MyCardActivity editor() throws Exception {
		click(open(GenMyCardActivity.class), "编辑名片");
		return open(MyCardActivity.class, nextScreen());
	}

	/**
	 * The values go to name, mobile, email, address and web in that order, so passing fewer than
	 * five throws ArrayIndexOutOfBoundsException.
	 */
	static void fill(MyCardActivity card, String... fields) {
		int[] ids = { R.id.cName, R.id.cMobile, R.id.cEmail, R.id.cAddress, R.id.cWeb };
		for (int i = 0; i < ids.length; i++) {
			((EditText) card.findViewById(ids[i])).setText(fields[i]);
		}
	}

	static String cardText() throws Exception {
		// BitmapFactory.decodeFile returns null when the file is missing, so a card that was never
		// written makes this throw a NullPointerException. The pixels are copied into an int array
		// for ZXing, whose reader throws when it finds no QR code.
		Bitmap image = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + "/coolpai/mycard.png");
		int[] pixels = new int[image.getWidth() * image.getHeight()];
		image.getPixels(pixels, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
		return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
				new RGBLuminanceSource(image.getWidth(), image.getHeight(), pixels)))).getText();
	}

	static String savedName() {
		// Exactly one row is required. The result joins id, cName and mySpinner with colons, as in
		// 1:张三:随机方块.
		Cursor row = DBHelper3.getDBHelper().getReadableDatabase().query("mycard", null, null, null, null, null, null);
		assertEquals(1, row.getCount());
		row.moveToFirst();
		String name = row.getInt(row.getColumnIndex("id")) + ":" + row.getString(row.getColumnIndex("cName"))
				+ ":" + row.getString(row.getColumnIndex("mySpinner"));
		row.close();
		return name;
	}

	@Test
	public void cardIsMadeSavedAndShown() throws Exception {
		MyCardActivity card = editor();
		fill(card, "张三", "13800138000", "zs@example.com", "北京 海淀", "http://zs.example.com");
		((Spinner) card.findViewById(R.id.spinner_mycard)).setSelection(4);
		card.findViewById(R.id.btn_savecard).performClick();
		waitFor(() -> "您的个性名片生成成功".equals(ShadowToast.getTextOfLatestToast()));
		GenMyCardActivity shown = open(GenMyCardActivity.class, nextScreen());
		assertTrue(card.isFinishing());
		// The decoded card is a vCard with CRLF line ends and one line for each of the five
		// fields.
		assertEquals("BEGIN:VCARD\r\nN:张三\r\nTEL:13800138000\r\nEMAIL:zs@example.com\r\nADR:北京 海淀\r\n"
				+ "URL:http://zs.example.com\r\nEND:VCARD", cardText());
		assertNotNull(((ImageView) shown.findViewById(R.id.image_mycard1)).getDrawable());
		assertEquals("1:张三:随机方块", savedName());

		MyCardActivity again = editor();
		assertEquals("张三", text(again, R.id.cName));
		assertEquals("北京 海淀", text(again, R.id.cAddress));
		assertEquals("http://zs.example.com", text(again, R.id.cWeb));
		// This second save leaves the spinner alone and clears the optional fields. The row keeps
		// id 1, so saving replaces the card instead of adding one, and its spinner value is
		// expected to read 疯狂的小鸟.
		fill(again, "李四", "13900139000", "", "", "");
		again.findViewById(R.id.btn_savecard).performClick();
		nextScreen();
		assertEquals("1:李四:疯狂的小鸟", savedName());
		assertTrue(cardText().startsWith("BEGIN:VCARD\r\nN:李四\r\nTEL:13900139000\r\n"));
	}

	@Test
	public void nameAndMobileAreRequired() throws Exception {
		MyCardActivity card = editor();
		// A name of one space counts as missing.
		fill(card, " ", "13800138000", "", "", "");
		card.findViewById(R.id.btn_savecard).performClick();
		assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
		fill(card, "张三", "", "", "", "");
		card.findViewById(R.id.btn_savecard).performClick();
		assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
		// The pause gives any background work time to run before the test checks that no image was
		// written and the editor stayed open.
		Thread.sleep(300);
		assertFalse(FileUtils.isFileExist("mycard.png"));
		assertFalse(card.isFinishing());
	}

	@Test
	public void myCardIsSharedToTheChosenNetwork() throws Exception {
		MyCardActivity card = editor();
		fill(card, "张三", "13800138000", "", "", "");
		card.findViewById(R.id.btn_savecard).performClick();
		GenMyCardActivity shown = open(GenMyCardActivity.class, nextScreen());
		click(shown, "分享名片");
		// Item 1 of the share dialog picks the network logged with the tenc: prefix, and the post
		// ends with the byte count of shown.picture.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		String post = ShadowLog.getLogsForTag("UMSnsService").get(0).msg;
		assertTrue(post.startsWith("tenc: 我通过#示例科技#提供的#酷拍二维码#制作了自己的个性化名片"));
		assertTrue(post.endsWith("[picture " + shown.picture.length + " bytes]"));
	}

	@Test
	public void failedCardRequestSaysSoAndStays() throws Exception {
		MyCardActivity card = editor();
		// an address too long for one code: the card service fails
		fill(card, "张三", "13800138000", "", "路".repeat(1000), "");
		card.findViewById(R.id.btn_savecard).performClick();
		waitFor(() -> "您的个性名片生成失败，请检查网络".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(card.mypDialog.isShowing());
		assertFalse(card.isFinishing());
		assertFalse(FileUtils.isFileExist("mycard.png"));
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void cardScreenOpensWithoutStorage() throws Exception {
		// With storage unmounted, the card screen is expected to open with picture null and no
		// drawable instead of failing.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		GenMyCardActivity shown = open(GenMyCardActivity.class);
		assertNull(shown.picture);
		assertNull(((ImageView) shown.findViewById(R.id.image_mycard1)).getDrawable());
	}
}
