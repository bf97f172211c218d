/*
 * Serializable record with all public fields; read and fav start at 0, while every other field
 * starts null.
 */
package com.solrito.Zxing.entity;

import java.io.Serializable;

public class Listitem implements Serializable {
	private static final long serialVersionUID = 1L;
	public Integer id;
	public String title;
	public String Abstract;
	public String icon;
	public String url;
	public String shareurl;
	public Integer type;
	public Integer read = 0;
	public Integer fav = 0;
}
