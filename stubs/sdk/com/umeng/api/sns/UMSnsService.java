package com.umeng.api.sns;

import android.content.Context;
import android.util.Log;

import java.util.UUID;

/**
 * Stand-in for the Umeng SNS SDK, which no registry serves. Signing in to Sina, Tencent or Renren
 * is a sign-in service and is not rebuilt: oauth* records the account as bound in the "SNS"
 * preferences (keys sina_, tenc_, renr_ uid, token and nick). shareTo* posts the text, and the
 * picture's size when there is one, to the log under the network's name (tag UMSnsService) in
 * place of the network. The listeners, which the app always passes as null, are not called.
 */
public class UMSnsService {

	public static void oauthSina(Context context, Object listener) {
		bind(context, "sina");
	}

	public static void oauthTenc(Context context, Object listener) {
		bind(context, "tenc");
	}

	public static void oauthRenr(Context context, Object listener) {
		bind(context, "renr");
	}

	private static void bind(Context context, String network) {
		context.getSharedPreferences("SNS", Context.MODE_PRIVATE).edit()
				.putString(network + "_uid", UUID.randomUUID().toString())
				.putString(network + "_token", UUID.randomUUID().toString())
				.putString(network + "_nick", network + "用户").commit();
	}

	public static void shareToSina(Context context, String text, Object listener) {
		post("sina", null, text);
	}

	public static void shareToSina(Context context, byte[] picture, String text, Object listener) {
		post("sina", picture, text);
	}

	public static void shareToTenc(Context context, String text, Object listener) {
		post("tenc", null, text);
	}

	public static void shareToTenc(Context context, byte[] picture, String text, Object listener) {
		post("tenc", picture, text);
	}

	public static void shareToRenr(Context context, String text, Object listener) {
		post("renr", null, text);
	}

	public static void shareToRenr(Context context, byte[] picture, String text, Object listener) {
		post("renr", picture, text);
	}

	private static void post(String network, byte[] picture, String text) {
		Log.i("UMSnsService", network + ": " + text
				+ (picture == null ? "" : " [picture " + picture.length + " bytes]"));
	}
}
