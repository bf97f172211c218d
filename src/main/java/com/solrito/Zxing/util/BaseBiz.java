/*
 * Looks up a code through BaseDao, stamps the resulting Books with the caller's image path, the
 * code and t, and inserts it through DBHelper before returning it. The class also has its own copy
 * of the HTTP body reader.
 */
package com.solrito.Zxing.util;

import com.solrito.Zxing.dbhelper.DBHelper;
import com.solrito.Zxing.entity.Books;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;

public class BaseBiz {
	public Books searchBookInfo(String search_code, String imagepath,
			String t) throws Exception {
		DBHelper mybooksdb = DBHelper.getDBHelper();

		BaseDao baseDao = new BaseDao();
		// When the reply status is not 200, searchInfo returns null and the next line throws
		// NullPointerException to the caller, before anything is inserted.
		Books infoResult = baseDao.searchInfo("http://app.codescan.example/api.php?id="
				+ search_code);
		infoResult.setImage_url(imagepath);
		infoResult.setInfo_id(search_code);
		infoResult.setT(t);
		mybooksdb.insert(infoResult, null);
		return infoResult;
	}

	/**
	 * Sends a POST with no body and joins the reply's lines without their line breaks; returns
	 * null for any status other than 200.
	 */
	public static StringBuilder getStringBuilderFromUrl(String url)
			throws Exception {
		HttpPost httpPost = new HttpPost(url);
		DefaultHttpClient ht = new DefaultHttpClient();
		StringBuilder s = new StringBuilder();
		HttpResponse httpResponse = ht.execute(httpPost);
		if (httpResponse.getStatusLine().getStatusCode() == 200) { // 请求成功
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					httpResponse.getEntity().getContent()));
			String str = reader.readLine();
			while (str != null) {
				s.append(str);
				str = reader.readLine();
			}
			reader.close();
		} else {
			s = null;
		}
		ht.getConnectionManager().shutdown();
		return s;
	}
}
