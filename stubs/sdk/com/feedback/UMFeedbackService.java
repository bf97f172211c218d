package com.feedback;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.widget.EditText;

/**
 * Stand-in for the Umeng feedback SDK, which no registry serves: a small feedback form whose text
 * goes to the log (tag UMFeedbackService) in place of the feedback server.
 */
public class UMFeedbackService {

	/**
	 * No server replies here, so there is nothing to announce.
	 */
	public static void enableNewReplyNotification(Context context, NotificationType type) {
	}

	public static void openUmengFeedbackSDK(Activity activity) {
		final EditText text = new EditText(activity);
		text.setHint("请输入您的意见或建议");
		new AlertDialog.Builder(activity).setTitle("意见反馈").setView(text)
				.setPositiveButton("发送", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Log.i("UMFeedbackService", "feedback: " + text.getText());
					}
				}).setNegativeButton("取消", null).show();
	}
}
