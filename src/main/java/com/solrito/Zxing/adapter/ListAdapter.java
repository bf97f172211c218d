/*
 * Builds list rows for a list of Books records, each showing a shortened title, the scan time, the
 * record id and, when the record has an image URL, a cover image. A missing image is fetched by
 * AndroidNetUtil.downloadFile on a worker thread, and the handler h receives the result. addDatas
 * and deletedatas change the shared list and then refresh the list.
 */
package com.solrito.Zxing.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.solrito.Zxing.entity.Books;
import com.solrito.Zxing.util.AndroidNetUtil;
import com.solrito.Zxing.util.FileUtils;
import com.solrito.client.coolpai.R;

import java.io.IOException;
import java.util.List;

public class ListAdapter extends BaseAdapter {
	private Activity ac;
	private List<Books> datas;
	private ListView lv;
	/**
	 * Built with no Looper argument, so it is bound to the thread that creates the adapter, and
	 * handleMessage runs there. The bundle holds the URL under "imgurl" and the bitmap as the
	 * first item of "value". If no row still carries that URL as its tag, the image is dropped.
	 */
	private Handler h = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			View v = lv.findViewWithTag(msg.getData().getString("imgurl"));
			if (v != null) {
				((ImageView) v)
						.setImageBitmap((Bitmap) msg.getData()
								.getParcelableArrayList("value").get(0));
				((ImageView) v).setBackgroundDrawable(ac.getResources()
						.getDrawable(R.drawable.bg));
			}
		}
	};

	public ListAdapter(Activity ac, List<Books> datas, ListView lv) {
		this.ac = ac;
		this.datas = datas;
		this.lv = lv;
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they shift when items are added or cleared.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v;
		// convertView is not reused; a new row is inflated on every call.
		v = LayoutInflater.from(ac).inflate(R.layout.listitem, null);
		TextView title,content,txt_id;
		title = (TextView) v.findViewById(R.id.newstitle);
		content = (TextView) v.findViewById(R.id.newscontent);
		txt_id = (TextView) v.findViewById(R.id.txt_id);
		
		Books li = datas.get(position);
		content.setText("扫描时间"+li.search_time);
		txt_id.setText(li.id.toString());

		String icon = li.image_url;
		if (icon != null && icon.length() > 0) {
			// With an image the title is cut at 28 characters; a 30-character title shows its
			// first 28 followed by an ellipsis.
			if (li.bn.length() > 28) {
				title.setText(li.bn.subSequence(0, 28)+"…");
			} else {
				title.setText(li.bn);
			}
			ImageView iv = (ImageView) v.findViewById(R.id.newsImage);
			String imagename = FileUtils.converPathToName(icon);
			// A cached file under "image/" is shown at once. Otherwise, or while a download is still
			// writing that file, the image is tagged with its path and downloaded on a worker thread,
			// and h sets it in the row with that tag.
			boolean shown = false;
			if (FileUtils.isFileExist("image/" + imagename)) {
				try {
					iv.setImageBitmap(FileUtils.getImageSd(imagename));
					shown = true;
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (!shown) {
				iv.setTag(icon);
				new Thread(new Runnable() {
					@Override
					public void run() {
						AndroidNetUtil.downloadFile(icon, h);
					}
				}).start();
			}
		} else {
			ImageView  iv_bg = (ImageView) v.findViewById(R.id.newsImage_bg);
			iv_bg.setBackgroundDrawable(null);
			// Without an image the limit is 38 characters, and only titles of 38 or fewer get a
			// minimum width of 420 pixels.
			if (li.bn.length() > 38) {
				title.setText(li.bn.subSequence(0, 38)+"…");
			} else {
				title.setMinWidth(420);
				title.setText(li.bn);
			}
		}
		return v;
	}

	public void addDatas(List list) {
		// With a null list nothing is added, yet the list is still told to refresh.
		if (datas != null) {
			datas.addAll(list);
		}
		notifyDataSetChanged();
	}

	/**
	 * Empties the list passed to the constructor too, since it is the same object.
	 */
	public void deletedatas() {
		if (datas != null) {
			datas.clear();
		}
		notifyDataSetChanged();
	}
}
