/*
 * Lets the user photograph a code with the camera app and turns the returned picture into a scan
 * result. scan starts the camera under REQUEST_CODE. onActivityResult decodes the picture with
 * ZXing, saves it as a PNG under image/, beeps if sound is on, vibrates, and starts DetailActivity
 * with the text, a kind from infoType and the picture's file name. A picture with no readable code
 * only shows a toast, and the IBaseActivity hooks do nothing here.
 */
package com.solrito.client.coolpai;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Bundle;
import android.os.Message;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.mobclick.android.MobclickAgent;
import com.solrito.Zxing.util.Const;
import com.solrito.Zxing.util.FileUtils;
import com.solrito.Zxing.util.IBaseActivity;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.EnumMap;
import java.util.Map;

/**
 * 扫描页: the camera app takes a picture, ZXing reads the code in it and DetailActivity shows it.
 */
public class CaptureActivity extends Activity implements IBaseActivity {

	private static final int REQUEST_CODE = 1;
	Vibrator vibrator;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.capture);
		vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		// Stores this instance in the static Const.capture_ac, replacing any earlier capture
		// screen.
		Const.capture_ac = this;
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/** 拍照扫描 */
	public void scan(View view) {
		vibrator.vibrate(Const.time);
		startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CODE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Other requests, a cancelled camera and a result without an intent return here, so
		// nothing is decoded or saved.
		if (requestCode != REQUEST_CODE || resultCode != RESULT_OK || data == null) {
			return;
		}
		// The camera app hands back its small bitmap in the "data" extra; this is the only picture
		// decoded and saved.
		Bitmap picture = (Bitmap) data.getExtras().get("data");
		Result result;
		try {
			result = decode(picture);
		} catch (NotFoundException e) {
			// With no code found, the user stays on this screen and no file is written.
			Toast.makeText(this, "未识别到二维码或条码，请重新拍摄", Toast.LENGTH_SHORT).show();
			return;
		}
		String text = result.getText();
		// The current time in milliseconds names the file, so scans made in different milliseconds
		// never share a name.
		String image_name = System.currentTimeMillis() + ".png";
		try {
			FileOutputStream out = new FileOutputStream(FileUtils.createSdFile("image/" + image_name));
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		} catch (IOException e) {
			// A failed save is only logged; the detail screen still opens with the name of the
			// file it tried to write.
			e.printStackTrace();
		}
		// The beep depends on the sound setting, but the vibration below runs on every successful
		// scan.
		if (Const.SP_value_voice) {
			new ToneGenerator(AudioManager.STREAM_NOTIFICATION, 100).startTone(ToneGenerator.TONE_PROP_BEEP, 150);
		}
		vibrator.vibrate(Const.time);

		Intent intent = new Intent();
		// The decoded text goes out twice, as id and as filed_name.
		intent.putExtra("id", text);
		intent.putExtra("info_type", infoType(result.getBarcodeFormat(), text));
		intent.putExtra("image_name", image_name);
		intent.putExtra("filed_name", text);
		intent.setClass(this, DetailActivity.class);
		startActivity(intent);
	}

	private Result decode(Bitmap picture) throws NotFoundException {
		int width = picture.getWidth();
		int height = picture.getHeight();
		// ZXing reads one ARGB int per pixel in row order, so a 240 by 240 picture fills 57,600
		// ints.
		int[] pixels = new int[width * height];
		picture.getPixels(pixels, 0, width, 0, 0, width, height);
		Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
		// TRY_HARDER trades speed for a more thorough search of the picture.
		hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
		// HybridBinarizer turns luminance into black and white, then MultiFormatReader tries its
		// formats; NotFoundException means none matched.
		return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
				new RGBLuminanceSource(width, height, pixels))), hints);
	}

	/**
	 * info_type, as DetailActivity tells the kinds apart: EAN for goods barcodes, vcard, map, card,
	 * and text for anything else.
	 */
	private String infoType(BarcodeFormat format, String text) {
		// The format is tested before the text, so any EAN or UPC code gives "EAN" whatever its
		// digits are.
		if (format == BarcodeFormat.EAN_13 || format == BarcodeFormat.EAN_8
				|| format == BarcodeFormat.UPC_A || format == BarcodeFormat.UPC_E) {
			return "EAN";
		} else if (text.startsWith("BEGIN:VCARD")) {
			return "vcard";
		} else if (text.toLowerCase().startsWith("geo:")) {
			// Only this check ignores case, so "GEO:30.5,114.3" counts as map while "begin:vcard"
			// falls through to text.
			return "map";
		} else if (text.startsWith("MECARD:") || text.startsWith("CARD:")) {
			return "card";
		}
		return "text";
	}

	// 开启历史记录界面
	public void to_history(View view) {
		vibrator.vibrate(Const.time);
		Intent intent = new Intent();
		intent.setClass(this, HistoryListActivity.class);
		startActivity(intent);
	}

	// 开启更多页面
	public void to_more(View view) {
		vibrator.vibrate(Const.time);
		Intent intent = new Intent();
		intent.setClass(this, SeemoreActivity.class);
		startActivity(intent);
	}

	@Override
	public void findView() {
	}

	@Override
	public void addListener() {
	}

	@Override
	public void initData() {
	}

	@Override
	public void update() {
	}

	@Override
	public void otherThings(Message msg) {
	}

	@Override
	public void firstlist() {
	}

	@Override
	public void headFloot() {
	}
}
