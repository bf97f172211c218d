package com.solrito.client.coolpai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.solrito.Zxing.dbhelper.DBHelper;
import com.solrito.Zxing.dbhelper.DBHelper2;
import com.solrito.Zxing.dbhelper.DBHelper3;
import com.solrito.Zxing.dbhelper.DBHelperBlack;
import com.solrito.Zxing.util.Const;
import com.solrito.host.WebServiceStub;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The device each test runs on: external storage mounted, the web-service stand-in up, and the
 * app's process state new, with the history database opened as InitActivity opens it at launch.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class DeviceCase {

	@BeforeClass
	public static void startWebServices() throws Exception {
		WebServiceStub.start();
	}

	@Before
	public void newProcess() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		for (Class<?> helper : new Class<?>[] { DBHelper.class, DBHelper2.class, DBHelper3.class, DBHelperBlack.class }) {
			for (Field field : helper.getDeclaredFields()) {
				if (Modifier.isStatic(field.getModifiers()) && field.getType() == helper) {
					field.setAccessible(true);
					field.set(null, null);
				}
			}
		}
		Const.SP_value_voice = true;
		Const.SP_value_vibrator = true;
		Const.time = 20;
		DBHelper.getDBHelper(RuntimeEnvironment.getApplication());
	}

	static <T extends Activity> T open(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().visible().get();
	}

	static <T extends Activity> T open(Class<T> screen) {
		return open(screen, new Intent());
	}

	/** Runs the main looper until the condition holds, while the app's worker threads go on. */
	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 400; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			Thread.sleep(25);
		}
		fail("timed out");
	}

	/** The next screen the app opens, waiting for a worker thread that opens it. */
	static Intent nextScreen() throws InterruptedException {
		Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		return next[0];
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Clicks the control that shows this word, as a user does. */
	static void click(Activity activity, String word) {
		View view = find(activity.getWindow().getDecorView(), word);
		assertTrue("no control shows " + word, view != null);
		view.performClick();
	}

	private static View find(View view, String word) {
		if (view instanceof TextView && word.equals(((TextView) view).getText().toString())) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), word);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** A picture made on the web-service stand-in; its path there. */
	static String serverPicture() throws Exception {
		InputStream in = new URL("http://app.2weima.com/coolpai.php?type=logo&content=pic").openStream();
		String reply = new String(in.readAllBytes(), "UTF-8");
		return reply.substring(reply.indexOf("\\/qr")).replace("\\", "").replace("\"}", "");
	}

	/** A picture of the code, as the camera app hands it back. */
	static Bitmap picture(String text, BarcodeFormat format, int width, int height) throws Exception {
		BitMatrix matrix = new MultiFormatWriter().encode(text, format, width, height,
				Collections.singletonMap(EncodeHintType.CHARACTER_SET, "UTF-8"));
		Bitmap picture = Bitmap.createBitmap(matrix.getWidth(), matrix.getHeight(), Bitmap.Config.ARGB_8888);
		for (int x = 0; x < matrix.getWidth(); x++) {
			for (int y = 0; y < matrix.getHeight(); y++) {
				picture.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
			}
		}
		return picture;
	}

	/** Takes the picture with the capture screen's button; the intent of the screen it opens, or null. */
	static Intent scan(CaptureActivity capture, Bitmap picture) {
		click(capture, "拍照扫描");
		Intent camera = shadowOf(capture).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		shadowOf(capture).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", picture));
		return shadowOf(capture).getNextStartedActivity();
	}

	static Intent scan(String text, BarcodeFormat format) throws Exception {
		return scan(open(CaptureActivity.class), picture(text, format, format == BarcodeFormat.QR_CODE ? 240 : 300,
				format == BarcodeFormat.QR_CODE ? 240 : 120));
	}
}
