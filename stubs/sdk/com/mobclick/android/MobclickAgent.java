package com.mobclick.android;

import android.content.Context;

/**
 * Stand-in for the Umeng analytics SDK's MobclickAgent (usage statistics and update checks), which
 * no registry serves. It lets the screens run and does nothing.
 */
public class MobclickAgent {

	public static void setUpdateOnlyWifi(boolean onlyWifi) {
	}

	public static void update(Context context) {
	}

	public static void onError(Context context) {
	}

	public static void updateOnlineConfig(Context context) {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
