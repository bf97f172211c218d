package com.solrito.Zxing.entity;

import java.util.ArrayList;

/**
 * One page of history rows, as HistoryListForActivity loads it.
 */
public class Data {
	private ArrayList<Books> list;

	public ArrayList<Books> getList() {
		return list;
	}

	public void setList(ArrayList<Books> list) {
		this.list = list;
	}
}
