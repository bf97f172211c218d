/*
 * Launches the app as its launcher would and checks the splash screen. The splash copies the
 * stored settings into Const, shows the version, and after at least three seconds opens
 * CaptureActivity and finishes.
 */
package com.solrito.client.coolpai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.solrito.Zxing.util.Const;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class StartTest extends DeviceCase {

	@Test
	public void splashShowsVersionReadsSettingsThenOpensCapture() throws Exception {
		// Both settings are stored off before launch, so creating the splash is expected to set
		// Const.time to 0.
		RuntimeEnvironment.getApplication().getSharedPreferences(Const.SP_set, 0).edit()
				.putBoolean("SP_value_vibrator", false).putBoolean("SP_value_voice", false).commit();
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.solrito.client.coolpai");
		assertEquals(InitActivity.class.getName(), launch.getComponent().getClassName());

		long start = System.currentTimeMillis();
		InitActivity splash = open(InitActivity.class, launch);
		assertFalse(Const.SP_value_vibrator);
		assertFalse(Const.SP_value_voice);
		assertEquals(0, Const.time);
		waitFor(() -> text(splash, R.id.txt_version).equals("v1.0"));

		Intent next = nextScreen();
		assertTrue(System.currentTimeMillis() - start >= 3000);
		assertEquals(CaptureActivity.class.getName(), next.getComponent().getClassName());
		waitFor(splash::isFinishing);
	}
}
