/*
 * Runs CaptureActivity with pictures drawn from known codes and checks what a scan hands to
 * DetailActivity: the text, the kind picked by format and prefix, the saved picture, the beep and
 * the vibration. It also covers the toast for a blank picture, silence when sound is off, and the
 * history and more buttons.
 */
package com.solrito.client.coolpai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Vibrator;

import com.google.zxing.BarcodeFormat;
import com.solrito.Zxing.util.Const;
import com.solrito.Zxing.util.FileUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowToneGenerator;

public class CaptureActivityTest extends DeviceCase {

	@Test
	public void cardCodeOpensItsResultWithSavedPictureBeepAndVibration() throws Exception {
		CaptureActivity capture = open(CaptureActivity.class);
		// The MECARD: prefix makes infoType answer card.
		String mecard = "MECARD:N:张三;TEL:13800138000;EMAIL:zs@example.com;;";
		Intent detail = scan(capture, picture(mecard, BarcodeFormat.QR_CODE, 240, 240));

		assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("card", detail.getStringExtra("info_type"));
		assertEquals(mecard, detail.getStringExtra("id"));
		assertEquals(mecard, detail.getStringExtra("filed_name"));
		assertTrue(FileUtils.isFileExist("image/" + detail.getStringExtra("image_name")));
		assertEquals(1, ShadowToneGenerator.getPlayedTones().size());
		// 20 ms is the Const.time that DeviceCase sets before each test.
		assertEquals(20, shadowOf((Vibrator) capture.getSystemService(Vibrator.class)).getMilliseconds());
	}

	@Test
	public void infoTypeFollowsFormatAndText() throws Exception {
		// EAN_13 decides the kind by itself, so the digits are never examined.
		assertEquals("EAN", scan("6901234567892", BarcodeFormat.EAN_13).getStringExtra("info_type"));
		assertEquals("vcard", scan("BEGIN:VCARD\nN:李四\nTEL:139\nEND:VCARD", BarcodeFormat.QR_CODE)
				.getStringExtra("info_type"));
		// Upper-case GEO still counts as map, because that check lowers the case first.
		assertEquals("map", scan("GEO:30.5,114.3", BarcodeFormat.QR_CODE).getStringExtra("info_type"));
		assertEquals("card", scan("CARD:N:王五;", BarcodeFormat.QR_CODE).getStringExtra("info_type"));
		// A URL matches no prefix and falls through to text.
		assertEquals("text", scan("http://www.example.com/", BarcodeFormat.QR_CODE).getStringExtra("info_type"));
	}

	@Test
	public void pictureWithoutCodeShowsToastAndStays() throws Exception {
		CaptureActivity capture = open(CaptureActivity.class);
		Bitmap blank = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
		// An all-white picture holds no code, so decode throws and no screen is started.
		blank.eraseColor(0xFFFFFFFF);
		assertNull(scan(capture, blank));
		assertEquals("未识别到二维码或条码，请重新拍摄", ShadowToast.getTextOfLatestToast());
		assertFalse(capture.isFinishing());
	}

	@Test
	public void soundOffScansSilently() throws Exception {
		// DeviceCase turns sound back on before the next test.
		Const.SP_value_voice = false;
		scan("text", BarcodeFormat.QR_CODE);
		assertTrue(ShadowToneGenerator.getPlayedTones().isEmpty());
	}

	@Test
	public void buttonsOpenHistoryAndMore() throws Exception {
		CaptureActivity capture = open(CaptureActivity.class);
		click(capture, "历史记录");
		assertEquals(HistoryListActivity.class.getName(), nextScreen().getComponent().getClassName());
		click(capture, "更多");
		assertEquals(SeemoreActivity.class.getName(), nextScreen().getComponent().getClassName());
	}
}
