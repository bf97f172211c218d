/*
 * Fetches images over HTTP by appending the given path to a fixed host, decodes each reply into a
 * Bitmap, and writes a compressed copy under image/ through FileUtils on a separate thread.
 * Callers get the result either as a Handler Message or as a return value. The Message's Bundle
 * carries the Bitmap under "value" and the request path under "imgurl". Both
 * downloadFileOrLocation variants first try an already saved copy, found by the name FileUtils
 * derives from the path, and skip the network when it loads. sendInfo posts form fields and
 * extracts two tagged values from the reply text. All connection work blocks the calling thread.
 */
package com.solrito.Zxing.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class AndroidNetUtil {
	/**
	 * 下载资源
	 * 
	 * @param fileUrl
	 *            文件路径
	 * @param handler
	 *            事件处理
	 */
	public static void downloadFile(final String fileUrl, final Handler handler) {
		// Any failure here, such as a malformed URL, a timeout or an I/O error, is caught below
		// and only printed, so the handler then gets no message.
		try {
			URL url = new URL("http://app.codescan.example" + fileUrl);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setDoInput(true);
			// The connect timeout is one second; no read timeout is set here.
			conn.setConnectTimeout(1000);
			conn.setRequestMethod("GET");
			conn.connect();
			// The loop reads the response code of this same connection up to five times and stops
			// at the first 200. Any other code ends the loop without a message.
			for (int i = 0; i < 5; i++) {
				if (conn.getResponseCode() == 200) {
					InputStream is = conn.getInputStream();
					final String filename = FileUtils.converPathToName(fileUrl);
					// decodeStream returns null when the bytes are not a decodable image, and that
					// null is still placed in the message.
					final Bitmap bm = BitmapFactory.decodeStream(is);

					// The save runs on its own thread, so the message is sent without waiting for
					// the disk write; the thread keeps its own reference to bm.
					new Thread(new Runnable() {
						@Override
						public void run() {
							FileOutputStream output = null;
							try {
								File resultFile = FileUtils
										.createSdFile("image/" + filename);
								output = new FileOutputStream(resultFile);
								// Only paths ending in png or jpg are compressed, and the quality
								// of 75 affects only JPEG because PNG is lossless. For any other
								// ending the FileOutputStream still opens and truncates the file,
								// but nothing is written to it.
								if (fileUrl.endsWith("png")) {
									bm.compress(Bitmap.CompressFormat.PNG, 75,
											output);
								} else {
									if (fileUrl.endsWith("jpg")) {
										bm.compress(Bitmap.CompressFormat.JPEG,
												75, output);
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
							} finally {
								if (output != null) {
									try {
										output.close();
									} catch (IOException e) {
										e.printStackTrace();
									}
								}
							}
						}
					}).start();

					// Closing here is possible because decodeStream has finished reading before
					// the save thread starts.
					if (is != null) {
						is.close();
					}
					if (conn != null) {
						conn.disconnect();
					}
					// Receivers find the Bitmap as the single entry of the "value" list and can
					// match it to its request through "imgurl", the path exactly as it was passed
					// in.
					Bundle b = new Bundle();
					ArrayList<Bitmap> value = new ArrayList<Bitmap>();
					value.add(bm);
					b.putParcelableArrayList("value", value);
					b.putString("imgurl", fileUrl);
					Message msg = new Message();
					msg.setData(b);
					handler.sendMessage(msg);
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Works like downloadFile, but a saved copy under image/ is loaded and sent first, with no
	 * network access.
	 */
	public static void downloadFileOrLocation(final String fileUrl,
			final Handler handler) {
		String imagename = FileUtils.converPathToName(fileUrl);
		if (FileUtils.isFileExist("image/" + imagename)) {
			try {
				Bundle b = new Bundle();
				ArrayList<Bitmap> value = new ArrayList<Bitmap>();
				// getImageSd receives the bare name, not the image/-prefixed path used for the
				// existence check.
				value.add(FileUtils.getImageSd(imagename));
				b.putParcelableArrayList("value", value);
				b.putString("imgurl", fileUrl);
				Message msg = new Message();
				msg.setData(b);
				handler.sendMessage(msg);
				return;
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		try {
			URL url = new URL("http://app.codescan.example" + fileUrl);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setDoInput(true);
			conn.setConnectTimeout(1000);
			conn.setRequestMethod("GET");
			conn.connect();
			for (int i = 0; i < 5; i++) {
				if (conn.getResponseCode() == 200) {
					InputStream is = conn.getInputStream();
					final String filename = FileUtils.converPathToName(fileUrl);
					final Bitmap bm = BitmapFactory.decodeStream(is);

					new Thread(new Runnable() {
						@Override
						public void run() {
							FileOutputStream output = null;
							try {
								File resultFile = FileUtils
										.createSdFile("image/" + filename);
								output = new FileOutputStream(resultFile);
								if (fileUrl.endsWith("png")) {
									bm.compress(Bitmap.CompressFormat.PNG, 75,
											output);
								} else {
									if (fileUrl.endsWith("jpg")) {
										bm.compress(Bitmap.CompressFormat.JPEG,
												75, output);
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
							} finally {
								if (output != null) {
									try {
										output.close();
									} catch (IOException e) {
										e.printStackTrace();
									}
								}
							}
						}
					}).start();

					if (is != null) {
						is.close();
					}
					if (conn != null) {
						conn.disconnect();
					}
					Bundle b = new Bundle();
					ArrayList<Bitmap> value = new ArrayList<Bitmap>();
					value.add(bm);
					b.putParcelableArrayList("value", value);
					b.putString("imgurl", fileUrl);
					Message msg = new Message();
					msg.setData(b);
					handler.sendMessage(msg);
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Fills the image folder only. It does nothing when a copy already exists, uses a two-second
	 * connect timeout, and gives no result back to the caller.
	 */
	public static void downloadImage(final String fileUrl) {
		String imagename = FileUtils.converPathToName(fileUrl);
		if (!FileUtils.isFileExist("image/" + imagename)) {
			try {
				URL url = new URL("http://app.codescan.example" + fileUrl);
				HttpURLConnection conn = (HttpURLConnection) url
						.openConnection();
				conn.setDoInput(true);
				conn.setConnectTimeout(2000);
				conn.setRequestMethod("GET");
				conn.connect();
				for (int i = 0; i < 5; i++) {
					if (conn.getResponseCode() == 200) {
						InputStream is = conn.getInputStream();
						final String filename = FileUtils
								.converPathToName(fileUrl);
						final Bitmap bm = BitmapFactory.decodeStream(is);

						new Thread(new Runnable() {
							@Override
							public void run() {
								FileOutputStream output = null;
								try {
									File resultFile = FileUtils
											.createSdFile("image/" + filename);
									output = new FileOutputStream(resultFile);
									if (fileUrl.endsWith("png")) {
										bm.compress(Bitmap.CompressFormat.PNG,
												75, output);
									} else {
										if (fileUrl.endsWith("jpg")) {
											bm.compress(
													Bitmap.CompressFormat.JPEG,
													75, output);
										}
									}
								} catch (Exception e) {
									e.printStackTrace();
								} finally {
									if (output != null) {
										try {
											output.close();
										} catch (IOException e) {
											e.printStackTrace();
										}
									}
								}
							}
						}).start();

						if (is != null) {
							is.close();
						}
						if (conn != null) {
							conn.disconnect();
						}
						break;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Synchronous variant. It returns the saved copy if that loads, otherwise the freshly decoded
	 * Bitmap, and null if the request fails or never answers 200.
	 */
	public static Bitmap downloadFileOrLocation(final String fileUrl) {
		String imagename = FileUtils.converPathToName(fileUrl);
		if (FileUtils.isFileExist("image/" + imagename)) {
			try {
				return FileUtils.getImageSd(imagename);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		try {
			URL url = new URL("http://app.codescan.example" + fileUrl);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setDoInput(true);
			conn.setConnectTimeout(1000);
			conn.setRequestMethod("GET");
			conn.connect();
			for (int i = 0; i < 5; i++) {
				if (conn.getResponseCode() == 200) {
					InputStream is = conn.getInputStream();
					final String filename = FileUtils.converPathToName(fileUrl);
					final Bitmap bm = BitmapFactory.decodeStream(is);

					new Thread(new Runnable() {
						@Override
						public void run() {
							FileOutputStream output = null;
							try {
								File resultFile = FileUtils
										.createSdFile("image/" + filename);
								output = new FileOutputStream(resultFile);
								if (fileUrl.endsWith("png")) {
									bm.compress(Bitmap.CompressFormat.PNG, 75,
											output);
								} else {
									if (fileUrl.endsWith("jpg")) {
										bm.compress(Bitmap.CompressFormat.JPEG,
												75, output);
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
							} finally {
								if (output != null) {
									try {
										output.close();
									} catch (IOException e) {
										e.printStackTrace();
									}
								}
							}
						}
					}).start();

					if (is != null) {
						is.close();
					}
					if (conn != null) {
						conn.disconnect();
					}
					// This returns before the save thread finishes, so the file may not exist yet
					// when the caller receives the Bitmap.
					return bm;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 调用URL
	 * 
	 * @param url
	 * @param param
	 * @return
	 * @throws Exception
	 */
	public static String sendInfo(String url, List<NameValuePair> param)
			throws Exception {
		// Posts param as a UTF-8 form body and reads the whole reply as UTF-8 text.
		HttpClient httpclient = new DefaultHttpClient();
		HttpPost httppost = new HttpPost(url);
		httppost.setEntity(new UrlEncodedFormEntity(param, "utf-8"));
		HttpResponse response = httpclient.execute(httppost);
		String str = EntityUtils.toString(response.getEntity(), "utf-8");
		// If the reply has at least four lines, the lines at indices 2 and 3 are each cut down to
		// the text between their first > and their first </, then joined by a comma. For example,
		// "<a>1</a>" and "<b>ok</b>" give "1,ok". Replies of fewer than four lines are returned
		// unchanged. Both branches below build the same string.
		String[] results = str.split("\n");
		if (results != null) {
			if (results.length >= 4) {
				String ret = results[2].trim();
				String rets = results[3].trim();
				if (results.length <= 5) {
					// If either line lacks </, indexOf returns -1 and substring throws
					// StringIndexOutOfBoundsException to the caller.
					str = ret.substring(ret.indexOf(">") + 1,
							ret.indexOf("</"))
							+ ","
							+ rets.substring(rets.indexOf(">") + 1,
									rets.indexOf("</"));
				} else {
					str = ret.substring(ret.indexOf(">") + 1,
							ret.indexOf("</"))
							+ ","
							+ rets.substring(rets.indexOf(">") + 1,
									rets.indexOf("</"));
				}
			}
		}
		return str;
	}
}
