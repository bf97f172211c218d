/*
 * Shows a business-card image saved earlier on external storage and shares it to one of three
 * social networks. onCreate decodes the saved PNG, displays it and keeps its PNG-encoded bytes in
 * picture. gencardmap opens a chooser dialog whose choice picks one share method, and each method
 * sends picture with a fixed text. to_gencard swaps this screen for the card editor.
 */
package com.solrito.client.coolpai;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Service;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.mobclick.android.MobclickAgent;
import com.solrito.Zxing.dbhelper.DBHelper3;
import com.solrito.Zxing.entity.MyCard;
import com.solrito.Zxing.util.Const;
import com.solrito.Zxing.util.IBaseActivity;
import com.umeng.api.sns.UMSnsService;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class GenMyCardActivity extends Activity implements IBaseActivity {

	Spinner spinnerShare = null;
	String strShareSpinner = null;
	TextView btn_mycard;
	ImageView share_sina, image_mycard1;
	private ArrayAdapter<String> shareAdapter;

	SharedPreferences sina_pres, qq_pres;

	/**
	 * Stays null unless onCreate managed to read and re-encode the card file; the share methods
	 * pass it on as it is.
	 */
	public byte[] picture = null;
	Vibrator vibrator;

	MyCard myCard = new MyCard();
	DBHelper3 dbHelper3 = DBHelper3.getDBHelper(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.genmycard);
		// findView has to come first, so that image_mycard1 is set before the decoded bitmap is
		// assigned to it.
		findView();
		vibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);

		String path = "";
		FileInputStream fs = null;
		boolean hasSD = android.os.Environment.getExternalStorageState()
				.equals(android.os.Environment.MEDIA_MOUNTED);
		File sdDir = null;
		// The card is read only from mounted external storage. Without it, as without the file,
		// picture stays null and the image view stays empty.
		if (hasSD) {// 扩展卡存在
			sdDir = android.os.Environment.getExternalStorageDirectory();// 获取扩展卡目录

			path = sdDir.toString();
			// If the storage directory is /mnt/sdcard, the file read is
			// /mnt/sdcard/coolpai/mycard.png.
			File file = new File(path + "/" + "coolpai/" + "mycard.png");
			try {
				fs = new FileInputStream(file);
				Bitmap mycardimg = BitmapFactory.decodeStream(fs);
				fs.close();
				ByteArrayOutputStream baos = new ByteArrayOutputStream();

				// The bitmap is re-encoded as PNG to get the bytes sent by the share methods. PNG
				// is lossless, so the quality of 100 has no effect. If the file is missing, only
				// the stack trace is printed.
				mycardimg.compress(Bitmap.CompressFormat.PNG, 100, baos);
				picture = baos.toByteArray();
				// The decoded bitmap is shown directly, while the byte copy made above serves only
				// the share calls.
				image_mycard1.setImageBitmap(mycardimg);

			} catch (IOException e) {

				e.printStackTrace();

			}
		}

		addListener();
		findView();

	}

	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	public void findView() {

		image_mycard1 = (ImageView) findViewById(R.id.image_mycard1);

	}

	@Override
	public void addListener() {

	}

	// 分享到各个社区----------------------------开始
	public void gencardmap(View v) {

		String[] mItems = { "新浪微博", "腾讯微博", "人人网" };
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("请选择分享的去向");
		builder.setItems(mItems, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// which is the position in mItems, so the label order must stay in step with these
				// checks: 0 calls share_sina, 1 calls share_qq and 2 calls share_renren. Any other
				// value does nothing.
				if (which == 0) {
					share_sina();
				}
				if (which == 1) {

					share_qq();
				}
				if (which == 2) {
					share_renren();
				}
			}
		});
		builder.create().show();
	}

	public void share_qq() {
		// Tencent share of the card bytes and the fixed promotional text; the listener argument is
		// null.
		UMSnsService
				.shareToTenc(
						GenMyCardActivity.this,
						picture,
						"我通过#示例科技#提供的#酷拍二维码#制作了自己的个性化名片，使用酷拍二维码解密或制作二维码，请前往 http://www.app-download.example/coolpai下载，@示例科技",
						null);
	}

	public void share_sina() {
		// Same content as share_qq, sent to Sina Weibo instead.
		UMSnsService
				.shareToSina(
						GenMyCardActivity.this,
						picture,
						"我通过#示例科技#提供的#酷拍二维码#制作了自己的个性化名片，使用酷拍二维码解密或制作二维码，请前往 http://www.app-download.example/coolpai下载，@示例科技",
						null);
	}

	public void share_renren() {
		// Same content as share_qq, sent to Renren instead.
		UMSnsService
				.shareToRenr(
						GenMyCardActivity.this,
						picture,
						"我通过#示例科技#提供的#酷拍二维码#制作了自己的个性化名片，使用酷拍二维码解密或制作二维码，请前往 http://www.app-download.example/coolpai下载，@示例科技",
						null);
	}

	// 分享到各个社区----------------------------结束
	public void headFloot() {
	}

	public void firstlist() {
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

	/**
	 * Maps message codes to toasts. Codes not listed show nothing. Toast only tells LENGTH_LONG
	 * apart from everything else, so durations such as 1000 or 6000 show as short toasts.
	 */
	Handler h = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 4:
				Toast.makeText(GenMyCardActivity.this, "分享成功", 1000).show();
				break;
			case 7:
				// Codes 7 and 12 show the same network-failure text.
				Toast.makeText(GenMyCardActivity.this, "分享失败，请检查网络", Toast.LENGTH_LONG).show();
				break;
			case 8:
				Toast.makeText(GenMyCardActivity.this, "正在分享到腾讯微博...", Toast.LENGTH_LONG)
						.show();
				break;
			case 9:
				Toast.makeText(GenMyCardActivity.this, "已成功分享到腾讯微博", Toast.LENGTH_SHORT)
						.show();
				break;
			case 10:
				Toast.makeText(GenMyCardActivity.this,
						"暂未绑定腾讯微博，即将跳转到授权页面", 6000).show();
				break;
			case 12:
				Toast.makeText(GenMyCardActivity.this, "分享失败，请检查网络", Toast.LENGTH_LONG).show();
				break;

			// 如果在短时间内，重复分享同一篇文章
			case 13:
				Toast.makeText(GenMyCardActivity.this, "请不要在短时间内重复分享同一篇文章", Toast.LENGTH_LONG)
						.show();
				break;

			// 数据加载
			case 6:
				Toast.makeText(GenMyCardActivity.this, "正在加载信息……", Toast.LENGTH_SHORT).show();
				break;

			// 新浪微博
			case 14:
				Toast.makeText(GenMyCardActivity.this, "正在分享到新浪微博...", Toast.LENGTH_LONG)
						.show();
				break;
			case 15:
				Toast.makeText(GenMyCardActivity.this, "已成功分享到新浪微博", Toast.LENGTH_SHORT).show();
				break;
			case 16:
				Toast.makeText(GenMyCardActivity.this,
						"暂未绑定新浪微博，即将跳转到授权页面", 6000).show();
				break;
			}

		}
	};

	public void back(View view) {
		vibrator.vibrate(Const.time);
		this.finish();
	}

	public void to_gencard(View view) {
		vibrator.vibrate(Const.time);
		Intent intent = new Intent();
		intent.setClass(GenMyCardActivity.this, MyCardActivity.class);
		// Finishing first means Back from MyCardActivity does not return to this screen.
		this.finish();
		startActivity(intent);
	}

}
