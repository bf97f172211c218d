package com.solrito.Zxing.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * The food blacklist bundled with the app, from the class-path file blacklist.txt beside this
 * class: one entry a line, nine comma-separated fields in the order BlackListActivity reads them.
 */
public class Test {

	public static ArrayList<String> readBlackList() throws IOException {
		ArrayList<String> list = new ArrayList<String>();
		InputStream in = Test.class.getResourceAsStream("blacklist.txt");
		BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
		try {
			String line;
			while ((line = reader.readLine()) != null) {
				if (line.trim().length() > 0) {
					list.add(line);
				}
			}
		} finally {
			reader.close();
		}
		return list;
	}
}
