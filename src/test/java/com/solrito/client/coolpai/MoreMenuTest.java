/*
 * Drives the More menu and the screens it leads to: each button's target, the about texts, the
 * voice and vibration settings, the binding of three social accounts and the feedback form.
 * Settings and bindings are checked in Const or SharedPreferences and again on a freshly opened
 * screen, so stored state has to survive recreation.
 */
package com.solrito.client.coolpai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import com.solrito.Zxing.util.Const;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

public class MoreMenuTest extends DeviceCase {

	@Test
	public void eachButtonOpensItsScreen() throws Exception {
		SeemoreActivity more = open(SeemoreActivity.class);
		String[][] targets = { { "账号设置", "AccountSetActivity" }, { "设置", "SetActivity" }, { "关于", "AboutActivity" },
				{ "历史记录", "HistoryListActivity" }, { "我的名片", "GenMyCardActivity" },
				{ "商品黑名单", "BlackListActivity" }, { "扫描", "CaptureActivity" } };
		// Every label is clicked on the same menu, and the started screen is expected in the
		// test's own package; for example, 设置 gives com.solrito.client.coolpai.SetActivity.
		// Finishing is checked only after all seven clicks.
		for (String[] target : targets) {
			click(more, target[0]);
			assertEquals(getClass().getPackage().getName() + "." + target[1], nextScreen().getComponent().getClassName());
		}
		assertTrue(more.isFinishing());
	}

	@Test
	public void aboutScreenFromTheMenuShowsItsText() throws Exception {
		click(open(SeemoreActivity.class), "关于");
		AboutActivity about = open(AboutActivity.class, nextScreen());
		click(about, "酷拍二维码");
		click(about, "版本 v1.0");
		click(about, "拍照扫描二维码和商品条码，保存扫描历史，查询食品黑名单，制作个性名片二维码并分享给好友。");
		click(about, "返回");
		assertTrue(about.isFinishing());
	}

	@Test
	public void settingsAreStoredAndVibrationOffMakesTimeZero() throws Exception {
		SetActivity set = open(SetActivity.class);
		CheckBox voice = (CheckBox) set.findViewById(R.id.ckb_voice);
		CheckBox vibrator = (CheckBox) set.findViewById(R.id.ckb_vibrator);
		assertTrue(voice.isChecked() && vibrator.isChecked());
		SharedPreferences stored = set.getSharedPreferences(Const.SP_set, 0);
		// Each getBoolean default is the opposite of the expected value, so a key that was never
		// written fails the assert.
		voice.performClick();
		assertFalse(Const.SP_value_voice);
		assertFalse(stored.getBoolean("SP_value_voice", true));
		vibrator.performClick();
		assertFalse(Const.SP_value_vibrator);
		assertFalse(stored.getBoolean("SP_value_vibrator", true));
		assertEquals(0, Const.time);
		vibrator.performClick();
		assertTrue(stored.getBoolean("SP_value_vibrator", false));
		assertEquals(20, Const.time);

		// The new screen is expected to take its boxes from storage, with voice still off and
		// vibration on again.
		SetActivity reopened = open(SetActivity.class);
		assertFalse(((CheckBox) reopened.findViewById(R.id.ckb_voice)).isChecked());
		assertTrue(((CheckBox) reopened.findViewById(R.id.ckb_vibrator)).isChecked());
	}

	@Test
	public void accountsBindAndUnbind() throws Exception {
		AccountSetActivity accounts = open(AccountSetActivity.class);
		SharedPreferences sns = accounts.getSharedPreferences("SNS", 0);
		// rows and keys are parallel by index: the QQ row goes with tenc_uid, sina with sina_uid
		// and renren with renr_uid in the SNS preferences.
		int[][] rows = { { R.id.btn_band_qq, R.id.txt_qq_account_state }, { R.id.btn_band_sina, R.id.txt_sina_account_state },
				{ R.id.btn_band_renren, R.id.txt_renren_account_state } };
		String[] keys = { "tenc_uid", "sina_uid", "renr_uid" };
		for (int i = 0; i < rows.length; i++) {
			ImageView button = (ImageView) accounts.findViewById(rows[i][0]);
			assertEquals("未绑定", text(accounts, rows[i][1]).trim());
			assertEquals(R.drawable.btn_to_band, shadowOf(button.getDrawable()).getCreatedFromResId());
			button.performClick();
			assertEquals("已绑定", text(accounts, rows[i][1]));
			assertEquals(R.drawable.btn_un_band, shadowOf(button.getDrawable()).getCreatedFromResId());
			assertTrue(sns.contains(keys[i]));
			// A second click unbinds the account and removes its key, which is why the reopened
			// screen reads 未绑定.
			button.performClick();
			assertFalse(sns.contains(keys[i]));
		}
		AccountSetActivity reopened = open(AccountSetActivity.class);
		assertEquals("未绑定", text(reopened, R.id.txt_sina_account_state));
	}

	@Test
	public void feedbackFormTakesTheText() throws Exception {
		// The first form comes from the menu button and the second from opening FeedBackActivity
		// directly, and their log entries are expected in that order.
		click(open(SeemoreActivity.class), "意见反馈");
		sendFeedback("扫描很快");
		open(FeedBackActivity.class);
		sendFeedback("希望支持更多格式");
		assertEquals("feedback: 扫描很快", ShadowLog.getLogsForTag("UMFeedbackService").get(0).msg);
		assertEquals("feedback: 希望支持更多格式", ShadowLog.getLogsForTag("UMFeedbackService").get(1).msg);
	}

	/**
	 * Types into the latest AlertDialog's view, which must be an EditText, and presses the
	 * positive button. It then idles the main looper so that work posted by the click runs before
	 * the logs are read.
	 */
	private static void sendFeedback(String words) {
		AlertDialog form = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(form).getView()).setText(words);
		form.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
