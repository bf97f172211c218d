package com.solrito.Zxing.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;
import java.io.IOException;

/**
 * The app's files on external storage, in the folder coolpai/: the personal card mycard.png and
 * the scanned or downloaded pictures under image/.
 */
public class FileUtils {

	private static String sdPath() {
		return Environment.getExternalStorageDirectory() + "/coolpai/";
	}

	/**
	 * Makes the missing folders of coolpai/fileName and the file itself.
	 */
	public static File createSdFile(String fileName) throws IOException {
		File file = new File(sdPath() + fileName);
		file.getParentFile().mkdirs();
		file.createNewFile();
		return file;
	}

	public static boolean isFileExist(String fileName) {
		return new File(sdPath() + fileName).exists();
	}

	/**
	 * The picture image/name; IOException when it can't be read as a picture, as while a download
	 * is still writing it.
	 */
	public static Bitmap getImageSd(String name) throws IOException {
		Bitmap bm;
		try {
			bm = BitmapFactory.decodeFile(sdPath() + "image/" + name);
		} catch (RuntimeException e) {
			throw new IOException(e);
		}
		if (bm == null) {
			throw new IOException("cannot read image/" + name);
		}
		return bm;
	}

	/**
	 * The name under image/ of a picture path or URL: its last segment, so "/img/a.png" gives
	 * "a.png" and a bare name stays as it is.
	 */
	public static String converPathToName(String path) {
		return path.substring(path.lastIndexOf('/') + 1);
	}
}
