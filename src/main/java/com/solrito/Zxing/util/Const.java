/*
 * Holds app-wide constants and mutable static settings. The Activity fields let one screen reach
 * another, and BlackListActivity stores itself in history_ac when it is created.
 */
package com.solrito.Zxing.util;

import android.app.Activity;

public class Const {
	
	public static final String base_url = "http://app.example";
	public static final String search_info = "/api.php?id=";
	
	public static String SP_sina_AccessToken = "SP_sina_AccessToken";
	public final static String SP_tengxun_AccessToken = "SP_tengxun_AccessToken";
	
	public static String SP_set = "SP_set";
	public static boolean SP_value_vibrator = true;
	public static boolean SP_value_voice = true;

	/**
	 * This is the vibration length in milliseconds that each back handler passes to
	 * Vibrator.vibrate.
	 */
	public static long time = 20;
	public static Activity capture_ac;// 扫描页面
	public static Activity history_ac;// 历史记录页面
	public static Activity more_ac;// 更多页面
	public static Activity details_ac;// 结果展示页面
}
