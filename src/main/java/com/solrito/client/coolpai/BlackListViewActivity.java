/*
 * Shows the details of one blacklisted product, taken from string extras on the starting Intent.
 * initData turns the extras into labelled lines in the shared buffer sb and displays them. The
 * same buffer text follows a fixed promotional prefix in the three social-network shares and the
 * SMS share. The remaining handlers vibrate and either close the screen or open the scanner,
 * history or "more" screens.
 */
package com.solrito.client.coolpai;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.Vibrator;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.mobclick.android.MobclickAgent;
import com.solrito.Zxing.util.Const;
import com.solrito.Zxing.util.IBaseActivity;
import com.umeng.api.sns.UMSnsService;

import java.io.IOException;

public class BlackListViewActivity extends Activity implements IBaseActivity {
	TextView txtblackitem;
	String brand, size, type, id, status, vendorlocation, productdate, name,
			eancode, origin, price, addtime, lastmodifiedtime, expiredate,
			manufacturer, vendor, unqualifieditem, issuetime, issueorg;
	Vibrator vibrator;
	/**
	 * Filled once by initData and read afterwards by every share method, so a share always carries
	 * the same text that is on screen.
	 */
	StringBuffer sb = new StringBuffer();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.blacklistview);
		// Used only for the short vibration given by the button handlers below.
		vibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
		MobclickAgent.setUpdateOnlyWifi(false);
		MobclickAgent.update(this);
		// findView must run before initData, because initData writes the finished text into
		// txtblackitem.
		findView();
		initData();
	}

	@Override
	public void initData() {
		name = getIntent().getStringExtra("name");
		type = getIntent().getStringExtra("type");
		manufacturer = getIntent().getStringExtra("manufacturer");
		brand = getIntent().getStringExtra("brand");
		size = getIntent().getStringExtra("size");
		productdate = getIntent().getStringExtra("productdate");
		unqualifieditem = getIntent().getStringExtra("unqualifieditem");
		issuetime = getIntent().getStringExtra("issuetime");
		status = getIntent().getStringExtra("status");
		// An extra holding the literal text "null" means the value is absent, and that line is
		// left out; a product with only a name and a brand yields two lines.
		if (!name.equals("null")) {
			sb.append(" 名称：").append(name).append("\n");
		}
		if (!type.equals("null")) {
			// Only "1" and "2" have labels; any other type code adds no line at all.
			if (type.equals("1")) {
				sb.append(" 类型：").append("食品").append("\n");
			} else {
				if (type.equals("2"))
					sb.append(" 类型：").append("其他").append("\n");
			}
		}
		if (!manufacturer.equals("null")) {
			sb.append(" 制造商：").append(manufacturer).append("\n");
		}
		if (!brand.equals("null")) {
			sb.append(" 商标：").append(brand).append("\n");
		}
		if (!size.equals("null")) {
			sb.append(" 大小规格：").append(size).append("\n");
		}
		if (!productdate.equals("null")) {
			sb.append(" 生产日期 /批号：").append(productdate).append("\n");
		}
		if (!unqualifieditem.equals("null")) {
			sb.append(" 不合格项目：").append(unqualifieditem).append("\n");
		}
		if (!issuetime.equals("null")) {
			sb.append(" 公布日期：").append(issuetime).append("\n");
		}
		// The status line is last and gets no trailing newline, so the text does not end in a
		// blank line; codes other than "1" and "2" add nothing.
		if (!status.equals("null")) {
			if (status.equals("1")) {
				sb.append(" 状态：").append("不合格");
			} else {
				if (status.equals("2"))
					sb.append(" 状态：").append("下架");
			}
		}

		// The StringBuffer is passed directly, since setText takes any CharSequence.
		txtblackitem.setText(sb);
	}

	@Override
	public void addListener() {
	}

	@Override
	public void findView() {
		txtblackitem = (TextView) findViewById(R.id.txtblackitem);
	}

	@Override
	public void otherThings(Message msg) {
	}

	@Override
	public void update() {
	}

	@Override
	public void firstlist() {
	}

	@Override
	public void headFloot() {
	}

	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	public void back(View view) {
		vibrator.vibrate(Const.time);
		this.finish();
	}

	public void shareqq(View view) throws IOException {
		// Share text is the fixed prefix, a newline, then the buffer built in initData; the last
		// argument is passed as null.
		UMSnsService
				.shareToTenc(
						this,
						"我通过#示例科技#提供的#酷拍二维码#软件(下载地址： http://www.app-download.example/coolpai )发现了一个黑名单食品，请大家注意："
								+ "\n" + sb.toString(), null);
	}

	public void sharesina(View view) {
		UMSnsService
				.shareToSina(
						this,
						"我通过#示例科技#提供的#酷拍二维码#软件(下载地址 ：http://www.app-download.example/coolpai )发现了一个黑名单食品，请大家注意："
								+ "\n" + sb.toString(), null);
	}

	public void sharerenren(View view) {
		UMSnsService
				.shareToRenr(
						this,
						"我通过#示例科技#提供的#酷拍二维码#软件(下载地址： http://www.app-download.example/coolpai )发现了一个黑名单食品，请大家注意："
								+ "\n" + sb.toString(), null);
	}

	public void share_message(View view) {
		vibrator.vibrate(Const.time);
		new Thread(new Runnable() {

			@Override
			public void run() {

				Intent it = new Intent(Intent.ACTION_VIEW);

				// The body goes in the "sms_body" extra, and the MIME type below targets the
				// messaging app's compose screen.
				it.putExtra(
						"sms_body",
						"我通过#示例科技#提供的#酷拍二维码#软件(下载地址： http://www.app-download.example/coolpai )发现了一个黑名单食品，请大家注意："
								+ "\n" + sb.toString());

				it.setType("vnd.android-dir/mms-sms");

				startActivity(it);

			}
		}).start();
	}

	// 开启二维码分享扫描程序
	public void to_backhome(View view) {
		vibrator.vibrate(Const.time);
		Intent intent = new Intent();
		intent.setClass(BlackListViewActivity.this, CaptureActivity.class);
		// Finishing before starting the scanner takes this screen off the back stack, so Back from
		// the scanner does not return here; to_more does not finish, so Back from that screen
		// comes back.
		this.finish();
		startActivity(intent);
	}

	// 开启历史记录界面
	public void to_history(View view) {
		vibrator.vibrate(Const.time);
		Intent intent = new Intent();
		intent.setClass(BlackListViewActivity.this, HistoryListActivity.class);
		this.finish();
		startActivity(intent);
	}

	// 开启更多页面
	public void to_more(View view) {
		vibrator.vibrate(Const.time);
		Intent intent = new Intent();
		intent.setClass(BlackListViewActivity.this, SeemoreActivity.class);
		startActivity(intent);
	}
}
