/*
 * Fetches a JSON reply by POST and maps its info object into a Books instance, stamped with the
 * current local time.
 */
package com.solrito.Zxing.util;

import com.solrito.Zxing.entity.Books;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

public class BaseDao {

	/**
	 * Returns null when the reply status is not 200. A missing key, or an info value that is not
	 * an object, makes the org.json getters throw JSONException to the caller.
	 */
	public Books searchInfo(String url) throws Exception {
		Books info = null;
		StringBuilder s = getStringBuilderFromUrl(url);
		if (s != null) {
			JSONObject jsonObject = new JSONObject(s.toString());
			JSONObject infoObject = jsonObject.getJSONObject("info");
			SimpleDateFormat sdf = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			// These are positional arguments: swapping two keys here swaps the values they feed
			// into the Books constructor.
			info = new Books(infoObject.getString("bn"),
					infoObject.getString("isbn"),
					infoObject.getString("issn"),
					infoObject.getString("an"),
					infoObject.getString("aw"),
					infoObject.getString("p"),
					infoObject.getString("dp"),
					infoObject.getString("jp"),
					infoObject.getString("ap"),
					infoObject.getString("ad1"),
					infoObject.getString("ad2"),
					infoObject.getString("ad3"),
					infoObject.getString("id"),
					infoObject.getString("s"),
					infoObject.getString("t"));
			// The pattern gives the local date and a 24-hour time with seconds.
			info.setSearch_time(sdf.format(new Date()));
		}
		return info;
	}

	public static StringBuilder getStringBuilderFromUrl(String url)
			throws Exception {
		HttpPost httpPost = new HttpPost(url);
		DefaultHttpClient ht = new DefaultHttpClient();
		StringBuilder s = new StringBuilder();
		HttpResponse httpResponse = ht.execute(httpPost);
		if (httpResponse.getStatusLine().getStatusCode() == 200) { // 请求成功
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					httpResponse.getEntity().getContent()));
			// readLine drops the line terminators, so the returned text is the body's lines run
			// together.
			String str = reader.readLine();
			while (str != null) {
				s.append(str);
				str = reader.readLine();
			}
			reader.close();
		} else {
			s = null;
		}
		// Each call builds a new client, and shutting down its connection manager releases that
		// client's connections.
		ht.getConnectionManager().shutdown();
		return s;
	}
}
